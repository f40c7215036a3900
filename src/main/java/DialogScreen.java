import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Music and sounds. Each show call stops what plays and starts one MIDI file at the given volume
 * level; a sound that fails to load is skipped. volume is the current player's VolumeControl.
 */
public class DialogScreen {

	private BoxGameCanvas game;
	private Player sound;
	public VolumeControl volume;

	public DialogScreen(BoxGameCanvas game) {
		this.game = game;
	}

	/** The menu theme. */
	public void showDialog(int level) {
		play("/bear/menu.mid", level, -1);
	}

	/** The gong. */
	public void showNote(int level) {
		play("/bear/gong.mid", level, 1);
	}

	/** The pre-round theme. */
	public void showAlert(int level) {
		play("/bear/round.mid", level, -1);
	}

	/** The champion theme. */
	public void showFinal(int level) {
		play("/bear/champion.mid", level, -1);
	}

	/** The announcer. */
	public void showIntroHint(int level) {
		play("/bear/announcer.mid", level, 1);
	}

	/** The crowd. */
	public void showWinHint(int level) {
		play("/bear/crowd.mid", level, -1);
	}

	private void play(String path, int level, int loops) {
		close();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			sound = Manager.createPlayer(in, "audio/midi");
			sound.realize();
			sound.setLoopCount(loops);
			volume = (VolumeControl) sound.getControl("VolumeControl");
			if (volume != null) {
				volume.setMute(!game.soundOn);
				volume.setLevel(level);
			}
			sound.start();
		} catch (Exception e) {
			sound = null;
		}
	}

	/** Stops what plays. */
	public void resetDialog() {
		if (sound != null) {
			try {
				sound.stop();
			} catch (Exception e) {
			}
		}
	}

	/** Frees the player before exit. */
	public void close() {
		resetDialog();
		if (sound != null)
			sound.close();
		sound = null;
	}

	public int getProgress() {
		return volume == null ? 0 : volume.getLevel();
	}

	public void setProgress(int level) {
		if (volume != null)
			volume.setLevel(level);
	}
}
