import static org.junit.Assert.*;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 15 and 14: Выход saves the hall of fame and ends the MIDlet; the next start reads it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest {
	static {
		// record stores go to files under user.home: a fresh one for this run
		File home = new File(System.getProperty("java.io.tmpdir"), "boxing-home-" + System.nanoTime());
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
	}

	@Test
	public void a_exitSavesAndEndsTheMidlet() {
		GameHarness.launch("--rms", "file");
		final BoxGameCanvas game = GameHarness.toMenu();
		game.menu.thirdPlayerName = "Новый Чемпион";
		game.menu.thirdPlayerScore = 3100;
		for (int i = 0; i < 5; i++)
			GameHarness.press(GameHarness.DOWN);
		assertEquals(5, MenuScreen.selectedItem);
		// the MIDlet ends on this press: no release follows
		org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHarness.FIRE);
		GameHarness.waitFor("the MIDlet to end", new GameHarness.Condition() { public boolean holds() { return org.microemu.MIDletBridge.getCurrentMIDlet() != GameHarness.midlet; } });
		assertFalse(GameHarness.midlet.looping);
		assertNull(game.ringFigure);
	}

	@Test
	public void b_nextStartReadsTheHallOfFame() {
		BoxGameCanvas game = GameHarness.launch("--rms", "file");
		assertEquals("Новый Чемпион", game.menu.thirdPlayerName);
		assertEquals(3100, game.menu.thirdPlayerScore);
		assertEquals("Иван Иванов", game.menu.firstPlayerName);
	}
}
