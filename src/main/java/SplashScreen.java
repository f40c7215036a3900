import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The title splash: the title slides in from the top; once timeUp is set each advance slides it
 * out at the bottom, and done is set when it has left the screen.
 */
public class SplashScreen extends LayerManager {

	private BoxGameCanvas game;
	private Sprite title;
	public int titleY = -100;
	public int restY = 60;
	public int step = 8;
	public boolean timeUp;
	public boolean done;

	public SplashScreen(BoxGameCanvas game) {
		this.game = game;
		try {
			title = new Sprite(Image.createImage("/bear/menu_logo.png"));
			append(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateSplash() {
		if (titleY < restY && !timeUp)
			titleY = Math.min(restY, titleY + step);
		if (title != null)
			title.setPosition((game.getWidth() - title.getWidth()) / 2, titleY);
	}

	public void advance() {
		titleY += step;
		if (titleY >= game.getHeight())
			done = true;
	}
}
