package Core;

/**
 * The current screen's touch zones (id, x, y, width, height); the first zone added that holds a
 * point wins.
 */
public final class SoftKeys {
	/**
	 * Not read by this class.
	 */
	public static boolean locked;
	private static int[][] zones = new int[16][];
	private static int count;

	public static void clear() {
		// The array is kept; old zones are overwritten as new ones are added.
		count = 0;
	}

	public static void addZone(int id, int x, int y, int w, int h) {
		if (count == zones.length) {
			// Doubles when full: 16, then 32, and so on.
			int[][] grown = new int[count * 2][];
			System.arraycopy(zones, 0, grown, 0, count);
			zones = grown;
		}
		zones[count++] = new int[] { id, x, y, w, h };
	}

	/** The id of the zone holding the point, or -1. */
	public static int find(int x, int y) {
		for (int i = 0; i < count; i++) {
			int[] z = zones[i];
			// Bounds are half-open: x .. x + w - 1 and y .. y + h - 1.
			if (x >= z[1] && x < z[1] + z[3] && y >= z[2] && y < z[2] + z[4]) {
				return z[0];
			}
		}
		return -1;
	}
}
