/*
 * Checks the options. Fire on the first row turns sound on, with the music field at 0, and a
 * second fire turns it off. The second row opens high scores, and soft right leaves them for the
 * main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Screen;

public class OptionsTest {
	@Test
	public void soundToggleAndHighScores() {
		Phone.toMainMenu();
		// Row 1 of the main menu switches to mode 3 on the same screen rather than opening a new
		// one.
		Phone.choose(1);
		assertEquals(3, MainMenuScreen2.mode);
		Phone.key(Phone.FIRE);
		assertTrue(Screen.sound.isOn());
		assertEquals("the music follows", 0, Phone.field(Screen.sound, "music"));
		Phone.key(Phone.FIRE);
		assertFalse(Screen.sound.isOn());
		// Row 1 of the options opens the high score screen.
		Phone.choose(1);
		Phone.waitFor("high scores", () -> Phone.screen() instanceof HighScoreScreen);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
	}
}
