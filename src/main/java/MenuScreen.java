/*
 * Runs the title menu as a layer stack of star sprites over a logo and backdrop, plus text menus
 * drawn straight onto the canvas's Graphics. The static screen and selectedItem fields hold the
 * whole menu state. moveSelection wraps selectedItem within the item count of the current screen,
 * and paintMenu draws that screen with the selected entry in green. selectMenuItem acts on the
 * pair, either moving to another screen or handing control to the game canvas by setting its
 * flags. animateStars is meant to be called repeatedly to step every star one frame in a shared
 * direction.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class MenuScreen extends LayerManager {
    /**
     * selectMenuItem and paintMenu switch on the literal values 0 to 4 rather than on these
     * fields, so these numbers must stay in step with those cases.
     */
    public static int screenCareer = 1;
    public static int screenConfirm = 2;
    public static int screenHallOfFame = 4;
    public static int screenMain = 0;
    public static int screenSettings = 3;
    /**
     * Static, so the current screen and selection are shared by every MenuScreen. They survive
     * into a new instance until the constructor or reset sets them back to the main screen with
     * item 0 selected.
     */
    public static int screen = 0;
    public static int selectedItem = 0;
    private static boolean active;
    /**
     * Hall-of-fame rows, drawn as stored by screen 4; nothing in this class writes them after
     * these initial values.
     */
    public String firstPlayerName = "Иван Иванов";
    public int firstPlayerScore = 3600;
    public String secondPlayerName = "Пётр Петров";
    public int secondPlayerScore = 3200;
    public String thirdPlayerName = "Сергей Сергеев";
    public int thirdPlayerScore = 3000;
    public String fourthPlayerName = "Олег Олегов";
    public int fourthPlayerScore = 2800;
    public String fifthPlayerName = "Антон Антонов";
    public int fifthPlayerScore = 2600;
    private BoxGameCanvas game;
    /**
     * The canvas's drawing surface, taken once at construction; paintMenu draws on it, while the
     * layers themselves are only drawn when LayerManager.paint is called on this object.
     */
    private Graphics graphics;
    private long lastUpdate;
    public StarSprite[] starSprites;
    public Sprite menuLogoSprite;
    public Sprite menuBackSprite;
    private boolean animating = false;
    private int animationIndex = 0;
    private int div;
    private boolean shown;
    private Image starImage;
    /**
     * Direction of the star animation; animateStars flips it when the last star reaches frame 0 or
     * frame 11.
     */
    private boolean starsForward = true;
    private String quickGameLabel = "Быстрая игра";
    private String careerLabel = "Карьера";
    private String settingsLabel = "Настройки";
    private String helpLabel = "Помощь";
    private String hallOfFameLabel = "Зал славы";
    private String exitLabel = "Выход";

    public MenuScreen(BoxGameCanvas parent) {
        this.game = parent;
        this.graphics = this.game.screen;
        try {
            // Loaded before createLayers because every StarSprite is built from this image; if
            // loading fails, the catch below skips createLayers and the manager keeps no layers.
            this.starImage = Image.createImage("/bear/stars.png");
            // Sized for the 23 positions that createLayers lays out.
            this.starSprites = new StarSprite[23];
            this.starsForward = true;
            screen = screenMain;
            selectedItem = 0;
            active = false;
            createLayers();
        } catch (Exception e) {
        }
    }

    public void reset() {
        screen = screenMain;
        selectedItem = 0;
    }

    public void createLayers() {
        try {
            // Lays the 23 stars out 12 pixels apart. Stars 0 to 12 form a row at y 4 from x 11 to
            // 155, stars 13 to 17 sit at y 40 from x 11 to 59, and stars 18 to 22 sit at y 40 from
            // x 107 to 155, leaving a gap in the lower row.
            int startX = 11;
            int startY = 4;
            for (int i = 0; i < 23; i++) {
                if (i == 13) {
                    startX = 11;
                    startY = 40;
                }
                if (i == 18) {
                    startX = 107;
                }
                this.starSprites[i] = new StarSprite(this.starImage);
                this.starSprites[i].setPosition(startX, startY);
                // Appended first, so the stars take the lowest indices and LayerManager paints
                // them above the logo. The logo is in turn painted above the backdrop, which is
                // appended last.
                append(this.starSprites[i]);
                startX += 12;
            }
            // Both images must load before either sprite is added; an IOException here leaves the
            // stars in place but no logo or backdrop.
            this.menuLogoSprite = new Sprite(Image.createImage("/bear/menu_logo.png"));
            this.menuBackSprite = new Sprite(Image.createImage("/bear/menu_back.png"));
            this.menuLogoSprite.setPosition(0, 0);
            this.menuBackSprite.setPosition(0, 0);
            append(this.menuLogoSprite);
            append(this.menuBackSprite);
        } catch (IOException ioException) {
            System.out.println("Nicht Sprite gefunden!");
        }
    }

    public void animateStars() {
        // Every star steps the same way on each call, and the direction is checked only on star 22
        // after it has moved, so a flip takes effect on the next call. Going forward from frame 0,
        // star 22 reaches frame 11 on the eleventh call, then counts back down to 0 over the next
        // eleven calls.
        for (int i = 0; i < 23; i++) {
            if (this.starsForward) {
                this.starSprites[i].nextFrame();
            }
            if (!this.starsForward) {
                this.starSprites[i].prevFrame();
            }
            if (this.starSprites[i].getFrame() == 0 & i == 22) {
                this.starsForward = true;
            }
            if (this.starSprites[i].getFrame() == 11 & i == 22) {
                this.starsForward = false;
            }
        }
    }

    /**
     * The cases match screen numbers 0 main, 1 career, 2 confirm and 3 settings. Screen 4, the
     * hall of fame, has no case, so selecting there does nothing.
     */
    public void selectMenuItem() {
        switch (screen) {
            case 0:
                switch (selectedItem) {
                    case 0:
                        // Quick game: the sound is stopped and the round counter cleared before
                        // refreshState and nextRound set up the fight. Then stageStartTime is
                        // stamped and the canvas switches from the menu to quick-game mode.
                        this.game.stopSound();
                        // a career fight names the boxer; the quick game is the "Игрок"'s again
                        this.game.assets.name = "Игрок";
                        this.game.roundCount = 0;
                        this.game.refreshState();
                        this.game.nextRound();
                        this.game.stageStartTime = System.currentTimeMillis();
                        this.game.menuActive = false;
                        this.game.quickGameActive = true;
                        return;
                    case 1:
                        selectedItem = 0;
                        screen = screenCareer;
                        return;
                    case 2:
                        selectedItem = 0;
                        screen = screenSettings;
                        break;
                    // Help leaves the menu by raising pageOneShown on the canvas.
                    case 3:
                        this.game.menuActive = false;
                        this.game.pageOneShown = true;
                        return;
                    // The hall of fame keeps selectedItem as it is; paintMenu does not use it on
                    // that screen.
                    case 4:
                        screen = screenHallOfFame;
                        return;
                    case 5:
                        // The ranking is saved and the dialog closed before destroyApp is called.
                        this.game.rankingScreen.save();
                        this.game.dialog.close();
                        this.game.game.destroyApp(true);
                        return;
                }
                break;
            case 1:
                switch (selectedItem) {
                    case 0:
                        // A player name equal to the default, ignoring case, means there is no
                        // career to overwrite, so a new career goes straight to creation.
                        // Otherwise the confirm screen opens with item 1, the "Нет" entry,
                        // preselected.
                        if (this.game.fightMenu.playerName.equalsIgnoreCase(this.game.fightMenu.defaultName)) {
                            this.game.fightMenu.resetAll();
                            this.game.fightMenu.setScreen(this.game.fightMenu.stateCreate);
                            this.game.menuActive = false;
                            this.game.createActive = true;
                            return;
                        }
                        selectedItem = 1;
                        screen = screenConfirm;
                        return;
                    case 1:
                        // Continue is only reachable when a career exists, since moveSelection
                        // pins the selection to 0 otherwise. The stored boxer is reloaded and
                        // reset, and the fight menu opens at its main state.
                        this.game.fightMenu.reloadBear();
                        this.game.fightMenu.resetBearState();
                        this.game.fightMenu.setScreen(this.game.fightMenu.stateMainMenu);
                        this.game.menuActive = false;
                        this.game.createActive = true;
                        return;
                }
                break;
            case 2:
                switch (selectedItem) {
                    case 0:
                        // Confirmed: the same path as a new career when no career is saved.
                        this.game.fightMenu.resetAll();
                        this.game.fightMenu.setScreen(this.game.fightMenu.stateCreate);
                        this.game.menuActive = false;
                        this.game.createActive = true;
                        return;
                    case 1:
                        // Declined: back to the career screen with the first entry selected.
                        selectedItem = 0;
                        screen = screenCareer;
                        return;
                }
                break;
            case 3:
                switch (selectedItem) {
                    case 0:
                        // soundOn drives the volume mute.
                        this.game.soundOn = !this.game.soundOn;
                        if (this.game.soundOn) {
                            this.game.dialog.volume.setMute(false);
                            return;
                        } else {
                            this.game.dialog.volume.setMute(true);
                            return;
                        }
                    case 1:
                        // Vibration is only toggled here; paintMenu shows the new value on the
                        // next draw.
                        this.game.vibrationOn = !this.game.vibrationOn;
                        break;
                    case 2:
                        // About leaves the menu by raising creditsShowing on the canvas.
                        this.game.menuActive = false;
                        this.game.creditsShowing = true;
                        return;
                }
                break;
        }
    }

    public void moveSelection(int diff) {
        // Adds diff, then sends any value past either end to the other end instead of taking a
        // modulus. On the main screen, 5 plus 1 gives 6, which becomes 0, and 0 minus 1 becomes 5.
        // The ranges are 0 to 5 on main, 0 to 1 on confirm, 0 to 2 on settings, and 0 to 1 on
        // career when a career exists.
        selectedItem += diff;
        if (screen == screenMain) {
            if (selectedItem > 5) {
                selectedItem = 0;
            }
            if (selectedItem < 0) {
                selectedItem = 5;
            }
        } else if (screen != screenCareer) {
            if (screen == screenConfirm) {
                if (selectedItem > 1) {
                    selectedItem = 0;
                }
                if (selectedItem < 0) {
                    selectedItem = 1;
                }
            } else if (screen == screenSettings) {
                if (selectedItem > 2) {
                    selectedItem = 0;
                }
                if (selectedItem < 0) {
                    selectedItem = 2;
                }
            }
        } else if (this.game.fightMenu.playerName.equalsIgnoreCase(this.game.fightMenu.defaultName)) {
            selectedItem = 0;
        } else {
            if (selectedItem > 1) {
                selectedItem = 0;
            }
            if (selectedItem < 0) {
                selectedItem = 1;
            }
        }
    }

    public void paintMenu() {
        // Anchors 33, 36 and 40 are HCENTER|BOTTOM, LEFT|BOTTOM and RIGHT|BOTTOM, so each y below
        // gives the bottom edge of the text.
        this.graphics.setFont(this.game.fontBoldSmall);
        switch (screen) {
            case 0:
                // Each entry resets the colour to white before testing the selection, because
                // Graphics keeps the last colour set; the selected entry is drawn green. Entries
                // sit 17 pixels apart from y 100 to 185, centred on the clip width.
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 0) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.quickGameLabel, this.graphics.getClipWidth() / 2, 100, 33);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 1) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.careerLabel, this.graphics.getClipWidth() / 2, 117, 33);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 2) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.settingsLabel, this.graphics.getClipWidth() / 2, 134, 33);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 3) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.helpLabel, this.graphics.getClipWidth() / 2, 151, 33);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 4) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.hallOfFameLabel, this.graphics.getClipWidth() / 2, 168, 33);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 5) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString(this.exitLabel, this.graphics.getClipWidth() / 2, 185, 33);
                this.graphics.setColor(70, 110, 120);
                this.graphics.drawString("Box Crew", this.graphics.getClipWidth() / 2, 215, 33);
                return;
            case 1:
                this.graphics.setFont(this.game.fontBoldSmall);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 0) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString("Новая карьера", this.graphics.getClipWidth() / 2, 114, 33);
                // CONTINUE is drawn only when a career exists, matching moveSelection, which
                // otherwise keeps the selection on the first entry.
                if (!this.game.fightMenu.playerName.equalsIgnoreCase(this.game.fightMenu.defaultName)) {
                    this.graphics.setColor(255, 255, 255);
                    if (selectedItem == 1) {
                        this.graphics.setColor(0, 255, 0);
                    }
                    this.graphics.drawString("CONTINUE", this.graphics.getClipWidth() / 2, 130, 33);
                }
                this.graphics.setColor(70, 110, 120);
                // Soft-key hints in the bottom corners, one left-anchored at x 6 and one
                // right-anchored at x 170.
                this.graphics.drawString("Назад", 6, 216, 36);
                this.graphics.drawString("Далее", 170, 216, 40);
                return;
            case 2:
                this.graphics.setFont(this.game.fontBoldSmall);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("Вы уверены?", this.graphics.getClipWidth() / 2, 114, 33);
                // The two answers flank this slash: "Да" ends at x 76 and "Нет" starts at x 100.
                this.graphics.drawString("/", this.graphics.getClipWidth() / 2, 130, 33);
                if (selectedItem == 0) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString("Да", 76, 130, 40);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 1) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString("Нет", 100, 130, 36);
                return;
            case 3:
                this.graphics.setFont(this.game.fontBoldSmall);
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 0) {
                    this.graphics.setColor(0, 255, 0);
                }
                // Each setting's label and its on/off value share one colour, so both turn green
                // when the row is selected.
                this.graphics.drawString("Звук", 40, 100, 36);
                if (this.game.soundOn) {
                    this.graphics.drawString("Вкл", 120, 100, 36);
                } else {
                    this.graphics.drawString("Выкл", 120, 100, 36);
                }
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 1) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString("Вибрация", 40, 120, 36);
                if (this.game.vibrationOn) {
                    this.graphics.drawString("Вкл", 120, 120, 36);
                } else {
                    this.graphics.drawString("Выкл", 120, 120, 36);
                }
                this.graphics.setColor(255, 255, 255);
                if (selectedItem == 2) {
                    this.graphics.setColor(0, 255, 0);
                }
                this.graphics.drawString("Об игре", 88, 140, 33);
                this.graphics.setColor(70, 110, 120);
                this.graphics.drawString("Назад", 6, 216, 36);
                return;
            case 4:
                this.graphics.setColor(70, 110, 120);
                this.graphics.setFont(this.game.fontBold);
                this.graphics.drawString("Большой бокс", 88, 84, 33);
                this.graphics.drawString("Зал славы", 88, 100, 33);
                this.graphics.setFont(this.game.fontBoldSmall);
                this.graphics.setColor(0, 255, 0);
                // Rows are 17 pixels apart from y 122, with the rank at x 18, the name at x 33 in
                // pale yellow and the score at x 130 in green. Each score is turned into a String
                // by concatenation.
                this.graphics.drawString("1", 18, 122, 36);
                this.graphics.drawString("2", 18, 139, 36);
                this.graphics.drawString("3", 18, 156, 36);
                this.graphics.drawString("4", 18, 173, 36);
                this.graphics.drawString("5", 18, 190, 36);
                this.graphics.setColor(255, 252, 180);
                this.graphics.drawString(this.firstPlayerName, 33, 122, 36);
                this.graphics.setColor(0, 255, 0);
                this.graphics.drawString("" + this.firstPlayerScore, 130, 122, 36);
                this.graphics.setColor(255, 252, 180);
                this.graphics.drawString(this.secondPlayerName, 33, 139, 36);
                this.graphics.setColor(0, 255, 0);
                this.graphics.drawString("" + this.secondPlayerScore, 130, 139, 36);
                this.graphics.setColor(255, 252, 180);
                this.graphics.drawString(this.thirdPlayerName, 33, 156, 36);
                this.graphics.setColor(0, 255, 0);
                this.graphics.drawString("" + this.thirdPlayerScore, 130, 156, 36);
                this.graphics.setColor(255, 252, 180);
                this.graphics.drawString(this.fourthPlayerName, 33, 173, 36);
                this.graphics.setColor(0, 255, 0);
                this.graphics.drawString("" + this.fourthPlayerScore, 130, 173, 36);
                this.graphics.setColor(255, 252, 180);
                this.graphics.drawString(this.fifthPlayerName, 33, 190, 36);
                this.graphics.setColor(0, 255, 0);
                this.graphics.drawString("" + this.fifthPlayerScore, 130, 190, 36);
                this.graphics.setColor(70, 110, 120);
                this.graphics.drawString("Назад", 6, 216, 36);
                return;
            default:
                return;
        }
    }

    /** As MIDP specifies, a layer already here is removed first; the host's insert adds a second copy. */
    public void insert(Layer layer, int index) {
        remove(layer);
        super.insert(layer, index);
    }
}
