/*
 * Edits and draws one line of text with a blinking caret: keyPressed changes the text and calls
 * refresh, which picks the first shown character so that the end fits, update drives the blink and
 * paint draws box, text and caret.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field: printable keys add their character, the back key (17) deletes the last
 * one; a tap inside focuses it.
 */
public final class InputField {
	private String text;
	private final int maxLength;
	private final int mode;
	private int first;
	private int blink;
	private int colour;
	public boolean focused;
	public int x, y, width, height;

	/** mode 0 takes any character, other modes digits only. */
	public InputField(String text, int maxLength, int mode) {
		this.text = text;
		this.maxLength = maxLength;
		this.mode = mode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		refresh();
	}

	public void setBounds(int x, int y, int width, int height, int colour) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.colour = colour;
	}

	/** Scrolls the text so that its end shows. */
	public void refresh() {
		BitmapFont font = GameCanvas.screenManager.font;
		first = 0;
		// Drops characters from the front until the rest fits 6 px inside the box (3 px each
		// side); in a 100 px box the shown text is at most 94 px.
		while (first < text.length() && font.stringWidth(text.substring(first)) > width - 6) {
			first++;
		}
	}

	public void keyPressed(int key) {
		if (key == 17 && text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		} else if (key >= 32 && key < 0xffff && text.length() < maxLength && (mode == 0 || (key >= '0' && key <= '9'))) {
			text += (char) key;
		}
		refresh();
	}

	public void pointerReleased(int px, int py) {
		focused = px >= x && px < x + width && py >= y && py < y + height;
	}

	public void update() {
		// blink runs 0..9, one step per update; the caret shows for 0..4, half of each cycle.
		blink = (blink + 1) % 10;
	}

	public void paint(Graphics g) {
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(colour);
		g.drawRect(x, y, width, height);
		String shown = text.substring(first);
		BitmapFont font = GameCanvas.screenManager.font;
		int textY = y + ((height - font.lineHeight) >> 1);
		font.drawString(g, shown, x + 3, textY, 0, 0);
		if (focused && blink < 5) {
			int caret = x + 3 + font.stringWidth(shown);
			g.setColor(0);
			g.drawLine(caret, textY, caret, textY + font.lineHeight - 1);
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
