/*
 * Shows a screen of games fetched from a server: a hot list and a full list with a search field,
 * loaded page by page, and for a chosen game a page of three SMS actions. Requests wait in wanted
 * until update finds the RequestQueue idle and no icon loader running; answers come in through
 * onTextResponse and onBinaryResponse and are handled in update, so the lists only change in the
 * game loop. state and active decide what keys and taps do, and the static methods let
 * same-package helpers reach private state.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas;
import Core.InputField;
import Core.KeyState;
import Core.SmsSender;
import Core.SoftKeys;

/**
 * "Other games" (screen 9): the server's two lists of games, hot games and all games with a
 * search, paged as the list scrolls to its end; a game's page downloads it, sends it to a friend
 * or messages the listed contact, by SMS.
 */
public final class Host extends Core.Screen {
	/**
	 * choose and the tap handling treat these three actions by position: 0, 1 and 2.
	 */
	private static final String[] ACTIONS = { "Tải game", "Gửi cho bạn", "Nhắn tin" };
	/**
	 * Pixel sizes of a list row, the title and tab strip, the search strip under it on the second
	 * tab, and the strip kept free at the bottom.
	 */
	private static final int ROW = 50, HEADER = 50, SEARCH = 28, BOTTOM = 45;

	/**
	 * Its timer is nonzero while it is shown; then any key or tap only hides it.
	 */
	TextPopup messageBox;
	/**
	 * Set by a P line; until one comes, the third action sends nothing.
	 */
	PlayerRecord recipient;
	InputField inputField;
	InputField phoneField;
	/** The second list (all games and the search) is shown, else the hot games. */
	boolean secondTab;
	/** The games of the last answer whose icons UpdateThread loads: two hot, five others. */
	Racer[] firstItems = new Racer[2];
	Racer[] secondItems = new Racer[5];
	ScrollView listView;
	Progress progress = new Progress();
	RequestQueue queue;
	String statusText = "";
	/** 0 browsing, 2 waiting for the server, 3 typing a friend's number on a game's page. */
	int state;
	int indicatorX;

	private Vector firstList = new Vector(), secondList = new Vector();
	/**
	 * Most games each list keeps; they are 0 until an L line sets them, so G lines before any L
	 * line are all dropped.
	 */
	private int firstLimit, secondLimit;
	/** A game's page is open. */
	private boolean active;
	/** A search is under way. */
	private boolean requesting;
	private RaceRecord page;
	private int action;
	/** The list request to send once the queue and the icon loader are free. */
	private String wanted;
	private UpdateThread loader;
	/** Server answers, taken in the game loop. */
	private final Vector answers = new Vector();

	/** The waiting indicator's animation. */
	static final class Progress {
		int frame;

		void reset() {
			frame = 0;
		}
	}

	public void load() {
		messageBox = new TextPopup(this);
		queue = new RequestQueue(this);
		inputField = new InputField("", 20, 0);
		inputField.setBounds(originX + 10, originY + HEADER + 3, width - 70, 22, 0x3366cc);
		phoneField = new InputField("", 12, 1);
		phoneField.setBounds(originX + 30, originY + height - BOTTOM - 30, width - 60, 22, 0x3366cc);
		layoutList();
		// The first page is asked for once update finds the queue free; until its answer, state 2
		// shows the waiting indicator.
		wanted = "/?ctrl=list&page=1";
		statusText = "... vui lòng đợi ...";
		state = 2;
	}

	public void release() {
		queue.clearQueue();
		releaseAll(firstList);
		releaseAll(secondList);
	}

	private static void releaseAll(Vector list) {
		for (int i = 0; i < list.size(); i++) {
			((RaceRecord) list.elementAt(i)).release();
		}
	}

	public void layoutButtons() {
		// Zones 0 and 2 are the bottom-left select and bottom-right back areas; onSoftKey turns
		// them into keys 18 and 20.
		SoftKeys.addZone(0, 0, GameCanvas.screenHeight - 40, 70, 40);
		SoftKeys.addZone(2, GameCanvas.screenWidth - 70, GameCanvas.screenHeight - 40, 70, 40);
	}

	private Vector list() {
		return secondTab ? secondList : firstList;
	}

