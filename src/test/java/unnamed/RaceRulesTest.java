/*
 * Checks the race's timing, fuel, pickup, scoring and crash rules by calling update, move and
 * checkCollision by hand on objects built here, not through keys. world builds a level and points
 * RaceScreen's static level and world at it; playing then marks it ready and running with one idle
 * vehicle. Each test reads the counters that result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The race's rules, on a world of its own while the game waits on its main menu. */
public class RaceRulesTest {
	@BeforeClass
	public static void idleOnTheMenu() {
		Phone.toMainMenu();
	}

	/**
	 * The statics are set before startLevel runs, so any code that reaches RaceScreen.level or
	 * RaceScreen.world during or after the start sees this level and world.
	 */
	private static GameScreen world(int level) {
		RaceScreen race = new RaceScreen(24, level);
		RaceScreen.level = level;
		GameScreen w = new GameScreen(race);
		RaceScreen.world = w;
		w.startLevel();
		return w;
	}

	/**
	 * The private ready and running flags are set by reflection, and traffic is cut to one
	 * unlaunched, locked vehicle, so only what a test sets up reaches the player.
	 */
	private static GameScreen playing() {
		GameScreen w = world(1);
		Phone.set(w, "ready", true);
		Phone.set(w, "running", true);
		w.vehicleCount = 1;
		w.vehicles[0].launched = false;
		w.vehicles[0].locked = true;
		return w;
	}

	@Test
	public void levelTiersSetFuelBarsTimeAndTargets() {
		// Each row is a level, its required bars, its starting timeLeft and a value whose fifth is
		// coinShare; for example, level 7 gives 6 bars, 111 and 10000 / 5 = 2000.
		int[][] tiers = { { 1, 2, 51, 70000 }, { 4, 4, 81, 40000 }, { 7, 6, 111, 10000 }, { 10, 8, 135, 7000 } };
		for (int[] t : tiers) {
			GameScreen w = world(t[0]);
			assertEquals(t[1], Phone.field(w, "requiredBars"));
			assertEquals(t[2], w.timeLeft);
			assertEquals(t[3] / 5, w.coinShare);
		}
	}

	@Test
	public void pickupsGiveTimeAKitAFuelCanOrCoinsOnce() {
		GameScreen w = playing();
		Item item = w.pickup;
		int[] before = { w.timeLeft, w.spareItems, w.spareFuel, RaceScreen.score };
		for (int kind = 0; kind < 4; kind++) {
			item.kind = kind;
			item.frame = 0;
			item.active = true;
			// The 10 by 10 box sits at the top-left of the item's image, which is drawn centred on
			// x and ending at y, both shifted by the static offsets.
			int x = item.x + GameScreen.offsetX - item.images[kind][0].getWidth() / 2;
			int y = item.y + GameScreen.offsetY - item.images[kind][0].getHeight();
			item.checkCollision(x, y, 10, 10);
			assertFalse(item.active);
			// A second hit on the now inactive item must add nothing; the totals below show that
			// each of the four effects came once.
			item.checkCollision(x, y, 10, 10);
		}
		assertEquals(before[0] + 5, w.timeLeft);
		assertEquals(before[1] + 1, w.spareItems);
		assertEquals(before[2] + 1, w.spareFuel);
		assertEquals(1, w.collected);
		assertEquals(before[3] + w.coinShare, RaceScreen.score);
	}

	@Test
	public void theRatCrossingScoresThirty() {
		GameScreen w = playing();
		RatSprite rat = new RatSprite();
		rat.loadFrames();
		rat.running = true;
		rat.step = 1;
		// With step 1, the first update leaves the rat running and the second ends its crossing
		// and pays the bonus.
		rat.posX = 240 - Core.GameCanvas.screenWidth / 2 + 1;
		rat.update();
		assertTrue(rat.running);
		rat.update();
		assertFalse(rat.running);
		assertEquals(30, RaceScreen.score);
		assertEquals(500, w.bonusDelay);
	}

	@Test
	public void aPassedObstacleScoresByTypeAHitOneNothing() {
		playing();
		int[][] cases = { { 3, 70 }, { 5, 100 }, { 0, 150 } };
		for (int[] c : cases) {
			Obstacle o = new Obstacle();
			o.setPosition(240, 230);
			o.launched = true;
			o.locked = true;
			o.kind = 0;
			o.obstacleType = c[0];
			// At y 400 one move pays for the passed obstacle, and the second move must not pay
			// again.
			o.y = 400;
			RaceScreen.score = 0;
			o.move();
			assertEquals(c[1], RaceScreen.score);
			o.move();
			assertEquals("once", c[1], RaceScreen.score);
		}
		Obstacle hit = new Obstacle();
		hit.setPosition(240, 230);
		hit.launched = true;
		hit.locked = true;
		hit.hit = true;
		hit.y = 400;
		RaceScreen.score = 0;
		hit.move();
		assertEquals(0, RaceScreen.score);
	}

	@Test
	public void aHitCrashesCostsThreeSecondsAndFreezesTwoToFourUnlessAKitRepairsIt() {
		GameScreen w = playing();
		Obstacle car = w.vehicles[0];
		car.locked = false;
		car.launched = true;
		car.kind = 0;
		car.obstacleType = 0;
		// With trajectory 2 and y 288, the launched car reaches the player in one world update.
		Phone.set(car, "trajectoryIndex", 2);
		car.y = 288;
		int time = w.timeLeft;
		w.update();
		assertTrue(car.hit);
		assertTrue(w.player.crashed);
		assertEquals(time - 3, w.timeLeft);
		assertTrue(w.player.recoverySeconds >= 2 && w.player.recoverySeconds <= 4);

		w = playing();
		w.spareItems = 1;
		w.player.crashed = true;
		w.player.crashFrame = 1;
		w.player.collisionState = 0;
		w.player.itemType = 5;
		w.player.update();
		assertTrue(w.frozen);
		assertEquals("the kit repairs in one second", 1, w.player.recoverySeconds);
		assertEquals(0, w.spareItems);
	}

	@Test
	public void aSpareCanRefillsAnEmptyTank() {
		GameScreen w = playing();
		w.spareFuel = 1;
		// fuelHeight is static; setting it to 1 empties the tank, and three updates let the spare
		// can refill it to the image's full height.
		GameScreen.fuelHeight = 1;
		for (int i = 0; i < 3; i++) {
			w.update();
		}
		assertEquals(GameScreen.fuelImage.getHeight(), GameScreen.fuelHeight);
		assertEquals(0, w.spareFuel);
	}

	@Test
	public void timeRunningOutPastZeroStillEndsTheRace() {
		GameScreen w = playing();
		// A counter already below zero, not exactly zero, must still end the race.
		w.timeLeft = -2;
		w.update();
		assertTrue(w.gameOver);
	}
}
