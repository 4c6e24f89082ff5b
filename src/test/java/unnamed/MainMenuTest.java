/*
 * Checks the main menu after first run with no server. It has four rows, moves and chooses with
 * keys, and a tap selects a row while a second tap on it chooses. It also checks the options' back
 * row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import Core.Screen;

public class MainMenuTest {
	@Test
	public void keysMoveAndChooseATapSelectsASecondTapChooses() {
		Phone.toMainMenu();
		// toMainMenu answers the sound question with soft left, which leaves sound off.
		assertFalse("'no' leaves sound off", Screen.sound.isOn());
		assertEquals("first run, no server: new game, options, about, exit", 4, Phone.field(Phone.screen(), "itemCount"));
		// Down three times and up once ends on row 2, the about screen.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor("about", () -> Phone.screen() instanceof AboutScreen);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
		// tapRow(1) in mode 2 taps y 70 + 24 + 10 = 104.
		Phone.tapRow(1);
		assertEquals("a first tap only selects", 2, MainMenuScreen2.mode);
		Phone.tapRow(1);
		assertEquals("a second tap opens the options", 3, MainMenuScreen2.mode);
		// In the options, mode 3, row 2 returns to mode 2 without leaving the screen.
		Phone.choose(2);
		assertEquals("the options' last row goes back", 2, MainMenuScreen2.mode);
		Phone.tapRow(0);
		Phone.waitFor("level select", () -> Phone.screen() instanceof LevelSelectScreen);
	}
}
