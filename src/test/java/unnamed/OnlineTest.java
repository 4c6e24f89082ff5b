package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import Core.GameCanvas;

public class OnlineTest {
	/**
	 * Sets billing back to refusing, since this test turns it on midway.
	 */
	@After
	public void billingRefusesAgain() {
		Connection.deliver(false);
	}

	private static Host host() {
		return (Host) Phone.screen();
	}

	/**
	 * Sends each character's code as a key press, the way the input field reads typed letters.
	 */
	private static void type(String text) {
		for (int i = 0; i < text.length(); i++) {
			Phone.key(text.charAt(i));
		}
	}

	private static void message(String text) {
		// Waits until the message box shows this exact text with a nonzero timer, then fire
		// dismisses it.
		Phone.waitFor(text, () -> text.equals(Phone.field(host().messageBox, "message")) && host().messageBox.timer != 0);
		Phone.key(Phone.FIRE);
	}

	@Test
	public void gameInfoThenTheListsPagingSearchAndTheSmsActions() {
		// The server must run before the game starts, because the main menu's rows and the shop's
		// item codes come from it.
		Phone.startOnline();
		Phone.toMainMenu();
		assertTrue(MainMenuScreen2.canContinue);
		assertEquals("other games shows", 5, Phone.field(Phone.screen(), "itemCount"));
		assertEquals("the server's item syntax", "XANG#8377", ShopScreen.itemCodes[0]);
		Phone.choose(2);
		Phone.waitFor("the two lists", () -> Phone.screen() instanceof Host && Host.secondList(host()).size() == 5);
		Host host = host();
		assertEquals(2, Host.firstList(host).size());
		Phone.waitFor("the icons", () -> ((RaceRecord) Host.secondList(host).elementAt(4)).images != null);

		Phone.key(Phone.DOWN);
		// Down past the last hot game loads the next page, 2 to 3 entries, and moves the selection
		// onto index 2.
		Phone.waitFor("the next page of hot games", () -> Host.firstList(host).size() == 3);
		assertEquals("the selection moved onto it", 2, host.listView.selected);

		Phone.key(Phone.RIGHT);
		assertTrue(host.secondTab);
		type("xee");
		// CLEAR is key code -8, so "xee" becomes "xe".
		Phone.key(Phone.CLEAR);
		assertEquals("the clear key deleted a character", "xe", host.inputField.getText());
		Phone.key(Phone.FIRE);
		// State 0 with two entries means the search finished and replaced the second list with its
		// matches.
		Phone.waitFor("the search's matches", () -> host.state == 0 && Host.secondList(host).size() == 2);
		assertEquals("Xe tăng", ((RaceRecord) Host.secondList(host).elementAt(0)).title);

		Phone.key(Phone.FIRE);
		assertTrue("the game's page", (Boolean) Phone.field(host, "active"));
		Phone.key(Phone.FIRE);
		message("Gửi tin nhắn để download game không thành công.");
		// Billing still refuses, so the send to 0912 fails. After deliver(true) the same steps
		// send "8677 XETANG <code> 0912".
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		type("0912");
		Phone.key(Phone.FIRE);
		message("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
		Connection.deliver(true);
		Phone.key(Phone.FIRE);
		type("0912");
		Phone.key(Phone.FIRE);
		message("Gửi ứng dụng đến thuê bao 0912 thành công.");
		assertEquals("8677 XETANG " + ResultScreen.serviceCode + " 0912", Connection.sent.elementAt(0));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		message("Bạn đã gửi tin nhắn đến 8199 thành công.");
		// Two rows up is the download row. Its SMS has no number, and sending it closes the page.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor("the download to go and the page to close", () -> !(Boolean) Phone.field(host, "active"));
		assertEquals("8677 XETANG " + ResultScreen.serviceCode, Connection.sent.lastElement());

		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 2);
		assertNotNull(((RaceRecord) Host.firstList(host).elementAt(0)).title);
		// Leaving keeps the list entries and titles but drops their images.
		assertEquals("the lists' images went with them", null, ((RaceRecord) Host.firstList(host).elementAt(0)).images);

		// Setting the HTTP proxy port to 1 makes the next fetch fail, which shows the error box
		// with timer -1.
		System.setProperty("http.proxyPort", "1");
		Phone.choose(2);
		Phone.waitFor("the network error", () -> Phone.screen() instanceof Host && host().messageBox.timer == -1);
		assertEquals("Lỗi truy cập! Vui lòng thử lại sau!", Phone.field(host().messageBox, "message"));
		assertFalse(host().state == 2);
	}
}
