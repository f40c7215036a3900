/*
 * Keeps hit, miss and combo counters for the player and the opponent, both per round and as
 * running totals, and draws them as a two-block statistics page. During a round the count methods
 * raise only the round counters. updateTotals folds the round counters into the totals, resetRound
 * clears the round counters, and resetCounters clears everything. drawStats shows round misses and
 * hits plus both totals, so combos appear only as the bonus hits that updateTotals adds.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class StatsScreen extends LayerManager {

    private BoxGameCanvas game;
    /**
     * Taken from game.screen in the constructor, so the canvas must already have its screen
     * Graphics when this screen is built.
     */
    private Graphics graphics;
    private Sprite backSprite;

    /**
     * The count methods raise the round counters (missed, hits, combo), and the Total fields
     * change only in updateTotals.
     */
    public int playerMissed,
               playerTotalMissed,
               playerHits,
               playerCombo,
               playerTotalHits,
               opponentMissed,
               opponentTotalMissed,
               opponentHits,
               opponentCombo,
               opponentTotalHits;

    public StatsScreen(BoxGameCanvas box) {
        this.game = box;
        graphics = this.game.screen;

        // The background image is the layer this LayerManager holds, placed at the origin.
        // drawStats draws only text and paints no layers itself.
        try { backSprite = new Sprite(Image.createImage("/bear/menu_back.png")); } catch (Exception e) { }
        backSprite.setPosition(0, 0);
        this.append(backSprite);

        // Every counter, totals included, starts at zero.
        resetCounters();
        System.gc();
    }

    /**
     * Unlike resetRound, this also clears the totals, so use it when the running totals should
     * restart too.
     */
    public void resetCounters() {
        playerMissed = 0;
        playerHits = 0;
        playerCombo = 0;
        playerTotalMissed = 0;
        playerTotalHits = 0;
        opponentMissed = 0;
        opponentHits = 0;
        opponentCombo = 0;
        opponentTotalMissed = 0;
        opponentTotalHits = 0;
    }

    /**
     * Zeroes the round counters and keeps the totals, as each round starts (nextRound's
     * tutorialScreen.reset).
     */
    public void resetRound() {
        playerMissed = playerHits = playerCombo = 0;
        opponentMissed = opponentHits = opponentCombo = 0;
    }

    /**
     * Draws two blocks of four rows, 15 pixels apart, with labels at x 30 and values at x 140. The
     * right HUD label and the player counters fill y 53 to 113, and the left label and the
     * opponent counters fill y 131 to 191. Total-hit rows are drawn in a pale yellow.
     */
    public void drawStats() {
        graphics.setFont(game.fontBold);
        graphics.setColor(60, 90, 100);
        graphics.drawString("Статистика", 88, 25, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.setFont(game.fontBoldSmall);
        // The round heading comes from hud.levelText, not from a counter kept here.
        graphics.drawString("Раунд" + game.hud.levelText, 88, 36, Graphics.BOTTOM | Graphics.HCENTER);

        graphics.setColor(0, 0, 255);
        graphics.drawString(game.hud.rightLabel, 88, 53, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Пропущенные удары:", 30, 68, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Попавшие удары:", 30, 83, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Всего пропущенных:", 30, 98, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(240, 240, 140);
        graphics.drawString("Всего попавших:", 30, 113, Graphics.BOTTOM | Graphics.LEFT);

        graphics.setColor(255, 255, 255);
        // Values are prefixed with a space and left-anchored at x 140, so a wider number never
        // shifts the label column.
        graphics.drawString(" " + playerMissed, 140, 68, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(" " + playerHits, 140, 83, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(" " + playerTotalMissed, 140, 98, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(240, 240, 140);
        graphics.drawString(" " + playerTotalHits, 140, 113, Graphics.BOTTOM | Graphics.LEFT);

        graphics.setFont(game.fontBoldSmall);
        graphics.setColor(255, 0, 0);
        graphics.drawString(game.hud.leftLabel, 88, 131, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Пропущенные удары:", 30, 146, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Попавшие удары:", 30, 161, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Всего пропущенных:", 30, 176, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(240, 240, 140);
        graphics.drawString("Всего попавших:", 30, 191, Graphics.BOTTOM | Graphics.LEFT);

        graphics.setColor(255, 255, 255);
        graphics.drawString(" " + opponentMissed, 140, 146, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(" " + opponentHits, 140, 161, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(" " + opponentTotalMissed, 140, 176, Graphics.BOTTOM | Graphics.LEFT);
        graphics.setColor(240, 240, 140);
        graphics.drawString(" " + opponentTotalHits, 140, 191, Graphics.BOTTOM | Graphics.LEFT);

        graphics.setColor(60, 90, 100);
        graphics.drawString("Далее", 170, 216, Graphics.BOTTOM | Graphics.RIGHT);
        System.gc();
    }

    /**
     * Each count method touches only its round counter, so the totals change only when
     * updateTotals runs.
     */
    public void countPlayerMiss() {
        playerMissed++;
    }

    public void countPlayerHit() {
        playerHits++;
    }

    public void countPlayerCombo() {
        playerCombo++;
    }

    public void countOpponentMiss() {
        opponentMissed++;
    }

    public void countOpponentHit() {
        opponentHits++;
    }

    public void countOpponentCombo() {
        opponentCombo++;
    }
    
    /**
     * Adds the round counters into the totals, once at the end of each round (resetRound zeroes
     * them when the next one starts). Combos use integer division: 7 combos add 2 hits, and the
     * leftover 1 is dropped rather than carried into the next round.
     */
    public void updateTotals() {
        // Totals only grow. Running this before resetRound carries the finished round into them,
        // and running it twice for one round would add the same counters twice.
        playerTotalMissed += playerMissed;
        playerTotalHits += playerHits;
        // every third combo counts as one extra hit
        playerTotalHits += playerCombo / 3;

        opponentTotalMissed += opponentMissed;
        opponentTotalHits += opponentHits;
        opponentTotalHits += opponentCombo / 3;
    }
}
