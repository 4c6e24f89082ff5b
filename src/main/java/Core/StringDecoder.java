package Core;

/**
 * The game's text codec. decode hands hidden texts back as they are: this build decodes none of
 * them. encode makes the score token: a 4-byte length, the bytes mixed with the key, in Base64.
 */
public final class StringDecoder {
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private final byte[] key;

	public StringDecoder() {
		this(new byte[0]);
	}

	public StringDecoder(byte[] key) {
		this.key = key;
	}

	public byte[] decode(byte[] data) {
		return data;
	}

	public byte[] encode(byte[] data) {
		byte[] plain = new byte[data.length + 4];
		for (int i = 0; i < 4; i++) {
			// The length comes first, big-endian: length 2 gives 00 00 00 02.
			plain[i] = (byte) (data.length >> (24 - 8 * i));
		}
		for (int i = 0; i < data.length; i++) {
			plain[i + 4] = (byte) (key.length == 0 ? data[i] : data[i] ^ key[i % key.length]);
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < plain.length; i += 3) {
			// Three bytes make 24 bits; missing bytes count as 0.
			int n = (plain[i] & 0xff) << 16 | (i + 1 < plain.length ? (plain[i + 1] & 0xff) << 8 : 0) | (i + 2 < plain.length ? plain[i + 2] & 0xff : 0);
			for (int j = 0; j < 4; j++) {
				// Characters for bytes past the end become '='. 5 plain bytes give "xxxx" then
				// "xxx=".
				out.append(i + j - 1 < plain.length ? BASE64.charAt((n >> (18 - 6 * j)) & 63) : '=');
			}
		}
		// The Base64 characters are ASCII, so the bytes are the same in the usual charsets.
		return out.toString().getBytes();
	}
}
