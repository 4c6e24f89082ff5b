/*
 * Checks that the main menu's fourth row ends the game: the emulator's current MIDlet stops being
 * GMain's.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Core.GMain;

public class ExitTest {
	@Test
	public void exitDestroysTheMidlet() {
		Phone.toMainMenu();
		assertSame(GMain.gMidlet, MIDletBridge.getCurrentMIDlet());
		Phone.choose(3);
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GMain.gMidlet);
	}
}
