import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts RealBoxing3D headless in MicroEmulator once per test JVM and drives it with key events on
 * the emulator's own thread, as a player's keys arrive.
 */
public class GameHarness {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public static RealBoxing3D midlet;
	public static BoxGameCanvas game;

	public static synchronized BoxGameCanvas start() {
		if (midlet == null)
			launch("--rms", "memory");
		return game;
	}

	/** Starts a new MIDlet with the given emulator options before the class name. */
	public static BoxGameCanvas launch(String... options) {
		String[] args = new String[options.length + 3];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "--appclassloader";
		args[options.length + 1] = "system";
		args[options.length + 2] = "RealBoxing3D";
		Headless.main(args);
		midlet = (RealBoxing3D) MIDletBridge.getCurrentMIDlet();
		game = midlet.canvas;
		return game;
	}

	/** Starts the game and waits for the title menu, skipping intro, logo and splash by keys. */
	public static BoxGameCanvas toMenu() {
		start();
		for (int i = 0; i < 50 && !game.menuActive; i++)
			press(FIRE);
		waitFor("title menu", new Condition() { public boolean holds() { return game.menuActive; } });
		return game;
	}

	/**
	 * A key as a player presses it: handled, released, and read once (which clears the host's
	 * latch) before the next key, however slow the machine.
	 */
	public static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		handled();
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		handled();
		game.getKeyStates();
	}

	/** Waits until the emulator's event thread has run every event sent before. */
	public static void handled() {
		final StringBuffer done = new StringBuffer();
		Display.getDisplay(midlet).callSerially(new Runnable() { public void run() { done.append('x'); } });
		waitFor("the key handler", new Condition() { public boolean holds() { return done.length() > 0; } });
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(String what, Condition condition) {
		waitFor(what, condition, 20000);
	}

	public static void waitFor(String what, Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			sleep(20);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
