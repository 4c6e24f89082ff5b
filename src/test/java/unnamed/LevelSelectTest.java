/*
 * Checks level select. Level 2, the next locked level, asks for activation. Level 4 stays shut
 * even on a second tap, though the tap still moves the selection. Tapping level 1 races it after
 * LoadingScreen2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelSelectTest {
	/** The centre of level's cell in the 3-column grid. */
	private static void tapLevel(int level) {
		// Each cell is 57 wide and 50 tall from (34, 70), plus half a cell. For level 4 this gives
		// column 0, row 1, so (62, 145).
		Phone.tap(34 + (level - 1) % 3 * 57 + 28, 70 + (level - 1) / 3 * 50 + 25);
	}

	@Test
	public void unlockedLevelRacesNextLockedAsksToActivateLevelsBeyondStayShut() {
		Phone.toMainMenu();
		Phone.choose(0);
		Phone.waitFor("level select", () -> Phone.screen() instanceof LevelSelectScreen);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		Phone.waitFor("the activation popup", () -> Phone.screen() instanceof ActivationScreen);
		assertEquals(2, ((ActivationScreen) Phone.screen()).levelId);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the popup to close", () -> Phone.screen() instanceof LevelSelectScreen);
		// A second tap on the selected cell would choose it, so two taps show that level 4 still
		// does not open.
		tapLevel(4);
		tapLevel(4);
		assertTrue("level 4 is locked", Phone.screen() instanceof LevelSelectScreen);
		// selRow counts from 0, so level 4's row is 1.
		assertEquals("the tap selected row 1", 1, Phone.field(Phone.screen(), "selRow"));
		// Moving up before soft right leaves level select from a selection that can be chosen.
		Phone.key(Phone.UP);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2);
		Phone.choose(0);
		Phone.waitFor("level select", () -> Phone.screen() instanceof LevelSelectScreen);
		tapLevel(1);
		Phone.waitFor("the race through the loading screen", () -> Phone.screen() instanceof RaceScreen);
		// previousScreen shows the race was reached through LoadingScreen2.
		assertTrue(Core.GameCanvas.screenManager.previousScreen instanceof LoadingScreen2);
		assertEquals(1, RaceScreen.level);
	}
}
