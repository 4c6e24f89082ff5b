package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FuelTest {
	@Test
	public void anEmptyTankStopsTheCarAndItsPromptOpensTheShop() {
		GameScreen w = Phone.startRace();
		GameScreen.fuelHeight = 2;
		Phone.waitFor("the tank to run dry", () -> GameScreen.fuelHeight == 0);
		int x = w.player.posX;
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
