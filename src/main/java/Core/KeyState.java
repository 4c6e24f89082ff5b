package Core;

/**
 * Polled internal key codes (below 32): a key counts as pressed while held, and a press that was
 * released before the next tick still counts for that tick.
 */
public final class KeyState {
	private static int held, hit;

	public static void press(int key) {
		// Only codes 0..31 fit the int masks; any other code is ignored.
		if (key >= 0 && key < 32) {
			held |= 1 << key;
			// hit stays set until tick, so a press released before the next tick is still seen.
			hit |= 1 << key;
		}
	}

	public static void release(int key) {
		if (key >= 0 && key < 32) {
			held &= ~(1 << key);
		}
	}

	public static boolean isPressed(int key) {
		return key >= 0 && key < 32 && ((held | hit) & (1 << key)) != 0;
	}

	/** Ends a tick: presses already released stop counting. */
	static void tick() {
		hit = 0;
	}

	public static void clear() {
		held = 0;
		hit = 0;
	}
}
