package Core;

/**
 * For the test harness: waits until the game loop has finished the tick it is in.
 */
public final class Loop {
	public static void settle() {
		synchronized (GameCanvas.screenManager.lock) {
			// the tick under way, with any screen it loads, is over
		}
	}
}
