/*
 * Walks the title menu, settings and help pages by key presses, reading MenuScreen's static screen
 * and selectedItem and the canvas flags. Each test starts at the title menu with the menu reset,
 * so the selection begins at item 0 of six.
 */
import static org.junit.Assert.*;

import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2, 12 and 13: the title menu, the settings and the help pages, by keys. */
public class MenuTest {
	static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT,
			FIRE = GameHarness.FIRE, SOFT_LEFT = GameHarness.SOFT_LEFT, SOFT_RIGHT = GameHarness.SOFT_RIGHT;
	BoxGameCanvas game;

	@Before
	public void atTitleMenu() {
		game = GameHarness.toMenu();
		// Reset clears what an earlier test left, such as the selection, so each test counts from
		// item 0.
		game.menu.reset();
	}

	void press(int key) {
		GameHarness.press(key);
	}

	@Test
	public void arrowsMoveOverSixItemsAndWrap() {
		// UP from item 0 wraps to item 5 and DOWN wraps back; RIGHT and LEFT step like DOWN and
		// UP.
		press(UP);
		assertEquals(5, MenuScreen.selectedItem);
		press(DOWN);
		assertEquals(0, MenuScreen.selectedItem);
		press(RIGHT);
		press(RIGHT);
		assertEquals(2, MenuScreen.selectedItem);
		press(LEFT);
		assertEquals(1, MenuScreen.selectedItem);
		// right soft selects too: Карьера
		press(SOFT_RIGHT);
		assertEquals(MenuScreen.screenCareer, MenuScreen.screen);
		// Leaving the career screen keeps item 1 selected.
		press(SOFT_LEFT);
		assertEquals(MenuScreen.screenMain, MenuScreen.screen);
		assertEquals(1, MenuScreen.selectedItem);
		// FIRE on Зал славы shows the five
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(MenuScreen.screenHallOfFame, MenuScreen.screen);
		assertTrue(game.menuActive);
	}

	@Test
	public void settingsToggleSoundAndVibrationAndOpenCredits() {
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(MenuScreen.screenSettings, MenuScreen.screen);
		// the host's VolumeControl ignores mute, so a recording one stands in for the phone's
		final boolean[] muted = { false };
		// Set before the first FIRE so that the mute call made by the sound toggle is recorded.
		game.dialog.volume = new VolumeControl() {
			public void setMute(boolean mute) { muted[0] = mute; }
			public boolean isMuted() { return muted[0]; }
			public int setLevel(int level) { return level; }
			public int getLevel() { return 0; }
		};
		press(FIRE);
		assertFalse(game.soundOn);
		assertTrue(muted[0]);
		press(FIRE);
		assertTrue(game.soundOn);
		assertFalse(muted[0]);
		press(DOWN);
		press(FIRE);
		assertFalse(game.vibrationOn);
		press(FIRE);
		assertTrue(game.vibrationOn);
		// The row after vibration opens the credits; LEFT closes them.
		press(DOWN);
		press(FIRE);
		assertTrue(game.creditsShowing);
		assertFalse(game.menuActive);
		press(LEFT);
		assertFalse(game.creditsShowing);
		assertTrue(game.menuActive);
		press(SOFT_LEFT);
		assertEquals(MenuScreen.screenMain, MenuScreen.screen);
		assertEquals(2, MenuScreen.selectedItem);
	}

	@Test
	public void helpShowsControlsThenHints() {
		// Three UP presses from item 0 wrap round to item 3, the help item.
		press(UP);
		press(UP);
		press(UP);
		press(FIRE);
		assertTrue(game.pageOneShown);
		press(SOFT_RIGHT);
		assertTrue(game.pageTwoShown);
		assertFalse(game.pageOneShown);
		// Soft left steps back a page, and from page one leaves to the menu.
		press(SOFT_LEFT);
		assertTrue(game.pageOneShown);
		press(SOFT_LEFT);
		assertFalse(game.pageOneShown);
		assertTrue(game.menuActive);
	}
}
