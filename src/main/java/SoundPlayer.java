/**
 * The replay of the end of a round: keeps the last seconds of the fight, one frame of both boxers
 * per fight tick, in clips; play starts the playback from the oldest frame.
 */
public class SoundPlayer {

	private BoxGameCanvas game;
	public int[][] clips = new int[125][];

	public SoundPlayer(BoxGameCanvas game) {
		this.game = game;
	}

	public void restart() {
		for (int i = 0; i < clips.length; i++)
			clips[i] = null;
	}

	public void play() {
	}
}
