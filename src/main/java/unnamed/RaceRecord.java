/*
 * Stores one race entry: its racer, an index, display text and a growing list of received images,
 * each paired with the name it came from. release empties the status, drops every image and name,
 * and asks for garbage collection.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class RaceRecord {
	Racer racer;
	int index;
	private String[] namesA;
	private int count;
	String title;
	String subtitle;
	String status;
	private String[] namesB;
	Image[] images;
	private String[] namesC;

	RaceRecord(final Host host) {
		// -1 means no index has been assigned yet.
		this.index = -1;
		this.images = null;
	}

	/** Keeps an image that arrived, with the name (address) it came from. */
	final void addImage(final String name, final Image image) {
		// Each call grows both arrays by one and copies the old entries, so images[i] and
		// namesC[i] stay paired. The first call starts from length 0.
		final int n = this.images == null ? 0 : this.images.length;
		final Image[] images = new Image[n + 1];
		final String[] names = new String[n + 1];
		for (int i = 0; i < n; ++i) {
			images[i] = this.images[i];
			names[i] = this.namesC[i];
		}
		images[n] = image;
		names[n] = name;
		this.images = images;
		this.namesC = names;
	}

	public final void release() {
		this.status = "";
		if (this.images == null) {
			return;
		}
		for (int i = 0; i < this.images.length; ++i) {
			this.images[i] = null;
			this.namesC[i] = "";
		}
		this.images = null;
		System.gc();
	}
}
