/*
 * Buys each shop item in turn, with coins first and then by SMS, once refused and once delivered.
 * open enters the shop with the left soft key. buy presses FIRE once the panel is fully open, then
 * waits for the message and for the race to return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import Core.PurchaseState;

public class ShopTest {
	@After
	public void billingRefusesAgain() {
		Connection.deliver(false);
	}

	private static ShopScreen open() {
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the shop", () -> Phone.screen() instanceof ShopScreen);
		return (ShopScreen) Phone.screen();
	}

	private static void buy(ShopScreen shop, String message) {
		// FIRE is pressed only once revealHeight reaches 120, so it acts on the open panel.
		Phone.waitFor("the panel to open", () -> (Integer) Phone.field(shop, "revealHeight") == 120);
		Phone.key(Phone.FIRE);
		Phone.waitFor(message, () -> message.equals(Phone.field(shop, "message")));
		Phone.waitFor("the shop to close", () -> Phone.screen() instanceof RaceScreen);
	}

	@Test
	public void coinsPayElseAnSmsThatGoesThroughOrNot() {
		GameScreen w = Phone.startRace();
		w.pendingCount = 150000;
		ShopScreen shop = open();
		Phone.key(Phone.UP);
		// UP from the first entry wraps to index 2, and the following DOWN wraps back to the fuel.
		assertEquals("up wraps", 2, Phone.field(shop, "selectedIndex"));
		Phone.key(Phone.DOWN);
		int spare = w.spareFuel;
		buy(shop, "Mua Item thành công!");
		assertEquals(0, w.pendingCount);
		assertEquals("fuel bought with coins goes to a spare can", spare + 1, w.spareFuel);

		w.pendingCount = 50000;
		shop = open();
		Phone.key(Phone.DOWN);
		int kits = w.spareItems;
		buy(shop, "Mua Item thành công!");
		assertEquals("a kit bought with the car running is a spare", kits + 1, w.spareItems);

		shop = open();
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		int time = w.timeLeft;
		// The coins are gone and delivery is refused, so the purchase fails, adds no time and
		// sends nothing.
		buy(shop, "Mua thất bại!");
		assertTrue("nothing was paid", w.timeLeft <= time);
		assertEquals(0, Connection.sent.size());

		Connection.deliver(true);
		shop = open();
		Phone.tap(120, 320 - 20 + 7 - 120 + 85);
		time = w.timeLeft;
		// timeLeft is read between the two taps, so the check below measures only what the paid
		// purchase added; the 14 allows a second of countdown.
		Phone.tap(120, 320 - 20 + 7 - 120 + 85);
		Phone.waitFor("Mua thành công!", () -> "Mua thành công!".equals(Phone.field(Phone.screen(), "message")));
		assertTrue(PurchaseState.purchased);
		assertEquals("8377 DIEM KH  " + ResultScreen.serviceCode + " THOIGIAN", Connection.sent.elementAt(0));
		Phone.waitFor("the shop to close", () -> Phone.screen() instanceof RaceScreen);
		assertTrue("15 seconds more", w.timeLeft >= time + 14);
	}
}