	/** A new view over the shown list, its selection on the first row (the search field: -1). */
	private void layoutList() {
		int top = originY + HEADER + (secondTab ? SEARCH : 0);
		listView = new ScrollView(width, list().size() * ROW, 0);
		listView.setListener(new LimitCheckCallback(this));
		listView.setViewport(originX, top, width, originY + height - BOTTOM - top);
		listView.selected = secondTab ? -1 : 0;
	}

	public void update() {
		messageBox.tick();
		while (!answers.isEmpty()) {
			Object[] answer = (Object[]) answers.elementAt(0);
			answers.removeElementAt(0);
			// A byte array answer is an icon whose kind is the game id; any other is list text,
			// null after an error.
			if (answer[1] instanceof byte[]) {
				takeImage(((Short) answer[0]).shortValue(), (byte[]) answer[1]);
			} else {
				takeList((String) answer[1]);
			}
		}
		// A waiting request goes out only when the queue is idle and no icon loader thread is
		// alive.
		if (wanted != null && !queue.busy && (loader == null || !loader.isAlive())) {
			queue.enqueueScore(-1, (short) 0, wanted);
			wanted = null;
		}
		if (state == 2) {
			progress.frame++;
			// With width 240 the block steps 0, 4, ... 216 and wraps to 0 at 220.
			indicatorX = (indicatorX + 4) % (width - 20);
		}
		int step = KeyState.isPressed(12) ? -1 : KeyState.isPressed(13) ? 1 : 0;
		// All keys are cleared after reading, so a held arrow moves one row per press, not one per
		// tick.
		KeyState.clear();
		if (step != 0) {
			move(step);
		}
		inputField.focused = secondTab && listView.selected < 0;
		inputField.update();
		phoneField.update();
		listView.updateScroll();
	}

	/** Up or down: through a game's actions, or the list's rows (and the search field above). */
	private void move(int step) {
		// Arrows do nothing while waiting, typing a number or searching.
		if (state == 2 || state == 3 || requesting) {
			return;
		}
		if (active) {
			// Wraps around: from action 0, up gives (0 - 1 + 3) % 3 = 2.
			action = (action + step + ACTIONS.length) % ACTIONS.length;
			return;
		}
		int next = listView.selected + step;
		// Rows run from -1 (the search field, second tab only) to the last game, or one further
		// onto the loading row while the list is expanding.
		if (next >= (secondTab ? -1 : 0) && next <= list().size() - (listView.isExpanding ? 0 : 1)) {
			listView.selected = next;
		}
		if (listView.selected >= 0) {
			listView.scrollTo(listView.selected, 0);
		}
	}

	public void onKeyPressed(int key) {
		if (messageBox.timer != 0) {
			messageBox.hide();
			return;
		}
		InputField field = state == 3 ? phoneField : inputField;
		// Back first deletes a character from the field being typed in; only when that field is
		// empty does it leave.
		if (key == 17 && (state == 3 || listView.selected < 0) && field.getText().length() > 0) {
			field.keyPressed(key);
		} else if (key == 17 || key == 20) {
			back();
		} else if (state == 3) {
			if (key == 18 || key == 19) {
				sendToFriend();
			} else {
				phoneField.keyPressed(key);
			}
		} else if (key == 18 || key == 19) {
			choose();
		} else if (state == 2 || active) {
			return;
		} else if (key == 14 || key == 15) {
			// Left and right switch tabs; layoutList resets the selection to the first row or the
			// search field.
			secondTab = !secondTab;
			layoutList();
		} else if (listView.selected < 0) {
			inputField.keyPressed(key);
		}
	}

	private void back() {
		// Back steps out one level: number entry to the page, page to the list, list to the main
		// menu.
		if (state == 3) {
			state = 0;
		} else if (active) {
			active = false;
		} else {
			// switchScreen makes screen 1 current before it returns, so the cast on the next line
			// finds the new menu.
			changeScreen((short) 1);
			((MainMenuScreen2) GameCanvas.screenManager.currentScreen).loadMenuImages();
			MainMenuScreen2.mode = 2;
		}
	}

