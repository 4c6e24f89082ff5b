/*
 * Plays races to the result screen with chosen scores, then checks naming, saving, SMS sending and
 * the paths back to the main menu. loseWith sets the score and one second left, waits for game
 * over and opens the result. The SMS connection refuses sends until a test calls deliver(true).
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import Core.InputField;

public class ResultTest {
	@After
	public void billingRefusesAgain() {
		Connection.deliver(false);
		// A test clears the number, so it is restored here together with refused delivery.
		ResultScreen.phoneNumber = "8177";
	}

	private static ResultScreen loseWith(int score) {
		GameScreen w = Phone.startRace();
		RaceScreen.score = score;
		w.timeLeft = 1;
		// With one second left, the clock runs out almost at once and keeps the score set above.
		Phone.waitFor("time to run out", () -> w.gameOver);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the result screen", () -> Phone.screen() instanceof ResultScreen);
		return (ResultScreen) Phone.screen();
	}

	private static void backToTheMenu() {
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
	}

	@Test
	public void aNamedScoreIsSavedAndSentByKeysOrTheSaveButton() {
		ResultScreen result = loseWith(5000);
		Phone.key('A');
		Phone.key('n');
		Phone.key('h');
		// Key code -8 removes the last letter, which turns "Anh" into "An".
		Phone.key(-8);
		assertEquals("An", ((InputField) Phone.field(result, "nameField")).getText());
		Phone.key(Phone.FIRE);
		Phone.waitFor("the failure text", () -> result.noPhoneMessage.equals(Phone.field(result, "playerName")));
		backToTheMenu();
		Phone.choose(1);
		Phone.choose(1);
		Phone.waitFor("high scores", () -> Phone.screen() instanceof HighScoreScreen);
		// The score is kept in the high scores even though the SMS was refused.
		assertArrayEquals(new int[] { 5000, 0, 0, 0, 0, 0, 0 }, (int[]) Phone.field(Phone.screen(), "topScores"));
		Phone.key(Phone.SOFT_RIGHT);

		Connection.deliver(true);
		ResultScreen sent = loseWith(7000);
		Phone.tap(45, 200);
		Phone.waitFor("the success text", () -> sent.successMessage.equals(Phone.field(sent, "playerName")));
		// With no name typed, the field holds "Unknow".
		assertEquals("Unknow", ((InputField) Phone.field(sent, "nameField")).getText());
		String sms = (String) Connection.sent.elementAt(0);
		// Only the start of the text is checked, so everything after it may vary.
		assertTrue(sms, sms.startsWith("8177 DIEM " + ResultScreen.serviceCode + " AAAA"));
		backToTheMenu();
	}

	@Test
	public void turnNoNumberAndNoScoreAllReturnToTheMenu() {
		loseWith(300);
		Phone.tap(195, 200);
		backToTheMenu();

		// With an empty number, FIRE shows the failure text at once, without any wait.
		ResultScreen.phoneNumber = "";
		ResultScreen result = loseWith(300);
		Phone.key(Phone.FIRE);
		assertEquals(result.noPhoneMessage, Phone.field(result, "playerName"));
		backToTheMenu();

		loseWith(0);
		backToTheMenu();
	}
}
