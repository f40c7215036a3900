/*
 * Scripts a referee 3D figure through a timed round sequence of four phases: intro, fight, win and
 * lose. updateRound is called once per tick and moves the sequence forward. Each phase counts down
 * its own timer and eases game.player's position fields toward that phase's target, dividing the
 * remaining gap by the ticks left. Each phase also sets animation ids on game.assets and
 * game.opponent, and playerSide picks which of two branches runs. After the phase step, the
 * referee's frame advances and nextPosture chains finished postures. drawMessage draws the caption
 * for the current phase and timer, updateSpark places one of seven spark positions per fade tick,
 * and resetRound must run before a round's first update.
 */
import javax.microedition.lcdui.Graphics;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Texture;

public class Referee {

    /**
     * Indices into the referee's action table, which the constructor sets to 0 through 8. posture
     * holds one of them, and nextPosture compares against them to pick the follow-up action.
     */
    public int idlePosture,
               readyPosture,
               strikePosture,
               blockHighPosture,
               hurtPosture,
               fallenPosture,
               blockLowPosture,
               recoverPosture,
               getUpPosture;
    public Figure figure, secondFigure;
    public ActionTable actionTable;
    /**
     * posture is the current action index, frame is the current frame within it, and frameCount is
     * that action's frame total. setPosture and nextPosture keep frameCount in step with posture
     * and restart frame at 0.
     */
    public int posture, frameCount, frame;
    public FigureLayout figureLayout;
    /**
     * Exactly one of the four phase flags is true after resetRound, and each hand-off clears one
     * and sets the next. Each *PostureSet flag makes its phase's setup run only on that phase's
     * first tick, and resetRound clears them.
     */
    public boolean introPhase, fightPhase, winPhase, losePhase, fightPostureSet,
                   winPostureSet, losePostureSet;
    /**
     * Phase countdowns and the positions game.player is eased toward. resetRound restores the
     * timers and loseTargetX, and the constructor fixes the other targets.
     */
    public int introTimer, fightTimer, celebrateTimer, tickTimer, fadeTimer,
               introTargetX, introTargetY, introTargetZ, introTargetW,
               fightTargetZ, loseTargetZ, loseTargetX;
    /**
     * Selects the branch taken in the win and lose phases, the HUD label drawMessage shows, and
     * which of updateSpark's two position tables is used.
     */
    public boolean playerSide;
    private BoxGameCanvas game;
    public String endSeconds;
    /**
     * roundNumber and endMinutes, together with endSeconds, are read only by drawMessage's
     * stoppage caption. frameIndex is updateSpark's step in its seven-step cycle and is 0 before
     * its first call.
     */
    public int roundNumber, endMinutes, frameIndex;
    /**
     * When true, a stopped fight shows the disqualification caption instead of the knockout one.
     */
    public boolean disqualified;


    /**
     * The figure and action table must be loaded before setPosture and getNumFrames use them.
     * game.player, assets and opponent must already exist, because resetRound writes to them.
     */
    public Referee(BoxGameCanvas box) {
        playerSide = false;
        disqualified = false;
        frame = 0;
        idlePosture = 0;
        readyPosture = 1;
        strikePosture = 2;
        blockHighPosture = 3;
        hurtPosture = 4;
        fallenPosture = 5;
        blockLowPosture = 6;
        recoverPosture = 7;
        getUpPosture = 8;
        game = box;
        try { figure = loadFigure("/bear/referee.mbac"); } catch (Exception e) { }
        try { actionTable = loadActionTable("/bear/referee.mtra"); } catch (Exception e) { }
        // The referee draws with the arena's texture rather than loading one of its own.
        figure.setTexture(game.arenaTexture);
        setPosture(idlePosture);
        frameCount = actionTable.getNumFrames(0);
        // These are the intro's end pose for game.player: from resetRound's start of (0, 200, 360,
        // 280) it eases to (0, 115, 220, 70).
        introTargetX = 0;
        introTargetY = 115;
        introTargetZ = 220;
        introTargetW = 70;
        // The fight phase eases only posZ, toward 260. The lose phase eases posZ toward 230 and
        // posX toward loseTargetX.
        fightTargetZ = 260;
        loseTargetZ = 230;
        frameIndex = 0;
        roundNumber = 0;
        endMinutes = 0;
        // Runs last because it reads playerSide, which is set to false above, so the first round
        // starts with loseTargetX = -70.
        resetRound();
    }

