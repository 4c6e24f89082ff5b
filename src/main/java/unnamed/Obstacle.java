/*
 * Moves one road obstacle from a launch point near (240,230) down one of six straight paths.
 * setPosition loads the image tables once and resets paths and state. move runs once per frame: it
 * counts idle ticks until launch, when pickNext chooses kind, path and type and a speed follows
 * from RaceScreen.level. While launched, move advances y, solves x, picks a frame by y band, and
 * past the bottom scores the obstacle unless hit and recycles it unless locked.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle {

	/**
	 * Leaves the path tables null; setPosition must run before move, which reads them.
	 */
	public Obstacle() {
	}

	/**
	 * Images load into shared-by-instance tables only once; a failed load is swallowed and leaves
	 * entries null, which move() and draw() later dereference.
	 */
	public final void setPosition(int i, int j) {
		try {
			String s = "/Obstacle/";
			// Tables rebuild if either is null. Names join type and frame: type 2 frame 3 is
			// /Obstacle/23.png, and the second table's types start at 9, so its type 1 frame 0 is
			// /Obstacle/100.png.
			if (obstacleImages == null || altObstacleImages == null) {
				obstacleImages = new Image[9][5];
				for (int k = 0; k < 9; k++) {
					for (int k1 = 0; k1 < 5; k1++)
						obstacleImages[k][k1] = Image.createImage((new StringBuffer())
								.append(s).append(k).append(k1).append(".png").toString());
				}

				altObstacleImages = new Image[6][3];
				for (int l = 0; l < 6; l++) {
					for (int l1 = 0; l1 < 3; l1++)
						altObstacleImages[l][l1] = Image.createImage((new StringBuffer())
								.append(s).append(l + 9).append(l1).append(".png").toString());
				}

			}
		} catch (Exception e) {
		}
		// Each path is y = -(slope*x + offset); move() solves it for x, e.g. path 1 at y=230
		// gives x = (-230+540)/1.3333334 = 232.
		trajectorySlope = new float[6];
		// At y=230 the six paths give x of 241, 232, 237, 247, 244 and 251, so all start near
		// x=240 and fan out.
		trajectorySlope[0] = 0.8181818F;
		trajectorySlope[1] = 1.3333334F;
		trajectorySlope[2] = 4F;
		trajectorySlope[3] = -4F;
		trajectorySlope[4] = -0.9F;
		trajectorySlope[5] = -1.3333334F;
		trajectoryOffset = new float[6];
		trajectoryOffset[0] = -427.27274F;
		trajectoryOffset[1] = -540.0F;
		trajectoryOffset[2] = -1180.0F;
		trajectoryOffset[3] = 760.0F;
		trajectoryOffset[4] = -10.0F;
		trajectoryOffset[5] = 105F;
		obstacleType = 0;
		frame = 0;
		// Indices 0-2 and 3-5 are the two mirrored groups of paths; draw() flips images for the
		// second group.
		trajectoryIndex = 1;
		kind = 0;
		x = 240;
		y = 230;
		hardMode = false;
		locked = false;
		passed = false;
		scoreAdded = false;
	}

	public final void pickNext() {
		if (RaceScreen.world.spareFuel >= 0 && GameScreen.fuelHeight > 0)
			kind = GameConstants.random.nextInt(2);
		else
			kind = 1;
		// While a pickup is on the road, the path is taken from the half opposite the pickup's
		// path: a pickup path under 4 gives 3-5, otherwise 0-2.
		if (RaceScreen.world.pickup != null && RaceScreen.world.pickup.active) {
			if (RaceScreen.world.pickup.speedIndex < 4)
				trajectoryIndex = GameConstants.random.nextInt(3) + 3;
			else
				trajectoryIndex = GameConstants.random.nextInt(3);
		} else {
			trajectoryIndex = GameConstants.random.nextInt(6);
		}
		// Kind 0 takes types 4-7 on paths 0-2 or in hard mode, else 0-8; kind 1 takes 0-5, or 3-5
		// in hard mode, matching the 9 and 6 rows of the image tables.
		if (kind == 0)
			if (trajectoryIndex < 3)
				obstacleType = GameConstants.random.nextInt(4) + 4;
			else if (!hardMode)
				obstacleType = GameConstants.random.nextInt(9);
			else
				obstacleType = GameConstants.random.nextInt(4) + 4;
		else if (!hardMode)
			obstacleType = GameConstants.random.nextInt(6);
		else
			obstacleType = GameConstants.random.nextInt(3) + 3;
		x = 240;
		y = 230;
		frame = 0;
	}

	public final void move() {
		tick: {
			if (launched) {
				y += velocity;
				x = (int) ((-y - trajectoryOffset[trajectoryIndex]) / trajectorySlope[trajectoryIndex]);
				// Kind 1 has three frames: 1 for y 251-284, 2 for y 286-319; a y of exactly 285
				// keeps the previous frame.
				if (kind != 0) {
					if (y > 250 && y < 285) {
						frame = 1;
						break tick;
					}
					if (y > 285 && y < 320) {
						frame = 2;
						break tick;
					}
					// Images are anchored at their bottom (33 is BOTTOM|HCENTER), so this fires
					// once the top edge reaches y=320.
					if (y >= 320 + altObstacleImages[obstacleType][frame].getHeight()) {
						if (!hit && !scoreAdded) {
							RaceScreen.score += 150;
							scoreAdded = true;
						}
						// A locked obstacle keeps falling and re-enters this branch every tick;
						// scoreAdded stops the points repeating.
						if (locked)
							break tick;
						passed = false;
						launched = false;
						hit = false;
						pickNext();
						scoreAdded = false;
						if (kind == 0) {
							if (kind == 0 && obstacleType > 2 && obstacleType < 6)
								velocity = 2;
							else if (obstacleType > 5 && obstacleType < 9 || obstacleType > 11)
								velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
							else
								velocity = (RaceScreen.level + 1) / 2 + 1;
						} else if (obstacleType > 2)
							velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
						else
							velocity = (RaceScreen.level + 1) / 2 + 1;
					}
					break tick;
				}
				// Kind 0 has five frames: 0 until y passes 242, then 1, 2 and 3 across 270 and
				// 282, and 4 from 311 until it leaves.
				if (y > 242 && y < 270) {
					frame = 1;
					break tick;
				}
				if (y > 270 && y < 282) {
					frame = 2;
					break tick;
				}
				if (y > 282 && y < 310) {
					frame = 3;
					break tick;
				}
				if (y > 310 && y < 320 + obstacleImages[obstacleType][frame].getHeight()) {
					frame = 4;
					break tick;
				}
				if (y >= 310 + 10 + obstacleImages[obstacleType][frame].getHeight()) {
					// Type 3 scores 70, type 5 scores 100 and others 150, once per pass and only
					// if not hit.
					if (!hit && !scoreAdded) {
						if (obstacleType == 3)
							RaceScreen.score += 70;
						else if (obstacleType == 5)
							RaceScreen.score += 100;
						else
							RaceScreen.score += 150;
						scoreAdded = true;
					}
					if (locked)
						break tick;
					passed = false;
					launched = false;
					hit = false;
					pickNext();
					scoreAdded = false;
					if (kind == 0) {
						if (kind == 0 && obstacleType > 2 && obstacleType < 6)
							velocity = 2;
						else if (obstacleType > 5 && obstacleType < 9 || obstacleType > 11)
							velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
						else
							velocity = (RaceScreen.level + 1) / 2 + 1;
					} else if (obstacleType > 2)
						velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
					else
						velocity = (RaceScreen.level + 1) / 2 + 1;
				}
				break tick;
			}
			// Launch waits for idleTicks/5 to reach nextLaunchTicks, so the initial 2 needs 10
			// idle ticks, and it also waits while the world is turning or the obstacle is locked.
			if (idleTicks / 5 >= nextLaunchTicks && !RaceScreen.world.turning && !locked) {
				passed = false;
				idleTicks = 0;
				nextLaunchTicks = GameConstants.random.nextInt(5)
						+ (7 - RaceScreen.level);
				launched = true;
				hit = false;
				pickNext();
				// Speed uses base = (level+1)/2+1 and half = base/2; at level 5 base is 4 and half
				// 2. Kind 0 types 3-5 get 2, types 6-8 half; kind 1 types 3-5 get half; the rest
				// get base.
				if (kind == 0) {
					if (kind == 0 && obstacleType > 2 && obstacleType < 6)
						velocity = 2;
					else if (obstacleType > 5 && obstacleType < 9 || obstacleType > 11)
						velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
					else
						velocity = (RaceScreen.level + 1) / 2 + 1;
				} else if (obstacleType > 2)
					velocity = ((RaceScreen.level + 1) / 2 + 1) / 2;
				else
					velocity = (RaceScreen.level + 1) / 2 + 1;
			}
			// This also runs on the launch tick, so idle counting resumes from 1 after a pass.
			idleTicks++;
			break tick;
		}
	}

	public final void draw(Graphics g) {
		// Paths 3-5 draw with transform 2 (Sprite.TRANS_MIRROR), flipped horizontally, except
		// kind-0 types 0-3, which draw as is.
		if (launched)
			if (trajectoryIndex < 3)
				if (kind == 0)
					g.drawImage(obstacleImages[obstacleType][frame], x
							+ GameScreen.offsetX, y + GameScreen.offsetY, 33);
				else
					g.drawImage(altObstacleImages[obstacleType][frame], x
							+ GameScreen.offsetX, y + GameScreen.offsetY, 33);
			else if (kind == 0)
				if (obstacleType < 4)
					g.drawImage(obstacleImages[obstacleType][frame], x
							+ GameScreen.offsetX, y + GameScreen.offsetY, 33);
				else
					g.drawRegion(obstacleImages[obstacleType][frame], 0, 0,
							obstacleImages[obstacleType][frame].getWidth(),
							obstacleImages[obstacleType][frame].getHeight(), 2, x
									+ GameScreen.offsetX, y + GameScreen.offsetY,
							33);
			else
				g.drawRegion(altObstacleImages[obstacleType][frame], 0, 0,
						altObstacleImages[obstacleType][frame].getWidth(),
						altObstacleImages[obstacleType][frame].getHeight(), 2, x
								+ GameScreen.offsetX, y + GameScreen.offsetY, 33);
	}

	public Random		random				= new Random();

	private int idleTicks;

	public boolean		passed;

	private int nextLaunchTicks = 2;

	private boolean scoreAdded;

	private int trajectoryIndex = 1;

	private float[]		trajectorySlope;

	private float[]		trajectoryOffset;

	public int obstacleType;

	public int velocity;

	public int frame;

	public int x;

	public int y;

	public Image				obstacleImages[][];

	public boolean launched;

	/**
	 * Blocks both launching and recycling while set.
	 */
	public boolean locked;

	public boolean hit;

	public int kind;

	public boolean			hardMode;

	public Image			altObstacleImages[][];
}
