package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of every screen: its hooks, called by the GameCanvas, its area (originX, originY,
 * width, height), and the drawing and switching calls the screens share.
 */
public class Screen {
	/**
	 * One Sound shared by every screen.
	 */
	public static final Sound sound = new Sound();
	private static Image shade;

	public short screenId;
	/** The screen a dialog was opened over. */
	public Screen parent;
	public int originX, originY, width, height;
	public final Overlay overlay = new Overlay();
	public final CommandBar commandBar = new CommandBar();

	public Screen() {
		// The area starts as the whole screen, sized when the screen is created; subclasses can
		// narrow it with setViewArea.
		setViewArea(GameCanvas.screenWidth, GameCanvas.screenHeight, 0);
	}

	/** Loads the screen's resources when it becomes current. */
	public void load() {
	}

	/** Drops them when it is left. */
	public void release() {
	}

	public void paint(Graphics g) {
	}

	/** One tick of the game loop. */
	public void update() {
	}

	/** After the screen's size changed. */
	public void onResize() {
	}

	/** Adds the screen's touch zones (SoftKeys). */
	public void layoutButtons() {
	}

	/** An internal key code: 12 up, 13 down, 14 left, 15 right, 17 back, 18 fire, 19 and 20 the soft keys. */
	public void onKeyPressed(int key) {
	}

	/** A touch zone was pressed. */
	public void onSoftKey(int zone, int x, int y) {
	}

	/** The pointer was pressed, in a touch zone or at -1. */
	public void onPointerPressed(int zone, int x, int y) {
	}

	public void onPointerDrag(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	/** A pointer gesture ended: released at toX, toY after duration ms, pressed at fromX, fromY. */
	public void onFling(int direction, int toX, int toY, int duration, int fromX, int fromY) {
	}

	/** Draws text with the game's font; anchor 0 left, 1 right, 2 centre. */
	public void drawText(Graphics g, String text, int x, int y, int anchor, int colour) {
		GameCanvas.screenManager.font.drawString(g, text, x, y, anchor, colour);
	}

	public void changeScreen(short id) {
		// Releases this screen and every screen under it.
		GameCanvas.screenManager.switchScreen(id, false, 0);
	}

	/** Opens a screen as a dialog over this one. */
	public void openDialog(short id) {
		GameCanvas.screenManager.switchScreen(id, true, 0);
	}

	/** Closes this dialog, back to the screen under it. */
	public void close() {
		// Only for a screen opened with openDialog; a screen without a parent would leave no
		// current screen.
		GameCanvas.screenManager.closeDialog(this);
	}

	/** Sets the area to at most maxWidth by maxHeight, centred above a bottom strip. */
	public void setViewArea(int maxWidth, int maxHeight, int bottom) {
		// On a 240x320 screen with a 176x208 maximum and a 40-pixel bottom strip: the area is
		// 176x208 at 32, 36.
		width = Math.min(maxWidth, GameCanvas.screenWidth);
		height = Math.min(maxHeight, GameCanvas.screenHeight - bottom);
		originX = (GameCanvas.screenWidth - width) >> 1;
		originY = (GameCanvas.screenHeight - bottom - height) >> 1;
	}

	public void drawOverlay(Graphics g) {
		if (overlay.visible) {
			drawBackground(g);
		}
	}

	/** Paints the screen under this dialog, then the overlay. */
	public void paintBackground(Graphics g) {
		if (parent != null) {
			// The screen underneath is painted in full first, then dimmed.
			parent.paint(g);
		}
		drawOverlay(g);
	}

	/** Dims the whole screen. */
	public void drawBackground(Graphics g) {
		// The shade is rebuilt only when the screen width changes; alpha 0x99 out of 0xff lets
		// part of the screen show through.
		if (shade == null || shade.getWidth() != GameCanvas.screenWidth) {
			int[] row = new int[GameCanvas.screenWidth];
			for (int i = 0; i < row.length; i++) {
				row[i] = 0x99000000;
			}
			// A single one-pixel row, drawn once per screen row, so only one row is kept in
			// memory.
			shade = Image.createRGBImage(row, row.length, 1, true);
		}
		// The clip is reset so the shade covers the whole screen.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (int y = 0; y < GameCanvas.screenHeight; y++) {
			g.drawImage(shade, 0, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
