package Core;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text font, drawn with the phone's own font.
 */
public final class BitmapFont {
	/**
	 * Holds the font that every draw and measure in this class uses.
	 */
	private final Font font;
	/**
	 * The font's height in pixels, read once when the font is made.
	 */
	public final int lineHeight;

	public BitmapFont(Font font) {
		this.font = font;
		this.lineHeight = font.getHeight();
	}

	public int stringWidth(String s) {
		return font.stringWidth(s);
	}

	/** Breaks text into lines no wider than width, at spaces where it can. */
	public String[] wrapText(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			int lineEnd = end;
			// Narrows the line to the last space after start, or by one character when there is
			// none, until it fits the width.
			while (font.substringWidth(text, start, lineEnd - start) > width) {
				int space = text.lastIndexOf(' ', lineEnd - 1);
				lineEnd = space > start ? space : lineEnd - 1;
			}
			// A single character wider than the width still makes a one-character line, so start
			// always moves on.
			if (lineEnd <= start) {
				lineEnd = start + 1;
			}
			lines.addElement(text.substring(start, lineEnd).trim());
			// Skips the one space or newline the line broke at. For "a\n\nb" this gives "a", ""
			// and "b"; empty text gives no lines.
			start = lineEnd < text.length() && (text.charAt(lineEnd) == ' ' || text.charAt(lineEnd) == '\n') ? lineEnd + 1 : lineEnd;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Draws s with its top at y; anchor 0 puts x at the left, 1 at the right, 2 at the centre. */
	public void drawString(Graphics g, String s, int x, int y, int anchor, int colour) {
		g.setFont(font);
		g.setColor(colour);
		g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
	}
}
