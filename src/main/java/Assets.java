import javax.microedition.lcdui.Display;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Util3D;

/**
 * The player's boxer: figures and textures, the action queue, the moves and punches of the fight,
 * and the fight values.
 */
public class Assets {

	/**
	 * Actions of bear.mtra that the fight starts by itself (both boxers share the table): the hit
	 * reaction, falling, lying, getting up and the guard.
	 */
	public static final int HIT = 12, FALL = 15, LIE = 16, GET_UP = 17, GUARD = 19;
	/** The boxers' corners lie on the X axis, the player's at +CORNER and the opponent's at -CORNER. */
	public static final int CORNER = 140;
	/** A punch reaches this far past game.fightDistanceMid. */
	public static final int REACH = 20;

	private BoxGameCanvas game;
	public BearModel opponent;
	public RaceHud hud;
	public String name = "Игрок";

	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	private AffineTrans trans = new AffineTrans();
	public ActionTable actionTable;
	public Texture bodyImage;
	public Texture headImage;
	public Texture wearImage;
	public Texture[] bearParts = new Texture[3];

	public int posX, posY, posZ, yaw;
	/** posture and nextKind are queued (queued is set until it starts), currentPosture plays. */
	public int posture, currentPosture, frame, frameCount, nextKind;
	public boolean queued;
	/** moveState: 1 free, 2 punching or hit, 3 down, 4/5 stepping in/back, 6/7 circling left/right. */
	public int moveState = 1, moveLevel, moveCode, targetDistance, startDistance, radius;
	public int centerX;
	public int state, downTime, knockdowns, ready;
	public int maxPower = 30, currentPower = 30, speedMax = 30, speedCurrent = 30;
	public int maxStamina = 750, currentStamina = 750, skill = 1;
	public int strength = 30, speed = 30, recovery = 28000, comboCount;
	/** Frame units since energy last came back. */
	public int energyTime;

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
		// A punch needs the energy it costs: without it the key does nothing.
		if (kind == game.attackSide && game.fighting && speedCurrent < cost(id))
			return;
		posture = id;
		nextKind = kind;
		queued = true;
	}

	public void applyMove() {
		if (currentPosture != posture)
			start();
		queued = false;
		moveLevel = nextKind;
	}

	private void start() {
		currentPosture = posture;
		frame = 0;
		frameCount = actionTable.getNumFrames(posture);
		queued = false;
		if (nextKind == game.attackSide || nextKind == game.attackMid)
			moveState = state == game.stateFallen || state == game.stateDown ? 3 : 2;
		if (nextKind == game.attackSide && game.fighting) {
			speedCurrent -= cost(posture);
			if (speedCurrent < 0)
				speedCurrent = 0;
			opponent.guard();
		}
	}

	/** The energy a punch costs: combos (41..46) more than single punches. */
	public static int cost(int action) {
		return action >= 41 && action <= 46 ? 3 : 2;
	}

	public void animate() {
		int before = frame;
		frame += game.fpsOffset;
		if (game.fighting) {
			if (moveLevel == game.attackSide && before < frameCount / 2 && frame >= frameCount / 2)
				land();
			fight(before);
		}
		if (frame >= frameCount)
			next();
		figure.setPosture(actionTable, currentPosture, frame);
		secondFigure.setPosture(actionTable, currentPosture, frame);
		place(trans, figureLayout, secondLayout, posX, posY, posZ, yaw);
	}

	/**
	 * The playing action is over: in the fight a boxer down keeps lying, a queued action starts, a
	 * fight move returns to the stance and a scene pose loops.
	 */
	private void next() {
		frame = 0;
		if (state == game.stateHit || state == game.stateBlock)
			state = game.stateNone;
		if (game.fighting && (state == game.stateFallen || state == game.stateDown)) {
			posture = LIE;
			nextKind = game.attackMid;
		} else if (!queued && posture == currentPosture && game.fighting) {
			posture = 0;
			nextKind = centerX;
			moveState = 1;
		}
		if (queued || posture != currentPosture)
			start();
		moveLevel = nextKind;
	}

	/** One fight frame: the move of the keys, facing, the count's clock, energy and the bars. */
	private void fight(int before) {
		int dx = posX - opponent.posX, dz = posZ - opponent.posZ;
		int d = Util3D.sqrt(dx * dx + dz * dz);
		if (d == 0)
			d = 1;
		int now = frame < frameCount ? frame : frameCount;
		if (moveState == 4 || moveState == 5) {
			int step = moveCode * now / frameCount - moveCode * before / frameCount;
			if (moveState == 4 && step > d - 60)
				step = d - 60 > 0 ? d - 60 : 0;
			if (moveState == 4)
				step = -step;
			posX += scale(dx, step, d);
			posZ += scale(dz, step, d);
		} else if (moveState == 6 || moveState == 7) {
			// The circle keeps the distance it started at, so that rounding does not draw them together.
			if (targetDistance == startDistance)
				radius = d;
			int turn = startDistance * now / frameCount - startDistance * before / frameCount;
			if (turn > targetDistance)
				turn = targetDistance;
			targetDistance -= turn;
			if (moveState == 6)
				turn = -turn;
			int s = Util3D.sin(turn), c = Util3D.cos(turn);
			int x = (dx * c + dz * s) >> 7, z = (dz * c - dx * s) >> 7;
			int r = Util3D.sqrt(x * x + z * z);
			if (r > 0) {
				posX = opponent.posX + x * radius / r;
				posZ = opponent.posZ + z * radius / r;
			}
		}
		posX = clamp(posX, game.fightDistanceMax);
		posZ = clamp(posZ, game.fightDistanceMax);
		yaw = yawTo(opponent.posX - posX, opponent.posZ - posZ);
		if (state == game.stateFallen || state == game.stateDown)
			downTime += game.fpsOffset;
		else if (downTime > 0) {
			// The count is over (RaceHud set stateNone): up again with stamina as the power allows.
			downTime = 0;
			currentStamina = maxStamina * currentPower / maxPower;
			setMove(GET_UP, game.attackMid);
			applyMove();
		}
		energyTime += game.fpsOffset;
		if (energyTime > recovery * 100 + 960000) {
			energyTime = 0;
			if (speedCurrent < speedMax)
				speedCurrent++;
		}
		hud.rightRedLength = 60 * currentPower / maxPower;
		hud.rightBlueLength = 60 * speedCurrent / speedMax;
		hud.rightGreenLength = 60 * currentStamina / maxStamina;
		game.updateDistance();
	}

	/** The middle frame of a punch: it lands, is guarded or misses. */
	private void land() {
		if (opponent.state == game.stateFallen || opponent.state == game.stateDown)
			return;
		game.updateDistance();
		if (game.currentDistance > game.fightDistanceMid + REACH) {
			game.statsScreen.countPlayerMiss();
			return;
		}
		int damage = strength * currentPower / maxPower;
		if (opponent.blocked) {
			opponent.takePunch(damage / 5, game.stateBlock);
			return;
		}
		opponent.takePunch(damage, game.stateHit);
		game.statsScreen.countPlayerHit();
		if (currentPosture >= 41 && currentPosture <= 46)
			game.statsScreen.countPlayerCombo();
	}

	/** A punch of the opponent reached this boxer; st is stateHit or stateBlock (stepping back guards). */
	public void takePunch(int damage, int st) {
		currentStamina -= damage;
		if (st == game.stateHit && game.vibrationOn)
			Display.getDisplay(game.game).vibrate(150);
		if (currentStamina <= 0) {
			currentStamina = 0;
			knockdowns++;
			// Each knockdown costs half the power; with none left the boxer stays down (out).
			currentPower -= maxPower / 2;
			if (currentPower <= 0) {
				currentPower = 0;
				state = game.stateDown;
			} else
				state = game.stateFallen;
			downTime = 0;
			hud.timerRunning = true;
			game.roundPaused = true;
			setMove(FALL, game.attackMid);
			applyMove();
			return;
		}
		state = st;
		if (st == game.stateHit) {
			setMove(HIT, game.attackMid);
			applyMove();
		}
	}

	/** Into the corner for a round: stance, standing, no move under way. */
	public void toCorner() {
		posX = CORNER;
		posY = 0;
		posZ = 0;
		yaw = 3072;
		state = game.stateNone;
		downTime = 0;
		moveState = 1;
		setMove(0, centerX);
		applyMove();
	}

	public void refresh() {
		currentPower = maxPower;
		currentStamina = maxStamina;
		speedCurrent = speedMax;
		knockdowns = 0;
		toCorner();
	}

	/**
	 * The replay: the boxer where the current replay frame has him, in its action and frame, facing
	 * the opponent's place there (the actions of the fight stay as they were).
	 */
	public void showReplayFrame() {
		int[] f = game.soundPlayer.frame();
		posX = f[0];
		posY = f[1];
		posZ = f[2];
		figure.setPosture(actionTable, f[3], f[4]);
		secondFigure.setPosture(actionTable, f[3], f[4]);
		place(trans, figureLayout, secondLayout, posX, posY, posZ, yawTo(f[5] - posX, f[7] - posZ));
	}

	/** The career screens: the pose loops with the boxer at the centre, facing the camera. */
	public void updateFigure() {
		animate();
		place(trans, figureLayout, secondLayout, 0, 0, 0, 0);
	}

	public void release() {
		figure.dispose();
		secondFigure.dispose();
	}

	/** a * b / c rounded to the nearest (c > 0): the small steps of a frame keep their direction. */
	public static int scale(int a, int b, int c) {
		int p = 2 * a * b;
		return (p + (p < 0 ? -c : c)) / (2 * c);
	}

	public static int clamp(int value, int limit) {
		return value > limit ? limit : value < -limit ? -limit : value;
	}

	/** The turn (4096 a full turn, 0 facing +Z) that faces along dx, dz: halving steps toward it. */
	public static int yawTo(int dx, int dz) {
		int a = 0;
		for (int step = 2048; step > 0; step >>= 1) {
			int here = dx * Util3D.sin(a) + dz * Util3D.cos(a);
			if (dx * Util3D.sin(a + step) + dz * Util3D.cos(a + step) > here)
				a += step;
			else if (dx * Util3D.sin(a - step) + dz * Util3D.cos(a - step) > here)
				a -= step;
		}
		return a & 4095;
	}

	/** Puts both layouts of a boxer at x, y, z turned by yaw about the Y axis. */
	public static void place(AffineTrans t, FigureLayout first, FigureLayout second, int x, int y, int z,
			int yaw) {
		t.rotationY(yaw);
		t.m03 = x;
		t.m13 = y;
		t.m23 = z;
		first.setAffineTrans(t);
		second.setAffineTrans(t);
	}
}
