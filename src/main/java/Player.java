import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * The camera: each update builds the position, look and up vectors (lookX, lookY, lookZ) that the
 * canvas hands to AffineTrans.lookAt for its scene.
 */
public class Player {

	private BoxGameCanvas game;
	public int fov = 512;
	public int zoom = 512;
	public Vector3D lookX = new Vector3D(0, 200, 360);
	public Vector3D lookY = new Vector3D(0, -200, -360);
	public Vector3D lookZ = new Vector3D(0, 4096, 0);
	public int posX, posY, posZ, posW;
	public int state;

	public Player(BoxGameCanvas game) {
		this.game = game;
	}

	public void reset() {
		state = 0;
	}

	public void updateSprites() {
	}

	public void updateIdle() {
	}

	public void updatePreview() {
	}

	public void updateWin() {
	}

	public void updateLose() {
	}

	public void updateRound() {
	}
}
