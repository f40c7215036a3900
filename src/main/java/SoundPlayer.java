/**
 * The replay of the end of a round: keeps the last seconds of the fight, one frame of both boxers
 * per fight tick, in frames; play starts the playback from the oldest frame.
 */
public class SoundPlayer {

	private BoxGameCanvas game;
	/**
	 * A ring of 125 frames (the last 5 s at 25 ticks a second), each { player x, y, z, action,
	 * frame, opponent x, y, z, action, frame }.
	 */
	public int[][] frames = new int[125][];
	/** The slot the next recording goes to, and the slot the playback shows. */
	public int head, cursor;

	public SoundPlayer(BoxGameCanvas game) {
		this.game = game;
	}

	public void restart() {
		for (int i = 0; i < frames.length; i++)
			frames[i] = null;
		head = 0;
		cursor = 0;
	}

	public void record() {
		if (frames[head] == null)
			frames[head] = new int[10];
		int[] c = frames[head];
		Assets a = game.assets;
		BearModel o = game.opponent;
		c[0] = a.posX;
		c[1] = a.posY;
		c[2] = a.posZ;
		c[3] = a.currentPosture;
		c[4] = a.frame;
		c[5] = o.posX;
		c[6] = o.posY;
		c[7] = o.posZ;
		c[8] = o.moveId;
		c[9] = o.frame;
		head = (head + 1) % frames.length;
	}

	/** The oldest frame is at head once the ring is full, else at 0. */
	public void play() {
		cursor = frames[head] == null ? 0 : head;
	}

	public int[] frame() {
		return frames[cursor];
	}

	/** One frame on; after the newest comes the oldest again. */
	public void advance() {
		cursor = (cursor + 1) % frames.length;
		if (frames[cursor] == null)
			cursor = 0;
	}
}
