import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The loading bar: each updateLoading fills one more step of the bar, and done is set when it is
 * full, about one second of ticks.
 */
public class LoadingScreen extends LayerManager {

	private Sprite bar;
	public int steps = 25;
	public int filled;
	public boolean done;

	public LoadingScreen() {
		try {
			bar = new Sprite(Image.createImage("/bear/loading.png"));
			bar.setPosition((176 - bar.getWidth()) / 2, 150);
			append(bar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		reset();
	}

	public void updateLoading() {
		if (filled < steps)
			filled++;
		done = filled == steps;
		// Only the filled part of the bar lies inside the view window.
		if (bar != null)
			setViewWindow(0, 0, bar.getX() + bar.getWidth() * filled / steps, 220);
	}

	public void reset() {
		filled = 0;
		done = false;
		setViewWindow(0, 0, 0, 220);
	}
}
