/**
 * A news item of the career's newspaper: headline, second line, photo type and layout.
 */
public class StoryCard {
	public String title;
	public String subtitle;
	public int imageType;
	public int layout;

	public StoryCard(int id, String title, String subtitle, int imageType, int layout) {
		this.title = title;
		this.subtitle = subtitle;
		this.imageType = imageType;
		this.layout = layout;
	}
}
