/*
 * Drives a quick game by key presses and checks two round flows: a round whose clock runs out
 * passes through the replay and statistics into round two, and leaving a fight asks to confirm.
 * The harness keeps one canvas for the whole JVM. So quickGame first brings a canvas left
 * mid-presentation or mid-fight back to the title menu, then picks item 0 and steps through the
 * presentation until the clock runs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 3 and 4: a quick game from the title menu, and leaving a fight. */
public class FightTest {
	/**
	 * 49 is the MIDP code of the 1 key; the punch loop presses it once the boxers are close.
	 */
	static final int KEY_1 = 49;

	static BoxGameCanvas game;

	static void waitFor(String what, GameHarness.Condition condition) {
		// Allows 30 seconds rather than the harness's 20.
		GameHarness.waitFor(what, condition, 30000);
	}

	/**
	 * From the title menu: "Быстрая игра", the pre-round presentation (keys wait for "Далее"), the
	 * loading bar and the gong, until the clock runs. A round still on is left first.
	 */
	static BoxGameCanvas quickGame() {
		game = GameHarness.start();
		// A presentation left running by an earlier test: wait for it to end, then FIRE on Далее.
		if (game.roundStarting) {
			waitFor("Далее", new GameHarness.Condition() { public boolean holds() { return !game.tutorialScreen.playing; } });
			GameHarness.press(GameHarness.FIRE);
		}
		// A fight left running: once it is unpaused, soft left opens the leave prompt, LEFT picks
		// Да and FIRE confirms, which the second test shows ends at the title menu.
		if (game.loadingActive || game.fighting) {
			waitFor("the fight", new GameHarness.Condition() { public boolean holds() { return game.fighting && !game.roundPaused; } });
			GameHarness.press(GameHarness.SOFT_LEFT);
			GameHarness.press(GameHarness.LEFT);
			GameHarness.press(GameHarness.FIRE);
		}
		// toMenu presses FIRE through intro, logo and splash, so any of them counts here.
		waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return game.menuActive || game.introShowing || game.logoShowing || game.splashShowing; } });
		GameHarness.toMenu();
		// UP wraps from item 0 to the last, so this loop reaches item 0 from any item.
		while (MenuScreen.selectedItem != 0)
			GameHarness.press(GameHarness.UP);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(game.roundStarting);
		assertEquals("Игрок", game.hud.rightLabel);
		// The first FIRE starts the presentation rather than skipping it; only a key pressed after
		// it stops playing goes on.
		GameHarness.press(GameHarness.FIRE);
		assertTrue("a key waits for the presentation", game.roundStarting && game.tutorialScreen.playing);
		waitFor("Далее", new GameHarness.Condition() { public boolean holds() { return !game.tutorialScreen.playing; } });
		GameHarness.press(GameHarness.FIRE);
		assertFalse(game.roundStarting);
		waitFor("the fight", new GameHarness.Condition() { public boolean holds() { return game.fighting; } });
		waitFor("the gong", new GameHarness.Condition() { public boolean holds() { return game.stageRunning; } });
		return game;
	}

	@Test
	public void quickGameRoundTimesOutIntoReplayStatisticsAndNextRound() {
		final BoxGameCanvas g = quickGame();
		assertEquals(1, g.roundCount);
		int stamina = g.opponent.currentStamina;
		long end = System.currentTimeMillis() + 30000;
		// Steps in with UP while the gap is wider than fightDistanceMid and presses 1 when closer,
		// until a hit is counted or 30 seconds pass.
		while (g.statsScreen.playerHits == 0 && System.currentTimeMillis() < end)
			GameHarness.press(g.currentDistance > g.fightDistanceMid ? GameHarness.UP : KEY_1);
		assertTrue("a punch landed", g.statsScreen.playerHits > 0);
		assertTrue(g.opponent.currentStamina < stamina);
		assertTrue(g.assets.speedCurrent < g.assets.speedMax);
		waitFor("the bars", new GameHarness.Condition() { public boolean holds() { return g.hud.leftGreenLength < 60 && g.hud.rightBlueLength < 60; } });

		// Under the canvas's monitor, sets the clock to 0:02 so the round times out in about two
		// seconds.
		synchronized (g) {
			g.hud.minutes = 0;
			g.hud.seconds = 2;
		}
		waitFor("the replay", new GameHarness.Condition() { public boolean holds() { return g.resultActive; } });
		assertFalse(g.fighting);
		assertNotNull(g.soundPlayer.frames[0]);
		// The cursor is taken once frames exist, so a change shows the replay is playing.
		final int cursor = g.soundPlayer.cursor;
		waitFor("the replay to play", new GameHarness.Condition() { public boolean holds() { return g.soundPlayer.cursor != cursor; } });
		GameHarness.press(GameHarness.FIRE);
		assertTrue("only the right soft key leaves the replay", g.resultActive);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(g.roundEnding);
		int hits = g.statsScreen.playerHits;
		assertTrue(g.statsScreen.playerTotalHits >= hits);

		// FIRE on the statistics starts round two: per-round counters and the replay are cleared,
		// totals stay, and both boxers stand at opposite corners.
		GameHarness.press(GameHarness.FIRE);
		assertTrue(g.roundStarting);
		assertEquals(2, g.roundCount);
		assertEquals("2", g.hud.levelText);
		assertEquals("round counters start again", 0, g.statsScreen.playerHits + g.statsScreen.playerMissed + g.statsScreen.opponentHits + g.statsScreen.opponentMissed);
		assertTrue("totals kept", g.statsScreen.playerTotalHits >= hits);
		assertNull("the replay starts empty", g.soundPlayer.frames[0]);
		assertEquals(Assets.CORNER, g.assets.posX);
		assertEquals(-Assets.CORNER, g.opponent.posX);
	}

	@Test
	public void leavingAFightNoGoesOnYesEndsAtTheTitleMenu() {
		// as a career fight leaves the boxer named
		GameHarness.start().assets.name = "ИВАН";
		// g is the harness's single canvas, so the later quickGame call runs on it too.
		final BoxGameCanvas g = quickGame();
		// Soft left opens the prompt and stops the fight; RIGHT then selects Нет.
		GameHarness.press(GameHarness.SOFT_LEFT);
		assertTrue(g.confirmPending);
		assertFalse(g.fighting);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertTrue("Нет fights on", g.fighting);
		assertFalse(g.confirmPending);
		// Soft right opens the prompt as well, and LEFT selects Да.
		GameHarness.press(GameHarness.SOFT_RIGHT);
		GameHarness.press(GameHarness.LEFT);
		assertTrue(g.confirmYes);
		GameHarness.press(GameHarness.FIRE);
		assertTrue("Да ends at the title menu", g.menuActive);
		assertFalse(g.fighting || g.confirmPending);
		assertEquals(MenuScreen.screenMain, MenuScreen.screen);
		// after fifteen toggles the next key ends the quick game as Да does
		quickGame();
		GameHarness.press(GameHarness.SOFT_LEFT);
		for (int i = 0; i < 15; i++)
			GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.FIRE);
		assertTrue("the forced end at the title menu", g.menuActive);
		assertEquals(0, g.pressCount);
	}
}
