/*
 * Runs a 3D boxing game on a MIDP GameCanvas. The constructor loads the ring, floor and frame
 * models with their textures, builds the helper screens and the two boxers, and prepares one
 * shared lighting effect and one camera layout. Boolean mode flags such as introShowing,
 * logoShowing, splashShowing, menuActive, createActive, loadingActive, fighting and confirmPending
 * decide which draw method suits the current screen, and keyPressed and the draw methods flip them
 * to move from intro to logo to splash, through the menus and loading into a fight. A fight frame
 * comes from render: it animates both boxers, rebuilds the camera, advances the round stage
 * machine in updateStage, and draws the 3D scene under the HUD. Between rounds nextRound restores
 * part of each boxer's power and stamina, and after the third round, or when fightStopped is set,
 * endRound fills in the scoreboard.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Util3D;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class BoxGameCanvas extends GameCanvas {

	// ------------------------------------------------------------------------
	public Graphics screen = getGraphics();

	public RealBoxing3D game;
	public Player player;
	public Assets assets;
	public BearModel opponent;
	public RaceHud hud;
	public MenuScreen menu;
	public BearCreateScreen fightMenu;

	public DialogScreen dialog;

	public LoadingScreen loadingScreen;
	public StatsScreen statsScreen;
	public SplashScreen splashScreen;
	public TutorialScreen tutorialScreen;
	public BonusScreen bonusScreen;
	public SoundPlayer soundPlayer;
	public ResultScreen resultScreen;
	public Referee scoreBoard;
	public RankingScreen rankingScreen;
	public ScoreCounter scoreCounter;
	public HintScreen hintScreen;
	/**
	 * Gates every theme and gong call in this class; when false, no dialog.play* method is called.
	 */
	public boolean soundOn = true;
	public boolean vibrationOn = true;
	public String defaultName = "Иван Иванов";

	public int timeLimit = 3600;
	/**
	 * Counts left and right presses in the exit dialog. Once it passes 14, the next key leaves the
	 * fight without looking at confirmYes.
	 */
	public int pressCount = 0;
	public int halfDayMillis = 43200000;

	/**
	 * Delays are in milliseconds; splashTimeout is counted from the logo start.
	 */
	public int introImageDelay = 12000;
	/**
	 * How long the logo stays before drawLogo switches to the splash, in milliseconds.
	 */
	public int logoDelay = 1500;
	public int splashTimeout = 4000;
	public int fpsOffset = 96000;

	/**
	 * Start of the current on or off phase of the blinking replay label. STAGE_REPLAY also sets
	 * it, so the first toggle comes one blinkInterval after the replay begins.
	 */
	public long blinkTime;
	public long currentTime;
	/**
	 * Length of one blink phase, so with 500 the replay label is shown for about 500 ms and hidden
	 * for about 500 ms.
	 */
	public long blinkInterval = 500;

	public boolean blinkOn = false;
	public boolean creditsOn = false;
	public boolean pendingExit = false;
	public boolean pauseRequested = false;

	/**
	 * Start times for the intro and logo timers. logoStartTime also anchors the splash timeout in
	 * drawSplash.
	 */
	private long introStartTime;
	private long logoStartTime;
	private long endStartTime;

	private Image introImage;
	private Image logoImage;

	/**
	 * Mode flags read by the draw methods and keyPressed. keyPressed tests them in a fixed order
	 * (intro, logo, splash, credits, pages, round start, result, round end, create screen, menu,
	 * confirm), so when several are set, the first one in that order takes the key.
	 */
	boolean fighting;
	boolean introShowing;
	boolean logoShowing;
	boolean splashShowing;
	boolean menuActive;
	boolean createActive;
	boolean creditsShowing;
	boolean pageOneShown;
	boolean pageTwoShown;
	boolean loadingActive;
	boolean roundStarting;
	boolean roundEnded;
	boolean resultActive;
	boolean roundEnding;
	boolean confirmPending;
	/**
	 * Which exit-dialog choice is highlighted and acted on by the fire key. It is reset to false
	 * whenever the dialog opens, so "Нет" (No) starts highlighted.
	 */
	boolean confirmYes = false;
	boolean quickGameActive;

	public Font fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public Font fontBoldSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public Font fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public Font fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public Font fontBoldLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * Arena models rendered with the shared camera layout. Ring and floor both use ringTexture;
	 * the frame uses arenaTexture.
	 */
	public Figure ringFigure;
	public Figure floorFigure;
	public Figure frameFigure;
	public Texture ringTexture;
	public Texture arenaTexture;
	/**
	 * Given to the effect as its sphere texture in the constructor, not to any figure.
	 */
	public Texture sphereTexture;

	/**
	 * Starts at 0 and is incremented by nextRound. Values 1 to 3 start a round; the call that
	 * reaches 4 ends the match.
	 */
	public int roundCount = 0;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	/**
	 * While true, keyRepeated and the in-fight part of keyPressed ignore input. resetStage and the
	 * countdown set it; STAGE_START clears it as the round enters STAGE_WAIT.
	 */
	public boolean roundPaused;
	/**
	 * When true, the key press that follows STAGE_END calls endRound instead of nextRound.
	 * resetStage clears it.
	 */
	public boolean fightStopped;
	/**
	 * Two-step flag for STAGE_START and STAGE_COUNTDOWN: the first pass does the entry work and
	 * sets it, a later pass finishes the stage and clears or leaves it.
	 */
	public boolean stageStarted;
	/**
	 * True only from STAGE_START's second timeout until the countdown begins. render calls
	 * hintScreen.measureFrame only while it is true.
	 */
	public boolean stageRunning;
	/**
	 * Values of stage, handled by updateStage. At STAGE_WAIT updateStage returns at once, so the
	 * stage stays there until stage is assigned another value.
	 */
	public static final int STAGE_START = 0;
	public static final int STAGE_WAIT = 1;
	public static final int STAGE_COUNTDOWN = 2;
	public static final int STAGE_CORNERS = 3;
	public static final int STAGE_REPLAY = 4;
	public static final int STAGE_CONFIRM = 5;
	public static final int STAGE_FALLEN = 6;
	public static final int STAGE_END = 7;
	public static final int STAGE_STOP = 8;
	public int stage = 0;
	/**
	 * When the current stage step began. START and COUNTDOWN each wait 1500 ms from it, and
	 * drawLoading sets it when a fight starts.
	 */
	public long stageStartTime;
	public int fightDistanceMax = 200;
	public int cameraX;
	public int fightOffset;
	/**
	 * Horizontal distance between the two boxers from updateDistance. The fight keys pick
	 * close-range moves when it is 120 or less and derive targetDistance from it.
	 */
	public int currentDistance;
	public int fightDistanceMid = 100;
	public int cameraHeight = 424;
	public int cameraDepth = 108;
	public int cameraOffset = 192;
	/**
	 * Outputs of computeMidpoint.
	 */
	public int midpointX;
	public int midpointY;
	/**
	 * Last result of distance(), kept for callers that read the field instead of the return value.
	 */
	public int lastDistance;
	public int spareX;
	public int spareY;
	public long frameTime;

	public final int move0 = 0;
	public final int move1 = 1;
	public final int move2 = 2;
	public final int move3 = 3;
	public final int move4 = 4;
	public final int move5 = 5;
	public final int move6 = 6;
	public final int move7 = 7;
	public final int move8 = 8;
	public final int move9 = 9;
	public final int move10 = 10;
	public final int move11 = 11;
	public final int move12 = 12;
	public final int move13 = 13;
	public final int move14 = 14;
	public final int move15 = 15;
	public final int move16 = 16;
	public final int move17 = 17;
	public final int move18 = 18;
	public final int move19 = 19;
	public final int move20 = 20;
	public final int move21 = 21;
	public final int move22 = 22;
	public final int move23 = 23;
	public final int move24 = 24;
	public final int move25 = 25;
	public final int move26 = 26;
	public final int move27 = 27;
	public final int move28 = 28;
	public final int move29 = 29;
	public final int move30 = 30;
	public final int move31 = 31;
	public final int move32 = 32;
	public final int move33 = 33;
	public final int move34 = 34;
	public final int move35 = 35;
	public final int move36 = 36;
	public final int move37 = 37;
	public final int move38 = 38;
	public final int move39 = 39;
	public final int move40 = 40;
	public final int move41 = 41;
	public final int move42 = 42;
	public final int move43 = 43;
	public final int move44 = 44;
	public final int move45 = 45;
	public final int move46 = 46;
	public final int move47 = 47;

	/**
	 * Codes compared with assets.state and opponent.state. stateFallen or stateDown sends the
	 * countdown to STAGE_FALLEN, and stateDown also hides that boxer's secondFigure in render.
	 */
	public int stateNone = 0;
	public int stateHit = 1;
	public int stateBlock = 2;
	public int stateFallen = 3;
	public int stateDown = 4;

	/**
	 * Move levels passed as the second argument of setMove and stored in assets.moveLevel. Combos
	 * need moveLevel other than attackMid and call applyMove only when it is not already
	 * attackSide.
	 */
	public int centerX = 0;
	public int attackNear = 1;
	public int attackFar = 2;
	public int attackSide = 3;
	public int attackMid = 4;

	/**
	 * The single Light is built once from this position and the two levels. It reaches every
	 * render through effect, so changing these fields after construction has no effect.
	 */
	private Vector3D lightPosition = new Vector3D(0, 300, 280);
	private int lightLevelA = 3800;
	private int lightLevelB = 2200;
	private Light light = new Light(lightPosition, lightLevelA, lightLevelB);

	private int lightCount = 0;
	private int frameCounter = 0;
	/**
	 * Camera layout for the ring, floor, frame and scoreboard figures; the boxers and tutorial
	 * figures use their own layouts. updateCamera writes its transform each frame.
	 */
	private FigureLayout layout;
	/**
	 * Shading, sphere texture, light and transparency shared by every renderFigure call in this
	 * class.
	 */
	private Effect3D effect;
	/**
	 * Created on first use by getGraphics3D and then reused.
	 */
	private Graphics3D graphics3D;

	/**
	 * Allocated once in the constructor and reset with setIdentity each frame in updateCamera, so
	 * they hold no state between frames.
	 */
	private AffineTrans rotationXTrans;
	private AffineTrans rotationYTrans;
	private AffineTrans rotationZTrans;
	private AffineTrans cameraTrans;
	private AffineTrans lookAtTrans;

	// ------------------------------------------------------------------------

	public BoxGameCanvas(RealBoxing3D game) {
		// Passing false keeps key events flowing, so keyPressed and keyRepeated are called as well
		// as getKeyStates being updated.
		super(false);
		this.game = game;
		setFullScreenMode(true);
		// Fetched again after setFullScreenMode; the field initializer ran before full-screen mode
		// was set.
		screen = getGraphics();
		// An exception here skips the rest of this block, leaving the later images and textures
		// null, while the constructor carries on.
		try {
			introImage = Image.createImage("/bear/intro.png");
			// The intro is drawn to the buffer at once, and introStartTime starts the introImageDelay
			// timer that updateIntro checks.
			screen.drawImage(introImage, 0, 0, 0);
			introStartTime = System.currentTimeMillis();
			logoImage = Image.createImage("/bear/JavaPowered.png");
			introShowing = true;
			fighting = false;
			logoShowing = false;
			splashShowing = false;
			createActive = false;
			menuActive = false;
			creditsShowing = false;
			pageOneShown = false;
			pageTwoShown = false;
			roundStarting = false;
			roundEnded = false;
			resultActive = false;
			roundEnding = false;
			confirmPending = false;
			// The boolean goes straight to the Texture constructor: true for the two model
			// textures, false for the sphere texture that only the effect uses.
			arenaTexture = loadTexture("/bear/arena.bmp", true);
			ringTexture = loadTexture("/bear/ring.bmp", true);
			sphereTexture = loadTexture("/bear/sphere.bmp", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// If the ring load throws, floor and frame are not loaded either, and isReady reports
		// false because ringFigure stays null.
		try {
			ringFigure = loadFigure("/bear/ring.mbac");
			ringFigure.setTexture(ringTexture);
			floorFigure = loadFigure("/bear/floor.mbac");
			floorFigure.setTexture(ringTexture);
			frameFigure = loadFigure("/bear/rama.mbac");
			frameFigure.setTexture(arenaTexture);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Every helper gets this canvas, so helpers can read the other public fields; they are
		// built after the figures and textures exist.
		player = new Player(this);
		hintScreen = new HintScreen(this);
		scoreCounter = new ScoreCounter();
		dialog = new DialogScreen(this);
		menu = new MenuScreen(this);
		loadingScreen = new LoadingScreen();
		splashScreen = new SplashScreen(this);
		statsScreen = new StatsScreen(this);
		bonusScreen = new BonusScreen(this);
		soundPlayer = new SoundPlayer(this);
		resultScreen = new ResultScreen(this);

		assets = new Assets(this);
		opponent = new BearModel(this);
		// The two boxers reference each other, and the links are set as soon as both exist, before
		// any helper that uses them is built.
		assets.opponent = opponent;
		opponent.assets = assets;
		tutorialScreen = new TutorialScreen(this);
		scoreBoard = new Referee(this);
		hud = new RaceHud(this);
		rankingScreen = new RankingScreen(this);
		fightMenu = new BearCreateScreen(this);

		System.gc();
		fightOffset = 140;
		// Needs both opponent and assets, so it must follow their creation.
		updateDistance();
		// With fightOffset 140 and a zoom of 512, cameraX is 140 - 140 * 512 / 1024 = 70; a zoom
		// of 1024 gives 0.
		cameraX = fightOffset - fightOffset * player.zoom / 1024;
		assets.setMove(0, centerX);
		assets.applyMove();
		opponent.setPose(0, centerX);
		rankingScreen.load();
		// Shading type 0, sphere texture, light and transparency are set once here and never
		// changed in this class.
		effect = new Effect3D();
		effect.setShadingType(0);
		effect.setSphereTexture(sphereTexture);
		effect.setLight(light);
		effect.setTransparency(true);
		rotationXTrans = new AffineTrans();
		rotationYTrans = new AffineTrans();
		rotationZTrans = new AffineTrans();
		cameraTrans = new AffineTrans();
		lookAtTrans = new AffineTrans();
		layout = new FigureLayout();
		// Near 1, far 4096, field of view from player.fov. The projection center is the screen
		// middle, for example (88, 110) on a 176 by 220 screen.
		layout.setPerspective(1, 4096, player.fov);
		layout.setCenter(getWidth() / 2, getHeight() / 2);
		if (soundOn)
			dialog.playMenuTheme(90);
		// Leaves stage at STAGE_START with roundPaused true, the state the first fight expects.
		resetStage();
	}

	// ------------------------------------------------------------------------

	public void refreshState() {
		// Refreshes both boxers, then the HUD labels and the stats counters.
		assets.refresh();
		opponent.refresh();
		hud.updateLabels();
		statsScreen.resetCounters();
	}

	// ------------------------------------------------------------------------

	private Graphics3D getGraphics3D() {
		// One Graphics3D is shared by every 3D draw method; each one binds it to screen and
		// releases it in a finally block.
		if (graphics3D == null)
			graphics3D = new Graphics3D();
		return graphics3D;
	}

	// ------------------------------------------------------------------------

	public void updateStage() {
		// Runs once per fight frame from render, and again by recursion when one stage hands
		// straight over to another. START leads to WAIT; COUNTDOWN leads to FALLEN or CORNERS;
		// REPLAY and FALLEN lead to END when no replay frame exists; END sets roundEnding for the
		// next key press.
		switch (stage) {
		case STAGE_START:
			// Two 1500 ms waits: for example, with stageStartTime at 0 the gong and ready pose
			// come at 1500 ms and the fight opens at 3000 ms.
			frameTime = System.currentTimeMillis();
			if (frameTime - stageStartTime >= 1500L) {
				stageStartTime = frameTime;
				if (!stageStarted) {
					stageStarted = true;
					hud.setGongVisible(1);
					if (soundOn)
						dialog.playGong(62);
					assets.setMove(2, centerX);
					assets.applyMove();
					opponent.setAction(1, centerX);
				} else {
					// Second timeout: hides the gong, unpauses input, restarts the hint timing and
					// puts the opponent in pose 2.
					hud.setGongVisible(0);
					stage = STAGE_WAIT;
					stageRunning = true;
					stageStarted = false;
					opponent.ready = false;
					roundPaused = false;
					// Reset to now as the round enters STAGE_WAIT.
					hud.lastTickTime = System.currentTimeMillis();
					hintScreen.restart();
					opponent.setPose(2, centerX);
				}
			}
			break;
		case STAGE_WAIT:
			return;
		// First pass pauses input, shows the gong and marks the opponent ready. Later passes wait
		// 1500 ms, then choose FALLEN or CORNERS.
		case STAGE_COUNTDOWN:
			if (!stageStarted) {
				stageStarted = true;
				stageRunning = false;
				hud.setGongVisible(1);
				if (soundOn)
					dialog.playGong(62);
				stageStartTime = System.currentTimeMillis();
				roundPaused = true;
				opponent.ready = true;
			} else {
				frameTime = System.currentTimeMillis();
				if (frameTime - stageStartTime >= 1500L) {
					hud.setGongVisible(0);
					statsScreen.updateTotals();
					// Uses | so all four state checks run. Any boxer that is fallen or down sends
					// the round to STAGE_FALLEN.
					if ((assets.state == stateFallen | assets.state == stateDown | opponent.state == stateFallen | opponent.state == stateDown)) {
						stage = STAGE_FALLEN;
						updateStage();
					} else
						stage = STAGE_CORNERS;
					// Runs after either branch, including after the recursive STAGE_FALLEN call,
					// which may already have moved stage on to STAGE_END.
					player.state = 4;
					resultScreen.showResult();
					stageStartTime = System.currentTimeMillis();
				}
			}
			break;
		case STAGE_CORNERS:
			// resultScreen.updateResult drives each frame of this stage; nothing here moves stage
			// away from CORNERS.
			resultScreen.updateResult();
			break;
		case STAGE_REPLAY:
			stageStartTime = System.currentTimeMillis();
			// With no replay frame recorded, the replay stage skips straight to STAGE_END in the
			// same frame. STAGE_FALLEN does the same.
			if (soundPlayer.frames[0] != null) {
				resultActive = true;
				blinkTime = System.currentTimeMillis();
				soundPlayer.play();
			} else {
				stage = STAGE_END;
				updateStage();
			}
			break;
		case STAGE_CONFIRM:
			// Leaves the fight and turns on the loading screen. When loading finishes, drawLoading
			// sees stage is not START and moves to STAGE_REPLAY.
			fighting = false;
			loadingActive = true;
			break;
		case STAGE_FALLEN:
			fighting = false;
			if (soundPlayer.frames[0] != null) {
				loadingActive = true;
			} else {
				stage = STAGE_END;
				updateStage();
			}
			break;
		case STAGE_END:
			// Sets roundEnding so that the next key press calls nextRound or endRound.
			roundEnding = true;
			break;
		}
	}

	// ------------------------------------------------------------------------

	void render() {
		Graphics3D off = getGraphics3D();

		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());

		// This is recomputed every frame from hintScreen.extraStep, so any value assigned
		// elsewhere is overwritten here.
		this.fpsOffset = 96000 + hintScreen.extraStep;
		System.out.println("FPS_OFFSET = " + fpsOffset);

		// Both boxers animate and the player logic runs before the camera and stage update, so the
		// frame renders the poses and camera of this tick.
		assets.animate();
		opponent.animate();
		player.updateFight();

		updateCamera();
		updateStage();

		// The screen is released in finally even when a render throws; the error is printed and
		// the HUD is still drawn.
		try {
			off.bind(screen);
			off.renderFigure(ringFigure, 0, 0, layout, effect);
			off.renderFigure(floorFigure, 0, 0, layout, effect);
			off.renderFigure(assets.figure, 0, 0, assets.figureLayout, effect);
			off.renderFigure(opponent.figure, 0, 0, opponent.figureLayout, effect);
			if (assets.state != stateDown) {
				off.renderFigure(assets.secondFigure, 0, 0, assets.secondLayout, effect);
			}
			if (opponent.state != stateDown) {
				off.renderFigure(opponent.secondFigure, 0, 0, opponent.secondLayout, effect);
			}
			off.flush();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			off.release(screen);
		}
		// HUD layers are painted after the release, so they sit on top of the 3D scene.
		hud.paint(screen, 0, 0);
		hud.paintHud(screen);
		hud.drawBars(screen);
		try {
			if (stageRunning) {
				hintScreen.measureFrame();
			}
		} catch (Exception ex) {
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void updateCamera() {
		// All three rotations use angle 0, so they stay identities. The combined matrix only
		// carries the m13 term set below.
		rotationXTrans.setIdentity();
		rotationYTrans.setIdentity();
		rotationZTrans.setIdentity();
		lookAtTrans.setIdentity();
		cameraTrans.setIdentity();
		rotationXTrans.rotationX(0);
		rotationYTrans.rotationY(0);
		rotationZTrans.rotationZ(0);
		// m13 is the Y translation term of AffineTrans, so the combined rotation becomes a shift
		// of -4 along Y.
		rotationZTrans.m13 = -4;
		rotationYTrans.mul(rotationXTrans);
		rotationZTrans.mul(rotationYTrans);
		lookAtTrans.lookAt(player.position, player.direction, player.up);
		// cameraTrans is lookAt × (Z × Y × X), rebuilt every frame from player.position, direction and
		// up.
		cameraTrans.mul(lookAtTrans, rotationZTrans);
		layout.setAffineTrans(cameraTrans);
	}

	// ------------------------------------------------------------------------

	public void updateDistance() {
		// Distance in the X-Z plane using integer Util3D.sqrt. For example, dx 90 and dz 120 give
		// sqrt(22500) = 150. Each difference must stay below about 46340 or its square overflows
		// int.
		currentDistance = Util3D.sqrt((opponent.posX - assets.posX) * (opponent.posX - assets.posX) + (opponent.posZ - assets.posZ) * (opponent.posZ - assets.posZ));
	}

	// ------------------------------------------------------------------------

	public int distance(int x1, int y1, int x2, int y2) {
		// Same integer distance as updateDistance, but for any two points; the result is also
		// stored in lastDistance.
		lastDistance = Util3D.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		return lastDistance;
	}

	// ------------------------------------------------------------------------

	public void computeMidpoint(int x1, int y1, int x2, int y2) {
		// Each branch subtracts the smaller value from the larger, so the difference is never
		// negative. For 3 and 8, X gives 3 + 5 / 2 = 5 whatever the argument order.
		if (x1 > x2)
			midpointX = x2 + (x1 - x2) / 2;
		else
			midpointX = x1 + (x2 - x1) / 2;
		// Y adds a negative half to the larger value, so it rounds the other way: for 3 and 8, 8 +
		// (-5) / 2 = 6 in either argument order.
		if (y1 < y2)
			midpointY = y2 + (y1 - y2) / 2;
		else
			midpointY = y1 + (y2 - y1) / 2;
	}

	// ------------------------------------------------------------------------

	public Figure loadFigure(String path) throws Exception {
		// Errors propagate to the caller; the constructor catches them.
		return new Figure(path);
	}

	// ------------------------------------------------------------------------

	private ActionTable loadActionTable(String path) throws Exception {
		return new ActionTable(path);
	}

	// ------------------------------------------------------------------------

	private Texture loadTexture(String path, boolean transparent)
			throws Exception {
		// The second argument is passed through unchanged.
		return new Texture(path, transparent);
	}

	// ------------------------------------------------------------------------

	protected synchronized void hideNotify() {
	}

	// ------------------------------------------------------------------------

	boolean isReady() {
		// True once the ring figure and the key-driven boxer's figure have loaded.
		// releaseResources makes it false again.
		return ringFigure != null && assets.figure != null;
	}

	// ------------------------------------------------------------------------

	public void stopSound() {
		dialog.stop();
	}

	// ------------------------------------------------------------------------

	public void resetStage() {
		// Puts the stage machine back to START with input paused. stageStartTime is not touched
		// here; drawLoading sets it when the fight begins.
		roundPaused = true;
		fightStopped = false;
		stageStarted = false;
		stageRunning = false;
		stage = STAGE_START;
		creditsOn = false;
		pendingExit = false;
	}

	// ------------------------------------------------------------------------

	public void onStart() {
	}

	/**
	 * Polled every tick. After introImageDelay (12 s) the intro image is dropped and the logo timer
	 * starts.
	 */
	public void updateIntro() {
		if (introShowing && System.currentTimeMillis() - introStartTime > introImageDelay) {
			introShowing = false;
			introImage = null;
			logoShowing = true;
			logoStartTime = System.currentTimeMillis();
		}
	}

	public void drawLogo() {
		// After logoDelay (1500 ms) the splash takes over, and this frame returns without drawing
		// or flushing.
		if (logoShowing && System.currentTimeMillis() - logoStartTime > logoDelay) {
			logoShowing = false;
			logoImage = null;
			splashShowing = true;
			endStartTime = System.currentTimeMillis();
			System.gc();
			return;
		}
		// Clears to black and draws a white block behind the logo; 16777215 is 0xFFFFFF.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		screen.setColor(16777215);
		screen.fillRect(63, 65, 50, 90);
		// keyPressed may drop the logo while this frame draws it
		Image logo = logoImage;
		if (logo != null)
			screen.drawImage(logo, (getWidth() - logo.getWidth()) / 2, (getHeight() - logo.getHeight()) / 2, 0);
		flushGraphics();
	}

	public void drawSplash() {
		// splashTimeout is measured from the logo start, so with the defaults the splash times out
		// 4000 - 1500 = 2500 ms after it appears.
		if (System.currentTimeMillis() - logoStartTime > splashTimeout)
			splashScreen.timeUp = true;
		screen.setColor(19, 34, 34);
		screen.fillRect(0, 0, getWidth(), getHeight());
		splashScreen.updateSplash();
		splashScreen.paint(screen, 0, 0);
		// Once timeUp is set, advance is called every frame until splashScreen reports done; then
		// the title menu takes over without a flush on that frame.
		if (splashScreen.timeUp) {
			splashScreen.advance();
			if (splashScreen.done) {
				splashShowing = false;
				menuActive = true;
				System.gc();
				return;
			}
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawTitleMenu() {
		// Animates the menu stars before painting, so each frame shows the next star step.
		menu.animateStars();
		menu.paint(screen, 0, 0);
		menu.paintMenu();
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawCareer() {
		Graphics3D off = getGraphics3D();
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		fightMenu.paintScreen();
		// Only screens that show a boxer model get a 3D render
		if (fightMenu.screenState != fightMenu.stateNews
				& fightMenu.screenState != fightMenu.stateTraining
				& fightMenu.screenState != fightMenu.stateStats
				& fightMenu.screenState != fightMenu.stateResult) {
			// The update call matches the figure rendered below: on the opponents screen both
			// previews update and the opponent is drawn; on other model screens the key-driven
			// boxer is drawn.
			if (fightMenu.screenState == fightMenu.stateOpponents) {
				player.updatePreview();
				opponent.updatePreview();
			} else {
				player.updateIdle();
				assets.updateFigure();
			}
			try {
				off.bind(screen);
				if (fightMenu.screenState == fightMenu.stateOpponents) {
					off.renderFigure(opponent.figure, 0, 0, opponent.figureLayout, effect);
				} else {
					off.renderFigure(assets.figure, 0, 0, assets.figureLayout, effect);
				}
				off.flush();
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				off.release(screen);
			}
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawCredits() {
		// Text anchors: 33 is HCENTER|BOTTOM, 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, so the y
		// values here are baselines from the bottom.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		screen.setFont(fontBold);
		screen.setColor(70, 110, 120);
		screen.drawString("Большой бокс", screen.getClipWidth() / 2, 40, 33);
		screen.setFont(fontSmall);
		screen.drawString("версия 1.0.1", screen.getClipWidth() / 2, 50, 33);
		screen.setFont(fontBold);
		screen.setColor(255, 252, 180);
		screen.drawString("Разработчик", screen.getClipWidth() / 2, 75, 33);
		screen.setFont(fontSmall);
		screen.setColor(255, 255, 255);
		String developerName = "Иван Иванов";
		screen.drawString(developerName, screen.getClipWidth() / 2, 88, 33);
		screen.setFont(fontBold);
		screen.setColor(255, 252, 180);
		screen.drawString("Графика", screen.getClipWidth() / 2, 110, 33);
		screen.setFont(fontSmall);
		screen.setColor(255, 255, 255);
		screen.drawString(developerName, screen.getClipWidth() / 2, 123, 33);
		screen.setFont(fontBold);
		screen.setColor(255, 252, 180);
		screen.drawString("Музыка и звуки", screen.getClipWidth() / 2, 145, 33);
		screen.setFont(fontSmall);
		screen.setColor(255, 255, 255);
		screen.drawString("Пётр Петров", screen.getClipWidth() / 2, 158, 33);
		screen.setFont(fontBold);
		String translationTitle = "Перевод";
		screen.setColor(255, 252, 180);
		screen.drawString(translationTitle, screen.getClipWidth() / 2, 180, 33);
		screen.setFont(fontSmall);
		screen.setColor(255, 255, 255);
		screen.drawString("nemo", screen.getClipWidth() / 2, 193, 33);
		// Calls the canvas paint with the buffer graphics before the buffer is flushed.
		paint(screen);
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawControls() {
		// Static page of the key layout. Entries are left-aligned at x 20, and the soft-key labels
		// sit in the bottom corners: "Назад" (Back) at the left, "Далее" (Next) right-aligned at
		// 170.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		screen.setFont(fontBold);
		screen.setColor(70, 110, 120);
		screen.drawString("Управление", screen.getClipWidth() / 2, 21, 33);
		screen.setColor(255, 252, 180);
		screen.setFont(fontSmall);
		screen.drawString("Движение", 88, 38, 33);
		screen.setColor(255, 255, 255);
		screen.drawString("2   Идти вперед", 20, 53, 36);
		screen.drawString("4   Идти налево", 20, 67, 36);
		screen.drawString("6   Идти направо", 20, 81, 36);
		screen.drawString("8   идти назад", 20, 95, 36);
		screen.setFont(fontSmall);
		screen.setColor(255, 252, 180);
		screen.drawString("Удары", 88, 114, 33);
		screen.setColor(255, 255, 255);
		screen.drawString("1   Левый джэб / Комбо 1", 20, 128, 36);
		screen.drawString("3   Правый джеб / Комбо 2", 20, 142, 36);
		screen.drawString("7   Левый апперкот / Комбо 3", 20, 156, 36);
		screen.drawString("9   Правый апперкот / Комбо 4", 20, 170, 36);
		screen.drawString("*   Левый хук / Комбо 5", 20, 184, 36);
		screen.drawString("#   Правый свинг / Комбо 6", 20, 198, 36);
		screen.setColor(70, 110, 120);
		screen.drawString("Назад", 6, 216, 36);
		screen.drawString("Далее", 170, 216, 40);
		paint(screen);
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawHelp() {
		// Static tips page with a single "Назад" (Back) label at the bottom left.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		screen.setFont(fontBold);
		screen.setColor(70, 110, 120);
		screen.drawString("Подсказки", screen.getClipWidth() / 2, 21, 33);
		screen.setColor(255, 255, 255);
		screen.setFont(fontSmall);
		screen.drawString("- Прокачка параметра \"Умение\"", 10, 38, 36);
		screen.drawString("дает доступ к новым ", 10, 51, 36);
		screen.drawString("комбо и бонусам", 10, 64, 36);
		screen.drawString("- Нокаутировав соперника,", 10, 83, 36);
		screen.drawString("сразу отходите назад.", 10, 96, 36);
		screen.drawString("Иначе вас дисквалифицируют.", 10, 109, 36);
		screen.drawString("- Попробуйте измотать противника", 10, 128, 36);
		screen.drawString("быстрыми джебами.", 10, 141, 36);
		screen.drawString("- Игровые индикаторы:", 10, 160, 36);
		screen.drawString("   P - сила", 7, 173, 36);
		screen.drawString("   E - энергия (вынослив.+бонусы)", 7, 186, 36);
		screen.drawString("   S - Выносливость", 7, 199, 36);
		screen.setColor(70, 110, 120);
		screen.drawString("Назад", 6, 216, 36);
		paint(screen);
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawLoading() {
		// The loading screen is painted before updateLoading, so the frame where done turns true
		// still shows the previous progress.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		loadingScreen.paint(screen, 0, 0);
		loadingScreen.updateLoading();
		if (loadingScreen.done) {
			loadingActive = false;
			loadingScreen.reset();
			player.reset();
			// A load that finishes outside STAGE_START continues into STAGE_REPLAY. At STAGE_START
			// it begins the fight instead, and STAGE_START's first wait counts from here.
			if (stage != STAGE_START) {
				stage = STAGE_REPLAY;
				updateStage();
			} else {
				stageStartTime = System.currentTimeMillis();
				fighting = true;
			}
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawRoundStats() {
		// Paints the stats background, then the stat values over it.
		statsScreen.paint(screen, 0, 0);
		statsScreen.drawStats();
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawExitDialog() {
		// Draws over whatever the last frame left, without clearing: a 126 by 48 white box with a
		// 124 by 46 black box inset by one pixel, which leaves a white border.
		screen.setColor(255, 255, 255);
		screen.fillRect(25, 70, 126, 48);
		screen.setColor(0, 0, 0);
		screen.fillRect(26, 71, 124, 46);
		screen.setFont(fontBoldSmall);
		screen.setColor(255, 0, 0);
		screen.drawString("Выйти?", 88, 89, 33);
		screen.drawString("(Вы проиграете!)", 88, 101, 33);
		screen.setColor(255, 255, 255);
		screen.drawString("/", screen.getClipWidth() / 2, 115, 33);
		// The chosen answer is green and the other white. "Да" (Yes) is right-anchored at 76 and
		// "Нет" (No) left-anchored at 100, around the centered "/".
		if (confirmYes) {
			screen.setColor(0, 255, 0);
		}
		screen.drawString("Да", 76, 115, 40);
		screen.setColor(255, 255, 255);
		if (!confirmYes) {
			screen.setColor(0, 255, 0);
		}
		screen.drawString("Нет", 100, 115, 36);
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawPreRound() {
		// Pre-round scene: the arena and the tutorial figures rendered with the shared camera,
		// with bonus and bar overlays on top.
		Graphics3D off = getGraphics3D();
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		player.updatePreRound();
		tutorialScreen.update();
		updateCamera();
		try {
			off.bind(screen);
			off.renderFigure(frameFigure, 0, 0, layout, effect);
			off.renderFigure(ringFigure, 0, 0, layout, effect);
			off.renderFigure(floorFigure, 0, 0, layout, effect);
			off.renderFigure(tutorialScreen.figure, 0, 0, tutorialScreen.figureLayout, effect);
			off.renderFigure(tutorialScreen.secondFigure, 0, 0, tutorialScreen.secondLayout, effect);
			off.flush();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			off.release(screen);
		}
		if (bonusScreen.visible) {
			bonusScreen.paint(screen, 0, 0);
			bonusScreen.update();
		}
		// Black bars 22 pixels high cover the top and, from y 198, the bottom of the 3D view.
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), 22);
		screen.fillRect(0, 198, getWidth(), 22);
		// "Далее" (Next) appears only when the tutorial is not playing, which matches keyPressed
		// ignoring keys during roundStarting while tutorialScreen.playing is true.
		if (!tutorialScreen.playing) {
			screen.setFont(fontBoldSmall);
			screen.setColor(70, 110, 120);
			screen.drawString("Далее", 170, 216, 40);
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawResult() {
		// Round-end scene: the scoreboard and player update first, then both boxers animate before
		// the figures are rendered.
		Graphics3D off = getGraphics3D();
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		scoreBoard.updateRound();
		player.updateRound();
		updateCamera();
		assets.animate();
		opponent.animate();
		try {
			off.bind(screen);
			off.renderFigure(frameFigure, 0, 0, layout, effect);
			off.renderFigure(assets.figure, 0, 0, assets.figureLayout, effect);
			off.renderFigure(assets.secondFigure, 0, 0, assets.figureLayout, effect);
			off.renderFigure(opponent.figure, 0, 0, opponent.figureLayout, effect);
			off.renderFigure(opponent.secondFigure, 0, 0, opponent.figureLayout, effect);
			off.renderFigure(ringFigure, 0, 0, layout, effect);
			off.renderFigure(floorFigure, 0, 0, layout, effect);
			off.renderFigure(scoreBoard.figure, 0, 0, layout, effect);
			off.renderFigure(assets.secondFigure, 0, 0, layout, effect);
			off.flush();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			off.release(screen);
		}
		if (bonusScreen.visible) {
			bonusScreen.paint(screen, 0, 0);
			bonusScreen.update();
		}
		// The referee message is drawn last, above the 3D scene and any bonus overlay.
		scoreBoard.drawMessage();
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void drawReplay() {
		// Each frame both boxers take their next recorded replay frame before the camera and
		// player update.
		Graphics3D off = getGraphics3D();
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), getHeight());
		assets.showReplayFrame();
		opponent.showReplayFrame();
		updateCamera();
		player.updateReplay();
		try {
			off.bind(screen);
			off.renderFigure(ringFigure, 0, 0, layout, effect);
			off.renderFigure(floorFigure, 0, 0, layout, effect);
			off.renderFigure(assets.figure, 0, 0, assets.figureLayout, effect);
			off.renderFigure(assets.secondFigure, 0, 0, assets.secondLayout, effect);
			off.renderFigure(opponent.figure, 0, 0, opponent.figureLayout, effect);
			off.renderFigure(opponent.secondFigure, 0, 0, opponent.secondLayout, effect);
			off.flush();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			off.release(screen);
		}
		screen.setColor(0);
		screen.fillRect(0, 0, getWidth(), 22);
		// The bottom bar runs from y 198 to the full screen height, covering everything below the
		// view.
		screen.fillRect(0, 198, getWidth(), getHeight());
		screen.setFont(fontBoldSmall);
		screen.setColor(70, 110, 120);
		screen.drawString("Далее", 170, 216, 40);
		screen.setFont(fontBold);
		String replayLabel = "Переиграть";
		// Toggle the replay label every blinkInterval milliseconds
		currentTime = System.currentTimeMillis();
		if (blinkOn) {
			if (currentTime - blinkTime > blinkInterval) {
				blinkOn = false;
				blinkTime = currentTime;
			}
		} else if (currentTime - blinkTime > blinkInterval) {
			blinkOn = true;
			blinkTime = currentTime;
		}
		if (blinkOn) {
			screen.drawString(replayLabel, 170, 19, 40);
		}
		flushGraphics();
	}

	// ------------------------------------------------------------------------

	public void keyRepeated(int keyCode) {
		// Held keys in a fight repeat only the movement moves; the combo keys handled in
		// keyPressed are not repeated here.
		if (roundPaused) {
			return;
		}
		if (fighting) {
			// getKeyStates is a bitmask (UP 2, LEFT 4, RIGHT 32, DOWN 64, FIRE 256, GAME_A to
			// GAME_D 512 to 4096). Matching with == means a case runs only when exactly one of
			// these keys is held; two keys together sum to a value no case matches.
			switch (getKeyStates()) {
			case 2:
				// A move starts only from moveState 1. Each case sets a different moveState, so
				// repeats are ignored until something sets it back to 1.
				if (assets.moveState == 1) {
					assets.moveState = 4;
					assets.moveCode = 38;
					assets.setMove(4, attackFar);
					assets.applyMove();
					assets.moveLevel = attackFar;
				}
				break;
			case 4:
				if (assets.moveState == 1) {
					assets.moveState = 6;
					// Maps distance to a target: 0 gives 280, 150 gives 280 - 60 = 220, and 300
					// gives 160. Both start and target get the same value.
					assets.targetDistance = 280 - currentDistance * 120 / 300;
					assets.startDistance = assets.targetDistance;
					// At close range (120 or less) the short variant is picked, unless the
					// opponent guards. The & evaluates both sides.
					if (currentDistance <= 120 & opponent.moveId != Assets.GUARD) {
						assets.setMove(9, attackNear);
					} else
						assets.setMove(6, attackFar);
					assets.applyMove();
					assets.moveLevel = attackNear;
				}
				break;
			case 32:
				if (assets.moveState == 1) {
					assets.moveState = 7;
					assets.targetDistance = 280 - currentDistance * 120 / 300;
					assets.startDistance = assets.targetDistance;
					if (currentDistance <= 120 & opponent.moveId != Assets.GUARD) {
						assets.setMove(10, attackNear);
					} else
						assets.setMove(7, attackFar);
					assets.applyMove();
					assets.moveLevel = attackNear;
				}
				break;
			case 64:
				if (assets.moveState == 1) {
					assets.moveState = 5;
					assets.moveCode = 30;
					assets.setMove(5, attackFar);
					assets.applyMove();
					assets.moveLevel = attackFar;
				}
				break;
			}
		}
	}

	// ------------------------------------------------------------------------

	public void keyPressed(int keyCode) {
		// Read once, before any branch, and reused by the fight, create-screen, menu and confirm
		// handlers for this press.
		int keyStates = getKeyStates();
		if (fighting) {
			if (roundPaused) {
				return;
			}
			// The -6 and -7 codes open the exit confirmation. The rest of this method still runs
			// for the same press, with fighting now false.
			if (keyCode == -6 || keyCode == -7) {
				confirmYes = false;
				confirmPending = true;
				fighting = false;
			}
			switch (keyStates) {
			case 2:
				if (assets.moveState == 1) {
					assets.moveState = 4;
					assets.moveCode = 38;
					assets.setMove(4, attackFar);
					assets.applyMove();
					assets.moveLevel = attackFar;
				}
				break;
			case 4:
				if (assets.moveState == 1) {
					assets.moveState = 6;
					assets.targetDistance = 280 - currentDistance * 120 / 300;
					assets.startDistance = assets.targetDistance;
					if (currentDistance <= 120 & opponent.moveId != Assets.GUARD) {
						assets.setMove(9, attackNear);
					} else
						assets.setMove(6, attackFar);
					assets.applyMove();
					assets.moveLevel = attackNear;
				}
				break;
			case 32:
				if (assets.moveState == 1) {
					assets.moveState = 7;
					assets.targetDistance = 280 - currentDistance * 120 / 300;
					assets.startDistance = assets.targetDistance;
					if (currentDistance <= 120 & opponent.moveId != Assets.GUARD) {
						assets.setMove(10, attackNear);
					} else
						assets.setMove(7, attackFar);
					assets.applyMove();
					assets.moveLevel = attackNear;
				}
				break;
			case 64:
				if (assets.moveState == 1) {
					assets.moveState = 5;
					assets.moveCode = 30;
					// Unlike keyRepeated, a fresh DOWN press picks move 8 at close range when the
					// opponent is not guarding, and move 5 otherwise.
					if (currentDistance <= 120 & opponent.moveId != Assets.GUARD)
						assets.setMove(8, attackFar);
					else
						assets.setMove(5, attackFar);
					assets.applyMove();
					assets.moveLevel = attackFar;
				}
				break;
			// FIRE does nothing during a fight and ends handling of the press.
			case 256:
				return;
			// GAME_A to GAME_D pick a combo by skill: A uses 44 at skill 6 or more, else 22; B
			// uses 43 from 4, else 23; C uses 46 from 8, else 20; D uses 45 from 7, else 24. The
			// attempt needs an unblocked opponent and a moveLevel other than attackMid.
			case 512:
				if (!opponent.blocked & assets.moveLevel != attackMid) {
					if (assets.skill >= 6)
						assets.setMove(44, attackSide);
					else
						assets.setMove(22, attackSide);
					if (assets.moveLevel != attackSide)
						assets.applyMove();
					return;
				}
			case 1024:
				if (!opponent.blocked & assets.moveLevel != attackMid) {
					if (assets.skill >= 4)
						assets.setMove(43, attackSide);
					else
						assets.setMove(23, attackSide);
					if (assets.moveLevel != attackSide)
						assets.applyMove();
					return;
				}
			case 2048:
				if (!opponent.blocked & assets.moveLevel != attackMid) {
					if (assets.skill >= 8)
						assets.setMove(46, attackSide);
					else
						assets.setMove(20, attackSide);
					if (assets.moveLevel != attackSide)
						assets.applyMove();
					return;
				}
			case 4096:
				if (!opponent.blocked & assets.moveLevel != attackMid) {
					if (assets.skill >= 7)
						assets.setMove(45, attackSide);
					else
						assets.setMove(24, attackSide);
					if (assets.moveLevel != attackSide)
						assets.applyMove();
					return;
				}
				break;
			}
			// Keys 1 and 3 are checked by keyCode after the switch: 1 gives move 41 from skill 2,
			// else 21; 3 gives 42 from skill 3, else 25. In the key-3 test, & binds tighter than
			// &&, so both state checks form one operand.
			if (keyCode == KEY_NUM1) {
				if (!opponent.blocked & assets.moveLevel != attackMid) {
					if (assets.skill >= 2)
						assets.setMove(41, attackSide);
					else
						assets.setMove(21, attackSide);
					if (assets.moveLevel != attackSide)
						assets.applyMove();
					return;
				}
			} else if (keyCode == KEY_NUM3 && !opponent.blocked & assets.moveLevel != attackMid) {
				if (assets.skill >= 3)
					assets.setMove(42, attackSide);
				else
					assets.setMove(25, attackSide);
				if (assets.moveLevel != attackSide)
					assets.applyMove();
				return;
			}
		}
		// Screen-flow handling below runs for any press not consumed above, including fight
		// presses that returned nothing.
		if (introShowing) {
			introShowing = false;
			introImage = null;
			logoShowing = true;
			logoStartTime = System.currentTimeMillis();
			return;
		}
		// Same switch as the logo timeout in drawLogo, except that endStartTime is not set.
		if (logoShowing) {
			logoShowing = false;
			logoImage = null;
			splashShowing = true;
			System.gc();
			return;
		}
		// Only marks the splash as timed out; drawSplash then advances it on the following frames.
		if (splashShowing) {
			splashScreen.timeUp = true;
			return;
		}
		// Any key closes the credits and returns to the title menu.
		if (creditsShowing) {
			creditsShowing = false;
			menuActive = true;
			System.gc();
			return;
		}
		// On the first page, -6 goes back to the menu and -7 goes to the second page; other keys
		// are ignored.
		if (pageOneShown) {
			if (keyCode == -6) {
				pageOneShown = false;
				menuActive = true;
				System.gc();
				return;
			}
			if (keyCode == -7) {
				pageOneShown = false;
				pageTwoShown = true;
				System.gc();
				return;
			}
		} else if (pageTwoShown) {
			// On the second page only -6 acts, going back to the first page.
			if (keyCode == -6) {
				pageTwoShown = false;
				pageOneShown = true;
				System.gc();
				return;
			}
		} else {
			// While tutorialScreen.playing is true, keys are ignored here. Otherwise a key clears
			// the dialog and starts loading the round.
			if (roundStarting) {
				if (tutorialScreen.playing)
					return;
				roundStarting = false;
				dialog.stop();
				loadingActive = true;
				System.gc();
				return;
			}
			// Only -7 leaves the result. It just sets roundEnding, so a further key press is
			// needed to run nextRound or endRound.
			if (resultActive) {
				if (keyCode == -7) {
					resultActive = false;
					roundEnding = true;
				}
				return;
			}
			if (roundEnding) {
				roundEnding = false;
				// When fightStopped is set, the match ends at once instead of advancing to the next
				// round.
				if (fightStopped) {
					endRound();
				} else {
					nextRound();
				}
				System.gc();
				return;
			}
			// On the news screen any key calls handleSoftKey(false). Elsewhere, up and down move
			// the cursor, left and right change the value, and fire selects; the soft-key codes
			// are still checked after the switch for the same press.
			if (createActive) {
				if (fightMenu.screenState == fightMenu.stateNews) {
					fightMenu.handleSoftKey(false);
					return;
				}
				switch (keyStates) {
				case 2:
					fightMenu.moveCursor(-1);
					break;
				case 4:
					fightMenu.adjustValue(-1);
					break;
				case 32:
					fightMenu.adjustValue(1);
					break;
				case 64:
					fightMenu.moveCursor(1);
					break;
				case 256:
					fightMenu.onSelect();
					break;
				}
				if (keyCode == -6)
					fightMenu.handleSoftKey(false);
				if (keyCode == -7)
					fightMenu.handleSoftKey(true);
			} else {
				if (menuActive) {
					// Back from a submenu other than the confirm screen returns to the main menu,
					// with item 1 highlighted after the career menu and item 2 after settings.
					if (keyCode == -6) {
						if (menu.screen > 0 & menu.screen != menu.screenConfirm) {
							if (menu.screen == menu.screenCareer)
								menu.selectedItem = 1;
							else if (menu.screen == menu.screenSettings)
								menu.selectedItem = 2;
							menu.screen = menu.screenMain;
						}
					} else if (keyCode == -7 & menu.screen != menu.screenConfirm)
						menu.selectMenuItem();
					else
						switch (keyStates) {
						// Left and up both move the selection by -1, and right and down by +1.
						case 2:
							menu.moveSelection(-1);
							break;
						case 4:
							menu.moveSelection(-1);
							break;
						case 32:
							menu.moveSelection(1);
							break;
						case 64:
							menu.moveSelection(1);
							break;
						case 256:
							menu.selectMenuItem();
							break;
						}
					return;
				}
				// Exit confirmation dialog shown during a fight
				if (confirmPending) {
					// Forced exit after more than 14 choice presses: career mode sets playerSide
					// true and returns to the career main menu, while a quick game goes back to
					// the title menu. confirmYes is not consulted.
					if (pressCount > 14) {
						if (hud.rightLabel != "Игрок") {
							scoreBoard.playerSide = true;
							fightMenu.onFightEnd();
							pressCount = 0;
							createActive = true;
							fightMenu.screenState = fightMenu.stateMainMenu;
							fightMenu.setScreen(fightMenu.stateMainMenu);
						} else {
							// a quick game ends at the title menu, as Да ends it
							menu.screen = menu.screenMain;
							pressCount = 0;
							menuActive = true;
						}
						// The champion theme plays when fightIndex is 0; otherwise the menu theme
						// plays.
						if (soundOn)
							if (fightMenu.fightIndex == 0)
								dialog.playChampionTheme(90);
							else
								dialog.playMenuTheme(90);
						confirmPending = false;
						return;
					}
					// Left marks Yes and right marks No, and both count toward pressCount; fire
					// acts on the current choice.
					switch (keyStates) {
					case 4:
						confirmYes = true;
						pressCount++;
						break;
					case 32:
						confirmYes = false;
						pressCount++;
						break;
					// No resumes the fight and restarts the hint timing. Yes leaves the fight; in
					// career mode it calls onFightEnd with playerSide false.
					case 256:
						if (!confirmYes) {
							fighting = true;
							pressCount = 0;
							hintScreen.restart();
						} else {
							if (hud.rightLabel == "Игрок") {
								menu.screen = menu.screenMain;
								pressCount = 0;
								menuActive = true;
							} else {
								pressCount = 0;
								scoreBoard.playerSide = false;
								fightMenu.onFightEnd();
								fightMenu.screenState = fightMenu.stateMainMenu;
								fightMenu.setScreen(fightMenu.stateMainMenu);
								createActive = true;
							}
							if (soundOn)
								dialog.playMenuTheme(90);
						}
						confirmPending = false;
						break;
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------------

	public void nextRound() {
		// Increment first: rounds 1 to 3 reset the stage and HUD and wait in roundStarting for a
		// key. The call that takes roundCount to 4 decides the winner and ends the match.
		roundCount++;
		if (roundCount <= 3) {
			resetStage();
			player.reset();
			hud.resetState();
			soundPlayer.restart();
			// Partial recovery of power and stamina between rounds
			if (roundCount == 1)
				hud.resetBars();
			else if (roundCount == 2) {
				// Round 2 recovery: with maxPower 100 and skill 4, power gains 100 / (10 - 2) = 12
				// and stamina gains 100 / (15 - 2) = 7. A skill or level of 20 or more makes the
				// power divisor zero, so both must stay below 20.
				assets.currentPower += assets.maxPower
						/ (10 - assets.skill / 2);
				assets.currentStamina += assets.maxStamina
						/ (15 - assets.skill / 2);
				opponent.currentPower += opponent.maxPower
						/ (10 - opponent.level / 2);
				opponent.currentStamina += opponent.maxStamina
						/ (15 - opponent.level / 2);
			} else if (roundCount == 3) {
				// Round 3 recovers less: with skill 4, power gains maxPower / 10 and stamina
				// maxPower / 16. The power divisor reaches zero at a skill or level of 24.
				assets.currentPower += assets.maxPower
						/ (12 - assets.skill / 2);
				assets.currentStamina += assets.maxStamina
						/ (18 - assets.skill / 2);
				opponent.currentPower += opponent.maxPower
						/ (12 - opponent.level / 2);
				opponent.currentStamina += opponent.maxStamina
						/ (18 - opponent.level / 2);
			}
			// Caps each value at its maximum after the recovery.
			if (assets.currentPower > assets.maxPower)
				assets.currentPower = assets.maxPower;
			if (assets.currentStamina > assets.maxStamina)
				assets.currentStamina = assets.maxStamina;
			if (opponent.currentPower > opponent.maxPower)
				opponent.currentPower = opponent.maxPower;
			if (opponent.currentStamina > opponent.maxStamina)
				opponent.currentStamina = opponent.maxStamina;
			// Bars are 60 pixels at full value; for example, power 45 of 90 gives 30. The
			// opponent's blue bar uses speed rather than power, and every maximum must be
			// non-zero.
			hud.rightRedLength = 60 * assets.currentPower / assets.maxPower;
			hud.rightGreenLength = 60 * assets.currentStamina / assets.maxStamina;
			hud.leftBlueLength = 60 * opponent.speedCurrent / opponent.speedBase;
			hud.leftGreenLength = 60 * opponent.currentStamina / opponent.maxStamina;
			tutorialScreen.reset();
			roundStarting = true;
			if (soundOn)
				dialog.playRoundTheme(70);
		} else {
			// More total hits wins; a tie goes to the opponent, because playerSide is then false.
			if (statsScreen.playerTotalHits > statsScreen.opponentTotalHits)
				scoreBoard.playerSide = true;
			else
				scoreBoard.playerSide = false;
			endRound();
		}
	}

	// ------------------------------------------------------------------------

	public void endRound() {
		// The displayed seconds are 60 - hud.seconds, padded to two digits: hud.seconds 55 gives
		// "05" and 20 gives "40". Minutes are copied as they are.
		scoreBoard.roundNumber = roundCount;
		scoreBoard.endMinutes = hud.minutes;
		if (60 - hud.seconds < 10)
			scoreBoard.endSeconds = "0" + (60 - hud.seconds);
		else
			scoreBoard.endSeconds = "" + (60 - hud.seconds);
		// Both boxers return to pose 0 and the fight stops; roundEnded marks the match result as
		// ready for display.
		assets.posture = 0;
		assets.applyMove();
		opponent.setPose(0, centerX);
		scoreBoard.resetRound();
		fighting = false;
		roundEnded = true;
	}

	// ------------------------------------------------------------------------

	public void releaseResources() {
		// Each resource is disposed and nulled, so a second call skips it. After this, isReady
		// reports false.
		if (ringFigure != null) {
			ringFigure.dispose();
			ringFigure = null;
		}
		if (floorFigure != null) {
			floorFigure.dispose();
			floorFigure = null;
		}
		if (frameFigure != null) {
			frameFigure.dispose();
			frameFigure = null;
		}
		if (ringTexture != null) {
			ringTexture.dispose();
			ringTexture = null;
		}
		if (arenaTexture != null) {
			arenaTexture.dispose();
			arenaTexture = null;
		}
		if (sphereTexture != null) {
			sphereTexture.dispose();
			sphereTexture = null;
		}
		// The boxers and tutorial release their own figures, and a garbage collection follows.
		assets.release();
		opponent.release();
		tutorialScreen.release();
		System.gc();
	}

	// ------------------------------------------------------------------------

}
