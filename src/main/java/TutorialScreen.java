import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * The pre-round presentation: the player's boxer in the ring. finished is true until it has played.
 */
public class TutorialScreen {

	private BoxGameCanvas game;
	public Figure figure;
	public Figure secondFigure;
	public FigureLayout figureLayout = new FigureLayout();
	public FigureLayout secondLayout = new FigureLayout();
	public boolean finished = true;
	public int ticks;

	public TutorialScreen(BoxGameCanvas game) {
		this.game = game;
		figure = game.assets.figure;
		secondFigure = game.assets.secondFigure;
	}

	public void reset() {
		ticks = 0;
		finished = true;
	}

	public void update() {
		if (++ticks > 50)
			finished = false;
	}

	public void release() {
	}
}
