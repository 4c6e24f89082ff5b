package Core;

/**
 * For the test harness: waits until the game loop has finished the tick it is in.
 */
public final class Loop {
	/** Runs r between two ticks of the game loop. */
	public static void between(Runnable r) {
		synchronized (GameCanvas.screenManager.lock) {
			r.run();
		}
	}

	/**
	 * Entering and leaving the lock returns only once the tick that holds it has ended.
	 */
	public static void settle() {
		synchronized (GameCanvas.screenManager.lock) {
			// the tick under way, with any screen it loads, is over
		}
	}
}
