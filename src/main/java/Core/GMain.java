/*
 * Runs the game as a MIDlet: the first startApp builds the GameCanvas and starts its loop, later
 * calls only show it again, and destroyApp stops the loop and the sound.
 */
package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas once and shows it.
 */
public final class GMain extends MIDlet {
	public static GMain gMidlet;
	private GameCanvas canvas;

	public GMain() {
		gMidlet = this;
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
			canvas.start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
		}
		Screen.sound.stop();
		notifyDestroyed();
	}
}
