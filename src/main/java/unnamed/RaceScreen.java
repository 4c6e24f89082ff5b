/*
 * Runs the racing levels. load resets the round state, loads images, builds the shared GameScreen
 * world and restores progress from SaveData. After that, update reads KeyState each frame, drives
 * the world and steers the car while a touch strip is held, and paint draws the background, world,
 * HUD and prompts. Level, score and the game-over and round flags are static, so other classes,
 * such as RacerCar through world, read the same state. When roundActive is set, update runs the
 * level-pass banner and advances the level. When the game ends or the last level is passed, it
 * saves and switches to screen 12, a ResultScreen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.StringDecoder;
import Core.GameCanvas;
import Core.KeyState;
import Core.SaveData;
import Core.Screen;
import Core.SoftKeys;

public final class RaceScreen extends Screen {

	/**
	 * Last level. levelScores holds maxLevel + 1 = 13 slots, indexed by level - 1.
	 */
	public static int	maxLevel = 12;
	private boolean		finished;
	/**
	 * level starts at 1. score is the running total, and levelScores keeps a copy of it for each
	 * level.
	 */
	public static int	level	= 1, score;
	/**
	 * Pass-level banner state: passTimer gates the banner, bannerY and bannerSpeed animate its
	 * fall, and bounceCount counts the paints it has rested at mid-height.
	 */
	private int			passTimer, bannerY, bannerSpeed, bounceCount;
	private Image		inIcon, outIcon, capIcon, passLevelImage;
	private boolean		levelEnding;
	/**
	 * When positive, this replaces whatever level loadGame reads or defaults to.
	 */
	private int			forcedLevel;
	private String		statusLabel;
	public static GameScreen world;
	/**
	 * While roundActive is true, update stops driving the world and runs the level-advance
	 * sequence instead.
	 */
	public static boolean gameOver, roundActive;
	/**
	 * Seven scores, kept in descending order by recordScore and written near the start of the save
	 * record.
	 */
	private int[]		topScores	= new int[7];
	private boolean		freshStart	= true;
	private int[]		levelScores	= new int[maxLevel + 1];
	/**
	 * Right edge x for the right-hand button images, which paint anchors at the bottom-right
	 * corner.
	 */
	private int			inButtonX	= GameCanvas.screenWidth - 3;
	private int			messageTimer;
	/**
	 * True while the out-of-fuel or out-of-time prompt may be shown; the soft keys clear it to
	 * dismiss the prompt.
	 */
	public boolean		active;
	private Image		landscapeBg, skyBg, checkButton, cancelButton;
	private String[]	messageLines;
	private int			messageY, messageStartY;
	/**
	 * Set by pointer presses in the side strips and read by update, so the car keeps steering
	 * every frame until the pointer is released.
	 */
	private boolean touchHeld = false;
	private boolean leftHeld = false;

	/**
	 * Screen state 6 resumes from the saved level; any other value starts at level 1.
	 */
	public RaceScreen(int gameState) {
		messageStartY = GameCanvas.screenHeight / 2 - 16;
		checkButton = null;
		cancelButton = null;
		messageTimer = 0;
		active = true;
		level = 1;
		RaceScreen.score = 0;
		if (gameState == 6) {
			freshStart = false;
		} else {
			freshStart = true;
		}
	}

	public RaceScreen(int screenId, int levelChoice) {
		messageStartY = GameCanvas.screenHeight / 2 - 16;
		checkButton = null;
		cancelButton = null;
		messageTimer = 0;
		active = true;
		forcedLevel = levelChoice;
		// Screen ids 24 and 6 resume; any other value starts fresh. A positive levelChoice later
		// overrides the loaded level.
		if (screenId == 24 || screenId == 6) {
			freshStart = false;
		} else {
			freshStart = true;
		}
		level = 1;
		RaceScreen.score = 0;
	}

	/**
	 * Must run before update and paint: it resets all round state and both score tables before
	 * loadGame refills them from the save record.
	 */
	public final void load() {
		KeyState.clear();
		touchHeld = false;
		leftHeld = false;
		levelEnding = false;
		inButtonX = GameCanvas.screenWidth - 3;
		messageTimer = 0;
		RaceScreen.score = 0;
		level = 1;
		finished = false;
		RaceScreen.gameOver = false;
		RaceScreen.roundActive = false;
		for (int i = 0; i < topScores.length; ++i) {
			topScores[i] = 0;
		}
		for (int i = 0; i < levelScores.length; ++i) {
			levelScores[i] = 0;
		}
		// Images and the status label load once; a failed load leaves the later ones null, and
		// paint draws them unguarded.
		if (inIcon == null) {
			try {
				inIcon = Image.createImage("/in.png");
				outIcon = Image.createImage("/out.png");
				capIcon = Image.createImage("/cap.png");
				// The label shown beside world.pendingCount in the HUD is decoded here at load
				// time instead of being held as plain text.
				statusLabel = new String(new StringDecoder().decode("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
				landscapeBg = Image.createImage("/Background/Landscape.png");
				skyBg = Image.createImage("/Background/Sky.png");
				cancelButton = Image.createImage("/bt_cancel.png");
				checkButton = Image.createImage("/bt_check.png");
			} catch (IOException err) {
				err.printStackTrace();
			}
		}
		// Starts with the out-of-fuel text wrapped to width 150; update swaps in the out-of-time
		// text whenever world.gameOver is set.
		messageLines = GameCanvas.screenManager.font.wrapText("H\u1ebft x\u0103ng. B\u1ea1n c\u00f3 mua x\u0103ng kh\u00f4ng?", 150);
		active = true;
		messageY = messageStartY;
		// The world must exist before loadGame, because loadGame calls world.startLevel once the
		// level is resolved.
		world = new GameScreen(this);
		loadGame(freshStart);
		onResize();
		commandBar.setCommands(0, -1);
	}

	/**
	 * Starts the next level inside the same world: clears the end flags, refills the fuel gauge to
	 * the full gauge image height, sets timeLeft to 150 and rebuilds the touch zones.
	 */
	private void restartRound() {
		finished = false;
		RaceScreen.gameOver = false;
		RaceScreen.roundActive = false;
		messageLines = GameCanvas.screenManager.font.wrapText("H\u1ebft x\u0103ng. B\u1ea1n c\u00f3 mua x\u0103ng kh\u00f4ng?", 150);
		active = true;
		messageY = messageStartY;
		world.vehicles = null;
		GameScreen.fuelHeight = GameScreen.fuelImage.getHeight();
		GameScreen.fuelOffset = 0;
		world.timeLeft = 150;
		world.startLevel();
		levelEnding = false;
		layoutButtons();
	}

	/**
	 * Reserves 20 pixels for the soft-key bar only on devices without touch.
	 */
	public final void onResize() {
		int softKeyHeight = (GameCanvas.touchEnabled) ? 0 : 20;
		setViewArea(320, 275, softKeyHeight);
	}

	public final void release() {
		inIcon = null;
		outIcon = null;
		world.release();
	}

	public final void onPointerDrag(int x, int y) {
	}

	/**
	 * Releasing the pointer anywhere stops steering and zeroes the player's laneTimer.
	 */
	public final void onPointerReleased(int x, int y) {
		if (world != null && world.player != null) {
			touchHeld = false;
			world.steerStraight();
			world.player.laneTimer = 0;
		}
	}

	public final void onPointerPressed(int zone, int x, int y) {
		// Zones 0 and 2 are the corner buttons that onSoftKey handles; zone 5 is the left strip
		// and zone 6 the right strip, as laid out by layoutButtons.
		if (zone == 0 || zone == 2) return;
		touchHeld = true;
		switch (zone) {
			case 6:
				leftHeld = false;
				break;

			case 5:
				leftHeld = true;
				break;

			default:
				break;
		}
	}

	/**
	 * Turns corner-button touches into key codes 19 and 20, so update handles touch and keypad
	 * through the same KeyState checks.
	 */
	public final void onSoftKey(int zone, int x, int y) {
		switch (zone) {
			case 0:
				KeyState.press(19);
				return;
			case 2:
				KeyState.press(20);
				return;
			default:
				return;
		}
	}

	/**
	 * Touch only: 50-pixel squares in the bottom corners (zone 0 left, zone 2 right) and 70-pixel,
	 * full-height strips along the left and right edges for steering.
	 */
	public final void layoutButtons() {
		if (GameCanvas.touchEnabled) {
			SoftKeys.clear();
			SoftKeys.addZone(2, GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 50, 50, 50);
			SoftKeys.addZone(0, 0, GameCanvas.screenHeight - 50, 50, 50);
			SoftKeys.addZone(5, 0, 0, 70, height);
			SoftKeys.addZone(6, width - 70, 0, 70, height);
		}
	}

	/**
	 * Clears the screen, then draws the sky with the landscape directly below it at the world
	 * scroll offset. It then draws either the rotation notice alone, or the world, overlay,
	 * buttons and HUD.
	 */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.drawImage(skyBg, GameScreen.offsetX, GameScreen.offsetY, 20);
		g.drawImage(landscapeBg, GameScreen.offsetX, GameScreen.offsetY + skyBg.getHeight(), 20);
		if (GameCanvas.rotated) {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			drawText(g, "Game kh\u00f4ng h\u1ed7 tr\u1ee3 xoay m\u00e0n h\u00ecnh", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 0xff0000);
			return;
		}
		world.render(g);
		// Everything drawn after this point is clipped to the view area set in onResize.
		g.setClip(originX, originY, width, height);
		drawOverlay(g);
		// purchase prompt when the fuel or the time has run out
		if (active && !roundActive && world != null && ((!world.gameOver && GameScreen.fuelHeight <= 0 && world.spareFuel <= 0) || world.gameOver)) {
			if (world != null && active && GameScreen.tabImage != null && ((!world.gameOver && GameScreen.fuelHeight <= 0 && world.spareFuel <= 0) || world.gameOver)) {
				g.drawImage(GameScreen.tabImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
				messageY = messageStartY;
				for (int i = 0; i < messageLines.length; i++) {
					drawText(g, messageLines[i], GameCanvas.screenWidth / 2, messageY, 2, 0xFF332A);
					messageY += GameCanvas.screenManager.font.lineHeight;
				}
			}
			// While the prompt is up, the corner buttons become cancel (right, key 20) and confirm
			// (left, key 19); anchors 40 and 36 are bottom-right and bottom-left.
			g.drawImage(cancelButton, inButtonX, GameCanvas.screenHeight, 40);
			g.drawImage(checkButton, 0, GameCanvas.screenHeight, 36);
		} else {
			g.drawImage(inIcon, inButtonX, GameCanvas.screenHeight, 40);
			g.drawImage(outIcon, 0, GameCanvas.screenHeight, 36);
		}

		g.drawImage(capIcon, 27, 0, 20);
		GameUtils.drawNumber(g, level, 48, 31, 3, false);
		if (world.pendingCount > 0) {
			drawText(g, statusLabel + " " + world.pendingCount, originX + width / 2 + 50, 15, 1, 0);
		} else {
			drawText(g, statusLabel + " " + world.pendingCount, originX + width / 2 + 40, 15, 1, 0);
		}
		GameUtils.drawNumber(g, RaceScreen.score, GameCanvas.screenWidth - 20, 10, 10, false);
		// The banner falls with rising speed: from y 0 at speed 3 it reaches 3, 9, 18, 30, and so
		// on up to 135, then clamps at half height (137 if height is 274). After 7 clamped paints
		// passTimer drops to 0, which lets update advance the level, so the banner's timing
		// follows the paint rate.
		if (roundActive && passTimer > 0 && passLevelImage != null) {
			g.drawImage(passLevelImage, GameCanvas.screenWidth >> 1, originY + bannerY, 3);
			bannerY += bannerSpeed;
			bannerSpeed += 3;
			if (bannerY >= height >> 1) {
				bannerY = height >> 1;
				bounceCount++;
				if (bounceCount > 6) {
					passTimer = 0;
				}
			}
		}
	}

	/**
	 * Each frame, refreshes the prompt text and handles the two soft keys or else advances the
	 * world. It then either ends the game or runs the level-pass sequence.
	 */
	public final void update() {
		if (world.gameOver) {
			messageLines = GameCanvas.screenManager.font.wrapText("H\u1ebft gi\u1edd. B\u1ea1n c\u00f3 mua th\u1eddi gian kh\u00f4ng?", 150);
		} else {
			messageLines = GameCanvas.screenManager.font.wrapText("H\u1ebft x\u0103ng. B\u1ea1n c\u00f3 mua x\u0103ng kh\u00f4ng?", 150);
		}
		// Re-arms the prompt once the round is running and the gauge has fuel again.
		if (!RaceScreen.gameOver && !finished && !RaceScreen.roundActive && GameScreen.fuelHeight > 0) {
			active = true;
		}
		if (KeyState.isPressed(20)) {
			// The prompt test uses fuelHeight == 0 here but <= 0 in paint, so a negative gauge
			// shows the prompt without accepting this key.
			if (active && world != null && ((!world.gameOver && GameScreen.fuelHeight == 0 && world.spareFuel <= 0) || world.gameOver)) {
				if (!world.gameOver && GameScreen.fuelHeight == 0 && world.spareFuel <= 0) {
					// Cancelling an out-of-fuel prompt only hides it, while cancelling after the
					// timer has expired ends the game.
					active = false;
				} else if (world.gameOver && world.timeLeft <= 0) {
					active = false;
					RaceScreen.gameOver = true;
				}
			} else {
				// When the prompt is not up, key 20 opens dialog 3 instead.
				openDialog((short) 3);
			}
			// Clearing the keys stops one press from being handled again on later frames.
			KeyState.clear();
		} else if (KeyState.isPressed(19)) {
			// Both branches open dialog 25; when the prompt is showing, it is also hidden first.
			if (!RaceScreen.gameOver && active && world != null && ((!world.gameOver && GameScreen.fuelHeight == 0 && world.spareFuel <= 0) || world.gameOver)) {
				active = false;
				openDialog((short) 25);
			} else {
				openDialog((short) 25);
			}
			KeyState.clear();
		} else if (roundActive) {} else {
			world.update();
			// Steering is applied after world.update on every frame a strip is held; leftHeld
			// picks the side.
			if (touchHeld) {
	            if (world != null && world.player != null) {
	                if (leftHeld) {
	                    world.steerLeft();
	                } else {
	                    world.steerRight();
	                }
	            }
	        }
		}
		if (RaceScreen.gameOver || finished) {
			// The world is released and progress saved before the screen changes.
			world.release();
			saveGame();
			changeScreen((short) 12);
			// setResult is called on the screen just switched to, so changeScreen must run first
			// and must install a ResultScreen for id 12.
			if (RaceScreen.gameOver) {
				((ResultScreen) GameCanvas.screenManager.currentScreen).setResult(0, RaceScreen.score);
			} else if (finished) {
				((ResultScreen) GameCanvas.screenManager.currentScreen).setResult(1, RaceScreen.score);
			}
			KeyState.clear();
			return;
		}
		// Level-pass sequence over several frames. The first frame sets levelEnding, starts the
		// banner and loads its image once. It then waits until paint or key 18 zeroes passTimer,
		// and the next frame releases road resources and moves to the next level. On level 12 it
		// sets finished instead, which the check above handles on the following frame.
		if (roundActive) {
			if (KeyState.isPressed(18) && passTimer > 0) {
				passTimer = 0;
			}
			if (level == maxLevel) {
				finished = true;
			} else if (!levelEnding) {
				levelEnding = true;
				passTimer = 3;
				bannerY = 0;
				bannerSpeed = 3;
				bounceCount = 0;
				if (passLevelImage == null) {
					try {
						passLevelImage = Image.createImage("/passLevel.png");
					} catch (IOException err) {
						System.out.println("Load imgPassLevel error: " + err.toString());
					}
				}
			} else if (passTimer <= 0) {
				world.road.releaseResources();
				level++;
				if (level > maxLevel) {
					finished = true;
				} else {
					restartRound();
					// Runs after level++ and restartRound, so the score is stored in the slot of
					// the level just entered.
					saveProgress();
				}
				RaceScreen.roundActive = false;
				passLevelImage = null;
				levelEnding = false;
			}
			KeyState.clear();
		}
	}

	/**
	 * Inserts score into the descending list: entries from its slot down shift one place and the
	 * last one drops out, while ties and lower scores displace nothing. Example: [90, 50, 0, ...]
	 * with 60 gives [90, 60, 50, ...].
	 */
	public final void recordScore(int score) {
		for (int i = 0; i < topScores.length; ++i) {
			if (score > topScores[i]) {
				for (int j = topScores.length - 1; j > i; --j) {
					topScores[j] = topScores[j - 1];
				}
				topScores[i] = score;
				break;
			}
		}
	}

	/**
	 * Writes only the tail of the record. It seeks past the flag and the seven top scores (1 + 7 *
	 * 4 = 29 bytes), then writes the 13 level scores and the current level into the int after
	 * them, at offset 81, which loadGame skips.
	 */
	private void saveProgress() {
		SaveData data = GameCanvas.screenManager.saveData;
		levelScores[level - 1] = RaceScreen.score;
		if (data.open(true)) {
			int size = 1;
			for (int i = 0; i < topScores.length; ++i) {
				size += 4;
			}
			data.seek(size, (byte) 7);
			for (int i = 0; i < levelScores.length; ++i) {
				data.writeInt(levelScores[i]);
			}
			data.writeInt(level);
			data.close();
		}
	}

	/**
	 * Record layout: reset flag, 7 top scores, maxLevel+1 level scores, the highest unlocked level
	 * (kept as it is), then the level (1 when reset) at offset 1 + 28 + 52 + 4 = 85.
	 */
	public final void saveGame() {
		SaveData data = GameCanvas.screenManager.saveData;
		if (!data.open(true)) return;
		int size = 0;
		// Nothing is kept when the game ended, was finished or has no progress (level 1 with score
		// 0). In that case the level scores are zeroed in memory too and level 1 is stored.
		boolean reset = finished || RaceScreen.gameOver || (level == 1 && RaceScreen.score == 0);
		if (reset) {
			for (int i = 0; i < levelScores.length; ++i) {
				levelScores[i] = 0;
			}
		}
		data.writeBoolean(reset);
		++size;
		for (int i = 0; i < topScores.length; ++i) {
			data.writeInt(topScores[i]);
			size += 4;
		}
		for (int i = 0; i < levelScores.length; ++i) {
			data.writeInt(levelScores[i]);
			size += 4;
		}
		size += 4;
		data.seek(size, (byte) 7);
		data.writeInt(reset ? 1 : level);
		data.close();
	}

	/**
	 * Reads the record in saveGame's order; the flag and the int at offset 81 are read only to
	 * step past them. The level is fixed before world.startLevel, which reads it: the saved level
	 * or 1, at least 1, then forcedLevel if positive.
	 */
	private void loadGame(boolean startFresh) {
		SaveData data = GameCanvas.screenManager.saveData;
		if (data.open(false)) {
			data.readBoolean();
			for (int i = 0; i < topScores.length; ++i) {
				topScores[i] = data.readInt();
			}
			for (int i = 0; i < levelScores.length; ++i) {
				levelScores[i] = data.readInt();
			}
			data.readInt();
			if (startFresh) {
				level = 1;
				// A fresh start also writes a true flag at the current read position before
				// closing.
				data.writeBoolean(true);
				data.close();
			} else {
				level = data.readInt();
			}
			if (level <= 0) {
				level = 1;
			}
			if (forcedLevel > 0) {
				level = forcedLevel;
			}
			world.startLevel();
		} else {
			if (level <= 0) {
				level = 1;
			}
			if (forcedLevel > 0) {
				level = forcedLevel;
			}
			world.startLevel();
		}
		// resume with the score of the last level that has one
		for (int i = level - 1; i >= 0; --i) {
			// Example: at level 4 with levelScores[3] 0 and levelScores[2] 1200, score becomes
			// 1200; if no slot is non-zero, score stays 0.
			if (levelScores[i] > 0) {
				RaceScreen.score = levelScores[i];
				break;
			}
		}
	}

}
