import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;

/**
 * The computer's boxer: the same body as the player's, plus its fighting mind.
 */
public class BearModel {

	private BoxGameCanvas game;
	public Assets assets;
	public RaceHud hud;
	public String firstName = "Генри";
	public String lastName = "Портер";

	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	public ActionTable actionTable;
	public Texture bodyTexture;
	public Texture headTexture;
	public Texture wearTexture;
	public Texture[] parts = new Texture[3];

	public int posX, posY, posZ, targetX;
	public int posture, moveId, frame, frameCount;
	public int centerX;
	public int state, downTime, knockdowns;
	public boolean ready = true, blocked, active;
	public int maxPower = 35, currentPower = 35, speedBase = 35, speedCurrent = 35;
	public int maxStamina = 1000, currentStamina = 1000, level = 1;
	public int strength = 35, speed = 35, recovery = 26000;

	public BearModel(BoxGameCanvas game) {
		this.game = game;
		try {
			figure = new Figure("/bear/bear.mbac");
			secondFigure = new Figure("/bear/wear.mbac");
			actionTable = new ActionTable("/bear/bear.mtra");
			bodyTexture = loadTexture("/bear/b_body_1.bmp", true);
			headTexture = loadTexture("/bear/b_head_1.bmp", true);
			wearTexture = loadTexture("/bear/b_wear_3.bmp", true);
			parts[0] = bodyTexture;
			parts[1] = headTexture;
			parts[2] = wearTexture;
			figure.setTexture(parts);
			secondFigure.setTexture(wearTexture);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Texture loadTexture(String path, boolean forModel) throws Exception {
		return new Texture(path, forModel);
	}

	public void setAction(int id, int kind) {
		if (moveId != id) {
			moveId = id;
			frame = 0;
			frameCount = actionTable.getNumFrames(id);
		}
	}

	public void setPose(int id, int kind) {
		posture = id;
	}

	public void animate() {
		frame += game.fpsOffset;
		if (frame >= frameCount) {
			frame = 0;
			setAction(posture, centerX);
		}
		figure.setPosture(actionTable, moveId, frame);
		secondFigure.setPosture(actionTable, moveId, frame);
	}

	public void refresh() {
		currentPower = maxPower;
		currentStamina = maxStamina;
		speedCurrent = speedBase;
		knockdowns = 0;
		state = game.stateNone;
	}

	public void resetPose() {
	}

	public void updatePreview() {
		animate();
	}

	public void release() {
		figure.dispose();
		secondFigure.dispose();
	}
}
