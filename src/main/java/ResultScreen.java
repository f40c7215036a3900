/**
 * The pause after a round that ran out of time: both boxers go to their corners, and about 2 s
 * later the stage moves on to STAGE_CONFIRM.
 */
public class ResultScreen {

	private BoxGameCanvas game;
	/** Ticks left of the walk to the corners. */
	public int ticks;

	public ResultScreen(BoxGameCanvas game) {
		this.game = game;
	}

	public void showResult() {
		ticks = 40;
		game.assets.moveState = 1;
	}

	public void updateResult() {
		if (ticks > 0) {
			Assets a = game.assets;
			BearModel o = game.opponent;
			a.posX += (Assets.CORNER - a.posX) / ticks;
			a.posZ -= a.posZ / ticks;
			o.posX += (-Assets.CORNER - o.posX) / ticks;
			o.posZ -= o.posZ / ticks;
			ticks--;
			if (a.currentPosture != 5 && a.state == game.stateNone) {
				a.setMove(5, game.centerX);
				a.applyMove();
			}
			if (o.state == game.stateNone)
				o.setAction(5, game.centerX);
		}
		if (System.currentTimeMillis() - game.stageStartTime > 2000)
			game.stage = BoxGameCanvas.STAGE_CONFIRM;
	}
}
