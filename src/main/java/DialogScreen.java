import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Music and sounds. Each play call stops what plays and starts one MIDI file at the given volume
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
	public void playMenuTheme(int level) {
		play("/bear/menu.mid", level, -1);
	}

	/** The gong. */
	public void playGong(int level) {
		play("/bear/gong.mid", level, 1);
	}

	/** The pre-round theme. */
	public void playRoundTheme(int level) {
		play("/bear/round.mid", level, -1);
	}

	/** The champion theme. */
	public void playChampionTheme(int level) {
		play("/bear/champion.mid", level, -1);
	}

	/** The announcer. */
	public void playAnnouncer(int level) {
		play("/bear/announcer.mid", level, 1);
	}

	/** The crowd. */
	public void playCrowd(int level) {
		play("/bear/crowd.mid", level, -1);
	}

	private void play(String path, int level, int loops) {
		close();
		try {
			sound = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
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
	public void stop() {
		if (sound != null) {
			try {
				sound.stop();
			} catch (Exception e) {
			}
		}
	}

	/** Frees the player before exit. */
	public void close() {
		stop();
		if (sound != null)
			sound.close();
		sound = null;
	}

	public int getLevel() {
		return volume == null ? 0 : volume.getLevel();
	}

	public void setLevel(int level) {
		if (volume != null)
			volume.setLevel(level);
	}
}
