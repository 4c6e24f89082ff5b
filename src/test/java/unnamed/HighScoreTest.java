package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HighScoreTest {
	@Test
	public void showsTheSevenTopScoresTheRaceSaved() {
		Phone.toMainMenu();
		// Scores are recorded on a fresh RaceScreen and saved, then read back through options,
		// high scores.
		RaceScreen race = new RaceScreen(6);
		race.recordScore(500);
		race.recordScore(900);
		race.recordScore(700);
		race.saveGame();
		Phone.choose(1);
		Phone.choose(1);
		Phone.waitFor("high scores", () -> Phone.screen() instanceof HighScoreScreen);
		// The saved list is sorted from highest down and padded with zeros to seven entries.
		assertArrayEquals(new int[] { 900, 700, 500, 0, 0, 0, 0 }, (int[]) Phone.field(Phone.screen(), "topScores"));
		Phone.tap(220, 300);
		Phone.waitFor("the back zone to return", () -> Phone.screen() instanceof MainMenuScreen2);
	}
}
