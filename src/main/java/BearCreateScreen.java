/*
 * Runs a boxing career mode on a LayerManager of cursor and gym-bar sprites, with screens for
 * character creation, a main menu, an opponent ladder, a gym for buying stat levels, statistics,
 * news and a final score. screenState selects the screen. onSelect, handleSoftKey, moveCursor and
 * adjustValue change it and the cursor in response to keys, and paintScreen draws the current
 * screen every frame. The ladder is the opponents Vector of thirty presets with the player's own
 * entry inserted at fightIndex. Beating a higher entry moves the player above it, and five
 * recorded wins at the current rank lower rank by one to unlock the next group. Fight setup copies
 * stats and textures into the shared game, assets and opponent model objects, and onFightEnd folds
 * the result back into money, counters and the ladder.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class BearCreateScreen extends LayerManager {
	public BoxGameCanvas game;
	private Graphics graphics;
	private CardLayer newsView;
	private Assets assets;
	private BearModel bearModel;
	public String playerName;
	/**
	 * Placeholder shown until a name is entered. Every comparison against it uses
	 * equalsIgnoreCase, so a typed name equal to it in any letter case counts as no name.
	 */
	public String defaultName = new String("<жмите сюда>");
	private Sprite arrowSprite;
	private Sprite frameSprite1;
	private Sprite selectorSprite;
	private Sprite barSprite1;
	private Sprite barSprite2;
	private Sprite barSprite3;
	private Sprite barSprite4;
	/**
	 * Bases and counters that onFightEnd advances after each fight and copies into slotX1..slotX3.
	 * The bases cycle through 100..114, 200..214 and 300..314, the win counter through 400..428
	 * and the loss counter through 500..509.
	 */
	public int x1Base = 100;
	public int x2Base = 200;
	public int x3Base = 300;
	public int slotCounterA = 400;
	public int slotCounterB = 500;
	/**
	 * Values onFightEnd writes after each fight; before the first fight each equals its base.
	 */
	public int slotX1 = this.x1Base;
	public int slotX2 = this.x2Base;
	public int slotX3 = this.x3Base;
	/**
	 * Computed in handleSoftKey when the player at the top of the ladder asks for the final score,
	 * then drawn by paintResult and used for the hall of fame.
	 */
	public int totalScore = 0;
	/**
	 * x coordinate of the scrolling hint line. drawHint moves it 2 pixels left per paint, and it
	 * goes back to 180 whenever a soft key is pressed or the cursor moves on most screens.
	 */
	public int scrollOffset = 180;
	/**
	 * Screen ids compared with screenState. onSelect switches on the literal values 0, 1 and 3, so
	 * these numbers must not change.
	 */
	public int stateCreate = 0;
	public int stateMainMenu = 1;
	public int stateOpponents = 2;
	public int stateTraining = 3;
	public int stateStats = 4;
	public int stateNews = 5;
	public int stateResult = 6;
	/**
	 * Cursor position. Its range depends on the screen: 0..3 on creation, 1..4 on the main menu
	 * and in the gym, and a list index 0..30 on the ladder.
	 */
	public int selection;
	public int screenState;
	public int money = 30000;
    public int lastPrize = 0;
	public int bodyIndex = 1;
	public int headIndex = 1;
	public int wearIndex = 1;
	public int strength = 6;
	public int speed = 6;
	public int endurance = 3;
	public int technique = 1;
	/**
	 * Working copies used in the gym. Purchases change only these, and they are copied into the
	 * real stats only when the player confirms on leaving.
	 */
	public int savedStrength = strength;
	public int savedSpeed = speed;
	public int savedEndurance = endurance;
	public int savedTechnique = technique;
	public int savedMoney = money;
	/**
	 * Texture numbers for the opponent model, worked out by loadOpponentBear.
	 */
	private int opponentBody;
	private int opponentHead;
	private int opponentWear;
	/**
	 * Career counters, shown on the stats screen and weighted into the final score.
	 */
	public int totalFights;
	public int wins;
	public int losses;
	public int knockouts;
	public int tkos;
	public int pointWins;
	public int disqualifications;
	public int totalEarned;
	/**
	 * Index in opponents of the highlighted ladder entry. loadOpponentBear, applyStats, onFightEnd
	 * and loadFloor all read it.
	 */
	public int opponentIndex;
	/**
	 * Index of the player's own entry in opponents. 30 is the bottom of the ladder and 0 the top,
	 * where the final score becomes available.
	 */
	public int fightIndex = 30;
	/**
	 * Only opponents whose rank field equals this value can be fought. It starts at 6, the group
	 * with ids 26 to 30, and checkPromotion lowers it step by step to 1.
	 */
	public int rank = 6;
	public boolean cannotFight;
	/**
	 * confirmShown is set when the player leaves the gym with changed levels. confirmYes records
	 * which answer is highlighted.
	 */
	public boolean confirmShown = false;
	public boolean confirmYes = false;
	public boolean hallOfFameShown = false;
	/**
	 * Set in paintCreate once playerName differs from defaultName. The creation screen's Next key
	 * does nothing until it is set.
	 */
	public boolean nameEntered = false;
	/**
	 * Rows drawn by paintOpponents at offsets -2 to +2 around opponentIndex. currentOpponent is
	 * also the one fought, paid out and loaded into the opponent model.
	 */
	public Opponent opponentMinus2;
	public Opponent opponentMinus1;
	public Opponent currentOpponent;
	public Opponent opponentPlus1;
	public Opponent opponentPlus2;
	/**
	 * Ids of opponents beaten at the current rank, with 0 meaning empty. recordPick fills them,
	 * isPicked blocks a second fight with them, and checkPromotion clears them once all five are
	 * filled.
	 */
	public int pick1 = 0;
	public int pick2 = 0;
	public int pick3 = 0;
	public int pick4 = 0;
	public int pick5 = 0;
	/**
	 * Ladder order, with index 0 at the top. Within this class only the player entry is removed or
	 * inserted after the presets are loaded, so the presets keep their id order.
	 */
	public Vector opponents;
	/**
	 * Preset ladder built in the constructor. Ids 1 to 30 run from the top in groups of five per
	 * rank, from rank 1 down to rank 6. Argument order matches insertPlayerEntry: id, first and
	 * last name, strength, speed, endurance, technique, prize, body, head, wear, rank.
	 */
	public Opponent[] presetOpponents;
	/**
	 * Gym prices indexed by the current level: the entry at level L is the price of reaching L+1,
	 * and speed is priced from this table too. Example: strength 6 with $30000 pays 5000 to reach
	 * 7 ($25000 left), then 20000 to reach 8 ($5000 left), after which the 60000 step cannot be
	 * bought.
	 */
	public int[] strengthCosts = new int[] { 1, 2, 3, 4, 5, 6, 5000, 20000,
			60000, 110000, 200000, 300000, 500000, 700000, 1000000, 1300000,
			1700000, 2100000, 2500000, 3000000, 0 };
	/**
	 * Endurance prices by current level, read the same way. From the starting level 3 the first
	 * step costs 20000.
	 */
	public int[] enduranceCosts = new int[] { 1, 2, 3, 20000, 50000, 90000,
			160000, 230000, 300000, 390000, 600000, 750000, 950000, 1200000,
			1500000, 1800000, 2000000, 2100000, 2300000, 2500000, 3000000, 0 };
	/**
	 * Technique prices by current level. The level stops at 10, where the final entry 0 is shown
	 * as the price.
	 */
	public int[] skillCosts = new int[] { 1, 20000, 50000, 100000, 200000,
			500000, 900000, 2000000, 3000000, 4000000, 0 };

	public BearCreateScreen(BoxGameCanvas game) {
		super();
		// Capacity 31 holds the thirty presets plus the player entry.
		this.opponents = new Vector(31);
		this.presetOpponents = new Opponent[] {
				new Opponent(1, "Мохаммед", "Аби", 20, 19, 19, 10, 8000000, 3,
						1, 4, 1),
				new Opponent(2, "Эйван", "Холифид", 19, 18, 17, 9, 7100000, 3,
						2, 2, 1),
				new Opponent(3, "Микки", "Тайсон", 18, 19, 16, 10, 6300000, 3,
						2, 6, 1),
				new Opponent(4, "Виталий", "Кичко", 19, 17, 15, 8, 5600000, 1,
						1, 1, 1),
				new Opponent(5, "Ленокс", "Льюис", 18, 17, 14, 9, 5000000, 3,
						1, 3, 1),
				new Opponent(6, "Рахим", "Рахмад", 18, 16, 13, 8, 4400000, 2,
						1, 7, 2),
				new Opponent(7, "Джонни", "Льюис", 17, 17, 12, 8, 3700000, 3,
						2, 2, 2),
				new Opponent(8, "Джэкки", "Дампси", 16, 17, 12, 9, 3100000, 1,
						2, 1, 2),
				new Opponent(9, "Роки", "Маркано", 17, 15, 11, 8, 2500000, 2, 2,
						5, 2),
				new Opponent(10, "Примо", "Корнер", 16, 15, 11, 7, 2000000, 1,
						1, 4, 2),
				new Opponent(11, "Дженс", "Грив", 15, 14, 10, 7, 1400000, 1, 2,
						5, 3),
				new Opponent(12, "Николас", "Бакос", 14, 16, 10, 5, 1200000, 1,
						1, 3, 3),
				new Opponent(13, "Джоан", "Хэгг", 14, 14, 9, 6, 1000000, 2, 1,
						7, 3),
				new Opponent(14, "Мик", "Кронзель", 15, 13, 8, 5, 880000, 1, 1,
						4, 3),
				new Opponent(15, "Ангело", "Коста", 13, 13, 9, 6, 750000, 3, 1,
						2, 3),
				new Opponent(16, "Роб", "МакКаверт", 13, 12, 8, 6, 620000, 3, 2,
						6, 4),
				new Opponent(17, "Франк", "Дюбуа", 11, 12, 8, 5, 500000, 1, 2,
						4, 4),
				new Opponent(18, "Макс", "Смеллинг", 12, 11, 7, 5, 400000, 2, 2,
						5, 4),
				new Opponent(19, "Максим", "Байерс", 11, 10, 7, 6, 320000, 1, 1,
						7, 4),
				new Opponent(20, "Петр", "Крашер", 10, 10, 6, 5, 250000, 3, 1,
						2, 4),
				new Opponent(21, "Джин", "Туни", 10, 10, 6, 4, 190000, 1, 2, 5,
						5),
				new Opponent(22, "Боб", "МакЛайнз", 9, 9, 6, 4, 140000, 3, 2, 3,
						5),
				new Opponent(23, "Энрико", "Перрес", 8, 9, 6, 5, 100000, 2, 1, 1,
						5),
				new Opponent(24, "Марко", "Буреро", 9, 9, 5, 3, 80000, 2, 2, 6, 5),
				new Opponent(25, "Иван", "Дракон", 8, 8, 5, 3, 60000, 1, 1, 2,
						5),
				new Opponent(26, "Джек", "Дуглас", 8, 8, 5, 2, 50000, 3, 1, 7,
						6),
				new Opponent(27, "Андрей", "Галот", 8, 7, 5, 2, 40000, 1, 2, 4,
						6),
				new Opponent(28, "Дэвид", "Сороно", 8, 7, 5, 1, 25000, 3, 2, 5,
						6),
				new Opponent(29, "Рой", "Моркалез", 7, 8, 4, 1, 20000, 2, 1, 6,
						6),
				new Opponent(30, "Генри", "Портер", 7, 7, 4, 1, 15000, 1, 1, 3,
						6) };
		// These references must be taken before initState, because resetCharacter loads textures
		// into assets and inserts the player entry.
		this.game = game;
		this.assets = this.game.assets;
		this.bearModel = this.game.opponent;
		this.graphics = this.game.screen;
		this.initState();
		this.loadSprites();
		this.resetStats();
		this.selection = 0;
	}

	/**
	 * Appends presets in array order, so on an empty list the preset with id k sits at index k-1
	 * until the player entry is inserted above it.
	 */
	public void loadPresets() {
		for (int i = 0; i < this.presetOpponents.length; ++i) {
			this.opponents.addElement(this.presetOpponents[i]);
		}

	}

	/**
	 * opponentIndex starts next to the player: one place above, or one place below when the player
	 * already stands at index 0.
	 */
	public void initState() {
		this.loadPresets();
		if (this.fightIndex > 0) {
			this.opponentIndex = this.fightIndex - 1;
		} else {
			this.opponentIndex = this.fightIndex + 1;
		}

		this.screenState = this.stateCreate;
		// With exactly thirty presets loaded, index 30 is the end of the list, so the player entry
		// starts at the bottom.
		this.resetCharacter();
	}

	/**
	 * Restores a new career. The list is emptied before the presets are reloaded so no earlier
	 * player entries remain, and then the character, opponent pose, news slots, menu, counters,
	 * rank and picks return to their starting values.
	 */
	public void resetAll() {
		this.opponents.removeAllElements();
		this.loadPresets();
		this.resetCharacter();
		this.resetBearState();
		this.x1Base = 100;
		this.x2Base = 200;
		this.x3Base = 300;
		this.slotX1 = this.x1Base;
		this.slotX2 = this.x2Base;
		this.slotX3 = this.x3Base;
		this.slotCounterA = 400;
		this.slotCounterB = 500;
		this.game.menu.reset();
		this.resetStats();
		this.rank = 6;
		this.pick1 = 0;
		this.pick2 = 0;
		this.pick3 = 0;
		this.pick4 = 0;
		this.pick5 = 0;
	}

	public void resetStats() {
		this.totalFights = 0;
		this.wins = 0;
		this.losses = 0;
		this.knockouts = 0;
		this.tkos = 0;
		this.pointWins = 0;
		this.disqualifications = 0;
		this.totalEarned = 0;
	}

	/**
	 * Body must load before head, because the head file number is computed from bodyIndex.
	 */
	public void resetCharacter() {
		this.playerName = this.defaultName;
		this.bodyIndex = 1;
		this.loadBodyImage();
		this.headIndex = 1;
		this.loadHeadImage();
		this.wearIndex = 1;
		this.loadWearImage();
		// Setting bearParts on the figure again after all three parts are replaced makes it draw
		// the new textures.
		this.assets.figure.setTexture(this.assets.bearParts);
		this.strength = 6;
		this.speed = 6;
		this.endurance = 3;
		this.technique = 1;
		this.money = 30000;
		// fightIndex is back at 30 before insertPlayerEntry runs, so the new entry goes to the
		// bottom of the ladder.
		this.fightIndex = 30;
        // Pose 47 is applied again by onFightEnd when the player returns to the menu after a
        // fight.
        this.assets.setMove(47, this.game.centerX);
        assets.applyMove();
		this.assets.ready = 0;
		this.insertPlayerEntry();
	}

	public void resetBearState() {
		this.game.opponent.setAction(0, this.game.centerX);
	}

	/**
	 * Loads the cursor frames and the four gym bars. All start hidden and each screen shows the
	 * ones it needs. Three bars share one image and the fourth, for technique, uses another. The
	 * bar y positions sit one pixel above the black tracks that paintTraining fills at 63, 95, 127
	 * and 159.
	 */
	public void loadSprites() {
		try {
			this.arrowSprite = new Sprite(Image.createImage("/bear/ramka_arrow.png"));
			this.frameSprite1 = new Sprite(Image.createImage("/bear/ramka_sm_1.png"));
			this.selectorSprite = new Sprite(Image.createImage("/bear/ramka_sm_2.png"));
			this.barSprite1 = new Sprite(Image.createImage("/bear/gym_bar.png"));
			this.barSprite2 = new Sprite(Image.createImage("/bear/gym_bar.png"));
			this.barSprite3 = new Sprite(Image.createImage("/bear/gym_bar.png"));
			this.barSprite4 = new Sprite(Image.createImage("/bear/gym_bar2.png"));
			this.frameSprite1.setPosition(4, 50);
			this.barSprite1.setPosition(17, 62);
			this.barSprite2.setPosition(17, 94);
			this.barSprite3.setPosition(17, 126);
			this.barSprite4.setPosition(17, 158);
			this.frameSprite1.setVisible(false);
			this.selectorSprite.setVisible(false);
			this.arrowSprite.setVisible(false);
			this.barSprite1.setVisible(false);
			this.barSprite2.setVisible(false);
			this.barSprite3.setVisible(false);
			this.barSprite4.setVisible(false);
			// Appended first, the arrow is layer 0 and is therefore drawn in front of the frame it
			// points into.
			this.append(this.arrowSprite);
			this.append(this.frameSprite1);
			this.append(this.selectorSprite);
			this.append(this.barSprite1);
			this.append(this.barSprite2);
			this.append(this.barSprite3);
			this.append(this.barSprite4);
		} catch (IOException e) {
			;
		}

	}

	/**
	 * Confirms the highlighted item. The cases are the literal values of stateCreate,
	 * stateMainMenu and stateTraining; other screens ignore the key.
	 */
	public void onSelect() {
		switch (this.screenState) {
		case 0:
			// Item 0 is the name row. The placeholder is cleared first so the prompt starts empty,
			// while a name already entered is left in playerName.
			if (this.selection == 0) {
				if (this.playerName
						.equalsIgnoreCase(this.defaultName)) {
					this.playerName = "";
				}

				this.game.game.askName();
			}
			break;
		case 1:
			switch (this.selection) {
			case 1:
				// Promotion is checked before the ladder is shown, so the fifth win at a rank
				// unlocks the next group the next time the ladder opens.
				this.checkPromotion();
				this.selectorSprite.setVisible(false);
				this.game.assets.posture = 0;
				this.game.assets.applyMove();
				this.game.opponent.setAction(0, this.game.centerX);
				// The cursor starts on the entry just above the player, or just below it when the
				// player is at the top.
				if (this.fightIndex > 0) {
					this.opponentIndex = this.fightIndex - 1;
					this.selection = this.opponentIndex;
				} else {
					this.opponentIndex = this.fightIndex + 1;
					this.selection = this.opponentIndex;
				}

				// loadOpponentBear reads the new opponentIndex, so the preview shows the starting
				// entry.
				this.loadOpponentBear();
				this.screenState = this.stateOpponents;
				break;
			case 2:
				// Entering the gym snapshots the real stats and money into the saved fields; from
				// here on purchases change only the copies.
				this.screenState = this.stateTraining;
				this.selection = 1;
				// menuBackSprite is inserted at index 0 of game.menu's layers. The exit paths
				// remove it and append it again, which puts it back at the end.
				this.game.menu.insert(this.game.menu.menuBackSprite, 0);
				this.selectorSprite.setVisible(false);
				this.arrowSprite.setVisible(false);
				this.barSprite1.setVisible(true);
				this.barSprite2.setVisible(true);
				this.barSprite3.setVisible(true);
				this.barSprite4.setVisible(true);
				this.savedStrength = this.strength;
				this.savedSpeed = this.speed;
				this.savedEndurance = this.endurance;
				this.savedTechnique = this.technique;
				this.savedMoney = this.money;
				break;
			case 3:
				this.screenState = this.stateStats;
				this.selectorSprite.setVisible(false);
				this.game.menu.insert(this.game.menu.menuBackSprite, 0);
				break;
			case 4:
				// A new CardLayer is built each time the news screen opens.
				this.newsView = new CardLayer(this);
				this.selectorSprite.setVisible(false);
				this.screenState = this.stateNews;
			}
			break;
		case 3:
			// In the gym the select key acts only while the confirm box is up.
			if (this.confirmShown) {
				// Yes keeps the purchases by copying the working values over the real ones. No
				// copies the real values back over the working ones, which also restores the money
				// spent.
				if (this.confirmYes) {
					this.strength = this.savedStrength;
					this.speed = this.savedSpeed;
					this.endurance = this.savedEndurance;
					this.technique = this.savedTechnique;
					this.money = this.savedMoney;
				} else {
					this.savedStrength = this.strength;
					this.savedSpeed = this.speed;
					this.savedEndurance = this.endurance;
					this.savedTechnique = this.technique;
					this.savedMoney = this.money;
				}

				// Returns to the main menu with the gym item highlighted at its selector position.
				this.screenState = this.stateMainMenu;
				this.selection = 2;
				this.selectorSprite.setVisible(true);
				this.selectorSprite.setPosition(3, 76);
				this.barSprite1.setVisible(false);
				this.barSprite2.setVisible(false);
				this.barSprite3.setVisible(false);
				this.barSprite4.setVisible(false);
				this.confirmShown = false;
			}
			break;
		}

	}

	/**
	 * Handles a delta of -1 or +1. On the creation screen it cycles the selected part and reloads
	 * its texture. In the gym it buys one level of the selected stat, or moves between Yes and No
	 * while the confirm box is up.
	 */
	public void adjustValue(int delta) {
		if (this.screenState == this.stateCreate) {
			switch (this.selection) {
			case 1:
				// Body wraps within 1..3. Changing it resets the face to 1, whose head file number
				// is bodyIndex*2-1, the same number loadHeadImage gives for headIndex 1. For
				// example, body 3 loads b_head_5.
				this.bodyIndex += delta;
				if (this.bodyIndex < 1) {
					this.bodyIndex = 3;
				}

				if (this.bodyIndex > 3) {
					this.bodyIndex = 1;
				}

				this.loadBodyImage();
				this.headIndex = 1;
				this.assets.headImage.dispose();

				try {
					this.assets.headImage = this.assets.loadTexture("/bear/b_head_" + (this.bodyIndex * 2 - 1) + ".bmp", true);
				} catch (Exception e) {
					;
				}

				this.assets.bearParts[1] = this.assets.headImage;
				break;
			case 2:
				// Face wraps within 1..2. With body 2 and face 2, loadHeadImage loads b_head_4.
				this.headIndex += delta;
				if (this.headIndex < 1) {
					this.headIndex = 2;
				}

				if (this.headIndex > 2) {
					this.headIndex = 1;
				}

				this.loadHeadImage();
				break;
			case 3:
				// Wear wraps within 1..7 and does not depend on the body.
				this.wearIndex += delta;
				if (this.wearIndex < 1) {
					this.wearIndex = 7;
				}

				if (this.wearIndex > 7) {
					this.wearIndex = 1;
				}

				this.loadWearImage();
			}

			// Runs after every case so the figure picks up whichever part array slot was replaced.
			this.assets.figure.setTexture(this.assets.bearParts);
		} else if (this.screenState == this.stateTraining) {
			if (!this.confirmShown) {
				switch (this.selection) {
				case 1:
					// Stops at the cap of 20 before the table is read. A level is bought only when
					// savedMoney covers the whole price; otherwise the key does nothing.
					if (this.savedStrength == 20) {
						return;
					}

					if (this.savedMoney >= this.strengthCosts[this.savedStrength]) {
						this.savedMoney -= this.strengthCosts[this.savedStrength];
						++this.savedStrength;
					}
					break;
				case 2:
					if (this.savedSpeed == 20) {
						return;
					}

					// Speed is priced from strengthCosts, so speed and strength cost the same at
					// the same level.
					if (this.savedMoney >= this.strengthCosts[this.savedSpeed]) {
						this.savedMoney -= this.strengthCosts[this.savedSpeed];
						++this.savedSpeed;
					}
					break;
				case 3:
					if (this.savedEndurance == 20) {
						return;
					}

					if (this.savedMoney >= this.enduranceCosts[this.savedEndurance]) {
						this.savedMoney -= this.enduranceCosts[this.savedEndurance];
						++this.savedEndurance;
					}
					break;
				case 4:
					// Technique stops at 10, the end of skillCosts.
					if (this.savedTechnique == 10) {
						return;
					}

					if (this.savedMoney >= this.skillCosts[this.savedTechnique]) {
						this.savedMoney -= this.skillCosts[this.savedTechnique];
						++this.savedTechnique;
					}
				}
			} else {
				// With the box up, +1 highlights No and -1 highlights Yes, matching Да drawn to
				// the left of the slash and Нет to its right.
				switch (delta) {
				case 1:
					this.confirmYes = false;
					break;
				case -1:
					this.confirmYes = true;
				}
			}
		}

	}

	/**
	 * Frees the current body texture, loads b_body_<bodyIndex>.bmp and stores it in slot 0 of
	 * bearParts. Load errors are swallowed, so the slot receives whatever assets.bodyImage then
	 * holds.
	 */
	public void loadBodyImage() {
		this.assets.bodyImage.dispose();

		try {
			this.assets.bodyImage = this.assets.loadTexture("/bear/b_body_"
					+ this.bodyIndex + ".bmp", true);
		} catch (Exception e) {
			;
		}

		this.assets.bearParts[0] = this.assets.bodyImage;
	}

	/**
	 * Head files are numbered by body and face together as bodyIndex*2 + headIndex - 2, so bodies
	 * 1..3 with faces 1..2 map onto files 1..6. The result goes into slot 1.
	 */
	public void loadHeadImage() {
		this.assets.headImage.dispose();

		try {
			this.assets.headImage = this.assets.loadTexture("/bear/b_head_"
					+ (this.bodyIndex * 2 + this.headIndex - 2) + ".bmp", true);
		} catch (Exception e) {
			;
		}

		this.assets.bearParts[1] = this.assets.headImage;
	}

	/**
	 * Wear goes into slot 2 and is also set on secondFigure, which takes the wear texture by
	 * itself.
	 */
	public void loadWearImage() {
		this.assets.wearImage.dispose();

		try {
			this.assets.wearImage = this.assets.loadTexture("/bear/b_wear_"
					+ this.wearIndex + ".bmp", true);
		} catch (Exception e) {
			;
		}

		this.assets.bearParts[2] = this.assets.wearImage;
		this.assets.secondFigure.setTexture(this.assets.wearImage);
	}

	/**
	 * Loads the textures of the entry at opponentIndex into the opponent model, using the same
	 * file numbering as the player's parts. The model's old textures are freed first.
	 */
	public void loadOpponentBear() {
		this.currentOpponent = (Opponent) this.opponents
				.elementAt(this.opponentIndex);
		this.opponentBody = this.currentOpponent.bodyIndex();
		this.opponentHead = this.currentOpponent.headIndex();
		this.opponentWear = this.currentOpponent.wearIndex();
		// the opponent must not wear the same outfit as the player
		if (this.opponentWear == this.wearIndex) {
			// For example, if both wear outfit 7, the opponent moves to 8, which wraps to 1.
			++this.opponentWear;
			if (this.opponentWear > 7) {
				this.opponentWear = 1;
			}
		}

		this.bearModel.bodyTexture.dispose();
		this.bearModel.headTexture.dispose();
		this.bearModel.wearTexture.dispose();

		try {
			this.bearModel.bodyTexture = this.bearModel
					.loadTexture("/bear/b_body_" + this.opponentBody + ".bmp",
							true);
		} catch (Exception e) {
			;
		}

		try {
			this.bearModel.headTexture = this.bearModel
					.loadTexture("/bear/b_head_"
							+ (this.opponentBody * 2 + this.opponentHead - 2)
							+ ".bmp", true);
		} catch (Exception e) {
			;
		}

		try {
			this.bearModel.wearTexture = this.bearModel
					.loadTexture("/bear/b_wear_" + this.opponentWear + ".bmp",
							true);
		} catch (Exception e) {
			;
		}

		// The parts array is set again after loading because the texture fields now point at new
		// objects.
		this.bearModel.parts[0] = this.bearModel.bodyTexture;
		this.bearModel.parts[1] = this.bearModel.headTexture;
		this.bearModel.parts[2] = this.bearModel.wearTexture;
		this.bearModel.secondFigure.setTexture(this.bearModel.wearTexture);
	}

	/**
	 * forward true is the action labelled on the right (Далее, Бокс! or Финальный счет); false is
	 * the Back action labelled on the left.
	 */
	public void handleSoftKey(boolean forward) {
		// Either soft key restarts the scrolling hint at the right edge.
		this.scrollOffset = 180;
		if (forward) {
			if (this.screenState == this.stateCreate) {
				if (this.nameEntered) {
					this.setScreen(this.stateMainMenu);
					// Inserts an entry with the entered name at fightIndex; the entry already at
					// that index moves down one place.
					this.insertPlayerEntry();
				}
			} else if (this.screenState == this.stateOpponents) {
				// This is the same test paintOpponents uses to hide Бокс!: the opponent must be in
				// the player's rank and not beaten yet.
				if (this.currentOpponent.rank != this.rank
                        || isPicked(currentOpponent)) {
					return;
				}

				// Fight setup runs in this order: floor model, player name, both fighters' stats,
				// opponent names and HUD labels. The round counter is zeroed before refreshState
				// and nextRound start the fight, and the career screen is then switched off.
				this.loadFloor();
				this.game.assets.name = this.playerName;
				this.applyStats();
				this.game.opponent.firstName = this.currentOpponent.firstName();
				this.game.opponent.lastName = this.currentOpponent.lastName();
				this.game.hud.updateLabels();
				this.game.roundCount = 0;
				this.game.refreshState();
				this.game.nextRound();
				this.game.createActive = false;
			} else if (this.screenState == this.stateTraining) {
				this.selectorSprite.setVisible(false);
			} else if (this.screenState == this.stateMainMenu) {
				// At the top of the ladder the Next key shows the final score instead of a menu
				// item. Example: 3 KOs, 1 TKO, 2 points wins, 1 loss and no disqualifications give
				// 600+150+200-200 = 750.
				if (this.fightIndex == 0) {
					this.totalScore = this.knockouts * 200
							+ this.tkos * 150 + this.pointWins * 100
							- this.losses * 200 - this.disqualifications * 100;
					this.selectorSprite.setVisible(false);
					this.game.menu.insert(this.game.menu.menuBackSprite, 0);
					this.screenState = this.stateResult;
				} else {
					// Below the top, Next acts like the select key on the highlighted item.
					this.onSelect();
				}
			} else if (this.screenState == this.stateResult) {
				this.selectorSprite.setVisible(false);
				if (!this.hallOfFameShown) {
					// The name is padded with spaces to at least 12 characters; longer names are
					// kept whole.
					String paddedName = new String(this.playerName);
					int length;
					if (paddedName.length() < 12) {
						for (length = paddedName.length(); length < 12; ++length) {
							paddedName = paddedName + " ";
						}
					}

					// insert the score into the five-place hall of fame
					if (this.totalScore >= this.game.menu.fifthPlayerScore
							& this.totalScore < this.game.menu.fourthPlayerScore) {
						// Each range includes its lower bound and excludes its upper, so a score
						// equal to a listed one is placed above it. A score below fifth place
						// matches no branch and leaves the table unchanged.
						this.game.menu.fifthPlayerName = paddedName;
						this.game.menu.fifthPlayerScore = this.totalScore;
					} else if (this.totalScore >= this.game.menu.fourthPlayerScore
							& this.totalScore < this.game.menu.thirdPlayerScore) {
						// Example: with scores 1000, 800, 600, 400, 200, a total of 500 lands
						// here. 400 drops to fifth and 200 leaves the table, giving 1000, 800,
						// 600, 500, 400.
						this.game.menu.fifthPlayerName = this.game.menu.fourthPlayerName;
						this.game.menu.fifthPlayerScore = this.game.menu.fourthPlayerScore;
						this.game.menu.fourthPlayerName = paddedName;
						this.game.menu.fourthPlayerScore = this.totalScore;
					} else if (this.totalScore >= this.game.menu.thirdPlayerScore
							& this.totalScore < this.game.menu.secondPlayerScore) {
						this.game.menu.fifthPlayerName = this.game.menu.fourthPlayerName;
						this.game.menu.fifthPlayerScore = this.game.menu.fourthPlayerScore;
						this.game.menu.fourthPlayerName = this.game.menu.thirdPlayerName;
						this.game.menu.fourthPlayerScore = this.game.menu.thirdPlayerScore;
						this.game.menu.thirdPlayerName = paddedName;
						this.game.menu.thirdPlayerScore = this.totalScore;
					} else if (this.totalScore >= this.game.menu.secondPlayerScore
							& this.totalScore < this.game.menu.firstPlayerScore) {
						this.game.menu.fifthPlayerName = this.game.menu.fourthPlayerName;
						this.game.menu.fifthPlayerScore = this.game.menu.fourthPlayerScore;
						this.game.menu.fourthPlayerName = this.game.menu.thirdPlayerName;
						this.game.menu.fourthPlayerScore = this.game.menu.thirdPlayerScore;
						this.game.menu.thirdPlayerName = this.game.menu.secondPlayerName;
						this.game.menu.thirdPlayerScore = this.game.menu.secondPlayerScore;
						this.game.menu.secondPlayerName = paddedName;
						this.game.menu.secondPlayerScore = this.totalScore;
					} else if (this.totalScore >= this.game.menu.firstPlayerScore) {
						this.game.menu.fifthPlayerName = this.game.menu.fourthPlayerName;
						this.game.menu.fifthPlayerScore = this.game.menu.fourthPlayerScore;
						this.game.menu.fourthPlayerName = this.game.menu.thirdPlayerName;
						this.game.menu.fourthPlayerScore = this.game.menu.thirdPlayerScore;
						this.game.menu.thirdPlayerName = this.game.menu.secondPlayerName;
						this.game.menu.thirdPlayerScore = this.game.menu.secondPlayerScore;
						this.game.menu.secondPlayerName = this.game.menu.firstPlayerName;
						this.game.menu.secondPlayerScore = this.game.menu.firstPlayerScore;
						this.game.menu.firstPlayerName = paddedName;
						this.game.menu.firstPlayerScore = this.totalScore;
					}
				}

				// The first press records the score and, if it made the table, sets hallOfFameShown so
				// the congratulation box is drawn. The next press resets the career and returns to the
				// title. A score below fifth place resets at once.
				if (this.totalScore >= this.game.menu.fifthPlayerScore) {
					if (this.hallOfFameShown) {
						this.hallOfFameShown = false;
						this.resetAll();
						// Moving the back sprite to the end of the menu's layer list and setting
						// the menu flags hands control back to the title menu, with its music
						// restarted.
						this.game.menu
								.remove(this.game.menu.menuBackSprite);
						this.game.menu
								.append(this.game.menu.menuBackSprite);
						MenuScreen.screen = MenuScreen.screenMain;
						MenuScreen.selectedItem = 0;
						this.game.createActive = false;
						this.game.menuActive = true;
						this.game.dialog.stop();
						this.game.dialog.playMenuTheme(90);
					} else {
						this.hallOfFameShown = true;
					}
				} else {
					// The score missed the table, so the career resets on this first press without
					// showing the congratulation box.
					this.hallOfFameShown = false;
					this.resetAll();
					this.game.menu.remove(this.game.menu.menuBackSprite);
					this.game.menu.append(this.game.menu.menuBackSprite);
					MenuScreen.screen = MenuScreen.screenMain;
					MenuScreen.selectedItem = 0;
					this.game.createActive = false;
					this.game.menuActive = true;
					this.game.dialog.stop();
					this.game.dialog.playMenuTheme(90);
				}
			}
		} else if (this.screenState == this.stateMainMenu) {
			// Back from the main menu leaves career mode for the title menu. Nothing is reset, so
			// the career data stays.
			this.game.menu.remove(this.game.menu.menuBackSprite);
			this.game.menu.append(this.game.menu.menuBackSprite);
			this.selectorSprite.setVisible(false);
			this.game.menuActive = true;
			this.game.createActive = false;
			MenuScreen.screen = MenuScreen.screenMain;
			MenuScreen.selectedItem = 0;
		} else if (this.screenState == this.stateNews) {
			// Returning from a sub-screen restores the main menu with that sub-screen's item
			// highlighted. The y positions 41, 76, 111 and 146 are the selector places for items 1
			// to 4.
			this.screenState = this.stateMainMenu;
			this.selection = 4;
			this.selectorSprite.setVisible(true);
			this.selectorSprite.setPosition(3, 146);
		} else if (this.screenState == this.stateStats) {
			this.screenState = this.stateMainMenu;
			this.selection = 3;
			this.selectorSprite.setVisible(true);
			this.selectorSprite.setPosition(3, 111);
		} else if (this.screenState == this.stateTraining) {
			// Leaving the gym asks for confirmation only when a stat level changed. Money is not
			// compared, but it only changes together with a level.
			if (!this.confirmShown) {
				if (this.strength != this.savedStrength
						| this.speed != this.savedSpeed
						| this.endurance != this.savedEndurance
						| this.technique != this.savedTechnique) {
					// The box stays until select is pressed; another Back while it is up does
					// nothing.
					this.confirmShown = true;
				} else {
					this.screenState = this.stateMainMenu;
					this.selection = 2;
					this.selectorSprite.setVisible(true);
					this.selectorSprite.setPosition(3, 76);
					this.barSprite1.setVisible(false);
					this.barSprite2.setVisible(false);
					this.barSprite3.setVisible(false);
					this.barSprite4.setVisible(false);
				}
			}
		} else if (this.screenState == this.stateOpponents) {
			// Back from the ladder highlights the Бокс! item and shows the selector again at its
			// last position.
			this.screenState = this.stateMainMenu;
			this.selection = 1;
			this.selectorSprite.setVisible(true);
		}

	}

	/**
	 * Moves the cursor by step, normally ±1, and repositions the sprites for the current screen.
	 * Each screen wraps or clamps the value in its own way.
	 */
	public void moveCursor(int step) {
		this.selection += step;
		if (this.screenState == this.stateCreate) {
			switch (this.selection) {
			case 0:
				this.arrowSprite.setVisible(false);
				this.frameSprite1.setVisible(false);
				this.scrollOffset = 180;
				break;
			case 1:
				this.frameSprite1.setVisible(true);
				this.frameSprite1.setPosition(3, 43);
				this.arrowSprite.setPosition(15, 67);
				this.arrowSprite.setVisible(true);
				break;
			case 2:
				this.frameSprite1.setVisible(true);
				this.frameSprite1.setPosition(3, 89);
				this.arrowSprite.setPosition(15, 113);
				this.arrowSprite.setVisible(true);
				break;
			case 3:
				this.frameSprite1.setVisible(true);
				this.frameSprite1.setPosition(3, 135);
				this.arrowSprite.setPosition(15, 159);
				this.arrowSprite.setVisible(true);
			}

			// Wrapping is handled after the switch, which saw -1 or 4 and drew nothing. Stepping
			// up from 0 lands on 3 and stepping down from 3 lands on 0, with the sprites placed
			// here directly.
			if (this.selection < 0) {
				this.selection = 3;
				this.frameSprite1.setPosition(3, 135);
				this.frameSprite1.setVisible(true);
				this.arrowSprite.setPosition(15, 159);
				this.arrowSprite.setVisible(true);
			}

			if (this.selection > 3) {
				this.selection = 0;
				this.frameSprite1.setVisible(false);
				this.arrowSprite.setVisible(false);
			}
		} else if (this.screenState == this.stateMainMenu) {
			this.scrollOffset = 180;
			switch (this.selection) {
			case 1:
				this.selectorSprite.setVisible(true);
				this.selectorSprite.setPosition(3, 41);
				break;
			case 2:
				this.selectorSprite.setVisible(true);
				this.selectorSprite.setPosition(3, 76);
				break;
			case 3:
				this.selectorSprite.setVisible(true);
				this.selectorSprite.setPosition(3, 111);
				break;
			case 4:
				this.selectorSprite.setVisible(true);
				this.selectorSprite.setPosition(3, 146);
			}

			// Same wrapping for menu items 1..4: below 1 goes to 4 and above 4 goes to 1.
			if (this.selection < 1) {
				this.selection = 4;
				this.selectorSprite.setPosition(3, 146);
			}

			if (this.selection > 4) {
				this.selection = 1;
				this.selectorSprite.setPosition(3, 41);
			}
		} else if (this.screenState == this.stateTraining) {
			this.scrollOffset = 180;
			// In the gym only wrapping moves sprites. The selector stays hidden while the bars are
			// shown, and paintTraining draws the highlight from selection.
			if (this.selection < 1) {
				this.selection = 4;
				this.selectorSprite.setPosition(3, 146);
				this.arrowSprite.setPosition(15, 164);
			}

			if (this.selection > 4) {
				this.selection = 1;
				this.selectorSprite.setPosition(3, 41);
				this.arrowSprite.setPosition(15, 59);
			}
		} else if (this.screenState == this.stateOpponents) {
			// skip over the player's own entry in the list
			if (this.selection == this.fightIndex) {
				// These two lines step past the player: from fightIndex the cursor jumps to
				// fightIndex + step. If that leaves 0..30, the jump is undone to fightIndex -
				// step, where it came from. Example: with the player at 30, the cursor at 29 and
				// step +1, selection goes to 30, then 31, then back to 29.
				this.selection -= step;
				this.selection += step * 2;
				if ((this.selection > 30) | (this.selection < 0)) {
					this.selection -= step * 2;
				}
			}

			// The ends of the ladder clamp instead of wrapping.
			if (this.selection < 0) {
				this.selection = 0;
			}

			if (this.selection > 30) {
				this.selection = 30;
			}

			this.opponentIndex = this.selection;
			// Each move reloads the highlighted entry's textures so the opponent model matches the
			// centre row.
			this.loadOpponentBear();
		}

	}

	public void paintCreate() {
		this.graphics.setColor(0, 24, 22);
		this.graphics.fillRect(63, 43, 110, 135);
		// The white outline marks the name row while it is selected.
		if (this.selection == 0) {
			this.drawBox();
		}

		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.setColor(70, 110, 120);
		// Each part label is grey unless its row is selected, in which case it is green.
		if (this.selection == 1) {
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.drawString("Скин", 31, 64, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 2) {
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.drawString("Лицо", 31, 110, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 3) {
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.drawString("Одежда", 31, 156, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 0) {
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.drawString("Имя:", 25, 40, 36);
		this.graphics.setFont(this.game.fontLarge);
		this.graphics.setColor(70, 110, 120);
		if (this.nameEntered) {
			this.graphics.drawString("Далее", 170, 219, 40);
		}

		this.graphics.drawString("Создать боксера", 88, 19, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString("" + this.bodyIndex, 31, 81, 33);
		this.graphics.drawString("" + this.headIndex, 31, 127, 33);
		this.graphics.drawString("" + this.wearIndex, 31, 173, 33);
		// Painting also records the name. Any name other than the placeholder, including an empty
		// one left by the prompt, sets nameEntered and is stored in upper case, so Далее appears
		// from the next frame.
		if (this.playerName
				.equalsIgnoreCase(this.defaultName)) {
			this.graphics.setFont(this.game.fontSmall);
		} else {
			this.graphics.setFont(this.game.fontBoldSmall);
			this.nameEntered = true;
			this.playerName = this.playerName.toUpperCase();
		}

		this.graphics.drawString(this.playerName, 117, 40, 33);
		this.drawFrame();
		this.drawHint(1);
		System.gc();
	}

	public void paintMainMenu() {
		this.graphics.setColor(0, 24, 22);
		this.graphics.fillRect(64, 41, 109, 137);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.setColor(70, 110, 120);
		this.graphics.drawString("Главное меню", 6, 218, 36);
		// At fightIndex 0 the right label reads Финальный счет in green, matching handleSoftKey,
		// which then opens the result screen.
		if (this.fightIndex == 0) {
			this.graphics.setColor(0, 255, 0);
			this.graphics.drawString("Финальный счет", 170, 218, 40);
		} else {
			this.graphics.setColor(70, 110, 120);
			this.graphics.drawString("Далее", 170, 218, 40);
		}

		this.graphics.setColor(70, 110, 120);
		// drawHint is called only for the highlighted item, so only that item's hint scrolls.
		if (this.selection == 1) {
			this.drawHint(1);
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Бокс!", 32, 64, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 2) {
			this.drawHint(2);
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Качалка", 32, 99, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 3) {
			this.drawHint(3);
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Статистика", 31, 134, 33);
		this.graphics.setColor(70, 110, 120);
		if (this.selection == 4) {
			this.drawHint(4);
			this.graphics.setColor(0, 255, 0);
		}

		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Новости", 31, 169, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString(this.playerName, 88, 18, 33);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("$" + this.money, 117, 38, 33);
		this.graphics.setColor(70, 110, 120);
		this.graphics.drawString("Баланс:", 25, 38, 36);
		this.drawMenuFrame();
		System.gc();
	}

	/**
	 * Draws a five-row window of the ladder around opponentIndex, skipping rows whose index falls
	 * outside 0..30 and numbering each row index+1. Rows are red for the player's own entry, white
	 * for an entry that can be fought (same rank, not yet beaten) and grey otherwise.
	 */
	public void paintOpponents() {
		this.graphics.setColor(0, 24, 22);
		this.graphics.fillRect(114, 24, 59, 89);
		this.graphics.fillRect(3, 60, 108, 13);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontLarge);
		this.graphics.drawString("Выберите противника", 88, 20, 33);
		this.graphics.setFont(this.game.fontSmall);
		if (this.opponentIndex - 2 >= 0) {
			this.opponentMinus2 = (Opponent) this.opponents
					.elementAt(this.opponentIndex - 2);
			if (this.opponentIndex - 2 == this.fightIndex) {
				this.graphics.setColor(255, 0, 0);
			} else {
				this.graphics.setColor(70, 110, 120);
				if (this.opponentMinus2.rank == this.rank && !isPicked(opponentMinus2)) {
					this.graphics.setColor(255, 255, 255);
				}
			}

			this.graphics.drawString("" + (this.opponentIndex - 1) + "."
					+ this.opponentMinus2.firstName() + " "
					+ this.opponentMinus2.lastName(), 9, 43, 36);
		}

		if (this.opponentIndex - 1 >= 0) {
			this.opponentMinus1 = (Opponent) this.opponents
					.elementAt(this.opponentIndex - 1);
			if (this.opponentIndex - 1 == this.fightIndex) {
				this.graphics.setColor(255, 0, 0);
			} else {
				this.graphics.setColor(70, 110, 120);
				if (this.opponentMinus1.rank == this.rank && !isPicked(opponentMinus1)) {
					this.graphics.setColor(255, 255, 255);
				}
			}

			this.graphics.drawString("" + this.opponentIndex + "."
					+ this.opponentMinus1.firstName() + " "
					+ this.opponentMinus1.lastName(), 9, 58, 36);
		}

		// moveCursor keeps opponentIndex within 0..30, so the centre row is always drawn. Its
		// colour does not use the red marking for the player's entry.
		if (this.opponentIndex <= 30) {
			this.currentOpponent = (Opponent) this.opponents
					.elementAt(this.opponentIndex);
			this.graphics.setColor(70, 110, 120);
			if (this.currentOpponent.rank == this.rank && !isPicked(currentOpponent)) {
				this.graphics.setColor(255, 255, 255);
			}

			this.graphics.drawString(""
					+ (this.opponentIndex + 1) + "."
					+ this.currentOpponent.firstName() + " "
					+ this.currentOpponent.lastName(), 9, 73, 36);
			// cannotFight is worked out while painting and only controls the "Бокс!" label.
			// handleSoftKey checks rank and picks again on its own.
			this.cannotFight = false;
			// This is the negation of the fightable test: the rank differs, or the rank matches
			// but the opponent is already beaten.
			if (this.currentOpponent.rank != this.rank
					| (this.currentOpponent.rank == this.rank & isPicked(currentOpponent))) {
				this.graphics.setFont(this.game.fontBoldSmall);
				this.graphics.setColor(255, 0, 0);
				this.graphics.drawString("Вы не можете с ним биться!", 88, 131,
						33);
				this.cannotFight = true;
			} else {
				this.graphics.setFont(this.game.fontBoldSmall);
				this.graphics.setColor(70, 110, 120);
				this.graphics.drawString("Приз:", 69, 131, 33);
				this.graphics.setColor(0, 255, 0);
				this.graphics.drawString("$" + this.currentOpponent.prize(),
						110, 131, 33);
			}

			this.graphics.setColor(0, 255, 0);
			this.graphics.setFont(this.game.fontSmall);
			this.graphics.drawString("" + this.currentOpponent.strengthStat(),
					165, 152, 40);
			this.graphics.drawString("" + this.currentOpponent.speedStat(), 165,
					166, 40);
			this.graphics.drawString("" + this.currentOpponent.enduranceStat(),
					165, 180, 40);
			this.graphics.drawString("" + this.currentOpponent.techniqueStat(),
					165, 194, 40);
		}

		if (this.opponentIndex + 1 <= 30) {
			this.opponentPlus1 = (Opponent) this.opponents.elementAt(this.opponentIndex + 1);
			if (this.opponentIndex + 1 == this.fightIndex) {
				this.graphics.setColor(255, 0, 0);
			} else {
				this.graphics.setColor(70, 110, 120);
				if (this.opponentPlus1.rank == this.rank && !isPicked(opponentPlus1)) {
					this.graphics.setColor(255, 255, 255);
				}
			}

			this.graphics.drawString(""
					+ (this.opponentIndex + 2) + "."
					+ this.opponentPlus1.firstName() + " "
					+ this.opponentPlus1.lastName(), 9, 88, 36);
		}

		if (this.opponentIndex + 2 <= 30) {
			this.opponentPlus2 = (Opponent) this.opponents
					.elementAt(this.opponentIndex + 2);
			if (this.opponentIndex + 2 == this.fightIndex) {
				this.graphics.setColor(255, 0, 0);
			} else {
				this.graphics.setColor(70, 110, 120);
				if (this.opponentPlus2.rank == this.rank && !isPicked(opponentPlus2)) {
					this.graphics.setColor(255, 255, 255);
				}
			}

			this.graphics.drawString(""
					+ (this.opponentIndex + 3) + "."
					+ this.opponentPlus2.firstName() + " "
					+ this.opponentPlus2.lastName(), 9, 103, 36);
		}

		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		this.graphics.drawString("Сила", 12, 152, 36);
		this.graphics.drawString("Скорость", 12, 166, 36);
		this.graphics.drawString("Выносливость", 12, 180, 36);
		this.graphics.drawString("Умение", 12, 194, 36);
		// The player's stats are drawn in red on the left, and the highlighted opponent's stats in
		// green on the right.
		this.graphics.setColor(255, 0, 0);
		this.graphics.drawString("" + this.strength, 77, 152, 40);
		this.graphics.drawString("" + this.speed, 77, 166, 40);
		this.graphics.drawString("" + this.endurance, 77, 180, 40);
		this.graphics.drawString("" + this.technique, 77, 194, 40);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString("Сила", 100, 152, 36);
		this.graphics.drawString("Скорость", 100, 166, 36);
		this.graphics.drawString("Выносливость", 100, 180, 36);
		this.graphics.drawString("Умение", 100, 194, 36);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Назад", 6, 218, 36);
		if (!this.cannotFight) {
			this.graphics.drawString("Бокс!", 170, 218, 40);
		}

		this.drawCompactFrame();
		System.gc();
	}

	/**
	 * Draws the gym from the working copies, so bars and balance show purchases before they are
	 * confirmed. Bars grow 7 pixels per level, and technique 14 per level against its cap of 10,
	 * so either cap gives a 140-pixel bar.
	 */
	public void paintTraining() {
		// The menu's layers are painted first as the backdrop. The black strip at y 179 covers the
		// band the hint scrolls through.
		this.game.menu.paint(this.graphics, 0, 0);
		this.graphics.setColor(0, 0, 0);
		this.graphics.fillRect(0, 179, 176, 18);
		this.graphics.fillRect(18, 63, 139, 9);
		this.graphics.fillRect(18, 95, 139, 9);
		this.graphics.fillRect(18, 127, 139, 9);
		this.graphics.fillRect(18, 159, 139, 9);
		this.graphics.setColor(180, 0, 0);
		this.graphics.fillRect(18, 63, this.savedStrength * 7, 9);
		this.graphics.setColor(0, 0, 190);
		this.graphics.fillRect(18, 95, this.savedSpeed * 7, 9);
		this.graphics.setColor(0, 160, 0);
		this.graphics.fillRect(18, 127, this.savedEndurance * 7, 9);
		this.graphics.setColor(220, 150, 0);
		this.graphics.fillRect(18, 159, this.savedTechnique * 14, 9);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Баланс:", 25, 20, 36);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString("$" + this.savedMoney, 117, 20, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		// The price at y 39 is shown only for the selected stat and is read at its current working
		// level. At the cap of 20, strength and speed show the table's final 0.
		if (this.selection == 1) {
			this.graphics.drawString("$" + this.strengthCosts[this.savedStrength],
					110, 39, 36);
			this.drawHint(1);
			this.graphics.setColor(0, 255, 0);
			this.graphics.setFont(this.game.fontBoldSmall);
		}

		this.graphics.drawString("Сила", 88, 61, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		if (this.selection == 2) {
			this.graphics.drawString("$" + this.strengthCosts[this.savedSpeed], 110,
					39, 36);
			this.drawHint(2);
			this.graphics.setColor(0, 255, 0);
			this.graphics.setFont(this.game.fontBoldSmall);
		}

		this.graphics.drawString("Скорость", 88, 93, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		if (this.selection == 3) {
			this.graphics.drawString("$"
					+ this.enduranceCosts[this.savedEndurance], 110, 39, 36);
			this.drawHint(3);
			this.graphics.setColor(0, 255, 0);
			this.graphics.setFont(this.game.fontBoldSmall);
		}

		this.graphics.drawString("Выносливость", 88, 125, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		if (this.selection == 4) {
			this.graphics.drawString(
					"$" + this.skillCosts[this.savedTechnique], 110, 39, 36);
			this.drawHint(4);
			this.graphics.setColor(0, 255, 0);
			this.graphics.setFont(this.game.fontBoldSmall);
		}

		this.graphics.drawString("Умение", 88, 157, 33);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontSmall);
		this.graphics.drawString("Цена за улучшение:", 10, 39, 36);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Назад", 6, 218, 36);
		this.drawHeader();
	}

	/**
	 * Draws the Yes/No box over the gym while confirmation is pending. The highlighted answer is
	 * drawn in green, following confirmYes as adjustValue changes it.
	 */
	public void paintConfirm() {
		if (this.confirmShown) {
			this.graphics.setColor(255, 255, 255);
			this.graphics.fillRect(15, 82, 146, 36);
			this.graphics.setColor(0, 0, 0);
			this.graphics.fillRect(16, 83, 144, 34);
			this.graphics.setFont(this.game.fontBoldSmall);
			this.graphics.setColor(255, 0, 0);
			this.graphics.drawString("Подтвердить?", 88, 101, 33);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("/", this.graphics.getClipWidth() / 2,
					115, 33);
			if (this.confirmYes) {
				this.graphics.setColor(0, 255, 0);
			}

			this.graphics.drawString("Да", 76, 115, 40);
			this.graphics.setColor(255, 255, 255);
			if (!this.confirmYes) {
				this.graphics.setColor(0, 255, 0);
			}

			this.graphics.drawString("Нет", 100, 115, 36);
		}

	}

	/**
	 * Scrolls one hint line leftward 2 pixels per call at y 196 and wraps to 180 once it passes
	 * -180, so after a reset it takes 181 calls to wrap. item picks the text on the main menu and
	 * in the gym. On the creation screen item is ignored, and the hint shows on every row except
	 * the name row.
	 */
	public void drawHint(int item) {
		this.graphics.setFont(this.game.fontSmall);
		this.graphics.setColor(255, 255, 255);
		if (this.screenState == this.stateCreate) {
			if (this.selection != 0) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString(
						"Жмите 4 и 6 для изменения параметров!",
						this.scrollOffset, 196, 36);
			}
		} else if (this.screenState == this.stateMainMenu) {
			if (item == 1) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString(
						"Выберите противника и бейтесь!", this.scrollOffset,
						196, 36);
			} else if (item == 2) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Прокачайте свои характеристики!",
						this.scrollOffset, 196, 36);
			} else if (item == 3) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Узнайте свою статистику!",
						this.scrollOffset, 196, 36);
			} else if (item == 4) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Найдите свое имя в газетах!",
						this.scrollOffset, 196, 36);
			}
		} else if (this.screenState == this.stateTraining) {
			if (item == 1) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Повысьте силу ударов!",
						this.scrollOffset, 196, 36);
			} else if (item == 2) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -180) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Повысьте скорость ударов!",
						this.scrollOffset, 196, 36);
			} else if (item == 3) {
				this.scrollOffset -= 2;
				// Gym items 3 and 4 wrap at -190 instead of -180.
				if (this.scrollOffset < -190) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString("Повысьте выносливость!",
						this.scrollOffset, 196, 36);
			} else if (item == 4) {
				this.scrollOffset -= 2;
				if (this.scrollOffset < -190) {
					this.scrollOffset = 180;
				}

				this.graphics.drawString(
						"Получите новые КОМБО и бонусы!", this.scrollOffset,
						196, 36);
			}
		}

	}

	/**
	 * The points per line use the same weights as totalScore in handleSoftKey: 200 per KO, 150 per
	 * TKO and 100 per points win, minus 200 per loss and 100 per disqualification.
	 */
	public void paintResult() {
		this.game.menu.paint(this.graphics, 0, 0);
		this.graphics.setColor(0, 0, 0);
		this.graphics.fillRect(0, 179, 176, 18);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontLarge);
		this.graphics.drawString("FINAL SCORES", 88, 20, 33);
		this.graphics.fillRect(56, 41, 1, 140);
		this.graphics.fillRect(121, 41, 1, 140);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString(this.playerName, 88, 38, 33);
		this.graphics.drawString("KO'S", 15, 80, 36);
		this.graphics.drawString("TKO'S", 15, 100, 36);
		this.graphics.drawString("UNMS", 15, 120, 36);
		this.graphics.setColor(255, 0, 0);
		this.graphics.drawString("LSTS", 15, 140, 36);
		this.graphics.drawString("DSQF", 15, 160, 36);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString("" + this.knockouts * 200, 135, 80, 36);
		this.graphics.drawString("" + this.tkos * 150, 135, 100, 36);
		this.graphics.drawString("" + this.pointWins * 100, 135, 120, 36);
		this.graphics.setColor(255, 0, 0);
		this.graphics.drawString("" + this.losses * 200, 135, 140, 36);
		this.graphics.drawString("" + this.disqualifications * 100, 135, 160,
				36);
		this.graphics.setColor(255, 255, 255);
		this.graphics.setFont(this.game.fontSmall);
		this.graphics.drawString("" + this.knockouts + " x 200", 88, 80, 33);
		this.graphics.drawString("" + this.tkos + " x 150", 88, 100, 33);
		this.graphics.drawString("" + this.pointWins + " x 100", 88, 120, 33);
		this.graphics.drawString("" + this.losses + " x 200", 88, 140, 33);
		this.graphics.drawString("" + this.disqualifications + " x 100", 88,
				160, 33);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString("Общий счет:", 20, 197, 36);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString("" + this.totalScore, 140, 197, 36);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Далее", 170, 218, 40);
		this.drawHeader();
		// The congratulation box covers the table after the first Next press with a score that
		// reached the hall of fame.
		if (this.hallOfFameShown) {
			this.graphics.setColor(255, 255, 255);
			this.graphics.fillRect(25, 70, 126, 48);
			this.graphics.setColor(0, 0, 0);
			this.graphics.fillRect(26, 71, 124, 46);
			this.graphics.setFont(this.game.fontBoldSmall);
			this.graphics.setColor(0, 255, 0);
			this.graphics.drawString("Поздравляем!", 88, 89, 33);
			this.graphics.setColor(255, 255, 255);
			this.graphics.drawString("Вы попали в", 88, 102, 33);
			this.graphics.drawString("Зал Славы!", 88, 115, 33);
		}

	}

	/**
	 * Lists the career counters and total earnings over the menu backdrop. paintScreen calls it
	 * after the sprites, so nothing is drawn over it.
	 */
	public void paintStats() {
		this.game.menu.paint(this.graphics, 0, 0);
		this.graphics.setColor(0, 0, 0);
		this.graphics.fillRect(0, 179, 176, 18);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontLarge);
		this.graphics.drawString("Статистика", 88, 20, 33);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString(this.playerName, 88, 38, 33);
		this.graphics.setColor(255, 255, 255);
		this.graphics.drawString("Кол-во боев", 30, 69, 36);
		this.graphics.drawString("Победы", 30, 85, 36);
		this.graphics.drawString("Проигрыши", 30, 101, 36);
		this.graphics.drawString("KO'S", 30, 117, 36);
		this.graphics.drawString("TKO'S", 30, 133, 36);
		this.graphics.drawString("По очкам", 30, 149, 36);
		this.graphics.drawString("Дисквалификация", 30, 165, 36);
		this.graphics.drawString("Всего $", 30, 197, 36);
		this.graphics.setColor(0, 255, 0);
		this.graphics.drawString("" + this.totalFights, 146, 69, 40);
		this.graphics.drawString("" + this.wins, 146, 85, 40);
		this.graphics.drawString("" + this.losses, 146, 101, 40);
		this.graphics.drawString("" + this.knockouts, 146, 117, 40);
		this.graphics.drawString("" + this.tkos, 146, 133, 40);
		this.graphics.drawString("" + this.pointWins, 146, 149, 40);
		this.graphics.drawString("" + this.disqualifications, 146, 165, 40);
		this.graphics.drawString("" + this.totalEarned, 146, 196, 40);
		this.graphics.setColor(70, 110, 120);
		this.graphics.setFont(this.game.fontBoldSmall);
		this.graphics.drawString("Назад", 6, 218, 36);
		this.drawHeader();
	}

	/**
	 * newsView is created when onSelect opens the news, so this runs only after that.
	 */
	public void paintNews() {
		this.newsView.paint(this.graphics, 0, 0);
		this.newsView.drawTexts();
	}

	/**
	 * Draws the current screen's background and text, then this manager's sprites on top. The
	 * stats screen is drawn after the sprites, and the confirm box last so it covers everything.
	 */
	public void paintScreen() {
		if (this.screenState == this.stateCreate) {
			this.paintCreate();
		} else if (this.screenState == this.stateMainMenu) {
			this.paintMainMenu();
		} else if (this.screenState == this.stateOpponents) {
			this.paintOpponents();
		} else if (this.screenState == this.stateTraining) {
			this.paintTraining();
		} else if (this.screenState == this.stateNews) {
			this.paintNews();
		} else if (this.screenState == this.stateResult) {
			this.paintResult();
		}

		this.paint(this.graphics, 0, 0);
		if (this.screenState == this.stateStats) {
			this.paintStats();
		}

		if (this.confirmShown) {
			this.paintConfirm();
		}

	}

	/**
	 * Only the creation screen and the main menu are handled; other values change nothing.
	 * Entering the main menu also loads the entry at opponentIndex into the opponent model.
	 */
	public void setScreen(int state) {
		if (state == this.stateCreate) {
			this.screenState = this.stateCreate;
			this.selection = 0;
		} else if (state == this.stateMainMenu) {
			this.screenState = this.stateMainMenu;
			this.selection = 1;
			this.arrowSprite.setVisible(false);
			this.frameSprite1.setVisible(false);
			this.selectorSprite.setVisible(true);
			this.selectorSprite.setPosition(3, 41);
			this.loadOpponentBear();
		}

	}

	/**
	 * Folds a finished fight into the career. A true playerSide takes the win branch, which pays
	 * the full prize and may move the player up. A loss pays a tenth of the prize. The news slot
	 * values are then advanced.
	 */
	public void onFightEnd() {
		this.game.assets.posture = 47;
		this.game.assets.applyMove();
		this.setScreen(this.stateMainMenu);
		++this.totalFights;
		if (this.game.scoreBoard.playerSide) {
			++this.wins;
			this.lastPrize = this.currentOpponent.prize();
			this.totalEarned += this.lastPrize;
			this.money += this.lastPrize;
			// beating a higher-placed opponent moves the player up the list
			if (this.fightIndex > this.opponentIndex) {
				// The player entry leaves its old place and is inserted at the beaten opponent's
				// index, which pushes that opponent and every entry below it down one. Because
				// presets keep their id order, an entry below the player at index i has id i, so
				// both branches pass the beaten opponent's id. Example: the player at 30 beats
				// index 29 (id 30), moves to 29, and recordPick gets 30.
				this.opponents.removeElementAt(this.fightIndex);
				this.fightIndex = this.opponentIndex;
				this.insertPlayerEntry();
                recordPick(fightIndex + 1);
			} else {
				recordPick(opponentIndex);
			}

			// A win with game.fightStopped set counts as a KO with fewer than 3 knockdowns of the
			// opponent and as a TKO with 3. Otherwise the win counts as a points win. applyStats
			// resets knockdowns to 0 for each fight.
			if (this.game.fightStopped) {
				if (this.game.opponent.knockdowns < 3) {
					++this.knockouts;
				} else {
					++this.tkos;
				}
			} else {
				++this.pointWins;
			}
		} else {
			// A loss still pays a tenth of the prize, rounded down: a 15000 prize pays 1500.
			this.money += this.currentOpponent.prize() / 10;
			this.totalEarned += this.currentOpponent.prize() / 10;
			++this.losses;
			if (this.game.scoreBoard.disqualified) {
				++this.disqualifications;
			}
		}

		// The third of the ladder the player now stands in decides which slot takes the win or
		// loss counter: positions 1..10, 11..20, or any other position including the top place 0.
		// The other two slots take their bases, which each advance by one and wrap. Example: a
		// first-fight loss at position 30 sets slotX3 to 500 and the counter to 501, while slotX1
		// and slotX2 become 101 and 201.
		this.slotX1 = this.x1Base;
		this.slotX2 = this.x2Base;
		this.slotX3 = this.x3Base;
		if ((this.fightIndex >= 1) & (this.fightIndex <= 10)) {
			if (this.game.scoreBoard.playerSide) {
				this.slotX1 = this.slotCounterA;
				++this.slotCounterA;
			} else {
				this.slotX1 = this.slotCounterB;
				++this.slotCounterB;
			}

			++this.x2Base;
			++this.x3Base;
			if (this.x2Base > 214) {
				this.x2Base = 200;
			}

			if (this.x3Base > 314) {
				this.x3Base = 300;
			}

			this.slotX2 = this.x2Base;
			this.slotX3 = this.x3Base;
		} else if ((this.fightIndex >= 11) & (this.fightIndex <= 20)) {
			if (this.game.scoreBoard.playerSide) {
				this.slotX2 = this.slotCounterA;
				++this.slotCounterA;
			} else {
				this.slotX2 = this.slotCounterB;
				++this.slotCounterB;
			}

			++this.x1Base;
			++this.x3Base;
			if (this.x1Base > 114) {
				this.x1Base = 100;
			}

			if (this.x3Base > 314) {
				this.x3Base = 300;
			}

			this.slotX1 = this.x1Base;
			this.slotX3 = this.x3Base;
		} else {
			if (this.game.scoreBoard.playerSide) {
				this.slotX3 = this.slotCounterA;
				++this.slotCounterA;
			} else {
				this.slotX3 = this.slotCounterB;
				++this.slotCounterB;
			}

			++this.x1Base;
			++this.x2Base;
			if (this.x1Base > 114) {
				this.x1Base = 100;
			}

			if (this.x2Base > 214) {
				this.x2Base = 200;
			}

			this.slotX1 = this.x1Base;
			this.slotX2 = this.x2Base;
		}

		// The win counter wraps back to 411, not 400, so after its first pass it cycles through
		// 411..428. The loss counter cycles through 500..509.
		if (this.slotCounterA > 428) {
			this.slotCounterA = 411;
		}

		if (this.slotCounterB > 509) {
			this.slotCounterB = 500;
		}

	}

	/**
	 * The player's ladder entry uses id 0 and an empty last name. It carries the current stats,
	 * the money as its prize, the part numbers and the current rank.
	 */
	public void insertPlayerEntry() {
		this.opponents.insertElementAt(new Opponent(0, this.playerName, "",
				this.strength, this.speed, this.endurance, this.technique,
				this.money, this.bodyIndex, this.headIndex, this.wearIndex, this.rank),
				this.fightIndex);
	}

	/**
	 * Reloads all three player textures, body first because the head number depends on it, and
	 * resets the pose.
	 */
	public void reloadBear() {
		this.loadBodyImage();
		this.loadHeadImage();
		this.loadWearImage();
		this.assets.setMove(47, this.game.centerX);
		this.assets.applyMove();
	}

	/**
	 * Scales stats for the fight: strength and speed ×5, endurance ×250. Recovery falls by 400 per
	 * scaled speed point; for example, speed 6 gives 30 and recovery 40000 - 30*400 = 28000. The
	 * opponent side is filled the same way from currentOpponent, and its knockdown count is
	 * cleared.
	 */
	public void applyStats() {
		this.game.assets.maxPower = this.strength * 5;
		this.game.assets.speedMax = this.speed * 5;
		this.game.assets.maxStamina = this.endurance * 250;
		this.game.assets.skill = this.technique;
		this.game.assets.strength = this.strength * 5;
		this.game.assets.speed = this.speed * 5;
		this.game.assets.currentStamina = this.endurance * 250;
		// Current power and speed start each fight at their maximums.
		this.game.assets.currentPower = this.game.assets.strength;
		this.game.assets.speedCurrent = this.game.assets.speed;
		this.game.assets.recovery = 40000 - this.game.assets.speedMax
				* 400;
		this.game.assets.comboCount = 0;
		this.game.opponent.strength = this.currentOpponent.strengthStat() * 5;
		this.game.opponent.speed = this.currentOpponent.speedStat() * 5;
		this.game.opponent.currentStamina = this.currentOpponent.enduranceStat() * 250;
		this.game.opponent.level = this.currentOpponent.techniqueStat();
		this.game.opponent.maxPower = this.currentOpponent.strengthStat() * 5;
		this.game.opponent.speedBase = this.currentOpponent.speedStat() * 5;
		this.game.opponent.maxStamina = this.currentOpponent.enduranceStat() * 250;
		this.game.opponent.currentPower = this.game.opponent.maxPower;
		this.game.opponent.speedCurrent = this.game.opponent.speedBase;
		this.game.opponent.recovery = 40000 - this.game.opponent.speed * 400;
		this.game.opponent.knockdowns = 0;
		this.game.statsScreen.resetCounters();
	}

	/**
	 * Fills the first empty slot of five. Once all five hold ids, further calls are dropped until
	 * checkPromotion clears them.
	 */
	public void recordPick(int opponentId) {
		if (this.pick1 == 0) {
			this.pick1 = opponentId;
		} else if (this.pick2 == 0) {
			this.pick2 = opponentId;
		} else if (this.pick3 == 0) {
			this.pick3 = opponentId;
		} else if (this.pick4 == 0) {
			this.pick4 = opponentId;
		} else if (this.pick5 == 0) {
			this.pick5 = opponentId;
		}

	}

	/**
	 * True when the opponent's id matches any of the five slots. Empty slots hold 0, so the player
	 * entry's id 0 matches while any slot is empty.
	 */
	public boolean isPicked(Opponent opponent) {
		if ((opponent.id() == this.pick1 | opponent.id() == this.pick2
				| opponent.id() == this.pick3 | opponent.id() == this.pick4 | opponent
				.id() == this.pick5)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: at rank 6, beating ids 26 to 30 fills all five slots, so the next call moves to
	 * rank 5 and empties them for ids 21 to 25. At rank 1 nothing changes.
	 */
	public void checkPromotion() {
        if (rank == 1) return;
		// five recorded wins in the current rank move the player up one rank
		if ((this.pick1 != 0) & (this.pick2 != 0) & (this.pick3 != 0)
				& (this.pick4 != 0) & (this.pick5 != 0)) {
			--this.rank;
			this.pick1 = 0;
			this.pick2 = 0;
			this.pick3 = 0;
			this.pick4 = 0;
			this.pick5 = 0;
		}

	}

	/**
	 * Frees the previous floor model before loading the next one. The ring texture is applied
	 * after either branch.
	 */
	public void loadFloor() {
		if (this.game.floorFigure != null) {
			this.game.floorFigure.dispose();
			this.game.floorFigure = null;
		}

		// odd opponent positions use the first floor model, even ones the second
		if (this.opponentIndex % 2 > 0) {
			try {
				this.game.floorFigure = this.game
						.loadFigure("/bear/floor.mbac");
			} catch (Exception e) {
				;
			}
		} else {
			try {
				this.game.floorFigure = this.game.loadFigure("/bear/floor2.mbac");
			} catch (Exception e) {
				;
			}
		}

		this.game.floorFigure.setTexture(this.game.ringTexture);
	}

	/**
	 * Border for the creation screen. The dividers at y 86 and 132 separate the three part rows,
	 * and the vertical line at x 60 separates them from the rectangle cleared in paintCreate.
	 */
	public void drawFrame() {
		this.graphics.setColor(60, 90, 100);
		this.graphics.fillRect(0, 20, 176, 3);
		this.graphics.fillRect(0, 40, 176, 3);
		this.graphics.fillRect(0, 178, 176, 3);
		this.graphics.fillRect(0, 196, 176, 3);
		this.graphics.fillRect(0, 20, 3, 179);
		this.graphics.fillRect(173, 20, 3, 179);
		this.graphics.fillRect(0, 86, 63, 3);
		this.graphics.fillRect(0, 132, 63, 3);
		this.graphics.fillRect(60, 40, 3, 141);
	}

	/**
	 * Border for the ladder screen. The thin lines at y 58 and 72 box the centre row, and the
	 * vertical line at x 111 separates the list from the area to its right.
	 */
	public void drawCompactFrame() {
		this.graphics.setColor(60, 90, 100);
		this.graphics.fillRect(0, 20, 176, 3);
		this.graphics.fillRect(0, 196, 176, 3);
		this.graphics.fillRect(0, 112, 176, 3);
		this.graphics.fillRect(0, 132, 176, 3);
		this.graphics.fillRect(0, 20, 3, 179);
		this.graphics.fillRect(173, 20, 3, 179);
		this.graphics.fillRect(111, 20, 3, 95);
		this.graphics.fillRect(0, 58, 114, 1);
		this.graphics.fillRect(0, 72, 114, 1);
	}

	/**
	 * Border for the main menu, with dividers at y 73, 108 and 143 between its four items.
	 */
	public void drawMenuFrame() {
		this.graphics.setColor(60, 90, 100);
		this.graphics.fillRect(0, 20, 176, 3);
		this.graphics.fillRect(0, 38, 176, 3);
		this.graphics.fillRect(0, 178, 176, 3);
		this.graphics.fillRect(0, 196, 176, 3);
		this.graphics.fillRect(0, 20, 3, 179);
		this.graphics.fillRect(173, 20, 3, 179);
		this.graphics.fillRect(0, 73, 63, 3);
		this.graphics.fillRect(0, 108, 63, 3);
		this.graphics.fillRect(0, 143, 63, 3);
		this.graphics.fillRect(60, 38, 3, 143);
	}

	/**
	 * Outer border only, shared by the gym, stats and result screens.
	 */
	public void drawHeader() {
		this.graphics.setColor(60, 90, 100);
		this.graphics.fillRect(0, 20, 176, 3);
		this.graphics.fillRect(0, 38, 176, 3);
		this.graphics.fillRect(0, 178, 176, 3);
		this.graphics.fillRect(0, 196, 176, 3);
		this.graphics.fillRect(0, 20, 3, 179);
		this.graphics.fillRect(173, 20, 3, 179);
	}

	/**
	 * White outline around the name row, drawn by paintCreate while selection is 0.
	 */
	public void drawBox() {
		this.graphics.setColor(255, 255, 255);
		this.graphics.fillRect(3, 23, 170, 1);
		this.graphics.fillRect(3, 39, 170, 1);
		this.graphics.fillRect(3, 23, 1, 17);
		this.graphics.fillRect(172, 23, 1, 17);
	}
}
