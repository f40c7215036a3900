/*
 * Plays the career end to end through simulated key presses on the running MIDlet, starting every
 * test by backing out to the title menu. Helpers walk from the title menu through the new-career
 * name box and the career menu, then from the opponent list into a live fight. A name is typed by
 * finding the host's TextBox and firing its own OK command, so commandAction runs as on a device.
 * The tests then check what the screens left in the career fields: the created boxer, menu
 * wrapping, a lost and a won fight, the gym, statistics, news and the hall of fame.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 5 to 11: the career, played by keys from the title menu. */
public class CareerTest {
	static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT,
			FIRE = GameHarness.FIRE, SOFT_LEFT = GameHarness.SOFT_LEFT, SOFT_RIGHT = GameHarness.SOFT_RIGHT;

	static BoxGameCanvas game;
	static BearCreateScreen career;

	static void press(int key) {
		GameHarness.press(key);
	}

	static void waitFor(String what, GameHarness.Condition condition) {
		GameHarness.waitFor(what, condition, 30000);
	}

	/**
	 * Every test starts at the title menu: reached by time at start-up (no keys while the logo
	 * shows), later by the screens' own back keys.
	 */
	@Before
	public void toTitle() {
		// A previous test may have left the game on any screen, so the wait accepts either the
		// title menu or a career screen.
		game = GameHarness.start();
		career = game.fightMenu;
		game.introImageDelay = 300;
		waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return game.menuActive || game.createActive; } });
		// At most six steps back out to the title menu. A confirm dialog is answered with Right
		// and FIRE, and the create screen gets a name and Далее. The result page gets its soft
		// key, the news page gets FIRE, and any other screen gets the left soft key.
		for (int i = 0; i < 6 && !(game.menuActive && MenuScreen.screen == MenuScreen.screenMain); i++) {
			if (game.createActive && career.confirmShown) {
				press(RIGHT);
				press(FIRE);
			} else if (game.createActive && career.screenState == career.stateCreate) {
				for (int k = 0; k < 4 && career.selection != 0; k++)
					press(UP);
				enterName("x");
				press(SOFT_RIGHT);
			} else if (game.createActive && career.screenState == career.stateResult)
				press(SOFT_RIGHT);
			else
				press(game.createActive && career.screenState == career.stateNews ? FIRE : SOFT_LEFT);
		}
		assertTrue(game.menuActive && MenuScreen.screen == MenuScreen.screenMain);
	}

	/** Title menu "Карьера" (item 1), FIRE. */
	static void careerItem() {
		// The selection moves one step toward item 1 per press, at most six presses.
		for (int k = 0; k < 6 && MenuScreen.selectedItem != 1; k++)
			press(MenuScreen.selectedItem > 1 ? UP : DOWN);
		press(FIRE);
		assertEquals(MenuScreen.screenCareer, MenuScreen.screen);
	}

	/** "Новая карьера" ("Да" when one exists), the name typed into the text box and OK. */
	static void newCareer(String name) {
		careerItem();
		// FIRE picks Новая карьера. When a career exists the menu asks first, and Left then FIRE
		// answers Да.
		press(FIRE);
		if (MenuScreen.screen == MenuScreen.screenConfirm) {
			press(LEFT);
			press(FIRE);
		}
		assertTrue(game.createActive);
		assertEquals(career.stateCreate, career.screenState);
		assertEquals(0, career.selection);
		enterName(name);
	}

	/** FIRE on the name row, the name typed into the text box and OK. */
	static void enterName(String name) {
		// tick shows the box only once no key is held, so the display is polled after the press
		// rather than checked at once.
		press(FIRE);
		final Display display = Display.getDisplay(GameHarness.midlet);
		waitFor("the name box", new GameHarness.Condition() { public boolean holds() { return display.getCurrent() instanceof TextBox; } });
		TextBox box = (TextBox) display.getCurrent();
		box.setString(name);
		// The command goes through the host's display access as a real OK press would. It reaches
		// commandAction, which stores the text and shows the canvas again.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command(box), box);
		waitFor("the canvas", new GameHarness.Condition() { public boolean holds() { return display.getCurrent() == game; } });
		// The career holds the name upper-cased, so the wait compares it with name.toUpperCase().
		final String typed = name.toUpperCase();
		waitFor("the name on the create screen", new GameHarness.Condition() { public boolean holds() { return typed.equals(career.playerName); } });
	}

	/** The box's own OK command, as the host fires it. */
	static Command command(Displayable box) {
		try {
			// getCommands is not public on the host's Displayable, so it is reached by reflection.
			// The OK that askName adds is the box's first command.
			Method commands = Displayable.class.getDeclaredMethod("getCommands");
			commands.setAccessible(true);
			return (Command) ((Vector) commands.invoke(box)).elementAt(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A new boxer with a name and "Далее", at the career menu. */
	static void careerMenu(String name) {
		newCareer(name);
		// Далее leaves the create screen for the career menu, whose selection starts at 1.
		press(SOFT_RIGHT);
		assertEquals(career.stateMainMenu, career.screenState);
	}

	/** Career menu item 1..4 by Up/Down, FIRE. */
	static void menuItem(int item) {
		// Down only: the four items wrap, so four presses reach any item from any start.
		for (int k = 0; k < 4 && career.selection != item; k++)
			press(DOWN);
		assertEquals(item, career.selection);
		press(FIRE);
	}

	/** "Бокс!" from the opponent list, through the presentation and the gong to the clock. */
	static void fight() {
		press(SOFT_RIGHT);
		assertFalse(game.createActive);
		waitFor("the fight", new GameHarness.Condition() {
			public boolean holds() {
				// The condition is polled, so FIRE is pressed on each poll after the presentation
				// has played, until the round's clock runs unpaused.
				if (game.roundStarting && !game.tutorialScreen.playing)
					press(FIRE);
				return game.fighting && !game.roundPaused;
			}
		});
	}

	@Test
	public void job5CreateBoxer() {
		newCareer("rocky balboa");
		assertTrue(career.nameEntered);
		// One Down per row: body, then head, then clothes. Two Rights take the body to 3 and one
		// more wraps it to 1; Left puts the head on 2, and Left wraps the clothes back to 7.
		press(DOWN);
		press(RIGHT);
		press(RIGHT);
		assertEquals(3, career.bodyIndex);
		press(RIGHT);
		assertEquals("skin wraps", 1, career.bodyIndex);
		press(DOWN);
		press(LEFT);
		assertEquals(2, career.headIndex);
		press(DOWN);
		press(LEFT);
		assertEquals("clothes wrap", 7, career.wearIndex);
		press(SOFT_RIGHT);
		assertTrue(game.createActive);
		assertEquals(career.stateMainMenu, career.screenState);
		Opponent own = (Opponent) career.opponents.elementAt(30);
		assertEquals("ROCKY BALBOA", own.firstName());
		assertEquals(30, career.fightIndex);
		// the own row holds the four stats in the presets' order
		assertEquals(6, own.strengthStat());
		assertEquals(3, own.enduranceStat());
		assertEquals(1, own.techniqueStat());
	}

	@Test
	public void job6CareerMenuBackToTitleAndContinue() {
		careerMenu("Apollo");
		assertEquals(1, career.selection);
		// Up from item 1 wraps to the last item, 4. The left soft key returns to the title menu
		// without ending the career, so the career item then offers CONTINUE, which brings the
		// same boxer back.
		press(UP);
		assertEquals("wraps to Новости", 4, career.selection);
		press(DOWN);
		press(DOWN);
		assertEquals(2, career.selection);
		press(SOFT_LEFT);
		assertTrue(game.menuActive);
		assertFalse(game.createActive);
		careerItem();
		press(DOWN);
		assertEquals("CONTINUE", 1, MenuScreen.selectedItem);
		press(FIRE);
		assertTrue(game.createActive);
		assertEquals(career.stateMainMenu, career.screenState);
		assertEquals("APOLLO", career.playerName);
	}

	@Test
	public void job7CareerFightLossThenWin() {
		careerMenu("Ivan");
		// The opponent list opens at row 29, just above the own row 30.
		menuItem(1);
		assertEquals(career.stateOpponents, career.screenState);
		assertEquals(29, career.opponentIndex);
		// Five Ups reach row 24, a rank 5 boxer. The loop sets cannotFight for such a row, hence
		// the wait, and Бокс! then leaves the list unchanged.
		press(UP);
		press(UP);
		press(UP);
		press(UP);
		press(UP);
		assertEquals("rank 5", 24, career.opponentIndex);
		waitFor("the grey row", new GameHarness.Condition() { public boolean holds() { return career.cannotFight; } });
		press(SOFT_RIGHT);
		assertTrue("no fight against another rank", game.createActive);
		for (int i = 0; i < 5; i++)
			press(DOWN);
		assertEquals("the own row is skipped", 29, career.opponentIndex);
		assertEquals(30, career.currentOpponent.id());
		// In the fight, the player's name labels the HUD's right side, and the opponent is the
		// boxer from row 29.
		fight();
		assertEquals("IVAN", game.hud.rightLabel);
		assertEquals("Портер", game.opponent.lastName);
		// "Выйти?" Да: a loss, a tenth of the prize
		press(SOFT_LEFT);
		press(LEFT);
		press(FIRE);
		assertTrue(game.createActive);
		assertEquals(career.stateMainMenu, career.screenState);
		assertEquals(1, career.totalFights);
		assertEquals(1, career.losses);
		assertEquals(31500, career.money);
		// the same boxer beaten: the dialog's own forced end after 15 toggles
		menuItem(1);
		fight();
		press(SOFT_LEFT);
		for (int i = 0; i < 15; i++)
			press(LEFT);
		press(FIRE);
		assertTrue(game.createActive);
		// The win pays the full 15000. The own row takes place 29 and the beaten boxer, id 30,
		// moves to row 30, which pick1 records.
		assertEquals(2, career.totalFights);
		assertEquals(1, career.wins);
		assertEquals(1, career.pointWins);
		assertEquals(31500 + 15000, career.money);
		assertEquals(1500 + 15000, career.totalEarned);
		assertEquals("places swapped", 29, career.fightIndex);
		assertEquals(30, ((Opponent) career.opponents.elementAt(30)).id());
		assertEquals(30, career.pick1);
	}

	@Test
	public void job8GymBuysAndConfirms() {
		careerMenu("Gym Rat");
		menuItem(2);
		assertEquals(career.stateTraining, career.screenState);
		assertEquals(1, career.selection);
		// Right on strength changes only the saved fields: 30000 - 5000 = 25000. Two Downs reach
		// endurance, whose 20000 leaves 5000.
		press(RIGHT);
		assertEquals(7, career.savedStrength);
		assertEquals(25000, career.savedMoney);
		assertEquals("live stats wait for the confirm", 6, career.strength);
		press(DOWN);
		press(DOWN);
		press(RIGHT);
		assertEquals(4, career.savedEndurance);
		assertEquals(5000, career.savedMoney);
		// The left soft key asks to confirm, and Left then FIRE answers Да, which copies the saved
		// stats and money into the live ones.
		press(SOFT_LEFT);
		assertTrue(career.confirmShown);
		press(LEFT);
		press(FIRE);
		assertFalse(career.confirmShown);
		assertEquals(career.stateMainMenu, career.screenState);
		assertEquals(7, career.strength);
		assertEquals(4, career.endurance);
		assertEquals(5000, career.money);
	}

	@Test
	public void job9Statistics() {
		careerMenu("Stat Man");
		menuItem(3);
		assertEquals(career.stateStats, career.screenState);
		// run catches only InterruptedException, so an exception while drawing would end the loop
		// thread. A live thread after 200 ms shows that the page drew.
		GameHarness.sleep(200);
		assertTrue("the page paints", GameHarness.midlet.loop.isAlive());
		press(SOFT_LEFT);
		assertEquals(career.stateMainMenu, career.screenState);
		assertEquals(3, career.selection);
	}

	@Test
	public void titleMenuBackLayerAtTheBottomAfterGymAndStatistics() {
		// After the gym and statistics pages, the title menu keeps its back sprite as its last
		// layer, which LayerManager paints first, under the stars and logo.
		careerMenu("Layers");
		menuItem(2);
		press(SOFT_LEFT);
		menuItem(3);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		assertTrue(game.menuActive);
		assertNotSame("stars and logo above the back", game.menu.menuBackSprite, game.menu.getLayerAt(0));
		assertSame(game.menu.menuBackSprite, game.menu.getLayerAt(game.menu.getSize() - 1));
	}

	@Test
	public void job10News() throws Exception {
		careerMenu("Reporter");
		menuItem(4);
		assertEquals(career.stateNews, career.screenState);
		// newsView is private, so reflection reads the page that item 4 built.
		Field field = BearCreateScreen.class.getDeclaredField("newsView");
		field.setAccessible(true);
		CardLayer news = (CardLayer) field.get(career);
		assertEquals("Аби сохраняет пояс", news.topCard.title);
		assertEquals("Теория бокса", news.middleCard.title);
		assertEquals("Буреро побеждает", news.bottomCard.title);
		GameHarness.sleep(200);
		assertTrue("the page paints", GameHarness.midlet.loop.isAlive());
		// Any key leaves the news, and the selection stays on item 4.
		press(RIGHT);
		assertEquals("any key back", career.stateMainMenu, career.screenState);
		assertEquals(4, career.selection);
	}

	@Test
	public void job11FinalScoreAtTopMakesHallOfFame() {
		careerMenu("Champ");
		// The left soft key returns to the title menu before the fight's end is set up directly on
		// the fields.
		press(SOFT_LEFT);
		// a KO win over number 1, ended the way the referee scene ends it
		career.opponentIndex = 0;
		career.currentOpponent = (Opponent) career.opponents.elementAt(0);
		career.knockouts = 19;
		career.tkos = 2;
		career.losses = 1;
		career.disqualifications = 1;
		game.scoreBoard.playerSide = true;
		game.fightStopped = true;
		game.opponent.knockdowns = 1;
		// A stopped fight with one knockdown counts as the 20th knockout.
		career.onFightEnd();
		assertEquals(0, career.fightIndex);
		// CONTINUE brings the career back at the top place, where the right soft key opens the
		// result page: 20 * 200 + 2 * 150 - 200 - 100 = 4000.
		careerItem();
		press(DOWN);
		press(FIRE);
		assertEquals(career.stateMainMenu, career.screenState);
		press(SOFT_RIGHT);
		assertEquals(career.stateResult, career.screenState);
		assertEquals(20 * 200 + 2 * 150 - 200 - 100, career.totalScore);
		// 4000 takes first place and moves the old first down to second. The next soft key goes to
		// the title menu and resets the career: default name, place 30, no fights.
		press(SOFT_RIGHT);
		assertTrue("Поздравляем!", career.hallOfFameShown);
		assertEquals("CHAMP       ", game.menu.firstPlayerName);
		assertEquals(4000, game.menu.firstPlayerScore);
		assertEquals("Иван Иванов", game.menu.secondPlayerName);
		press(SOFT_RIGHT);
		assertTrue(game.menuActive);
		assertFalse(game.createActive);
		assertEquals(career.defaultName, career.playerName);
		assertEquals(30, career.fightIndex);
		assertEquals(0, career.totalFights);
	}
}
