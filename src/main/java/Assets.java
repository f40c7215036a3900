import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;

/**
 * The player's boxer: figures and textures, the action queue, the moves and punches of the fight,
 * and the fight values.
 */
public class Assets {

	private BoxGameCanvas game;
	public BearModel opponent;
	public RaceHud hud;
	public String name = "Игрок";

	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	public ActionTable actionTable;
	public Texture bodyImage;
	public Texture headImage;
	public Texture wearImage;
	public Texture[] bearParts = new Texture[3];

	public int posX, posY, posZ, yaw;
	public int posture, currentPosture, frame, frameCount, kind;
	public int moveState = 1, moveLevel, moveCode, targetDistance, startDistance;
	public int centerX;
	public int state, downTime, knockdowns, ready;
	public int maxPower = 30, currentPower = 30, speedMax = 30, speedCurrent = 30;
	public int maxStamina = 750, currentStamina = 750, skill = 1;
	public int strength = 30, speed = 30, recovery = 28000, comboCount;

	public Assets(BoxGameCanvas game) {
		this.game = game;
		try {
			figure = new Figure("/bear/bear.mbac");
			secondFigure = new Figure("/bear/wear.mbac");
			actionTable = new ActionTable("/bear/bear.mtra");
			bodyImage = loadTexture("/bear/b_body_1.bmp", true);
			headImage = loadTexture("/bear/b_head_1.bmp", true);
			wearImage = loadTexture("/bear/b_wear_1.bmp", true);
			bearParts[0] = bodyImage;
			bearParts[1] = headImage;
			bearParts[2] = wearImage;
			figure.setTexture(bearParts);
			secondFigure.setTexture(wearImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Texture loadTexture(String path, boolean forModel) throws Exception {
		return new Texture(path, forModel);
	}

	public void setMove(int id, int kind) {
		posture = id;
		this.kind = kind;
	}

	public void applyMove() {
		if (currentPosture != posture) {
			currentPosture = posture;
			frame = 0;
			frameCount = actionTable.getNumFrames(posture);
		}
		moveLevel = kind;
	}

	public void animate() {
		frame += game.fpsOffset;
		if (frame >= frameCount) {
			frame = 0;
			applyMove();
		}
		figure.setPosture(actionTable, currentPosture, frame);
		secondFigure.setPosture(actionTable, currentPosture, frame);
	}

	public void refresh() {
		currentPower = maxPower;
		currentStamina = maxStamina;
		speedCurrent = speedMax;
		knockdowns = 0;
		state = game.stateNone;
	}

	public void resetPose() {
	}

	public void updateFigure() {
		animate();
	}

	public void release() {
		figure.dispose();
		secondFigure.dispose();
	}
}
