import java.util.Random;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Util3D;

/**
 * The computer's boxer: the same body as the player's, plus its fighting mind.
 */
public class BearModel {

	private BoxGameCanvas game;
	private Random random = new Random();
	public Assets assets;
	public RaceHud hud;
	public String firstName = "Генри";
	public String lastName = "Портер";

	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	private AffineTrans trans = new AffineTrans();
	public ActionTable actionTable;
	public Texture bodyTexture;
	public Texture headTexture;
	public Texture wearTexture;
	public Texture[] parts = new Texture[3];

	/** yaw is the boxer's facing (4096 a turn): toward the player in the fight, set by the scenes. */
	public int posX, posY, posZ, yaw;
	/** posture and nextKind are queued, moveId and kind play; step is the way a walk goes (+ in). */
	public int posture, nextKind, moveId, kind, frame, frameCount, step;
	public int centerX;
	public int state, downTime, knockdowns;
	public boolean ready = true, blocked, active;
	public int maxPower = 35, currentPower = 35, speedBase = 35, speedCurrent = 35;
	public int maxStamina = 1000, currentStamina = 1000, level = 1;
	public int strength = 35, speed = 35, recovery = 26000;
	/** Frame units of rest left before the next attack, and since energy last came back. */
	public int rest, energyTime;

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
			this.kind = kind;
			frame = 0;
			frameCount = actionTable.getNumFrames(id);
			blocked = id == Assets.GUARD;
			active = kind == game.attackSide;
			if (active && game.fighting) {
				speedCurrent -= Assets.cost(id);
				if (speedCurrent < 0)
					speedCurrent = 0;
			}
		}
	}

	public void setPose(int id, int kind) {
		posture = id;
		nextKind = kind;
	}

	public void animate() {
		int before = frame;
		frame += game.fpsOffset;
		if (game.fighting) {
			if (active && before < frameCount / 2 && frame >= frameCount / 2)
				land();
			fight(before);
		}
		if (frame >= frameCount)
			next();
		figure.setPosture(actionTable, moveId, frame);
		secondFigure.setPosture(actionTable, moveId, frame);
		Assets.place(trans, figureLayout, secondLayout, posX, posY, posZ, yaw);
	}

	/**
	 * As the player's: in the fight a boxer down keeps lying, the queued action starts, a fight move
	 * ends in the stance; a scene pose loops.
	 */
	private void next() {
		frame = 0;
		if (state == game.stateHit || state == game.stateBlock)
			state = game.stateNone;
		if (game.fighting && (state == game.stateFallen || state == game.stateDown))
			setPose(Assets.LIE, game.attackMid);
		else if (posture == moveId && game.fighting)
			setPose(0, centerX);
		setAction(posture, nextKind);
	}

	private void fight(int before) {
		int dx = assets.posX - posX, dz = assets.posZ - posZ;
		int d = Util3D.sqrt(dx * dx + dz * dz);
		if (d == 0)
			d = 1;
		if (kind == game.attackFar) {
			int now = frame < frameCount ? frame : frameCount;
			int way = step * now / frameCount - step * before / frameCount;
			if (way > d - 60)
				way = d - 60 > 0 ? d - 60 : 0;
			int mx = Assets.scale(dx, way, d), mz = Assets.scale(dz, way, d);
			// Backing onto the ropes, the step goes along them instead.
			if (Math.abs(posX + mx) > game.fightDistanceMax)
				mz = along(assets.posZ, posZ, way);
			else if (Math.abs(posZ + mz) > game.fightDistanceMax)
				mx = along(assets.posX, posX, way);
			posX = Assets.clamp(posX + mx, game.fightDistanceMax);
			posZ = Assets.clamp(posZ + mz, game.fightDistanceMax);
		}
		yaw = Assets.yawTo(dx, dz);
		if (state == game.stateFallen || state == game.stateDown)
			downTime += game.fpsOffset;
		else if (downTime > 0) {
			downTime = 0;
			currentStamina = maxStamina * currentPower / maxPower;
			setAction(Assets.GET_UP, game.attackMid);
			setPose(0, centerX);
		}
		if (rest > 0 && !active)
			rest -= game.fpsOffset;
		energyTime += game.fpsOffset;
		if (energyTime > recovery * 100 + 960000) {
			energyTime = 0;
			if (speedCurrent < speedBase)
				speedCurrent++;
		}
		hud.leftRedLength = 60 * currentPower / maxPower;
		hud.leftBlueLength = 60 * speedCurrent / speedBase;
		hud.leftGreenLength = 60 * currentStamina / maxStamina;
		if (!ready && state == game.stateNone && kind == centerX)
			think(d);
		game.updateDistance();
	}

	/**
	 * The mind, in the stance: walk back beyond 130 while the player is down; punch within reach
	 * once rested, with energy, a combo as often as the level allows; back off when the stamina is
	 * low; else close in.
	 */
	private void think(int d) {
		if (assets.state == game.stateFallen || assets.state == game.stateDown) {
			if (d < 160)
				walk(5, -30);
		} else if (d <= game.fightDistanceMid && rest <= 0 && speedCurrent >= 2) {
			setAction(20 + random.nextInt(6), game.attackSide);
			if (random.nextInt(10) < level)
				setPose(41 + random.nextInt(6), game.attackSide);
			rest = recovery * 40;
		} else if (currentStamina < maxStamina / 4) {
			if (d < 180)
				walk(5, -30);
		} else if (d > game.fightDistanceMid)
			walk(4, 38);
	}

	/**
	 * A step back of length -way along the ropes, toward their end farther from the player: the
	 * player's side of the middle decides, else the boxer's own.
	 */
	private int along(int player, int own, int way) {
		return (player != 0 ? player < 0 : own > 0) ? -way : way;
	}

	private void walk(int id, int way) {
		step = way;
		setAction(id, game.attackFar);
	}

	/** The player starts a punch: guard against it now and then, the more often the higher the level. */
	public void guard() {
		if (!ready && state == game.stateNone && !active && kind != game.attackMid
				&& random.nextInt(12) < level)
			setAction(Assets.GUARD, game.attackMid);
	}

	private void land() {
		if (assets.state == game.stateFallen || assets.state == game.stateDown)
			return;
		game.updateDistance();
		if (game.currentDistance > game.fightDistanceMid + Assets.REACH) {
			game.statsScreen.countOpponentMiss();
			return;
		}
		int damage = strength * currentPower / maxPower;
		if (assets.moveState == 5) {
			assets.takePunch(damage / 5, game.stateBlock);
			return;
		}
		assets.takePunch(damage, game.stateHit);
		game.statsScreen.countOpponentHit();
		if (moveId >= 41 && moveId <= 46)
			game.statsScreen.countOpponentCombo();
	}

	/** A punch of the player reached this boxer; st is stateHit, or stateBlock when it guarded. */
	public void takePunch(int damage, int st) {
		currentStamina -= damage;
		if (currentStamina <= 0) {
			currentStamina = 0;
			knockdowns++;
			currentPower -= maxPower / 2;
			if (currentPower <= 0) {
				currentPower = 0;
				state = game.stateDown;
			} else
				state = game.stateFallen;
			downTime = 0;
			hud.timerRunning = true;
			setAction(Assets.FALL, game.attackMid);
			setPose(Assets.LIE, game.attackMid);
			return;
		}
		state = st;
		if (st == game.stateHit) {
			setAction(Assets.HIT, game.attackMid);
			setPose(0, centerX);
		}
	}

	/** Into the corner for a round, facing the player's. */
	public void toCorner() {
		posX = -Assets.CORNER;
		posY = 0;
		posZ = 0;
		yaw = 1024;
		state = game.stateNone;
		downTime = 0;
		rest = 0;
		ready = true;
		setAction(0, centerX);
		setPose(0, centerX);
	}

	public void refresh() {
		currentPower = maxPower;
		currentStamina = maxStamina;
		speedCurrent = speedBase;
		knockdowns = 0;
		toCorner();
	}

	/** The replay: the opponent as the current replay frame shows it; placed last, it moves the replay on. */
	public void showReplayFrame() {
		int[] f = game.soundPlayer.frame();
		posX = f[5];
		posY = f[6];
		posZ = f[7];
		figure.setPosture(actionTable, f[8], f[9]);
		secondFigure.setPosture(actionTable, f[8], f[9]);
		Assets.place(trans, figureLayout, secondLayout, posX, posY, posZ,
				Assets.yawTo(f[0] - posX, f[2] - posZ));
		game.soundPlayer.advance();
	}

	/** The opponent list: the pose loops with the boxer at the centre, facing the camera. */
	public void updatePreview() {
		animate();
		Assets.place(trans, figureLayout, secondLayout, 0, 0, 0, 0);
	}

	public void release() {
		figure.dispose();
		secondFigure.dispose();
	}
}
