/*
 * Checks passing levels. Level 1 pays 2000 points and 20 to 30 coins, then level 2 starts, is
 * saved as unlocked and gets its own time. Passing at level 12 ends the game on the result screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.SaveData;

public class LevelPassTest {
	@Test
	public void aPassedLevelPaysStartsTheNextAndUnlocksItTheLastFinishesTheGame() {
		GameScreen w = Phone.startRace();
		RaceScreen.score = 100;
		w.road.difficulty = 0;
		Phone.waitFor("the level passed banner", () -> RaceScreen.roundActive);
		// The score was set to 100, so 100 + 2000 gives 2100.
		assertEquals("level 1 pays 2000", 2100, RaceScreen.score);
		assertTrue("and 20 to 30 coins", w.pendingCount >= 20 && w.pendingCount <= 30);
		Phone.waitFor("level 2", () -> RaceScreen.level == 2 && !RaceScreen.roundActive);
		SaveData save = Core.GameCanvas.screenManager.saveData;
		save.open(false);
		save.seek(81, (byte) 7);
		assertEquals("level 2 is saved as unlocked", 2, save.readInt());
		// A delta of 1 allows 50 to 52, since a tick may pass before the read.
		assertEquals("the new level's time", 51, w.timeLeft, 1);

		Phone.waitFor("level 2 to run", () -> (Boolean) Phone.field(w, "running"));
		// Jumping to level 12 makes the next pass the last one, which ends at the result screen,
		// not another level.
		RaceScreen.level = 12;
		w.road.difficulty = 0;
		Phone.waitFor("the result screen", () -> Phone.screen() instanceof ResultScreen);
		assertTrue("a win", (Integer) Phone.field(Phone.screen(), "score") > 156000);
	}
}
