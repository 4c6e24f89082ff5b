/*
 * Sets the road's timer to the turn point and then waits, through the game's own loop, for the
 * turn to start, score and end.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoadTurnTest {
	@Test
	public void everyThreeHundredTicksTheRoadTurnsCarsStopAndScoreTheCarFollows() {
		GameScreen w = Phone.startRace();
		// The spare cans keep the tank from running dry, and the disabled pickup cannot change the
		// score.
		w.spareFuel = 5;
		w.pickup.active = false;
		int score = RaceScreen.score;
		// A timer of 300 puts the road at its turn on the next tick.
		Phone.set(w.road, "timer", 300);
		Phone.waitFor("the turn", () -> w.turning);
		for (int i = 0; i < w.vehicleCount; i++) {
			assertFalse("traffic stops", w.vehicles[i].launched);
		}
		assertTrue("stopped cars score", RaceScreen.score > score);
		Phone.waitFor("the car to follow the turn", () -> w.player.posX != 240);
		Phone.waitFor("the road to straighten", () -> !w.turning);
	}
}
