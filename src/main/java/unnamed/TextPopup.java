/*
 * Message box drawn over the owning Host screen. show stores the text, sets a 50-tick timer and
 * lays the box out. tick counts the timer down, and render draws only while the timer is non-zero.
 * showPermanent sets the timer to -1, which tick never changes, so that box stays until hide().
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

public class TextPopup
{
    private String lines[];
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private String message;
    public int timer;
    private Host owner;

    /**
     * Returns the UTF-8 text that StringDecoder produces from the fixed literal, or null if UTF-8
     * is unsupported.
     */
    public static String decodeString() {
        try {
            Core.StringDecoder decoder = new Core.StringDecoder();
            byte[] decodedBytes = decoder.decode("AAAAEJbdVgb7T2lWorrTLT4PY3w=".getBytes("UTF-8"));
            return new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public TextPopup()
    {
    }

    TextPopup(Host host)
    {
        owner = host;
        timer = 0;
    }

    public void show(String s)
    {
        message = s;
        timer = 50;
        layout();
    }

    public void showPermanent(String s)
    {
        show(s);
        timer = -1;
    }

    public void hide()
    {
        timer = 0;
    }

    public void tick()
    {
        if(timer > 0)
            timer--;
    }

    public void render(Graphics g)
    {
        // lines is set only by layout after a message is shown; before that, nothing is drawn.
        if(timer == 0 || lines == null)
            return;
        g.setClip(owner.originX, owner.originY, owner.width, owner.height);
        Host.drawPanel(owner, g, owner.messageBox.boxX, owner.messageBox.boxY, owner.messageBox.boxWidth, owner.messageBox.boxHeight, Host.getPanelColor(owner), 18, 16, 11, 9, 20, 70, 16, 20, true);
        for(int i = 0; i < lines.length; i++)
			Host.drawText(owner, g, lines[i], Core.GameCanvas.screenWidth >> 1, owner.messageBox.boxY + 13 + i * 18, 2, 0x3300);

    }

    public void layout()
    {
        if(timer == 0 || message == null || message.length() == 0)
            return;
        // Example: owner width 240 gives a 190-pixel box wrapped at 180, and three lines make it
        // 74 high. On a 240-wide screen boxX is (240 - 190) >> 1 = 25, since minus binds tighter
        // than shift.
        boxWidth = owner.width - 50;
        lines = Core.GameCanvas.screenManager.font.wrapText(message, boxWidth - 10);
        boxHeight = lines.length * 18 + 20;
        boxX = Core.GameCanvas.screenWidth - boxWidth >> 1;
        // The box bottom sits 70 pixels above the screen bottom, moved up by owner.originY.
        boxY = Core.GameCanvas.screenHeight - owner.originY - boxHeight - 70;
    }
}
