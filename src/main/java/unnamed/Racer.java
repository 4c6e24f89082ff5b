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

	private final Host host;

	Racer(final Host host) {
		this.host = host;
		this.timer = 10;
		this.icon = null;
	}

	/**
	 * Asks the server for this game's icon (label is its address) through the host's queue, one
	 * request at a time, and waits for the answer; a slot with no game asks nothing.
	 */
	final void load() {
		if (this.label == null) {
			return;
		}
		synchronized (this.host.queue) {
			while (this.host.queue.busy) {
				Host.pause();
			}
			this.host.queue.enqueueUrl((short) this.position, this.label);
			while (RequestQueue.getUrls(this.host.queue)[0].length() > 0 && Core.GameCanvas.screenManager.currentScreen == this.host) {
				Host.pause();
			}
		}
	}
}
