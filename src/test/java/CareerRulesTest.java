/*
 * Drives the career's scoring and ladder rules by direct calls on the running game's
 * BearCreateScreen rather than by keys. A shared harness game is started once, and each test
 * resets the career before it runs. The helpers result, buy, gym and finalScore set the fields the
 * canvas sets at a fight's end, or they call the screen's own key handlers. The assertions pin
 * worked numbers: prizes by row, a tenth of the prize on a loss, places taken on a win, five wins
 * per rank, gym prices and caps, the final score formula and the newspaper's headlines.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/**
 * The career's rules, on the running game's own BearCreateScreen: results, places, ranks, the gym,
 * the final score and the news. The loop draws nothing while they run.
 */
public class CareerRulesTest {
	static BoxGameCanvas game;
	static BearCreateScreen career;

	/** A new career, as "Новая карьера" starts it, named as the create screen leaves it. */
	@Before
	public void newCareer() {
		// The game and its loop are static and shared by every test of the class, so only the
		// first test waits, up to 30 s, for the title menu.
		if (game == null) {
			game = GameHarness.start();
			career = game.fightMenu;
			game.introImageDelay = 300;
			GameHarness.waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return game.menuActive; } }, 30000);
		}
		// Clearing the title menu's flag keeps the loop from drawing or driving that menu while
		// the rules are called directly.
		game.menuActive = false;
		// resetAll gives the start values the asserts below rely on: 30000 money, the own row at
		// place 30, rank 6 and stats 6, 3 and 1.
		career.resetAll();
		career.playerName = "MAX";
		career.setScreen(career.stateMainMenu);
	}

	/** A fight against list row index ended as the canvas ends it. */
	static void result(int index, boolean won, boolean stopped, int knockdowns, boolean disqualified) {
		// loadOpponentBear reads the row at opponentIndex into currentOpponent, which onFightEnd
		// then scores. As the tests show, a stopped fight with two knockdowns counts as a
		// knockout, one with three knockdowns as a TKO, and a fight that was not stopped as a win
		// on points.
		career.opponentIndex = index;
		career.loadOpponentBear();
		game.scoreBoard.playerSide = won;
		game.scoreBoard.disqualified = disqualified;
		game.fightStopped = stopped;
		game.opponent.knockdowns = knockdowns;
		career.onFightEnd();
	}

	static int id(int index) {
		return ((Opponent) career.opponents.elementAt(index)).id();
	}

	@Test
	public void resultsCountPrizesAndATenthOnALoss() {
		// Row 27 pays 25000, so this loss pays 2500 and money goes from 30000 to 32500. Rows 29
		// and 28 pay 15000 and 20000.
		result(27, false, true, 0, true);
		assertEquals(1, career.losses);
		assertEquals(1, career.disqualifications);
		assertEquals("a tenth of 25000", 32500, career.money);
		assertEquals("no place lost", 30, career.fightIndex);
		result(29, true, true, 2, false);
		assertEquals(1, career.knockouts);
		assertEquals(15000, career.lastPrize);
		result(28, true, true, 3, false);
		assertEquals("three knockdowns: TKO", 1, career.tkos);
		result(27, true, false, 0, false);
		assertEquals(1, career.pointWins);
		assertEquals(3, career.wins);
		assertEquals(4, career.totalFights);
		assertEquals(2500 + 15000 + 20000 + 25000, career.totalEarned);
		assertEquals(30000 + career.totalEarned, career.money);
	}

	@Test
	public void theOpponentWearsTheSecondOrFirstHeadOfItsBody() throws Exception {
		final String[] head = new String[1];
		Field model = BearCreateScreen.class.getDeclaredField("bearModel");
		model.setAccessible(true);
		model.set(career, new BearModel(game) {
			public com.mascotcapsule.micro3d.v3.Texture loadTexture(String path, boolean forModel) throws Exception {
				if (path.startsWith("/bear/b_head_"))
					head[0] = path;
				return super.loadTexture(path, forModel);
			}
		});
		try {
			// The overridden loadTexture only records the head path the load asks for. The finally
			// puts the canvas's own opponent model back, so later tests load into it.
			career.opponentIndex = 22;
			career.loadOpponentBear();
		} finally {
			model.set(career, game.opponent);
		}
		assertEquals("Перрес", career.currentOpponent.lastName());
		assertEquals("body 2, head 1", "/bear/b_head_3.bmp", head[0]);
	}

	@Test
	public void beatingAHigherPlacedBoxerSwapsPlaces() {
		// From place 30, a win at row 27 puts the own row (id 0) there, with ids 28 and 29 on the
		// rows below it. pick1 then holds 28.
		result(27, true, false, 0, false);
		assertEquals(27, career.fightIndex);
		assertEquals("own row", 0, id(27));
		assertEquals(28, id(28));
		assertEquals(29, id(29));
		assertEquals(28, career.pick1);
		// Row 29 is now below the own place, so this win fills pick2 but moves no row. isPicked
		// separates a boxer already beaten in this rank from one not yet beaten.
		result(29, true, false, 0, false);
		assertEquals("a lower-placed win keeps the place", 27, career.fightIndex);
		assertEquals(29, career.pick2);
		assertTrue(career.isPicked((Opponent) career.opponents.elementAt(29)));
		assertFalse(career.isPicked((Opponent) career.opponents.elementAt(30)));
	}

	@Test
	public void fiveWinsInARankMoveUpOne() {
		// Rows 29 down to 26 give four wins, and checkPromotion needs a fifth before the rank goes
		// from 6 to 5. After that, all five picks are cleared and row 24 is a rank 5 boxer.
		for (int index = 29; index > 25; index--)
			result(index, true, false, 0, false);
		career.checkPromotion();
		assertEquals("four wins", 6, career.rank);
		result(25, true, false, 0, false);
		assertEquals(25, career.fightIndex);
		career.checkPromotion();
		assertEquals(5, career.rank);
		assertEquals(0, career.pick1 + career.pick2 + career.pick3 + career.pick4 + career.pick5);
		assertEquals(5, ((Opponent) career.opponents.elementAt(24)).rank);
		// At rank 1, even five picks promote no further, and the picks are kept.
		career.rank = 1;
		career.pick1 = career.pick2 = career.pick3 = career.pick4 = career.pick5 = 5;
		career.checkPromotion();
		assertEquals("no rank above 1", 1, career.rank);
		assertEquals(5, career.pick5);
	}

	/** Right on a gym row. */
	static void buy(int row) {
		// adjustValue(1) is the Right key on the selected gym row. It raises that stat in the
		// saved copy and takes the price from savedMoney, and it changes nothing at a cap or when
		// the money is short.
		career.selection = row;
		career.adjustValue(1);
	}

	static void gym() {
		// Item 2 of the career menu opens the gym, whose saved fields start from the live stats
		// and money.
		career.selection = 2;
		career.onSelect();
		assertEquals(career.stateTraining, career.screenState);
	}

	@Test
	public void gymPricesLimitsAndDroppingPurchases() {
		gym();
		// Prices traced: strength 6 to 7 and speed to 7 cost 5000 each, and endurance 3 to 4 costs
		// 20000, which spends the 30000 exactly. Technique's 20000 is then refused.
		buy(1);
		buy(2);
		buy(3);
		assertEquals("5000 + 5000 + 20000 spend the 30000", 0, career.savedMoney);
		assertEquals(7, career.savedStrength);
		assertEquals(7, career.savedSpeed);
		assertEquals(4, career.savedEndurance);
		buy(4);
		assertEquals("no money for 20000", 1, career.savedTechnique);
		// With something bought, the left soft key asks to confirm. adjustValue(1) moves the
		// choice to Нет, and onSelect then drops the saved stats and keeps the live money.
		career.handleSoftKey(false);
		assertTrue(career.confirmShown);
		career.adjustValue(1);
		career.onSelect();
		assertEquals("Нет drops", 6, career.strength);
		assertEquals(3, career.endurance);
		assertEquals(30000, career.money);
		assertEquals(career.stateMainMenu, career.screenState);
		// With endless money, strength and endurance at 20 and technique at 10 are caps. The buys
		// change nothing, and with nothing bought the soft key goes straight back to the career
		// menu.
		career.money = 100000000;
		career.strength = 20;
		career.endurance = 20;
		career.technique = 10;
		gym();
		buy(1);
		buy(3);
		buy(4);
		assertEquals(20, career.savedStrength);
		assertEquals(20, career.savedEndurance);
		assertEquals(10, career.savedTechnique);
		assertEquals(100000000, career.savedMoney);
		career.handleSoftKey(false);
		assertFalse("nothing bought, nothing asked", career.confirmShown);
		assertEquals(career.stateMainMenu, career.screenState);
	}

	/** The top place, the given record, "Финальный счет" and the press that records it. */
	static void finalScore(int ko, int tko, int points, int losses, int dq) {
		// result(0, ...) puts the own row at the top place. The record fields set after it replace
		// what that win counted, so the score comes only from the given numbers. The first soft
		// key opens the result page, and the second enters the score.
		career.resetAll();
		career.playerName = "MAX";
		result(0, true, false, 0, false);
		career.knockouts = ko;
		career.tkos = tko;
		career.pointWins = points;
		career.losses = losses;
		career.disqualifications = dq;
		career.handleSoftKey(true);
		assertEquals(career.stateResult, career.screenState);
		career.handleSoftKey(true);
	}

	@Test
	public void finalScoreAndHallOfFame() {
		MenuScreen hall = game.menu;
		// The score is 200 per knockout, 150 per TKO and 100 per points win, less 200 per loss and
		// 100 per disqualification. Here 2000 + 600 + 300 - 400 - 100 = 2400, which is under the
		// fifth place's 2600, so the career ends at the title menu with the default name.
		finalScore(10, 4, 3, 2, 1);
		assertEquals(2000 + 600 + 300 - 400 - 100, career.totalScore);
		assertFalse("below fifth", career.hallOfFameShown);
		assertEquals(2600, hall.fifthPlayerScore);
		assertTrue("a new career at the title menu", game.menuActive);
		assertEquals(career.defaultName, career.playerName);
		game.menuActive = false;
		// 12 knockouts and 2 TKOs give 2700, which enters at fifth, with the name padded with
		// spaces to twelve characters. Then 15 knockouts give 3000, which goes above an equal
		// third and pushes the 2700 entry out, leaving 2800 fifth.
		finalScore(12, 2, 0, 0, 0);
		assertEquals(2700, career.totalScore);
		assertTrue(career.hallOfFameShown);
		assertEquals("MAX         ", hall.fifthPlayerName);
		assertEquals("Олег Олегов", hall.fourthPlayerName);
		career.handleSoftKey(true);
		assertFalse(career.hallOfFameShown);
		assertTrue(game.menuActive);
		game.menuActive = false;
		finalScore(15, 0, 0, 0, 0);
		assertEquals("equal to third goes above it", "MAX         ", hall.thirdPlayerName);
		assertEquals("Сергей Сергеев", hall.fourthPlayerName);
		assertEquals(2800, hall.fifthPlayerScore);
		career.handleSoftKey(true);
		game.menuActive = false;
	}

	@Test
	public void newsFollowTheResults() {
		// CardLayer reads the career when it is built, so a new one is made after each result. At
		// places 21 to 31 the bottom story reports the last win or loss, and at places 2 to 11 the
		// top story is the player's interview. At place 1 the champion page shows the player's
		// photo, photo 4 and table 2, and hides the others.
		result(29, true, false, 0, false);
		CardLayer news = new CardLayer(career);
		assertEquals("places 21-31 fill the bottom story", "MAX побеждает", news.bottomCard.title);
		assertEquals("the others step on", "История от звезды", news.topCard.title);
		assertEquals("Рассказ Льюиса", news.middleCard.title);
		result(29, false, false, 0, false);
		news = new CardLayer(career);
		assertEquals("MAX проигрывает", news.bottomCard.title);
		result(5, true, false, 0, false);
		news = new CardLayer(career);
		assertEquals("places 2-11 fill the top story", "MAX интервью", news.topCard.title);
		assertEquals("Статистика", news.bottomCard.title);
		assertTrue(news.playerPhotoSprite.isVisible());
		result(0, true, false, 0, false);
		news = new CardLayer(career);
		assertTrue("the champion page", news.playerPhotoSprite.isVisible() && news.photo4Sprite.isVisible() && news.table2Sprite.isVisible());
		assertFalse(news.photo1Sprite.isVisible() || news.photo2Sprite.isVisible() || news.table1Sprite.isVisible());
	}
}
