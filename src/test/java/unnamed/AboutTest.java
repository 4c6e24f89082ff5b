/*
 * Checks the about screen, reached through the main menu's third row: the credits scroll, fire
 * pauses them, a middle tap resumes them, and a tap near the bottom right returns to the main
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest {
	@Test
	public void creditsScrollSelectPausesBackReturns() {
		Phone.toMainMenu();
		Phone.choose(2);
		Phone.waitFor("about", () -> Phone.screen() instanceof AboutScreen);
		int start = (Integer) Phone.field(Phone.screen(), "scrollY");
		// A drop of more than 5 below the starting scrollY shows scrolling over several ticks, not
		// one stray step.
		Phone.waitFor("the credits to scroll", () -> (Integer) Phone.field(Phone.screen(), "scrollY") < start - 5);
		Phone.key(Phone.FIRE);
		int paused = (Integer) Phone.field(Phone.screen(), "scrollY");
		Phone.tick();
		assertEquals("paused", paused, Phone.field(Phone.screen(), "scrollY"));
		// Any tap restarts the scroll, so the next tick must lower scrollY below the paused value.
		Phone.tap(120, 160);
		Phone.tick();
		assertTrue("a tap resumes", (Integer) Phone.field(Phone.screen(), "scrollY") < paused);
		Phone.tap(220, 300);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
	}
}
