/*
 * Checks the fuel gauge and an empty tank. Between ticks it sets the fuel, paints the race and
 * reads one pixel column of the gauge. It then drains the tank, checks that steering no longer
 * moves the car and that the low fuel notice appears, and uses the prompt to open and close the
 * shop.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FuelTest {
	@Test
	public void anEmptyTankStopsTheCarAndItsPromptOpensTheShop() {
		GameScreen w = Phone.startRace();
		Image screen = Image.createImage(240, 320);
		// getRGB with width 1 and scanlength 1 fills gauge[i] with the pixel at x 10, y 49 + i, so
		// index 60 is y 109.
		int[] gauge = new int[61];
		// Setting fuel and painting inside between keeps the loop from changing the values or the
		// screen in mid-read.
		Core.Loop.between(() -> {
			GameScreen.fuelHeight = 20;
			GameScreen.fuelOffset = 40;
			Phone.screen().paint(screen.getGraphics());
			screen.getRGB(gauge, 0, 1, 10, 49, 1, 61);
		});
		// With fuelHeight 20 and fuelOffset 40, indices 41 and 60 fall in the yellow bar and 39
		// just above it. The mask drops the alpha byte.
		assertEquals("the HUD's gauge shows the fuel left", 0xf0be00, gauge[60] & 0xffffff);
		assertEquals(0xf0be00, gauge[41] & 0xffffff);
		assertFalse(0xf0be00 == (gauge[39] & 0xffffff));
		GameScreen.fuelHeight = 2;
		Phone.waitFor("the tank to run dry", () -> GameScreen.fuelHeight == 0);
		int x = w.player.posX;
		// Pressing and releasing around one tick holds LEFT through a tick, the way a player would
		// steer.
		Core.GameCanvas.screenManager.keyPressed(Phone.LEFT);
		Phone.tick();
		Core.GameCanvas.screenManager.keyReleased(Phone.LEFT);
		assertEquals("an empty car does not move", x, w.player.posX);
		assertTrue("the low fuel notice", w.noticeTimer > 0 || (Boolean) Phone.field(w, "fuelNoticeShown"));
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the shop", () -> Phone.screen() instanceof ShopScreen);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the shop to close", () -> Phone.screen() instanceof RaceScreen);
		assertFalse("the prompt was answered", ((RaceScreen) Phone.screen()).active);
	}
}
