/*
 * Checks activating a locked level by SMS. With billing refusing, level select stays at one
 * unlocked level. With billing accepting, an emptied syntax sends nothing. A real send then starts
 * level 2, sends the activation text and saves 2 as the highest unlocked level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class ActivationTest {
	/**
	 * Sets billing back to refusing after each test, since the last step here turns it on.
	 */
	@After
	public void billingRefusesAgain() {
		Connection.deliver(false);
	}

	/**
	 * From level 1, one step right selects level 2, the first locked cell, so fire brings up the
	 * activation popup.
	 */
	private static ActivationScreen askForLevelTwo() {
		Phone.waitFor("level select", () -> Phone.screen() instanceof LevelSelectScreen);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		Phone.waitFor("the activation popup", () -> Phone.screen() instanceof ActivationScreen);
		return (ActivationScreen) Phone.screen();
	}

	@Test
	public void notSentLeavesTheLevelLockedSentUnlocksAndStartsIt() {
		Phone.toMainMenu();
		Phone.choose(0);
		askForLevelTwo();
		// Billing still refuses here, so accepting fails and the game goes back to level select.
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the failure, then level select", () -> Phone.screen() instanceof LevelSelectScreen);
		assertEquals("still locked", 1, Phone.field(Phone.screen(), "maxUnlocked"));

		Connection.deliver(true);
		ActivationScreen popup = askForLevelTwo();
		// Blanking cmdArgs before the accept tap checks that an empty syntax fails without queuing
		// a message.
		Phone.set(popup, "cmdArgs", "");
		Phone.tap(200, 300);
		Phone.waitFor("the failure, then level select", () -> Phone.screen() instanceof LevelSelectScreen);
		assertEquals("an empty syntax sends nothing", 0, Connection.sent.size());

		askForLevelTwo();
		Phone.tap(200, 300);
		Phone.waitFor("the race at level 2", () -> Phone.screen() instanceof RaceScreen);
		assertEquals(2, RaceScreen.level);
		// The activation text is the fixed prefix, the service code and a trailing space.
		assertEquals("8277 KICHHOAT " + ResultScreen.serviceCode + " ", Connection.sent.elementAt(0));
		Core.SaveData save = Core.GameCanvas.screenManager.saveData;
		save.open(false);
		// Reads the saved record where this test expects the highest unlocked level.
		save.seek(81, (byte) 7);
		assertEquals("saved as the highest unlocked", 2, save.readInt());
	}
}
