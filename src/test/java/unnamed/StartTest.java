/*
 * Starts the game from scratch and checks the order splash, sound question, title, main menu, and
 * that answering yes turns on the looping music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Screen;

public class StartTest {
	@Test
	public void splashThenSoundQuestionThenTitleAndMainMenuWithMusic() {
		assertTrue("the splash came first", Phone.start().previousScreen instanceof LoadingScreen);
		Phone.tap(220, 300); // "yes", the right soft key's touch zone
		assertTrue(Screen.sound.isOn());
		assertEquals("the background music is the looping sound", 0, Phone.field(Screen.sound, "music"));
		// Mode 2 is the state that the other tests also wait for as the main menu.
		Phone.waitFor("the title animation, then the main menu", () -> MainMenuScreen2.mode == 2);
	}
}
