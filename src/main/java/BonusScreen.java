import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * A camera flash in the crowd: placeSpark shows it at x, y from its first frame, and update steps
 * through the frames and hides it after the last one.
 */
public class BonusScreen extends LayerManager {

	private BoxGameCanvas game;
	private Sprite flash;
	public boolean visible;

	public BonusScreen(BoxGameCanvas game) {
		this.game = game;
		try {
			Image image = Image.createImage("/bear/flash.png");
			flash = new Sprite(image, image.getHeight(), image.getHeight());
			append(flash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void placeSpark(int x, int y) {
		flash.setPosition(x, y);
		flash.setFrame(0);
		visible = true;
	}

	public void update() {
		if (flash.getFrame() == flash.getFrameSequenceLength() - 1)
			visible = false;
		else
			flash.nextFrame();
	}
}
