package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The constructor sets only the timer and icon; the other fields keep their default values.
 */
final class Racer {
	String label;
	private int frame;
	private int speed;
	private int timer;
	String name;
	String code;
	String team;
	String color;
	private String[] tokens;
	int lane;
	int position;
	Image icon;
	private String text;

	Racer(final Host host) {
		this.timer = 10;
		this.icon = null;
	}
}
