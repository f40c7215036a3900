/*
 * Without keys, the game moves by time from intro through logo and splash to the title menu;
 * shortening introImageDelay to 300 speeds the intro.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartUpTest {
	@Test
	public void introLogoSplashThenMenuByTime() {
		final BoxGameCanvas game = GameHarness.start();
		assertTrue(game.introShowing);
		game.introImageDelay = 300;
		// Splash also counts, as the logo may pass between polls.
		GameHarness.waitFor("logo", new GameHarness.Condition() { public boolean holds() { return game.logoShowing || game.splashShowing; } });
		GameHarness.waitFor("splash", new GameHarness.Condition() { public boolean holds() { return game.splashShowing; } });
		GameHarness.waitFor("title menu", new GameHarness.Condition() { public boolean holds() { return game.menuActive; } });
		assertFalse(game.splashShowing);
	}
}
