/*
 * Drives the player's car sprite. init loads the lane and crash images once and resets state.
 * update advances the animation and moves the car 2 pixels a frame toward the steered or
 * turn-forced side, shifting the shared scroll offset GameScreen.offsetX with it, and render draws
 * the current frame. Hitting a road edge sets crashed; once the crash animation reaches its second
 * frame, update freezes RaceScreen.world and either applies a time penalty or uses a spare repair
 * item, shown through drawMessage.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas;
import Core.Screen;

public final class RacerCar extends Screen {
	private Random random = new Random();
	public Image[][] frames; // [lane][frame]
	private Image[] crashFrames;
	public int crashFrame = 0;
	private int frameTick = 0;
	public int moveFrame = 0;
	/**
	 * 0 is straight, 1 drifts left and 2 drifts right; a non-zero lane falls back to 0 after three
	 * updates.
	 */
	public int lane = 0;
	public int posX, posY;
	public boolean crashed = false;
	/**
	 * collisionState and itemType start at -1 after init; update penalises a crash with
	 * collisionState -1 and repairs one with state 0 and item 5. recoverySeconds is set on a
	 * crash: 2 to 4, or 1 with a repair.
	 */
	public int collisionState, itemType, recoverySeconds;
	public boolean slowed;
	private int messageY = GameCanvas.screenHeight / 2 - 7;
	/**
	 * laneTimer counts updates spent in a side lane; messageTimer counts the drawMessage calls
	 * left.
	 */
	public int laneTimer, messageTimer;
	public String message = "";
	public final void init() {
		try {
			laneTimer = 0;
			String folder = "/Racer";
			// Images load only when missing, so init after releaseImages reloads them, while
			// repeated init calls reuse them.
			if (crashFrames == null || frames == null) {
				crashFrames = new Image[2];
				for (int index = 0; index < 2; index++) {
					crashFrames[index] = Image.createImage(new StringBuffer().append(folder).append("/crash").append(index).append(".png").toString());
				}
				frames = new Image[3][2];
				for (int row = 0; row < 3; row++) {
					for (int col = 0; col < 2; col++) {
						// Lane images are named mo<lane><frame>.png; for example, mo21.png is lane
						// 2's second frame.
						frames[row][col] = Image.createImage(new StringBuffer().append(folder).append("/mo").append(row).append(col).append(".png").toString());
					}
				}
			}
			itemType = -1;
			collisionState = -1;
			recoverySeconds = 0;
			crashFrame = 0;
			moveFrame = 0;
			lane = 0;
			slowed = false;
			crashed = false;
		} catch (Exception ex) {
			System.out.println("Load image racer fail!!!!!!!");
		}
	}
	/**
	 * Positions are in a 480x320 layout: x is shifted to keep it centred and y to keep it
	 * bottom-aligned, so on a 320x240 screen both shift by 80. Anchor 33 is bottom-centre.
	 */
	public final void render(Graphics graphics) {
		if (crashed) {
			graphics.drawImage(crashFrames[crashFrame], posX - (480 - GameCanvas.screenWidth) / 2, posY - (320 - GameCanvas.screenHeight), 33);
		} else {
			graphics.drawImage(frames[lane][moveFrame], posX - (480 - GameCanvas.screenWidth) / 2, posY - (320 - GameCanvas.screenHeight), 33);
		}
	}
	public final void update() {
		// Animation advances every second frame; the crash animation stops on its second frame.
		if (frameTick > 1) {
			frameTick = 0;
			if (!crashed) {
				moveFrame++;
				if (moveFrame > 1) {
					moveFrame = 0;
				}
			} else if (crashFrame <= 0) {
				crashFrame++;
			}
		}
		frameTick++;
		// On a straight road only lanes 1 and 2 move the car.
		if (!RaceScreen.world.turning) {
			if (lane == 1) {
				// While the scroll is off zero, the car and the offset both move, the offset by 2
				// toward 0, and the crash edge is posX 170. With the scroll at 0, the car alone
				// moves until posX 130.
				if (GameScreen.offsetX != 0) {
					if (posX <= 170) {
						GameScreen.offsetX = 0;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX -= 2;
						if (GameScreen.offsetX > 0) {
							GameScreen.offsetX = 0;
						} else {
							GameScreen.offsetX += 2;
						}
					}
				} else if (posX <= 130) {
					GameScreen.offsetX = 0;
					if (!crashed) {
						crashed = true;
					}
				} else {
					posX -= 2;
				}
				// The car returns to lane 0 three updates after entering a side lane (laneTimer 0,
				// 1, 2) unless the lane is set again.
				if (laneTimer < 2) {
					laneTimer++;
				} else {
					laneTimer = 0;
					lane = 0;
				}
			} else if (lane == 2) {
				// Mirror of lane 1: the offset moves toward minScrollX, and the crash edges are
				// posX 310 and 350.
				if (GameScreen.offsetX != 0) {
					if (posX >= 310) {
						GameScreen.offsetX = RaceScreen.world.minScrollX;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX += 2;
						if (GameScreen.offsetX < RaceScreen.world.minScrollX) {
							GameScreen.offsetX = RaceScreen.world.minScrollX;
						} else {
							GameScreen.offsetX -= 2;
						}
					}
				} else if (posX >= 350) {
					GameScreen.offsetX = RaceScreen.world.minScrollX;
					if (!crashed) {
						crashed = true;
					}
				} else {
					posX += 2;
				}
				if (laneTimer < 2) {
					laneTimer++;
				} else {
					laneTimer = 0;
					lane = 0;
				}
			}
			// The crash takes effect once its animation reaches frame 1, and the world freezes.
			// With collisionState -1, recovery becomes 2, 3 or 4 seconds (nextInt(3) + 2) and 3 is
			// taken from timeLeft.
			if (crashed && crashFrame > 0) {
				RaceScreen.world.frozen = true;
				if (collisionState == -1) {
					RaceScreen.world.player.recoverySeconds = random.nextInt(3) + 2;
					RaceScreen.world.timeLeft -= 3;
				}
				// With a spare repair item, recovery drops to 1, one item is used and the message
				// shows for 20 drawMessage calls.
				if (collisionState == 0 && itemType == 5 && RaceScreen.world.spareItems > 0) {
					RaceScreen.world.player.recoverySeconds = 1;
					--RaceScreen.world.spareItems;
					message = "D\u00F9ng s\u1EEDa ch\u1EEFa";
					messageTimer = 20;
					System.out.println(">>>>>1: je suis ici>>>>>>");
					return;
				}
			}
		} else {
			// While the road turns, the direction comes from road.direction instead of from lane.
			if (RaceScreen.world.road.direction == 1) {
				// Direction 1 pushes lanes 0 and 1 left; only lane 2 goes right.
				if (lane == 0 || lane == 1) {
					if (GameScreen.offsetX != 0) {
						if (posX <= 170) {
							GameScreen.offsetX = 0;
							if (!crashed) {
								crashed = true;
							}
						} else {
							posX -= 2;
							if (GameScreen.offsetX > 0) {
								GameScreen.offsetX = 0;
							} else {
								GameScreen.offsetX += 2;
							}
						}
					} else if (posX <= 130) {
						GameScreen.offsetX = 0;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX -= 2;
					}
				} else if (GameScreen.offsetX != 0) {
					if (posX >= 310) {
						GameScreen.offsetX = RaceScreen.world.minScrollX;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX += 2;
						if (GameScreen.offsetX < RaceScreen.world.minScrollX) {
							GameScreen.offsetX = RaceScreen.world.minScrollX;
						} else {
							GameScreen.offsetX -= 2;
						}
					}
				} else if (posX >= 350) {
					GameScreen.offsetX = RaceScreen.world.minScrollX;
					if (!crashed) {
						crashed = true;
					}
				} else {
					posX += 2;
				}
				if (laneTimer < 2) {
					laneTimer++;
				} else {
					laneTimer = 0;
					lane = 0;
				}
			} else if (RaceScreen.world.road.direction == 0) {
				// Direction 0 sends only lane 1 left; lanes 0 and 2 go right.
				if (lane != 0 && lane != 2) {
					if (GameScreen.offsetX != 0) {
						if (posX <= 170) {
							GameScreen.offsetX = 0;
							if (!crashed) {
								crashed = true;
							}
						} else {
							posX -= 2;
							if (GameScreen.offsetX > 0) {
								GameScreen.offsetX = 0;
							} else {
								GameScreen.offsetX += 2;
							}
						}
					} else if (posX <= 130) {
						GameScreen.offsetX = 0;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX -= 2;
					}
				} else if (GameScreen.offsetX != 0) {
					if (posX >= 310) {
						GameScreen.offsetX = RaceScreen.world.minScrollX;
						if (!crashed) {
							crashed = true;
						}
					} else {
						posX += 2;
						if (GameScreen.offsetX < RaceScreen.world.minScrollX) {
							GameScreen.offsetX = RaceScreen.world.minScrollX;
						} else {
							GameScreen.offsetX -= 2;
						}
					}
				} else if (posX >= 350) {
					GameScreen.offsetX = RaceScreen.world.minScrollX;
					if (!crashed) {
						crashed = true;
					}
				} else {
					posX += 2;
				}
			}
			// This lane-timer step also runs for direction 1, which already counted a tick above.
			if (laneTimer < 2) {
				laneTimer++;
			} else {
				laneTimer = 0;
				lane = 0;
			}
			if (crashed && crashFrame > 0) {
				RaceScreen.world.frozen = true;
				if (collisionState == -1) {
					RaceScreen.world.player.recoverySeconds = random.nextInt(3) + 2;
					RaceScreen.world.timeLeft -= 3;
				}
				if (collisionState == 0 && itemType == 5 && RaceScreen.world.spareItems > 0) {
					RaceScreen.world.player.recoverySeconds = 1;
					RaceScreen.world.spareItems--;
					message = "D\u00F9ng s\u1eeda ch\u1eefa";
					messageTimer = 20;
					System.out.println(">>>>>2: je suis ici>>>>>>");
				}
			}
		}
	}

	/**
	 * Draws the message over the shared tab image at screen centre and counts messageTimer down
	 * once per call.
	 */
	public final void drawMessage(Graphics g) {
		if (messageTimer > 0) {
			g.drawImage(GameScreen.tabImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
			drawText(g, message, GameCanvas.screenWidth / 2, messageY, 2, 0xFF332A);
			--messageTimer;
		}
	}

	/**
	 * Drops the image references; render must not run again until init reloads them.
	 */
	public final void releaseImages() {
		for (int index = 0; index < 2; index++) {
			crashFrames[index] = null;
		}
		crashFrames = null;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 2; col++) {
				frames[row][col] = null;
			}
		}
		frames = null;
	}

}