    /**
     * Returns every phase flag, timer and start position to its first-tick value. Call it before a
     * round's first updateRound, and again after changing playerSide, because loseTargetX is
     * derived from playerSide here.
     */
    public void resetRound() {
        introPhase = true;
        fightPhase = false;
        winPhase = false;
        losePhase = false;
        fightPostureSet = false;
        winPostureSet = false;
        losePostureSet = false;
        // Timer lengths in ticks: the intro lasts 70, the fight 60, the win phase 6 ticks in the
        // hurt or recover posture, and the lose phase has a 20-tick lead-in followed by 60 fade
        // ticks.
        introTimer = 70;
        fightTimer = 60;
        celebrateTimer = 6;
        tickTimer = 20;
        fadeTimer = 60;
        game.player.posX = 0;
        game.player.posY = 200;
        game.player.posZ = 360;
        game.player.posW = 280;

        game.assets.posX = 70;
        game.assets.posY = 0;
        game.assets.yaw = 0;
        game.opponent.posX = -70;
        game.opponent.posY = 0;
        game.opponent.yaw = 128;
        // loseTargetX matches one fighter's posX set above: 70 belongs to game.assets and -70 to
        // game.opponent. The lose phase therefore slides game.player.posX toward the fighter that
        // playerSide selects.
        if (playerSide)
            loseTargetX = 70;
        else
            loseTargetX = -70;
        game.assets.centerX = game.centerX;
        game.opponent.centerX = game.centerX;
    }