	/** Select: search, open the selected game, or do the selected action on its page. */
	private void choose() {
		if (state == 2) {
			return;
		}
		if (!active) {
			if (listView.selected < 0) {
				new SubmitCallback(this).execute();
			} else if (listView.selected < list().size()) {
				// Only real rows open a page; the loading row past the end does nothing.
				page = (RaceRecord) list().elementAt(listView.selected);
				action = 0;
				active = true;
			}
			return;
		}
		// The game's code holds the message word and the target number separated by '#'; the word
		// and the service code form the text.
		String[] syntax = GameUtils.split(page.racer.code, "#");
		if (action == 0) {
			SmsSender.send(syntax[0] + " " + ResultScreen.serviceCode, syntax[1], new CancelCallback(this), new DownloadFailureCallback(this));
		} else if (action == 1) {
			phoneField.setText("");
			phoneField.focused = true;
			state = 3;
		} else if (recipient != null) {
			SmsSender.send(page.racer.name + " " + ResultScreen.serviceCode, recipient.value, new MessageSentCallback(this), new SendFailureCallback(this));
		}
	}

	private void sendToFriend() {
		String friend = phoneField.getText().trim();
		// An empty or all-space number sends nothing and stays in number entry.
		if (friend.length() == 0) {
			return;
		}
		String[] syntax = GameUtils.split(page.racer.code, "#");
		SmsSender.send(syntax[0] + " " + ResultScreen.serviceCode + " " + friend, syntax[1], new SendSuccessCallback(this), new SendFailureCallback(this));
		// Number entry closes at once; the outcome comes later through the callbacks.
		state = 0;
	}

	/** Lines L|limit1|limit2, P|name|number, G|tab|id|title|subtitle|status|syntax|colour; null after an error. */
	private void takeList(String text) {
		// The loading row goes away first, even when the answer is an error.
		if (listView.isExpanding) {
			listView.shrinkContent();
		}
		state = 0;
		statusText = "";
		requesting = false;
		if (text == null) {
			return;
		}
		int hot = 0, other = 0;
		firstItems = new Racer[2];
		secondItems = new Racer[5];
		String[] lines = GameUtils.split(text, "\n");
		for (int i = 0; i < lines.length; i++) {
			String[] f = GameUtils.split(lines[i], "|");
			if (f[0].equals("L") && f.length >= 3) {
				firstLimit = Integer.parseInt(f[1]);
				secondLimit = Integer.parseInt(f[2]);
			} else if (f[0].equals("P") && f.length >= 3) {
				recipient = new PlayerRecord(this);
				recipient.index = 0;
				recipient.name = f[1];
				recipient.value = f[2];
			} else if (f[0].equals("G") && f.length >= 8) {
				boolean first = f[1].equals("1");
				Vector list = first ? firstList : secondList;
				// Games past the list's limit are skipped: with limit 10 the eleventh G line for
				// that list is dropped.
				if (list.size() >= (first ? firstLimit : secondLimit)) {
					continue;
				}
				RaceRecord record = new RaceRecord(this);
				record.index = Integer.parseInt(f[2]);
				record.title = f[3];
				record.subtitle = f[4];
				record.status = f[5];
				record.racer = new Racer(this);
				record.racer.name = f[3];
				record.racer.code = f[6];
				record.racer.position = record.index;
				record.racer.label = "http://" + LoadingScreen.serverHost + "/highscore/?ctrl=icon&id=" + f[2];
				list.addElement(record);
				// Only the first two hot games and the first five others of this answer go to the
				// item arrays.
				if (first && hot < 2) {
					firstItems[hot++] = record.racer;
				} else if (!first && other < 5) {
					secondItems[other++] = record.racer;
				}
			}
		}
		// Empty slots get blank Racers so all seven entries are non-null.
		for (int i = 0; i < 5; i++) {
			if (i < 2 && firstItems[i] == null) {
				firstItems[i] = new Racer(this);
			}
			if (secondItems[i] == null) {
				secondItems[i] = new Racer(this);
			}
		}
		// Only the shown list's height is set; a tab switch rebuilds the view from the other
		// list's size.
		listView.contentHeight = list().size() * ROW;
		loader = new UpdateThread(this);
		loader.start();
	}

	private void takeImage(short id, byte[] data) {
		for (int l = 0; l < 2; l++) {
			Vector list = l == 0 ? firstList : secondList;
			for (int i = 0; i < list.size(); i++) {
				RaceRecord record = (RaceRecord) list.elementAt(i);
				// A record keeps its first icon; a repeated answer for the same id adds nothing.
				if (record.index == id && record.images == null) {
					record.addImage(record.racer.label, Image.createImage(data, 0, data.length));
				}
			}
		}
	}

