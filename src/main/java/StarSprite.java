import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One twinkling star of the title menu: stars.png cut into square frames as high as the image.
 */
public class StarSprite extends Sprite {
	public StarSprite(Image image) {
		super(image, image.getHeight(), image.getHeight());
	}
}