    // the numeric arguments given to the fighters below are their animation ids
    public void updateRound() {
        // Steps the active phase by one tick and then the referee's animation, so call it once per
        // game tick.
        if (introPhase) {
            introTimer--;
            // On the tick the timer reaches 0, the position snaps exactly to the target and the
            // method returns. This also keeps the divisions below from ever dividing by zero.
            if (introTimer == 0) {
                game.player.posX = introTargetX;
                game.player.posY = introTargetY;
                game.player.posZ = introTargetZ;
                game.player.posW = introTargetW;
                introPhase = false;
                fightPhase = true;
                return;
            }
            // This is true only on the first tick after resetRound, because introTimer starts at
            // 70 and is decremented before this test, so the announcer and fighter reset happen
            // once.
            if (introTimer == 69) {
                if (game.soundOn)
                    game.dialog.playAnnouncer(100);
                game.assets.setMove(0, game.centerX);
                game.assets.applyMove();
                game.opponent.setAction(0, game.centerX);
            }
            // Each tick covers 1/introTimer of the remaining gap, truncated toward zero. On the
            // first tick posY moves by (115 - 200) / 69 = -1, to 199, and the steps grow as the
            // timer shrinks. A gap smaller than the timer gives a step of 0, which the snap on the
            // 0 tick closes.
            game.player.posX += (introTargetX  - game.player.posX) / introTimer;
            game.player.posY += (introTargetY  - game.player.posY) / introTimer;
            game.player.posZ += (introTargetZ  - game.player.posZ) / introTimer;
            game.player.posW += (introTargetW  - game.player.posW) / introTimer;
            game.assets.posture = 0;
            // Re-applied every intro tick so both fighters hold animation 0 while the intro runs.
            game.opponent.setAction(0, game.centerX);
        } else if (fightPhase) {
            fightTimer--;
            // Starting from the intro's posZ of 220, this eases toward 260 over 60 ticks, then
            // snaps and hands over to the win phase.
            if (fightTimer == 0) {
                game.player.posZ = fightTargetZ;
                fightPhase = false;
                winPhase = true;
                return;
            }
            game.player.posZ += (fightTargetZ - game.player.posZ) / fightTimer;
            // Starting readyPosture begins the chain: when it finishes, nextPosture switches to
            // strikePosture and poses both fighters.
            if (!fightPostureSet) {
                setPosture(readyPosture);
                fightPostureSet = true;
            }
            // Once a fighter is on the id that nextPosture gave it (28 or 33), that id is
            // re-applied every tick.
            if (game.assets.currentPosture == 28) {
                game.assets.posture = 28;
                game.assets.applyMove();
            }
            if (game.opponent.posture == 33)
            {
                game.opponent.setPose(33, game.centerX);
                game.opponent.setAction(33, game.centerX);
            }
        } else if (winPhase) {
            // One-off win setup. The block posture chosen here decides whether nextPosture later
            // moves to hurtPosture (high) or recoverPosture (low), and the fighter ids follow
            // playerSide.
            if (!winPostureSet) {
                if (playerSide) {
                    setPosture(blockHighPosture);
                    game.assets.posture = 29;
                    game.assets.applyMove();
                    game.assets.posture = 30;
                    game.opponent.setPose(33, game.centerX);
                } else {
                    setPosture(blockLowPosture);
                    game.opponent.setAction(34, game.centerX);
                    game.opponent.setPose(35, game.centerX);
                    game.assets.posture = 28;
                }
                winPostureSet = true;
                if (game.soundOn)
                    game.dialog.playCrowd(30);
            }

            // While the referee is still in either block posture, the fighter on the side chosen
            // by playerSide is held on its id.
            boolean justBlocked = posture == blockHighPosture |
                                  posture == blockLowPosture;
            if (justBlocked) {
                if (playerSide)
                    game.opponent.setPose(33, game.centerX);
                else
                    game.assets.posture = 28;
            }
            // justHit becomes true only after nextPosture has moved the block posture on, so the
            // 6-tick celebrateTimer starts when the block animation ends. Each of those ticks also
            // raises the dialog level by 5, 30 in all.
            boolean justHit = posture == hurtPosture | posture == recoverPosture;
            if (justHit) {
                game.dialog.setLevel(game.dialog.getLevel() + 5);
                if (playerSide) {
                    game.assets.posture = 30;
                    game.opponent.setPose(33, game.centerX);
                } else {
                    game.opponent.setPose(35, game.centerX);
                    game.assets.posture = 28;
                }
                celebrateTimer--;
                // After the sixth such tick the phase switches, and the lose branch first runs on
                // the next call.
                if (celebrateTimer == 0) {
                    winPhase = false;
                    losePhase = true;
                }
            }
        } else if (losePhase) {
            // Adds 5 per tick while the level is under 90, so it stops at the first value at or
            // above 90.
            if (game.dialog.getLevel() < 90)
                game.dialog.setLevel(game.dialog.getLevel() + 5);
            // Gives a 20-tick lead-in: tickTimer counts 19 down to 0 while the ease below runs. It
            // is then pinned at 1, so from then on the block below runs every tick.
            if (tickTimer > 0)
                tickTimer--;
            if (tickTimer == 0) {
                tickTimer = 1;
                // After the lead-in, fadeTimer drops once per tick. The screen is filled black for
                // its last values, 4 down to 0, and at 0 the fighters are reset and one of two
                // menu flags is set.
                fadeTimer--;
                if (fadeTimer < 5) {
                    game.screen.setColor(0x000000);
                    game.screen.fillRect(0, 0, game.getWidth(), game.getHeight());
                }
                if (fadeTimer == 0) {
                    game.assets.setMove(0, game.centerX);
                    game.assets.applyMove();
                    game.opponent.setAction(0, game.centerX);
                    game.roundEnded = false;
                    game.dialog.stop();
                    // The branch taken sets either menuActive or createActive. The else path also
                    // reports the fight's end to fightMenu before choosing a theme from its
                    // fightIndex.
                    if (game.assets.name == "Игрок") {
                        if (game.soundOn)
                            game.dialog.playMenuTheme(90);
                        game.menuActive = true;
                    } else {
                        game.fightMenu.onFightEnd();
                        if (game.soundOn) {
                            // The champion theme plays once the player tops the list.
                            if (game.fightMenu.fightIndex == 0)
                                game.dialog.playChampionTheme(90);
                            else
                                game.dialog.playMenuTheme(90);
                        }
                        game.createActive = true;
                    }
                }
                // From the end of the lead-in, posZ is held at loseTargetZ and one spark is placed
                // on every tick.
                game.player.posZ = loseTargetZ;
                updateSpark();
            }
            // tickTimer is never 0 here, because the block above resets it to 1. When it is 1 the
            // whole remaining gap is covered, so posX reaches loseTargetX on the last lead-in
            // tick.
            game.player.posZ += (loseTargetZ - game.player.posZ) / tickTimer;
            game.player.posX += (loseTargetX - game.player.posX) / tickTimer;
            // One-off lose setup. Both fallenPosture and getUpPosture return to idlePosture
            // through nextPosture.
            if (!losePostureSet) {
                if (playerSide) {
                    setPosture(fallenPosture);
                    game.assets.posture = 31;
                    game.assets.applyMove();
                    game.assets.posture = 37;
                    game.opponent.setAction(0, game.centerX);
                    game.opponent.setPose(0, game.centerX);
                } else {
                    setPosture(getUpPosture);
                    game.opponent.setAction(36, game.centerX);
                    game.opponent.setPose(37, game.centerX);
                    game.assets.posture = 0;
                }
                losePostureSet = true;
            }
            // Re-applies the chosen ids every tick after the setup.
            if (playerSide) {
                game.assets.posture = 37;
                game.opponent.setPose(0, game.centerX);
            } else {
                game.opponent.setPose(37, game.centerX);
                game.assets.posture = 0;
            }
        }
        // frame advances by game.fpsOffset rather than 1 per tick. Once it reaches frameCount,
        // nextPosture restarts it at 0 in the follow-up posture.
        frame += game.fpsOffset;
        if (frame >= frameCount) {
            nextPosture();
        }
        // Applied after any posture change, so the figure shows the posture and frame this tick
        // ended on.
        figure.setPosture(actionTable, posture, frame);
    }

