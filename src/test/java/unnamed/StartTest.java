package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Screen;

public class StartTest {
	@Test
	public void startShowsTheSplashThenTheSoundQuestionThenTheMainMenu() {
		Phone.start();
		assertTrue("the splash came first", Phone.start().previousScreen instanceof LoadingScreen);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the title animation, then the main menu", () -> MainMenuScreen2.mode == 2);
		assertFalse("sound stays off after 'no'", Screen.sound.isOn());
	}
}
