package Core;

import javax.microedition.rms.RecordStore;

/**
 * The save record: one RecordStore record read into a buffer by open, read and written at a
 * position set by seek, and stored back by close when it was opened for writing. Layout: byte 0
 * the reset flag, 1..28 the seven top scores, 29..80 one score per level, 81..84 the highest
 * unlocked level, 85..88 the level to resume.
 */
public final class SaveData {
	public static final int STATE_FIRSTTIME_PLAY = 0;
	private static final String STORE = "vivusaigon";
	private byte[] data = new byte[0];
	private int length;
	private int position;
	/**
	 * Defaults to record 7; seek changes which record the next open or close uses.
	 */
	private int record = 7;
	private boolean writing;

	/** Loads the record; false when it does not exist and is opened only to read. */
	public boolean open(boolean write) {
		writing = write;
		position = 0;
		length = 0;
		data = null;
		try {
			// Opened with false, so reading never creates the store; any failure leaves the data
			// empty.
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			try {
				// A record id below getNextRecordID has been issued, so the record is read only
				// then.
				if (store.getNextRecordID() > record) {
					data = store.getRecord(record);
					length = data == null ? 0 : data.length;
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			// no store yet
		}
		if (data == null) {
			data = new byte[0];
		}
		// Opening for writing always succeeds, even with no record; writes then patch the loaded
		// bytes or build new ones.
		return write || length > 0;
	}

	/** True when a record is saved; the record stays loaded for isFinished and getState. */
	public boolean hasData(boolean write) {
		return open(write) && length > 0;
	}

	/** A saved game that ended or was never played past its start. */
	public boolean isFinished() {
		return length > 0 && data[0] != 0;
	}

	/** The saved level to resume, STATE_FIRSTTIME_PLAY when none was saved. */
	public int getState() {
		// Keeps the current record; bytes 85..88 that were never saved read as 0
		// (STATE_FIRSTTIME_PLAY).
		seek(85, (byte) record);
		return readInt();
	}

	/**
	 * Only moves the position and picks the record; nothing is loaded until open.
	 */
	public void seek(int offset, byte record) {
		this.record = record;
		position = offset;
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// Big-endian, and bytes past the end read as 0. Bytes 00 00 01 02 give 258.
			value = (value << 8) | (position < length ? data[position] & 0xff : 0);
			position++;
		}
		return value;
	}

	public boolean readBoolean() {
		boolean value = position < length && data[position] != 0;
		position++;
		return value;
	}

	public void writeInt(int value) {
		for (int i = 3; i >= 0; i--) {
			put((byte) (value >> (i * 8)));
		}
	}

	public void writeBoolean(boolean value) {
		put((byte) (value ? 1 : 0));
	}

	private void put(byte b) {
		// Grows to 16 bytes past the position; bytes skipped over by a seek stay 0.
		if (position >= data.length) {
			byte[] grown = new byte[position + 16];
			System.arraycopy(data, 0, grown, 0, length);
			data = grown;
		}
		data[position++] = b;
		if (position > length) {
			length = position;
		}
	}

	/** Stores the record when it was opened for writing. */
	public void close() {
		if (!writing) {
			return;
		}
		// Cleared before the store is written, so a failed or repeated close writes at most once.
		writing = false;
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try {
				// Adds empty records until the wanted id exists, since setRecord needs an existing
				// record.
				while (store.getNextRecordID() <= record) {
					store.addRecord(new byte[0], 0, 0);
				}
				store.setRecord(record, data, 0, length);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			// A failed write is only printed; the data is not stored.
			e.printStackTrace();
		}
	}
}
