/**
 * The pause after a round that ran out of time: both boxers go to their corners, and about 2 s
 * later the stage moves on to STAGE_CONFIRM.
 */
public class ResultScreen {

	private BoxGameCanvas game;

	public ResultScreen(BoxGameCanvas game) {
		this.game = game;
	}

	public void showResult() {
	}

	public void updateResult() {
		if (System.currentTimeMillis() - game.stageStartTime > 2000)
			game.stage = BoxGameCanvas.STAGE_CONFIRM;
	}
}
