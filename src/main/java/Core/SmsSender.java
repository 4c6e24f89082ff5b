package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message through the phone's messaging API (WMA), off the game thread, then runs
 * the success or the failure callback in the game loop.
 */
public final class SmsSender {
	public static void send(final String text, final String number, final Callback ok, final Callback fail) {
		// A thread per message, because opening the connection and sending can block.
		new Thread() {
			public void run() {
				boolean sent = false;
				MessageConnection connection = null;
				try {
					connection = (MessageConnection) Connector.open("sms://" + number);
					TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
					message.setPayloadText(text);
					connection.send(message);
					sent = true;
				} catch (Exception e) {
					// On failure the number and the error are printed, and fail runs.
					System.out.println("SMS to " + number + " not sent: " + e);
				} finally {
					// Errors on close are ignored; the result is already settled.
					try {
						if (connection != null) {
							connection.close();
						}
					} catch (Exception e) {
					}
				}
				// Runs the callback under the game loop's lock, so it never overlaps an update or
				// a paint.
				synchronized (GameCanvas.screenManager.lock) {
					(sent ? ok : fail).execute();
				}
			}
		}.start();
	}
}
