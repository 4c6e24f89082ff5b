package Core;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundNames;

/**
 * The game's sounds (SoundNames.soundFiles) through the phone's media player. It remembers the
 * looping music asked for, so that turning sound on or resuming starts it again.
 */
public final class Sound {
	private final Player[] players = new Player[SoundNames.soundCount];
	private boolean on;
	private int music = -1;

	public void setEnabled(boolean on) {
		this.on = on;
		if (on) {
			resume();
		} else {
			stop();
		}
	}

	public boolean isOn() {
		return on;
	}

	/** Turns sound off, or on again; the music restarts only when resume is true. */
	public void toggle(boolean resume) {
		// Turning sound on without resume leaves the music silent until resume is called.
		on = !on;
		if (!on) {
			stop();
		} else if (resume) {
			resume();
		}
	}

	public void play(int index) {
		play(index, 1);
	}

	/** Plays a sound loops times; -1 loops it for good and makes it the music. */
	public void play(int index, int loops) {
		if (loops == -1) {
			// The same music, already playing, is left alone so it does not restart. It is
			// remembered even while sound is off.
			if (music == index && players[index] != null && players[index].getState() == Player.STARTED) {
				return;
			}
			music = index;
		}
		// With sound off, music is still remembered but nothing plays.
		if (!on) {
			return;
		}
		try {
			Player p = players[index];
			if (p == null) {
				// Each player is made on first use from the jar's WAV file and kept.
				p = Manager.createPlayer(GMain.gMidlet.getClass().getResourceAsStream("/" + SoundNames.soundFiles[index]), "audio/x-wav");
				p.realize();
				players[index] = p;
			}
			// Stopped first because the loop count cannot be changed on a started player; a sound
			// still playing starts again from the beginning.
			if (p.getState() == Player.STARTED) {
				p.stop();
			}
			p.setLoopCount(loops);
			p.setMediaTime(0);
			p.start();
		} catch (Exception e) {
			// An error is printed and affects only this sound.
			System.out.println("Sound " + index + ": " + e);
		}
	}

	/** Stops every sound; the music is remembered for resume. */
	public void stop() {
		// Players are stopped but kept, and the music index stays, for resume.
		for (int i = 0; i < players.length; i++) {
			try {
				if (players[i] != null && players[i].getState() == Player.STARTED) {
					players[i].stop();
				}
			} catch (Exception e) {
				System.out.println("Sound " + i + ": " + e);
			}
		}
	}

	public void resume() {
		if (on && music >= 0) {
			play(music, -1);
		}
	}
}
