/*
 * Checks a race from its start. The fuel bars notice comes first, then the countdown, then play.
 * Steering with a held key or a held touch moves the car only while held. Running off the road
 * crashes, freezes and resets the car, and the pause menu stops the clock, toggles sound and
 * resumes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.GameCanvas;

public class RaceFlowTest {
	@Test
	public void noticeThenCountdownThenPlaySteeringByKeysAndTouchAndThePauseMenu() {
		GameScreen w = Phone.toRace();
		assertFalse("the fuel bars notice comes first", (Boolean) Phone.field(w, "ready"));
		// The notice asks for 2 fuel bars before the countdown.
		assertEquals(2, Phone.field(w, "requiredBars"));
		Phone.waitFor("the countdown", () -> (Boolean) Phone.field(w, "ready") && (Integer) Phone.field(w, "countdownStep") == 1);
		assertFalse((Boolean) Phone.field(w, "running"));
		// startRace waits for running and locks every vehicle, so traffic cannot cause a crash
		// here.
		Phone.startRace();

		int x = w.player.posX;
		GameCanvas.screenManager.keyPressed(Phone.LEFT);
		Phone.waitFor("the car to move left while the key is held", () -> w.player.posX < x - 10);
		GameCanvas.screenManager.keyReleased(Phone.LEFT);
		// On release the car returns to lane 0 and stops moving sideways, which the unchanged posX
		// after a tick confirms.
		Phone.waitFor("the car to go straight", () -> w.player.lane == 0);
		int left = w.player.posX;
		Phone.tick();
		assertEquals(left, w.player.posX);

		// Holding a point at x 200 is on the right-hand touch strip and steers right until
		// released.
		GameCanvas.screenManager.pointerPressed(200, 100);
		Phone.waitFor("the car to move right while the right strip is held", () -> w.player.posX > left + 10);
		GameCanvas.screenManager.pointerReleased(200, 100);
		Phone.tick();
		assertEquals(0, w.player.lane);

		// LEFT is held until the car crashes at the road's edge, then released.
		GameCanvas.screenManager.keyPressed(Phone.LEFT);
		Phone.waitFor("a crash at the road's edge", () -> w.player.crashed);
		GameCanvas.screenManager.keyReleased(Phone.LEFT);
		Phone.waitFor("the crash to freeze the car", () -> w.frozen);
		// After the freeze the car is put back upright at posX 240.
		Phone.waitFor("the car to be put back on the road", () -> !w.frozen && !w.player.crashed && w.player.posX == 240);

		// A tap at (220, 300), near the bottom right, opens the pause menu on top of the race.
		Phone.tap(220, 300);
		Phone.waitFor("the pause menu", () -> Phone.screen() instanceof MainMenuScreen);
		assertTrue(Phone.screen().parent instanceof RaceScreen);
		int time = w.timeLeft;
		Phone.tick();
		// A tick in the pause menu leaves timeLeft unchanged.
		assertEquals("the race waits", time, w.timeLeft);
		// The second row toggles sound on, and the first row then resumes the race.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue("sound on", Core.Screen.sound.isOn());
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.waitFor("the race again", () -> Phone.screen() instanceof RaceScreen);
	}
}
