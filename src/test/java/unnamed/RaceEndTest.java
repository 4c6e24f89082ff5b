/*
 * Checks running out of time. A prompt to buy comes up, and answering no with soft right ends on
 * the result screen with the score. The manager keeps the same race screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceEndTest {
	@Test
	public void outOfTimeAsksToBuyAndNoEndsTheGameWithTheScore() {
		GameScreen w = Phone.startRace();
		RaceScreen.score = 500;
		// With one unit left, the next countdown step ends the race.
		w.timeLeft = 1;
		Phone.waitFor("time to run out", () -> w.gameOver);
		RaceScreen race = (RaceScreen) Phone.screen();
		assertTrue("the prompt is up", race.active);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the result screen", () -> Phone.screen() instanceof ResultScreen);
		assertEquals(500, Phone.field(Phone.screen(), "score"));
		// The screen manager still holds this same RaceScreen instance after the result screen
		// opens.
		assertSame(race, Core.GameCanvas.screenManager.raceScreen);
	}
}
