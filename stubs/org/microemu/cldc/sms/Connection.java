/*
 * Stand-in for the phone's SMS network, found by MicroEmulator's Connector for "sms://number".
 * It carries premium, billed messages, so it is a billing stand-in: every message is refused
 * (IOException, "not sent") unless a test's own call to deliver(true) lets it through; what it
 * delivered is kept in sent, "number text" per message, for that test to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	public static final Vector sent = new Vector();
	private static boolean delivering;
	private String number;

	/** For tests only: lets messages through, or refuses them again. */
	public static void deliver(boolean on) {
		delivering = on;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		Connection connection = new Connection();
		connection.number = name.substring("sms://".length());
		return connection;
	}

	/**
	 * The type is ignored here; real WMA throws IllegalArgumentException for an unknown type.
	 */
	public Message newMessage(String type) {
		return new TextMessage() {
			private String text;

			public String getPayloadText() {
				return text;
			}

			public void setPayloadText(String text) {
				this.text = text;
			}
		};
	}

	public void send(Message message) throws IOException {
		if (!delivering) {
			throw new IOException("SMS to " + number + " refused: billing stand-in");
		}
		sent.addElement(number + " " + ((TextMessage) message).getPayloadText());
	}

	public void close() {
	}
}
