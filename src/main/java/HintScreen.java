import javax.microedition.lcdui.Graphics;

/**
 * Keeps the fight's animation speed: counts the fight frames, works out the frame rate each second
 * and sets extraStep, the extra animation step that keeps actions at the loop's designed rate of
 * 25 frames a second; the measured rate is drawn small at the top centre.
 */
public class HintScreen {

	private BoxGameCanvas game;
	public int designedRate = 25;
	public int extraStep;
	public int frameRate;
	private int frames;
	private long secondStart;

	public HintScreen(BoxGameCanvas game) {
		this.game = game;
	}

	/** The fight goes on after a pause (the bell of a round, Нет in the exit dialog): measure from here. */
	public void restart() {
		frames = 0;
		secondStart = 0;
	}

	public void measureFrame() {
		long now = System.currentTimeMillis();
		if (secondStart == 0)
			secondStart = now;
		frames++;
		if (now - secondStart >= 1000) {
			frameRate = (int) (frames * 1000 / (now - secondStart));
			frames = 0;
			secondStart = now;
			if (frameRate > 0 && frameRate < designedRate)
				extraStep = 96000 * designedRate / frameRate - 96000;
			else
				extraStep = 0;
		}
		game.screen.setFont(game.fontSmall);
		game.screen.setColor(255, 255, 255);
		game.screen.drawString("" + frameRate, game.getWidth() / 2, 12, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
