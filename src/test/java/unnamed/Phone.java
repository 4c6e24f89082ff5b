package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import Core.GameCanvas;
import Core.Screen;

/**
 * Test harness: the real MIDlet in MicroEmulator's headless phone, in this JVM, driven through the
 * canvas's key and pointer entry points.
 */
final class Phone {
	/**
	 * Negative codes are the phone's special keys; type() sends characters as positive codes.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

	/** What stopped a game thread, if anything did. */
	static volatile Throwable crash;

	/** Starts the game once per JVM and waits for the sound question. */
	static GameCanvas start() {
		// screenManager stays set for the whole JVM, so every test after the first reuses the
		// running game.
		if (GameCanvas.screenManager == null) {
			// Set before the phone thread starts, so any exception on a game thread reaches
			// waitFor through crash.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
			// An in-memory record store and a 240 by 320 screen, the size the tap coordinates
			// assume.
			Thread phone = new Thread(() -> Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
					"--resizableDevice", "240", "320", "Core.GMain" }));
			// A daemon, so the JVM can exit while the emulator still runs.
			phone.setDaemon(true);
			phone.start();
			waitFor("the sound question", () -> screen() instanceof MainMenuScreen2 && MainMenuScreen2.mode == 0);
		}
		return GameCanvas.screenManager;
	}

	/** Starts the game's server stand-in, as the start command does, then the game. */
	static GameCanvas startOnline() {
		try {
			highscore.GameServer.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return start();
	}

	/** From a new start to the main menu, sound off. */
	static void toMainMenu() {
		start();
		// SOFT_LEFT answers no, which leaves sound off.
		key(SOFT_LEFT);
		waitFor("the main menu", () -> MainMenuScreen2.mode == 2);
	}

	/** Taps a row of the main menu or the options (row height 24 or 27 from y 70). */
	static void tapRow(int row) {
		// Options row 1, for example, gives y = 70 + 27 + 10 = 107.
		tap(100, 70 + row * (MainMenuScreen2.mode == 3 ? 27 : 24) + 10);
	}

	/** Moves the menu selection down from the top row to row, then selects it. */
	static void choose(int row) {
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	static Screen screen() {
		// null until the game has started.
		return GameCanvas.screenManager == null ? null : GameCanvas.screenManager.currentScreen;
	}

	static void key(int keyCode) {
		GameCanvas.screenManager.keyPressed(keyCode);
		GameCanvas.screenManager.keyReleased(keyCode);
		tick();
	}

	static void tap(int x, int y) {
		GameCanvas.screenManager.pointerPressed(x, y);
		GameCanvas.screenManager.pointerReleased(x, y);
		tick();
	}

	/** Waits for the game loop to run a few ticks. */
	static void tick() {
		try {
			// 150 ms lets a few ticks run; settle then waits out the tick in progress.
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Core.Loop.settle();
	}

	/** Reads a field the game keeps to itself. */
	static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static java.lang.reflect.Field declared(Object owner, String name) throws NoSuchFieldException {
		// Finds only fields declared on the owner's own class, not inherited ones.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** From a new start into a race at level 1. */
	static GameScreen toRace() {
		toMainMenu();
		choose(0);
		waitFor("level select", () -> screen() instanceof LevelSelectScreen);
		key(FIRE);
		waitFor("the race", () -> screen() instanceof RaceScreen);
		return RaceScreen.world;
	}

	/** Into a race at level 1, once the countdown is over, with no traffic coming. */
	static GameScreen startRace() {
		// A race already under way is kept rather than started again.
		if (!(screen() instanceof RaceScreen)) {
			toRace();
		}
		waitFor("the race to start", () -> (Boolean) field(RaceScreen.world, "running"));
		// Locking every vehicle and clearing launched keeps traffic from coming.
		for (int i = 0; i < RaceScreen.world.vehicles.length; i++) {
			if (RaceScreen.world.vehicles[i] != null) {
				RaceScreen.world.vehicles[i].locked = true;
				RaceScreen.world.vehicles[i].launched = false;
			}
		}
		return RaceScreen.world;
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// A crash on a game thread fails the test at once instead of after the 20 s timeout.
			if (crash != null) {
				throw new AssertionError("the game crashed", crash);
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; screen: " + screen());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Returns with no tick half done, so the caller reads state the loop is not changing
		// midway.
		Core.Loop.settle();
	}
}
