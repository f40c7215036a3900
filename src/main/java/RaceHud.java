/*
 * Draws the fight's heads-up display and also runs the round clock and the referee's count, since
 * paintHud advances both whenever it is called while game.stageRunning is set. A panel and a
 * hidden gong sprite are the manager's two layers; the bars, names, clock, count box and banners
 * are drawn directly on the Graphics passed in. The constructor registers this object as the hud
 * of game.assets and game.opponent, and needs game.roundCount, game.scoreBoard and both fighters'
 * names already in place. Outcomes are written back to game, scoreBoard and statsScreen, and the
 * round or fight is ended through game.stage and game.updateStage.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class RaceHud extends LayerManager {
    private Sprite panelSprite;
    private BoxGameCanvas game;
    /**
     * Bar widths in pixels, all 60 after resetBars; drawBars paints the left bars from x 15 and
     * the right bars from x 101.
     */
    public int rightRedLength;
    public int rightBlueLength;
    public int rightGreenLength;
    public int leftRedLength;
    public int leftBlueLength;
    public int leftGreenLength;
    private Sprite gongSprite;
    private Sprite markerSprite;
    public String leftLabel;
    public String rightLabel;
    public String levelText;
    /**
     * penaltyActive marks that the count has begun; penaltyCount is the number shown, raised once
     * per clock tick while the count is active.
     */
    public boolean penaltyActive;
    public int penaltyCount;
    public boolean timerRunning;
    public boolean stepBackWarning;
    /**
     * lastTickTime starts at 0 in this class, so the first paint while the stage runs ticks at
     * once.
     */
    public long lastTickTime;
    public long currentTime;
    public int minutes;
    public int seconds;

    public RaceHud(BoxGameCanvas game) {
        this.levelText = "1";
        this.penaltyActive = false;
        this.penaltyCount = 0;
        this.timerRunning = false;
        this.stepBackWarning = false;
        this.game = game;
        this.game.assets.hud = this;
        this.game.opponent.hud = this;
        // resetState reads game.roundCount and game.scoreBoard, so both must exist before this
        // constructor runs; the levelText set above is replaced there.
        resetState();
        loadSprites();
        resetBars();
        updateLabels();
    }

    public void resetBars() {
        rightRedLength = 60;
        rightBlueLength = 60;
        rightGreenLength = 60;
        leftRedLength = 60;
        leftBlueLength = 60;
        leftGreenLength = 60;
    }

    public void updateLabels() {
        // The player's name goes on the right and the opponent's full name on the left, matching
        // the blue and red text in paintHud.
        rightLabel = game.assets.name;
        leftLabel = game.opponent.firstName + " " + game.opponent.lastName;
    }

    public void resetState() {
        // Each round starts at 1:00. A roundCount of 1 or 2 shows its own number, and any other
        // value shows 3; the count and the disqualification flag are cleared too.
        minutes = 1;
        seconds = 0;
        if (game.roundCount == 1) {
            levelText = "1";
        } else if (game.roundCount == 2) {
            levelText = "2";
        } else {
            levelText = "3";
        }
        penaltyCount = 0;
        game.scoreBoard.disqualified = false;
        stepBackWarning = false;
    }

    public void loadSprites() {
        try {
            // Both images load before either is appended, so the panel is layer 0 and the gong is
            // layer 1; setGongVisible relies on that index.
            Sprite panel = new Sprite(Image.createImage("/bear/panel.png"));
            Sprite gong = new Sprite(Image.createImage("/bear/gong.png"));
            panel.setPosition(0, 179);
            gong.setPosition(1, 1);
            gong.setVisible(false);
            append(panel);
            append(gong);
        } catch (IOException e) {
        }
    }

    public void setGongVisible(int visible) {
        // 0 hides the gong and any other value shows it; getLayerAt(1) needs loadSprites to have
        // appended both layers.
        if (visible == 0) {
            getLayerAt(1).setVisible(false);
            return;
        }
        getLayerAt(1).setVisible(true);
    }

    public void drawBars(Graphics g) {
        // Each bar is 3 pixels tall, with rows at y 197, 204 and 211 in red, blue and green.
        g.setColor(180, 0, 0);
        g.fillRect(15, 197, leftRedLength, 3);
        g.setColor(0, 0, 190);
        g.fillRect(15, 204, leftBlueLength, 3);
        g.setColor(0, 160, 0);
        g.fillRect(15, 211, leftGreenLength, 3);
        g.setColor(180, 0, 0);
        g.fillRect(101, 197, rightRedLength, 3);
        g.setColor(0, 0, 190);
        g.fillRect(101, 204, rightBlueLength, 3);
        g.setColor(0, 160, 0);
        g.fillRect(101, 211, rightGreenLength, 3);
    }

    public void paintHud(Graphics g) {
        g.setFont(game.fontSmall);
        g.setColor(255, 0, 0);
        g.drawString(leftLabel, 44, 194, 33);
        g.setColor(0, 0, 255);
        g.drawString(rightLabel, 132, 194, 33);
        if (game.stageRunning) {
            currentTime = System.currentTimeMillis();
            // once per second: clock tick and referee count
            if (currentTime - lastTickTime >= 1000L) {
                // The zero test runs before the borrow below, so only a step from 0:01 to 0:00
                // ends the stage. From 1:00 the seconds go to -1 and the borrow turns that into
                // 0:59, so a full 1:00 round ends after 60 ticks.
                seconds--;
                if ((minutes == 0) & (seconds == 0)) {
                    game.stageStartTime = System.currentTimeMillis();
                    game.stageRunning = false;
                    // Clearing timerRunning here also skips the count below on this same tick.
                    timerRunning = false;
                    game.stage = BoxGameCanvas.STAGE_COUNTDOWN;
                }
                lastTickTime = currentTime;
                if (seconds < 0) {
                    seconds = 59;
                    minutes--;
                }
                if (timerRunning) {
                    // The stateDown branch is tested first. When one fighter is in stateDown and
                    // the other in stateFallen, only the stateDown rules apply: disqualify at 8,
                    // finish at 11.
                    if ((game.opponent.state == game.stateDown) | (game.assets.state == game.stateDown)) {
                        // playerSide is set true when the opponent is the fighter in stateDown.
                        if (game.opponent.state == game.stateDown) {
                            game.scoreBoard.playerSide = true;
                        } else {
                            game.scoreBoard.playerSide = false;
                        }
                        if (!penaltyActive) {
                            // & binds tighter than |, so this reads (opponent in stateDown and its
                            // downTime over 2100000) or (assets in stateDown and its downTime over
                            // 2100000). Neither & nor | short-circuits, so both sides are always
                            // evaluated.
                            if ((game.opponent.state == game.stateDown) & (game.opponent.downTime > 2100000)
                                    | (game.assets.state == game.stateDown) & (game.assets.downTime > 2100000)) {
                                // The tick that starts the count does not raise it. Counting
                                // begins on the next tick, so 11 is reached 11 ticks after this
                                // one.
                                penaltyActive = true;
                            }
                        } else {
                            penaltyCount++;
                        }
                        // A currentDistance under 130 raises the step-back warning; it is
                        // recomputed every tick, so moving away clears it.
                        if (game.currentDistance < 130) {
                            stepBackWarning = true;
                        } else {
                            stepBackWarning = false;
                        }
                        // A disqualification stands once given, though the boxer steps back.
                        if ((penaltyCount >= 8) & stepBackWarning | game.scoreBoard.disqualified) {
                            game.scoreBoard.disqualified = true;
                            // On disqualification the value set above is overwritten: playerSide
                            // now becomes true when the player is the fighter in stateDown.
                            if (game.assets.state == game.stateDown) {
                                game.scoreBoard.playerSide = true;
                            } else {
                                game.scoreBoard.playerSide = false;
                            }
                        }
                        // At 11 the fight ends whether or not anyone was disqualified: the count
                        // is cleared, totals are updated and the stage moves to STAGE_FALLEN.
                        if (penaltyCount == 11) {
                            timerRunning = false;
                            penaltyCount = 0;
                            penaltyActive = false;
                            game.statsScreen.updateTotals();
                            game.fightStopped = true;
                            game.stage = BoxGameCanvas.STAGE_FALLEN;
                            game.updateStage();
                        }
                    } else if ((game.opponent.state == game.stateFallen) | (game.assets.state == game.stateFallen)) {
                        if (!penaltyActive) {
                            if ((game.opponent.state == game.stateFallen) & (game.opponent.downTime > 2100000)
                                    | (game.assets.state == game.stateFallen) & (game.assets.downTime > 2100000)) {
                                penaltyActive = true;
                            }
                        } else {
                            penaltyCount++;
                        }
                        if (game.currentDistance < 130) {
                            stepBackWarning = true;
                        } else {
                            stepBackWarning = false;
                        }
                        // The stateFallen count uses lower thresholds than the stateDown one:
                        // disqualify at 7, finish at 9.
                        if ((penaltyCount >= 7) & stepBackWarning) {
                            // The flag is set here but this branch never clears it; resetState
                            // does.
                            game.scoreBoard.disqualified = true;
                        }
                        if (penaltyCount == 9) {
                            game.roundPaused = false;
                            timerRunning = false;
                            penaltyActive = false;
                            penaltyCount = 0;
                            // Read before the next line sets both states to stateNone, which would
                            // lose who had fallen.
                            boolean playerFallen = game.assets.state == game.stateFallen;
                            game.assets.state = game.stateNone;
                            game.opponent.state = game.stateNone;
                            game.opponent.active = false;
                            // A disqualification ends the fight with playerSide true when the
                            // player had fallen; the return skips the knockdown checks.
                            if (game.scoreBoard.disqualified) {
                                if (playerFallen) {
                                    game.scoreBoard.playerSide = true;
                                } else {
                                    game.scoreBoard.playerSide = false;
                                }
                                game.fightStopped = true;
                                game.statsScreen.updateTotals();
                                game.stage = BoxGameCanvas.STAGE_FALLEN;
                                game.updateStage();
                                return;
                            }
                            // Three or more knockdowns on either side also end the round. With
                            // fewer, play goes on with both fighters back in stateNone.
                            if (game.opponent.knockdowns >= 3) {
                                game.scoreBoard.playerSide = true;
                                game.fightStopped = true;
                                game.statsScreen.updateTotals();
                                game.stage = BoxGameCanvas.STAGE_FALLEN;
                                game.updateStage();
                            } else if (game.assets.knockdowns >= 3) {
                                game.scoreBoard.playerSide = false;
                                game.fightStopped = true;
                                game.statsScreen.updateTotals();
                                game.stage = BoxGameCanvas.STAGE_FALLEN;
                                game.updateStage();
                            }
                        }
                    }
                }
            }
            g.setFont(game.fontBoldSmall);
            g.setColor(255, 255, 255);
            // Seconds under 10 get a leading zero, so the clock shows 0:05 rather than 0:5.
            if (seconds < 10) {
                g.drawString(minutes + ":0" + seconds, 1, 12, 36);
            } else {
                g.drawString(minutes + ":" + seconds, 1, 12, 36);
            }
            // The count box shows only while penaltyCount is above 0: a white 26 by 22 frame with
            // a black inside and the number in red.
            if (penaltyCount > 0) {
                g.setColor(255, 255, 255);
                g.fillRect(149, 1, 26, 22);
                g.setColor(0);
                g.fillRect(150, 2, 24, 20);
                g.setFont(game.fontLarge);
                g.setColor(255, 0, 0);
                g.drawString("" + penaltyCount, 163, 23, 33);
            }
            // The warning and the disqualification banner share one rectangle, and the warning is
            // suppressed once a disqualification is set, so only one of them shows.
            if (stepBackWarning & !game.scoreBoard.disqualified) {
                g.setColor(255, 255, 255);
                g.fillRect(20, 156, 136, 15);
                g.setColor(0);
                g.fillRect(21, 157, 134, 13);
                g.setFont(game.fontBoldSmall);
                g.setColor(255, 0, 0);
                g.drawString("ВНИМАНИЕ - ОТОЙДИТЕ НАЗАД!", 88, 171, 33);
            }
            if (game.scoreBoard.disqualified) {
                g.setColor(255, 255, 255);
                g.fillRect(20, 156, 136, 15);
                g.setColor(0);
                g.fillRect(21, 157, 134, 13);
                g.setFont(game.fontBoldSmall);
                g.setColor(255, 0, 0);
                g.drawString("ДИСКВАЛИФИКАЦИЯ!", 88, 171, 33);
            }
        }
        // The round number is drawn on every call, while the clock, count and banners above appear
        // only while the stage runs.
        g.setFont(game.fontBoldSmall);
        g.setColor(255, 255, 255);
        g.drawString(levelText, 88, 216, 33);
    }
}
