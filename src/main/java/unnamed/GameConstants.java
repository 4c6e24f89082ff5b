/*
 * Holds one width and height pair of 240 by 320 and one shared Random instance.
 */
package unnamed;

import java.util.Random;

public interface GameConstants {
	int[] screenSize = { 240, 320 };
	Random random = new Random();
}
