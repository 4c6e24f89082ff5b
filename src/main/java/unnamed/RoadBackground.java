/*
 * Runs the road scene's backdrop and its turn cycle. Loading picks three different backgrounds out
 * of seven and the 5 by 2 streetside and racer-line frames, and the difficulty set from
 * RaceScreen.level controls how fast update cycles the backgrounds. update also flips streetFrame.
 * After about 300 ticks with no active pickup, it starts a turn in RaceScreen.world: it resets the
 * player and vehicles, adds to RaceScreen.score for vehicles not hit, then slides scrollOffset up
 * to 3, holds, slides back and clears world.turning.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class RoadBackground {
	public Random random;

	public Image[] backgrounds;
	public int backgroundIndex;
	public Image[][] racerLineImages;
	public Image[][] streetsideImages;
	public int streetFrame;
	public int scrollOffset;
	private int framesPerStep;
	private int tickCounter;
	public int difficulty;
	public int direction;
	private int subTick;
	private boolean scrollingUp;
	private int timer;
	private int pauseCounter;
	private int backgroundCount;

	public RoadBackground() {
		this.random = new Random();
		this.backgroundIndex = 0;
		this.streetFrame = 0;
		this.scrollOffset = 0;
		this.tickCounter = 0;
		this.difficulty = 0;
		this.direction = 1;
		this.subTick = 0;
		this.scrollingUp = true;
		this.timer = 0;
		this.pauseCounter = 0;
		// Resources are loaded here and RaceScreen.level is read, so the level must be set before
		// construction.
		this.loadResources();
	}

	private void loadResources() {
		try {
			this.backgroundIndex = 0;
			this.streetFrame = 0;
			this.backgroundCount = 3;
			this.direction = 1;
			this.scrollOffset = 0;
			this.timer = 0;
			this.scrollingUp = true;
			this.pauseCounter = 0;
			this.subTick = 0;
			String backgroundDir = "/Background";
			// Images load only while their arrays are null, so a reused instance keeps its picks
			// until releaseResources drops them.
			if (this.backgrounds == null) {
				this.backgrounds = new Image[this.backgroundCount];
				int first = this.random.nextInt(7);
				this.backgrounds[0] = Image.createImage(backgroundDir + "/back" + first + ".png");

				int second;
				// Draws again until the result differs from first, so all three picks are distinct
				// among back0 to back6.
				while ((second = this.random.nextInt(7)) == first) {
				}
				this.backgrounds[1] = Image.createImage(backgroundDir + "/back" + second + ".png");
				// the third background differs from both earlier picks
				int third;
				while ((third = this.random.nextInt(7)) == first || third == second) {
				}
				this.backgrounds[2] = Image.createImage(backgroundDir + "/back" + third + ".png");
			}
		} catch (Exception ex) {
			System.out.println(">>>>>Load background fail!!!!!!!!>>>>>>>");
		}
		String roadDir = "/Road";
		if (this.streetsideImages == null || this.racerLineImages == null) {
			// File names join both indexes; for example i = 3, j = 1 gives streetside31.png.
			this.streetsideImages = new Image[5][2];
			this.racerLineImages = new Image[5][2];
			try {
				for (int i = 0; i < 5; ++i) {
					for (int j = 0; j < 2; ++j) {
						this.streetsideImages[i][j] = Image
								.createImage(roadDir + "/streetside" + i + j + ".png");
					}
				}
				for (int i = 0; i < 5; ++i) {
					for (int j = 0; j < 2; ++j) {
						this.racerLineImages[i][j] = Image
								.createImage(roadDir + "/lineRacer" + i + j + ".png");
					}
				}
			} catch (Exception ex) {
				System.out.println("Load image racer street fail!!!!!!!!!!!!!!");
			}
		}
		// Levels below 4 give 9, levels 4 to 6 give 15, levels 7 to 9 give 21, and higher levels
		// give 27.
		if (RaceScreen.level < 4) {
			this.difficulty = 9;
		} else if (RaceScreen.level < 7) {
			this.difficulty = 15;
		} else if (RaceScreen.level < 10) {
			this.difficulty = 21;
		} else {
			this.difficulty = 27;
		}
		// With three backgrounds this divides by 2. For example, level 5 gives 15 * 100 / 2 = 750.
		this.framesPerStep = this.difficulty * 100 / (this.backgroundCount - 1);
	}

	public final void update() {
		++this.tickCounter;
		// The counter must exceed framesPerStep, so each background lasts framesPerStep + 1 ticks
		// and the index wraps from 2 back to 0.
		if (this.tickCounter > this.framesPerStep) {
			this.tickCounter = 0;
			++this.backgroundIndex;
			if (this.backgroundIndex > this.backgroundCount - 1) {
				this.backgroundIndex = 0;
			}
		}
		// The street frame flips between 0 and 1 every four ticks.
		if (this.subTick > 3) {
			this.subTick = 0;
			++this.streetFrame;
			if (this.streetFrame > 1) {
				this.streetFrame = 0;
			}
		}
		++this.subTick;
		// Outside a turn, timer counts ticks. Past 300 with no active pickup, a turn begins with a
		// random direction of 0 or 1, and each vehicle is unlaunched and moved to (240, 230).
		if (!RaceScreen.world.turning) {
			if (this.timer > 300 && !RaceScreen.world.pickup.active) {
				this.timer = 0;
				RaceScreen.world.turning = true;
				this.direction = this.random.nextInt(2);
				if (RaceScreen.world.player != null) {
					RaceScreen.world.player.init();
				}
				if (RaceScreen.world.vehicles != null) {
					for (int i = 0; i < RaceScreen.world.vehicleCount; ++i) {
						if (RaceScreen.world.vehicles[i] != null) {
							RaceScreen.world.vehicles[i].launched = false;
							RaceScreen.world.vehicles[i].setPosition(240, 230);
							// An unhit vehicle of kind 0 earns 150 for obstacleType below 3, 70
							// for 3 and 100 for 5, and nothing for 4 or for types above 5. An
							// unhit vehicle of any other kind earns 150.
							if (RaceScreen.world.vehicles[i].kind == 0) {
								if (!RaceScreen.world.vehicles[i].hit) {
									if (RaceScreen.world.vehicles[i].obstacleType < 3) {
										RaceScreen.score += 150;
									} else if (RaceScreen.world.vehicles[i].obstacleType == 3) {
										RaceScreen.score += 70;
									} else if (RaceScreen.world.vehicles[i].obstacleType == 5) {
										RaceScreen.score += 100;
									}
								}
							} else if (!RaceScreen.world.vehicles[i].hit) {
								RaceScreen.score += 150;
							}
						}
					}
				}
			}
			++this.timer;
			return;
		}
		// During a turn, scrollOffset moves once every third tick. It climbs to 3, holds for 21
		// steps counted by pauseCounter, then falls; when it goes below 0 the counters reset and
		// the turn ends.
		if (this.timer > 2) {
			this.timer = 0;
			if (this.scrollingUp) {
				if (this.scrollOffset < 3) {
					++this.scrollOffset;
				} else {
					if (this.pauseCounter > 20) {
						this.pauseCounter = 0;
						this.scrollingUp = false;
					}
					++this.pauseCounter;
				}
			} else {
				--this.scrollOffset;
				if (this.scrollOffset < 0) {
					this.pauseCounter = 0;
					this.timer = 0;
					this.scrollOffset = 0;
					RaceScreen.world.turning = false;
					this.scrollingUp = true;
				}
			}
		}
		++this.timer;
	}

	/**
	 * Drops every image and the three arrays, and expects all of them to be loaded.
	 */
	public final void releaseResources() {
		for (int i = 0; i < this.backgroundCount; ++i) {
			this.backgrounds[i] = null;
		}
		this.backgrounds = null;
		for (int i = 0; i < 5; ++i) {
			for (int j = 0; j < 2; ++j) {
				this.streetsideImages[i][j] = null;
			}
		}
		this.streetsideImages = null;
		for (int i = 0; i < 5; ++i) {
			for (int j = 0; j < 2; ++j) {
				this.racerLineImages[i][j] = null;
			}
		}
		this.racerLineImages = null;
	}
}
