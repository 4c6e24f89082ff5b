package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row of up to three image buttons for touch screens; the actions go to the buttons that have
 * an image, in order, and run when the pressed button is released.
 */
public final class ButtonBar {
	private Image[] images = new Image[3];
	private Callback[] actions = new Callback[3];
	private int[] xs = new int[3];
	private int top;
	private int pressed = -1;
	private boolean visible;

	/** Shows the bar or not; x and y (-1) leave its place to layout. */
	public void init(int x, int y, boolean visible) {
		this.visible = visible;
	}

	public void setImages(Image left, Image middle, Image right) {
		images = new Image[] { left, middle, right };
	}

	/**
	 * Reads images, so setImages must come first.
	 */
	public void setActions(Callback first, Callback second) {
		Callback[] given = { first, second };
		int next = 0;
		for (int i = 0; i < 3; i++) {
			// Actions go to the buttons that have an image, left to right. With only the left and
			// right images set, the first action goes left, the second goes right and the middle
			// gets none.
			actions[i] = images[i] != null && next < given.length ? given[next++] : null;
		}
	}

	/**
	 * Lays the buttons out in x .. x + width (-1: the screen's width) at y, gap pixels from the
	 * edges (-1: 10); align 2 spreads them to the edges, 0 centres them side by side.
	 */
	public void layout(int x, int width, int gap, int y, byte align) {
		x = x < 0 ? 0 : x;
		width = width < 0 ? GameCanvas.screenWidth : width;
		gap = gap < 0 ? 10 : gap;
		top = y;
		int total = 0;
		for (int i = 0; i < 3; i++) {
			// Each shown button counts its width plus one gap.
			total += images[i] == null ? 0 : images[i].getWidth() + gap;
		}
		// One gap is added back so the row, without its trailing gap, is centred. For two 40-pixel
		// buttons, gap 10 and width 200: total 100, left 55, and the buttons sit at 55 and 105,
		// leaving 55 on each side.
		int left = align == 2 ? x + gap : x + ((width - total + gap) >> 1);
		for (int i = 0; i < 3; i++) {
			if (images[i] == null) {
				continue;
			}
			if (align == 2) {
				// When spread, the first button sits gap pixels from the left edge, the third gap
				// pixels from the right edge, and the middle one is centred.
				xs[i] = i == 0 ? x + gap : i == 2 ? x + width - gap - images[i].getWidth() : x + ((width - images[i].getWidth()) >> 1);
			} else {
				xs[i] = left;
				left += images[i].getWidth() + gap;
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public int getHeight() {
		int h = 0;
		for (int i = 0; i < 3; i++) {
			if (images[i] != null && images[i].getHeight() > h) {
				h = images[i].getHeight();
			}
		}
		return h;
	}

	public void hide() {
		visible = false;
	}

	public void paint(Graphics g) {
		if (!visible) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			if (images[i] != null) {
				// The pressed button is drawn one pixel down and to the right.
				g.drawImage(images[i], xs[i] + (pressed == i ? 1 : 0), top + (pressed == i ? 1 : 0), Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		pressed = -1;
		for (int i = 0; i < 3; i++) {
			// Where buttons overlap, the later one wins; a press outside every button leaves -1.
			if (images[i] != null && x >= xs[i] && x < xs[i] + images[i].getWidth() && y >= top && y < top + images[i].getHeight()) {
				pressed = i;
			}
		}
	}

	public void pointerReleased() {
		int button = pressed;
		// Cleared before the action runs, so each press fires at most once.
		pressed = -1;
		// A bar hidden since the press runs nothing.
		if (visible && button >= 0 && actions[button] != null) {
			actions[button].execute();
		}
	}
}