	void onTextResponse(short kind, String text) {
		// Answers are only queued here; update handles them.
		answers.addElement(new Object[] { new Short(kind), text });
	}

	void onBinaryResponse(short kind, byte[] data) {
		answers.addElement(new Object[] { new Short(kind), data });
	}

	public void onPointerPressed(int zone, int x, int y) {
		// Soft-key zones are left to onSoftKey, and all taps are ignored while waiting.
		if (zone >= 0 || state == 2) {
			return;
		}
		if (messageBox.timer != 0) {
			messageBox.hide();
			return;
		}
		if (active) {
			// Action bars are 30 px apart from actionsTop: a tap 65 px below it gives row 2.
			int row = (y - actionsTop()) / 30;
			if (state == 3) {
				phoneField.pointerReleased(x, y);
			} else if (row >= 0 && row < ACTIONS.length) {
				// A tap on the selected action runs it; a tap on another only selects it.
				if (row == action) {
					choose();
				}
				action = row;
			}
			return;
		}
		// The tab strip lies between 24 and 50 px below originY; a tap in the right half picks the
		// second tab, and the view is rebuilt only when the tab changes.
		if (y < originY + HEADER && y > originY + 24) {
			if ((x - originX > width / 2) != secondTab) {
				secondTab = !secondTab;
				layoutList();
			}
		} else if (secondTab && y < originY + HEADER + SEARCH) {
			// Right of the field is the search label, which submits; a tap on the field selects
			// it.
			if (x > inputField.x + inputField.width) {
				new SubmitCallback(this).execute();
			} else {
				listView.selected = -1;
			}
		} else {
			listView.onTouchDown(x, y);
			// toContentY turns the screen y into a content position, so a scrolled list still maps
			// a tap to the right 50 px row.
			int row = listView.toContentY(y) / ROW;
			if (row >= 0 && row < list().size()) {
				if (row == listView.selected) {
					choose();
				} else {
					listView.selected = row;
				}
			}
		}
	}

	public void onPointerDrag(int x, int y) {
		listView.onTouchMove(x, y);
	}

	public void onFling(int direction, int toX, int toY, int duration, int fromX, int fromY) {
		listView.onFling(toX, toY, duration, fromX, fromY);
	}

	public void onSoftKey(int zone, int x, int y) {
		onKeyPressed(zone == 0 ? 18 : 20);
	}

	private int actionsTop() {
		return originY + HEADER + 70;
	}

	public void paint(Graphics g) {
		int sw = GameCanvas.screenWidth, sh = GameCanvas.screenHeight;
		g.setClip(0, 0, sw, sh);
		g.setColor(0xeef2f8);
		g.fillRect(0, 0, sw, sh);
		drawText(g, "Game khác", sw >> 1, originY + 4, 2, 0x203060);
		for (int t = 0; t < 2; t++) {
			g.setColor((t == 1) == secondTab ? 0x3366cc : 0xb0bcd8);
			g.fillRect(originX + t * (width >> 1) + 2, originY + 26, (width >> 1) - 4, 22);
			drawText(g, t == 0 ? "Game hot" : "Tất cả", originX + t * (width >> 1) + (width >> 2), originY + 29, 2, 0xffffff);
		}
		if (active) {
			paintPage(g);
		} else {
			paintList(g);
		}
		g.setClip(0, 0, sw, sh);
		if (state == 2) {
			drawText(g, statusText, sw >> 1, sh - BOTTOM - 28, 2, 0x203060);
			// The block shows on 7 of every 10 ticks (frame % 10 from 3 to 9), so it flickers as
			// it moves.
			if (progress.frame % 10 > 2) {
				g.setColor(0x3366cc);
				g.fillRect(originX + 10 + indicatorX, sh - BOTTOM - 10, 10, 6);
			}
		}
		drawText(g, "Chọn", 5, sh - 20, 0, 0x203060);
		drawText(g, "Trở về", sw - 5, sh - 20, 1, 0x203060);
		messageBox.render(g);
	}

