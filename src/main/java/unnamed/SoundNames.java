/*
 * Names the sound files; soundCount is their number, two.
 */
package unnamed;

public final class SoundNames {
	public static final String[] soundFiles = {
		"background.wav",
		"confirm.wav"
	};
	public static final int soundCount = soundFiles.length;
}
