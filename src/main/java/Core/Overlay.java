package Core;

/**
 * The dimming layer a dialog shows over the screen behind it.
 */
public final class Overlay {
	/**
	 * Read by Screen.drawOverlay: while it is set, the whole screen is dimmed.
	 */
	public boolean visible;

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}
}
