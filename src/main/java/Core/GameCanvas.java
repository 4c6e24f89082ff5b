/*
 * Runs the game: key, pointer and size events from the UI thread are queued as int arrays, and a
 * loop thread hands them to the current screen, updates it and repaints it about every 50 ms.
 * Event handling, updates and painting all run under lock, which other threads also take so their
 * callbacks run in step with the loop. switchScreen builds a screen by id and either stacks it
 * over the current one as a dialog or releases the old stack.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AboutScreen;
import unnamed.ActivationScreen;
import unnamed.GameUtils;
import unnamed.HighScoreScreen;
import unnamed.Host;
import unnamed.LevelSelectScreen;
import unnamed.LoadingScreen;
import unnamed.LoadingScreen2;
import unnamed.MainMenuScreen;
import unnamed.MainMenuScreen2;
import unnamed.RaceScreen;
import unnamed.ResultScreen;
import unnamed.ShopScreen;

/**
 * The full-screen canvas and screen manager. Its loop takes the queued key and pointer events,
 * updates the current screen and repaints it, 20 times a second; the screen table creates each
 * screen by id.
 */
public final class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas screenManager;
	public static int screenWidth, screenHeight;
	public static boolean rotated, touchEnabled;

	public final String version = "1.0.0";
	public final BitmapFont font = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	public final SaveData saveData = new SaveData();
	public Screen currentScreen, previousScreen, menuScreen, raceScreen;

	private final Vector events = new Vector();
	/**
	 * Held by the loop while it handles events and updates, and by paint; SmsSender takes it to
	 * run its callbacks from its own thread.
	 */
	final Object lock = new Object();
	private Thread thread;
	private int pressX, pressY, pressTime;

	GameCanvas() {
		screenManager = this;
		setFullScreenMode(true);
		touchEnabled = hasPointerEvents();
		resize(getWidth(), getHeight());
		GameUtils.loadAssets();
	}

	void start() {
		thread = new Thread(this);
		thread.start();
	}

	void stop() {
		// Clearing thread ends the loop at its next check, since run goes on only while thread is
		// the running thread.
		thread = null;
	}

	public void run() {
		synchronized (lock) {
			// The loading screen (id 0) becomes current before the first tick, so the loop always
			// has a currentScreen.
			switchScreen((short) 0, false, 0);
		}
		while (thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			synchronized (lock) {
				while (!events.isEmpty()) {
					int[] e = (int[]) events.elementAt(0);
					events.removeElementAt(0);
					handle(e);
				}
				currentScreen.update();
				// Drops presses already released, so a quick tap still counts for this one update.
				KeyState.tick();
			}
			// Repainting runs outside the lock: paint takes the lock on the UI thread and
			// serviceRepaints waits for it, so holding the lock here would block both.
			repaint();
			serviceRepaints();
			// Aims at 50 ms a tick: a tick that took 30 ms sleeps 20, one that took 48 ms or more
			// still sleeps 5.
			long wait = 50 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		synchronized (lock) {
			if (currentScreen != null) {
				currentScreen.paint(g);
			}
		}
	}

	/** Makes screen id current; a dialog opens over the current screen, otherwise it and the screens under it are released. */
	public void switchScreen(short id, boolean dialog, int arg) {
		Screen next = create(id, arg);
		next.screenId = id;
		if (dialog) {
			next.parent = currentScreen;
		} else {
			// Releases the whole dialog stack; previousScreen ends on the bottom screen, the one
			// the stack started from.
			for (Screen s = currentScreen; s != null; s = s.parent) {
				s.release();
				previousScreen = s;
			}
		}
		currentScreen = next;
		// load runs before layoutButtons so the new zones can use what it set up; the old screen's
		// zones are cleared in between.
		next.load();
		SoftKeys.clear();
		next.layoutButtons();
	}

	void closeDialog(Screen dialog) {
		dialog.release();
		currentScreen = dialog.parent;
		SoftKeys.clear();
		currentScreen.layoutButtons();
	}

	private Screen create(short id, int arg) {
		switch (id) {
		case 0:
			return new LoadingScreen();
		case 1:
			return menuScreen = new MainMenuScreen2();
		case 2:
			return new LevelSelectScreen();
		case 3:
			return new MainMenuScreen();
		case 6:
			return raceScreen = new RaceScreen(6);
		case 8:
			return new HighScoreScreen();
		case 9:
			return new Host();
		case 10:
			return new AboutScreen();
		case 12:
			return new ResultScreen();
		case 14:
			return new LoadingScreen2();
		case 23:
			return new ActivationScreen();
		case 24:
			return raceScreen = new RaceScreen(24, arg);
		case 25:
			return new ShopScreen();
		default:
			throw new IllegalArgumentException("screen " + id);
		}
	}

	/** Drops the keys held and the events not yet handled. */
	public void reset() {
		KeyState.clear();
		events.removeAllElements();
	}

	private void post(int type, int a, int b) {
		// Each event holds type, two values and the time in ms cut to int; Vector's own locking
		// lets the UI thread add events without the game lock.
		events.addElement(new int[] { type, a, b, (int) System.currentTimeMillis() });
	}

	public void keyPressed(int keyCode) {
		post(0, keyCode, 0);
	}

	public void keyReleased(int keyCode) {
		post(1, keyCode, 0);
	}

	public void pointerPressed(int x, int y) {
		post(2, x, y);
	}

	public void pointerDragged(int x, int y) {
		post(3, x, y);
	}

	public void pointerReleased(int x, int y) {
		post(4, x, y);
	}

	protected void sizeChanged(int w, int h) {
		post(5, w, h);
	}

	private void handle(int[] e) {
		Screen s = currentScreen;
		switch (e[0]) {
		case 0:
			int key = toInternal(e[1]);
			KeyState.press(key);
			s.onKeyPressed(key);
			break;
		case 1:
			KeyState.release(toInternal(e[1]));
			break;
		case 2:
			pressX = e[1];
			pressY = e[2];
			pressTime = e[3];
			int zone = SoftKeys.find(e[1], e[2]);
			s.onPointerPressed(zone, e[1], e[2]);
			// The screen sees the press first; if that switched screens, the soft key is not
			// passed on to the new one.
			if (zone >= 0 && s == currentScreen) {
				s.onSoftKey(zone, e[1], e[2]);
			}
			break;
		case 3:
			s.onPointerDrag(e[1], e[2]);
			break;
		case 4:
			s.onPointerReleased(e[1], e[2]);
			if (s == currentScreen) {
				// duration is release time minus press time; direction is always 0, so the screen
				// judges the gesture from the two points.
				s.onFling(0, e[1], e[2], e[3] - pressTime, pressX, pressY);
			}
			break;
		default:
			resize(e[1], e[2]);
			s.onResize();
		}
	}

	private void resize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		rotated = w > h;
	}

	/** Device key to internal code; printable keys (digits, letters) keep their own code. */
	private int toInternal(int keyCode) {
		if (keyCode == -6) {
			return 19;
		}
		if (keyCode == -7) {
			return 20;
		}
		if (keyCode == -8) {
			return 17;
		}
		// Codes from 32 up are characters, kept for InputField; lower codes not mapped above go
		// through the game actions, and any other becomes -1, which KeyState ignores.
		if (keyCode >= 32) {
			return keyCode;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 12;
		case DOWN:
			return 13;
		case LEFT:
			return 14;
		case RIGHT:
			return 15;
		case FIRE:
			return 18;
		default:
			return -1;
		}
	}
}
