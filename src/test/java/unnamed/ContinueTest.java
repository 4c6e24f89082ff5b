/*
 * Checks when the main menu offers continue. A race left at level 1 with score 0 adds no row. A
 * race left at level 3 with score 1234 adds a fifth row, and choosing it resumes at level 3
 * through the loading screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {
	private static int menuRows() {
		return (Integer) Phone.field(Phone.screen(), "itemCount");
	}

	/**
	 * Overwrites RaceScreen's static level and score mid-race, so leaving through the pause menu's
	 * third row saves these values, not real progress.
	 */
	private static void raceLevelOneThenLeave(int level, int score) {
		Phone.choose(0);
		Phone.waitFor("level select", () -> Phone.screen() instanceof LevelSelectScreen);
		Phone.key(Phone.FIRE);
		Phone.waitFor("the race", () -> Phone.screen() instanceof RaceScreen);
		RaceScreen.level = level;
		RaceScreen.score = score;
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the pause menu", () -> Phone.screen() instanceof MainMenuScreen);
		Phone.choose(2);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
	}

	@Test
	public void aGameLeftMidwayResumesAtItsLevel() {
		Phone.toMainMenu();
		assertEquals("first run: no continue", 4, menuRows());
		raceLevelOneThenLeave(1, 0);
		assertEquals("left at level 1 with no score: no continue", 4, menuRows());
		raceLevelOneThenLeave(3, 1234);
		assertEquals("continue offered", 5, menuRows());
		// Fire without moving picks the top row, expected to be continue once it is offered.
		Phone.key(Phone.FIRE);
		Phone.waitFor("the race through the loading screen", () -> Phone.screen() instanceof RaceScreen);
		assertEquals(3, RaceScreen.level);
	}
}
