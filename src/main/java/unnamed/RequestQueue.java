/*
 * Two-slot queue of HTTP requests: slot 0 is the request a HttpRequestThread is running and slot 1
 * waits. enqueueScore and enqueueUrl fill a slot and start a thread only when nothing is running;
 * the running thread advances slot 1 itself. The static accessors let HttpRequestThread reach the
 * private connection, stream and flags, which stop() can close from the caller's thread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class RequestQueue {
	/**
	 * A single value for the whole queue: 0 when set by enqueueScore, 1 by enqueueUrl. Each
	 * enqueue overwrites it, and the running thread reads it too.
	 */
	private short requestKind;
	private String[] pendingUrls;
	private short[] pendingKinds;
	public int[] pendingScores;
	public boolean busy;
	private boolean stopped;
	private InputStream responseStream;
	private HttpConnection connection;

	private final Host game;

	RequestQueue(Host host) {
		this.game = host;
		this.pendingUrls = (new String[] { "", "" });
		this.pendingKinds = new short[] { -1, -1 };
		this.pendingScores = new int[] { -1, -1 };
		this.busy = false;
		this.stopped = false;
		this.responseStream = null;
		this.connection = null;
	}

	public void enqueueScore(int score, short kind, String url) {
		this.requestKind = 0;

		// Score paths are relative and get the server host and /highscore prefix.
		if (enqueue(score, kind, "http://" + LoadingScreen.serverHost + "/highscore" + url))
			startThread();
	}

	public void enqueueUrl(short kind, String url) {
		this.requestKind = 1;

		if (enqueue(-1, kind, url))
			startThread();
	}

	private boolean enqueue(int score, short kind, String url) {
		int index = 0;

		// While busy, URL requests wait in slot 1. A score request identical to the running one is
		// dropped. Any other score request goes to slot 1 and stops the running transfer so the
		// thread moves on to it.
		if (this.busy) {
			if (this.requestKind == 1)
				index = 1;
			else if (url.equals(this.pendingUrls[0])) {
				return false;
			} else {
				index = 1;
				stop();
			}
		}
		this.pendingKinds[index] = kind;
		this.pendingScores[index] = score;
		this.pendingUrls[index] = url;

		// True only for slot 0, which tells the caller to start a thread.
		return index == 0;
	}

	public void clearQueue() {
		// With both slots empty, the thread's finally leaves slot 0 empty, so its loop ends.
		this.pendingUrls[0] = (this.pendingUrls[1] = "");
		stop();
	}

	public void stop() {
		try {
			// Only acts while a request runs. Closing the objects makes the worker's read fail or
			// its stopped check fire.
			if (this.busy) {
				this.stopped = true;

				if (this.connection != null) {
					this.connection.close();
					this.connection = null;
				}

				if (this.responseStream != null) {
					this.responseStream.close();
					this.responseStream = null;
				}
			}
		} catch (IOException e) {
		}
	}

	private void startThread() {
		new HttpRequestThread(this).start();
	}

	static String[] getUrls(RequestQueue queue) {
		return queue.pendingUrls;
	}

	static short[] getKinds(RequestQueue queue) {
		return queue.pendingKinds;
	}

	static HttpConnection setConnection(RequestQueue queue, HttpConnection connection) {
		return queue.connection = connection;
	}

	static HttpConnection getConnection(RequestQueue queue) {
		return queue.connection;
	}

	static boolean isStopped(RequestQueue queue) {
		return queue.stopped;
	}

	static boolean setStopped(RequestQueue queue, boolean flag) {
		return queue.stopped = flag;
	}

	static InputStream setStream(RequestQueue queue, InputStream stream) {
		return queue.responseStream = stream;
	}

	static InputStream getStream(RequestQueue queue) {
		return queue.responseStream;
	}

	static void reportError(RequestQueue queue, String errorMsg) {
		// Messages are shown for every kind but 1. Kind 0 on screen 9 also gets a null text
		// response, so the host learns the request failed.
		if (queue.requestKind != 1)
			queue.game.messageBox.showPermanent(errorMsg);

		if (Core.GameCanvas.screenManager.currentScreen.screenId == 9) {
			Host host = (Host) Core.GameCanvas.screenManager.currentScreen;
			if (queue.requestKind == 0)
				host.onTextResponse(queue.pendingKinds[0], null);
		}

		queue.busy = (queue.stopped = false);
	}

	static short getKind(RequestQueue queue) {
		return queue.requestKind;
	}
}
