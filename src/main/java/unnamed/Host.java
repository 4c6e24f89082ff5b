package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import Core.InputField;

/**
 * "Other games" (screen 9). The members its helpers call; its list, search and SMS flows come
 * with the online issue.
 */
public final class Host extends Core.Screen {
	TextPopup messageBox = new TextPopup(this);
	PlayerRecord recipient = new PlayerRecord(this);
	InputField inputField = new InputField("", 30, 0);
	InputField phoneField = new InputField("", 15, 1);
	boolean secondTab;
	Entry[] firstItems = new Entry[2];
	Entry[] secondItems = new Entry[5];
	ListView listView = new ListView();
	Progress progress = new Progress();
	String statusText = "";
	int state;
	int indicatorX;
	private Vector firstList = new Vector(), secondList = new Vector();
	private int firstLimit, secondLimit;
	private boolean active, requesting;

	static final class Entry {
		void load() {
		}
	}

	static final class ListView {
		int selected;

		void scrollTo(int index, int offset) {
		}
	}

	static final class Progress {
		void reset() {
		}
	}

	public void onKeyPressed(int key) {
		if (key == 17 || key == 19 || key == 20) {
			changeScreen((short) 1);
			((MainMenuScreen2) Core.GameCanvas.screenManager.currentScreen).loadMenuImages();
			MainMenuScreen2.mode = 2;
		}
	}

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, Core.GameCanvas.screenWidth, Core.GameCanvas.screenHeight);
		drawText(g, statusText, Core.GameCanvas.screenWidth >> 1, Core.GameCanvas.screenHeight >> 1, 2, 0);
		messageBox.render(g);
	}

	void onTextResponse(short kind, String text) {
	}

	void onBinaryResponse(short kind, byte[] data) {
	}

	static void setActive(Host host, boolean b) {
		host.active = b;
	}

	static void setRequesting(Host host, boolean b) {
		host.requesting = b;
	}

	static Vector firstList(Host host) {
		return host.firstList;
	}

	static Vector secondList(Host host) {
		return host.secondList;
	}

	static int firstLimit(Host host) {
		return host.firstLimit;
	}

	static int secondLimit(Host host) {
		return host.secondLimit;
	}

	static void sendRequest(Host host, short kind, int page) {
	}

	static void drawPanel(Host host, Graphics g, int x, int y, int w, int h, int colour, int a, int b, int c, int d, int e, int f, int i, int j, boolean k) {
		g.setColor(colour);
		g.fillRoundRect(x, y, w, h, a, b);
	}

	static int getPanelColor(Host host) {
		return 0xffffcc;
	}

	static void drawText(Host host, Graphics g, String s, int x, int y, int anchor, int colour) {
		host.drawText(g, s, x, y, anchor, colour);
	}
}
