import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * The camera: each update builds the position, look direction and up vectors that the canvas hands
 * to AffineTrans.lookAt for its scene.
 */
public class Player {

	private BoxGameCanvas game;
	public int fov = 512;
	public int zoom = 512;
	public Vector3D position = new Vector3D(0, 200, 360);
	public Vector3D direction = new Vector3D(0, -200, -360);
	public Vector3D up = new Vector3D(0, 4096, 0);
	public int posX, posY, posZ, posW;
	/** 0 follows the fight from behind the player; 4 (the round's time is up) looks over the ring. */
	public int state;

	public Player(BoxGameCanvas game) {
		this.game = game;
	}

	public void reset() {
		state = 0;
		look(0, 200, 360, 0, 0, 0);
	}

	/** The camera at x, y, z looking at tx, ty, tz, upright. */
	private void look(int x, int y, int z, int tx, int ty, int tz) {
		position.set(x, y, z);
		direction.set(tx - x, ty - y, tz - z);
		up.set(0, 4096, 0);
	}

	/**
	 * The fight: behind the player and cameraX to his right, looking at the middle between the
	 * boxers; it draws back and up as they part. Each fight tick the replay records a frame here,
	 * after both boxers have moved.
	 */
	public void updateFight() {
		Assets a = game.assets;
		BearModel o = game.opponent;
		if (state == 4)
			look(0, game.cameraHeight, 2 * game.fightDistanceMax, 0, 0, 0);
		else {
			game.computeMidpoint(a.posX, a.posZ, o.posX, o.posZ);
			int d = game.distance(o.posX, o.posZ, a.posX, a.posZ);
			if (d == 0)
				d = 1;
			int ux = (a.posX - o.posX) * 4096 / d, uz = (a.posZ - o.posZ) * 4096 / d;
			int back = d / 2 + game.cameraOffset;
			look(game.midpointX + ((ux * back + uz * game.cameraX) >> 12), game.cameraHeight * back / 1024,
					game.midpointY + ((uz * back - ux * game.cameraX) >> 12),
					game.midpointX, game.cameraDepth, game.midpointY);
		}
		if (game.stageRunning)
			game.soundPlayer.record();
	}

	/** The career screens: the boxer at the centre, seen from the front a little to his left. */
	public void updateIdle() {
		look(-50, 100, 320, -50, 90, 0);
	}

	/** The opponent list: the opponent at the centre, seen from a little to his right. */
	public void updatePreview() {
		look(50, 100, 320, 50, 90, 0);
	}

	/** The pre-round presentation: closing in on the player's boxer in his corner as it turns. */
	public void updatePreRound() {
		int t = game.tutorialScreen.ticks;
		if (t > game.tutorialScreen.length)
			t = game.tutorialScreen.length;
		int x = game.assets.posX, z = game.assets.posZ;
		look(x, 120, z + 200 + 300 * (game.tutorialScreen.length - t) / game.tutorialScreen.length, x, 90, z);
	}

	/** The replay: from the side of the two boxers (the player on the right), far enough to see both. */
	public void updateReplay() {
		Assets a = game.assets;
		BearModel o = game.opponent;
		game.computeMidpoint(a.posX, a.posZ, o.posX, o.posZ);
		int d = game.distance(o.posX, o.posZ, a.posX, a.posZ);
		if (d == 0)
			d = 1;
		int far = d + 240;
		look(game.midpointX - (a.posZ - o.posZ) * far / d, 150, game.midpointY + (a.posX - o.posX) * far / d,
				game.midpointX, 90, game.midpointY);
	}

	/** The referee scene: at posX, posY, posZ looking at height posW above posX on the ring's middle line. */
	public void updateRound() {
		look(posX, posY, posZ, posX, posW, 0);
	}
}
