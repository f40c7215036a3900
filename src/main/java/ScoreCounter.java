/**
 * Created by the canvas; nothing calls it.
 */
public class ScoreCounter {
}