	private void paintList(Graphics g) {
		if (secondTab) {
			inputField.paint(g);
			drawText(g, "Tìm", inputField.x + inputField.width + 25, inputField.y + 4, 2, 0x3366cc);
		}
		listView.setClip(g);
		// Rows start at the view's scrolled top, so y leaves the loop just under the last row,
		// where the loading or empty text goes.
		int y = listView.getScreenY();
		Vector list = list();
		for (int i = 0; i < list.size(); i++, y += ROW) {
			RaceRecord record = (RaceRecord) list.elementAt(i);
			if (i == listView.selected) {
				g.setColor(0xd0dcf4);
				g.fillRect(originX, y, width, ROW);
			}
			if (record.images != null) {
				g.drawImage(record.images[0], originX + 5, y + 5, Graphics.TOP | Graphics.LEFT);
			}
			drawText(g, record.title, originX + 52, y + 6, 0, 0x203060);
			drawText(g, record.subtitle + " - " + record.status, originX + 52, y + 26, 0, 0x607090);
		}
		if (listView.isExpanding) {
			drawText(g, "... đang tải ...", GameCanvas.screenWidth >> 1, y + 8, 2, 0x607090);
		} else if (list.size() == 0 && state != 2) {
			drawText(g, "Không có game nào", GameCanvas.screenWidth >> 1, y + 8, 2, 0x607090);
		}
	}

	private void paintPage(Graphics g) {
		int top = originY + HEADER + 8;
		if (page.images != null) {
			g.drawImage(page.images[0], originX + 10, top, Graphics.TOP | Graphics.LEFT);
		}
		drawText(g, page.title, originX + 60, top + 2, 0, 0x203060);
		drawText(g, page.subtitle + " - " + page.status, originX + 60, top + 22, 0, 0x607090);
		for (int i = 0; i < ACTIONS.length; i++) {
			int y = actionsTop() + i * 30;
			g.setColor(i == action ? 0x3366cc : 0xb0bcd8);
			g.fillRect(originX + 20, y, width - 40, 26);
			String label = ACTIONS[i] + (i == 2 && recipient != null ? " " + recipient.name : "");
			drawText(g, label, GameCanvas.screenWidth >> 1, y + 6, 2, 0xffffff);
		}
		if (state == 3) {
			drawText(g, "Số điện thoại của bạn:", originX + 30, phoneField.y - 18, 0, 0x203060);
			phoneField.paint(g);
		}
	}

	/** Waits a little, off the game thread. */
	static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so the caller can still see it.
			Thread.currentThread().interrupt();
		}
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

	/** Asks for the next step pages of the shown list (a search's text filters the second). */
	static void sendRequest(Host host, short kind, int step) {
		int size = host.secondTab ? 5 : 2;
		// Pages already held, rounded up, plus step: 7 games on the second tab and step 1 give (7
		// + 4) / 5 + 1 = 3.
		int page = (host.list().size() + size - 1) / size + step;
		String search = host.inputField.getText().trim();
		// The request only goes into wanted; update sends it once the queue is free.
		host.wanted = "/?ctrl=list&tab=" + (host.secondTab ? 2 : 1) + "&page=" + page + (host.secondTab && search.length() > 0 ? "&q=" + encode(search) : "");
		if (!host.listView.isExpanding) {
			host.listView.expandContent();
		}
	}

	private static String encode(String text) {
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = text.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				// ASCII letters and digits pass through; every other UTF-8 byte becomes %XX in
				// upper-case hex, so a space gives %20.
				int b = bytes[i] & 0xff;
				if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
					out.append((char) b);
				} else {
					out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	/** A rounded panel in colour, an inner line inset, a tail from tailLeft to tailRight pointing to tipX, tipDepth below, and an outline when border is set. */
	static void drawPanel(Host host, Graphics g, int x, int y, int w, int h, int colour, int arcWidth, int arcHeight, int insetX, int insetY, int tailLeft, int tailRight, int tipX, int tipDepth, boolean border) {
		g.setColor(colour);
		g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
		// The tail's base lies on the panel's bottom row and its tip tipDepth pixels below.
		g.fillTriangle(x + tailLeft, y + h - 1, x + tailRight, y + h - 1, x + tipX, y + h + tipDepth);
		if (border) {
			g.setColor(0x3366cc);
			g.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
			g.drawRoundRect(x + insetX / 2, y + insetY / 2, w - insetX, h - insetY, arcWidth, arcHeight);
		}
	}

	static int getPanelColor(Host host) {
		return 0xfffbe6;
	}

	static void drawText(Host host, Graphics g, String s, int x, int y, int anchor, int colour) {
		host.drawText(g, s, x, y, anchor, colour);
	}
}
