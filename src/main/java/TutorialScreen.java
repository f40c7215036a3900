import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * The pre-round presentation: the player's boxer in his corner. playing is true until it has
 * played.
 */
public class TutorialScreen {

	private BoxGameCanvas game;
	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	private AffineTrans trans = new AffineTrans();
	public boolean playing = true;
	/** Ticks played and the pose's frame; the presentation lasts length ticks (2 s), one full turn. */
	public int ticks, frame;
	public int length = 50;

	public TutorialScreen(BoxGameCanvas game) {
		this.game = game;
		figure = game.assets.figure;
		secondFigure = game.assets.secondFigure;
	}

	/**
	 * A round is about to start (nextRound): both boxers into their corners, the round's counters
	 * from zero, the presentation from its start.
	 */
	public void reset() {
		ticks = 0;
		frame = 0;
		playing = true;
		game.assets.toCorner();
		game.opponent.toCorner();
		game.statsScreen.resetRound();
	}

	public void update() {
		ticks++;
		frame += game.fpsOffset;
		if (frame >= game.assets.actionTable.getNumFrames(47))
			frame = 0;
		figure.setPosture(game.assets.actionTable, 47, frame);
		secondFigure.setPosture(game.assets.actionTable, 47, frame);
		Assets.place(trans, figureLayout, secondLayout, game.assets.posX, 0, game.assets.posZ,
				ticks < length ? ticks * 4096 / length : 0);
		if (ticks >= length)
			playing = false;
	}

	/** The figures are the player's (Assets.release disposes them): only the presentation's hold goes. */
	public void release() {
		figure = null;
		secondFigure = null;
	}
}