    /**
     * Maps each finished posture to its successor. Postures with no successor here (idle, strike,
     * hurt, recover) keep their index and loop from frame 0.
     */
    public void nextPosture() {
        frame = 0;
        // This is the only transition with side effects: the fighters get ids 27 then 28, and 32
        // then 33, which the fight phase then holds.
        if (posture == readyPosture) {
            posture = strikePosture;
            game.assets.posture = 27;
            game.assets.applyMove();
            game.assets.posture = 28;
            game.opponent.setAction(32, game.centerX);
            game.opponent.setPose(33, game.centerX);
        }
        else if (posture == blockHighPosture) {
            posture = hurtPosture;
        } else if (posture == blockLowPosture) {
            posture = recoverPosture;
        } else if (posture == fallenPosture | posture == getUpPosture) {
            posture = idlePosture;
        }
        frameCount = actionTable.getNumFrames(posture);
    }

    /**
     * Restarting at frame 0 means a new posture never starts mid-animation. actionTable must
     * already be loaded.
     */
    public void setPosture(int number) {
        frame = 0;
        posture = number;
        frameCount = actionTable.getNumFrames(posture);
    }

    /**
     * Draws a black strip 31 pixels high from y 190, with at most one caption centred on x 88,
     * chosen by phase and timer.
     */
    public void drawMessage() {
        this.game.screen.setColor(0);
        game.screen.fillRect(0, 190, game.getWidth(), 31);
        game.screen.setColor(255, 255, 255);
        // The intro starts at 70, so in practice this shows while introTimer runs from 70 down to
        // 41.
        if (introPhase & introTimer < 75 & introTimer > 40) {
            game.screen.setFont(game.fontBold);
            game.screen.drawString("Леди и джентльмены!",  88, 214, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (introPhase & introTimer < 35 | fightPhase & fightTimer > 20) {
            game.screen.setFont(game.fontBoldSmall);
            if (game.fightStopped) {
                if (!disqualified) {
                    // The second wording is chosen once either fighter has 3 or more knockdowns.
                    if (game.assets.knockdowns < 3 & game.opponent.knockdowns < 3) {
                        game.screen.drawString("Победитель после нокаута",  88, 206, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        game.screen.drawString("Победитель после технического нокаута",  88, 206, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    game.screen.drawString("в" + endMinutes + ":" + endSeconds + "в" + roundNumber + "раунде",  88, 218, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    game.screen.drawString("Победителелем в результате",  88, 206, Graphics.BOTTOM | Graphics.HCENTER);
                    game.screen.drawString("дисквалификации стал",  88, 218, Graphics.BOTTOM | Graphics.HCENTER);
                }
            } else {
                game.screen.drawString("Победителелем в результате",  88, 206, Graphics.BOTTOM | Graphics.HCENTER);
                game.screen.drawString("всеобщего решения стал",  88, 218, Graphics.BOTTOM | Graphics.HCENTER);
            }
        } else if (winPhase | losePhase & fadeTimer > 40 ) {
            game.screen.setFont(game.fontBoldLarge);
            if (playerSide)
                game.screen.drawString(game.hud.rightLabel + "!",  88, 216, Graphics.BOTTOM | Graphics.HCENTER);
            else
                game.screen.drawString(game.hud.leftLabel + "!",  88, 216, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Cycles frameIndex through 1 to 7, with 8 wrapping back to 1, and places one spark at that
     * step's position from the table chosen by playerSide. The lose phase calls it once per tick
     * after its lead-in.
     */
    public void updateSpark() {
        frameIndex++;
        if (frameIndex == 8)
            frameIndex = 1;
        if (playerSide) {
            switch (frameIndex) {
                case 1:
                    game.bonusScreen.placeSpark(50, 75);
                    break;
                case 2:
                    game.bonusScreen.placeSpark(121, 96);
                    break;
                case 3:
                    game.bonusScreen.placeSpark(154, 50);
                    break;
                case 4:
                    game.bonusScreen.placeSpark(57, 105);
                    break;
                case 5:
                    game.bonusScreen.placeSpark(113, 62);
                    break;
                case 6:
                    game.bonusScreen.placeSpark(30, 50);
                    break;
                case 7:
                    game.bonusScreen.placeSpark(130, 75);
                    break;
            }
        } else {
            switch (frameIndex) {
                case 1:
                    game.bonusScreen.placeSpark(110, 75);
                    break;
                case 2:
                    game.bonusScreen.placeSpark(45, 96);
                    break;
                case 3:
                    game.bonusScreen.placeSpark(28, 47);
                    break;
                case 4:
                    game.bonusScreen.placeSpark(109, 105);
                    break;
                case 5:
                    game.bonusScreen.placeSpark(50, 62);
                    break;
                case 6:
                    game.bonusScreen.placeSpark(132, 50);
                    break;
                case 7:
                    game.bonusScreen.placeSpark(46, 75);
                    break;
            }
        }
    }

    /**
     * loadFigure and loadActionTable feed the constructor, whose catch blocks absorb any exception
     * they throw.
     */
    public Figure loadFigure(java.lang.String fileName) throws Exception {
        return new Figure(fileName);
    }

    private Texture loadTexture(java.lang.String fileName, boolean sphericalMapping) throws Exception {
        return new Texture(fileName, sphericalMapping);
    }

    private ActionTable loadActionTable(java.lang.String fileName) throws Exception {
        return new ActionTable(fileName);
    }
}
