import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas once, shows it and runs the game loop, one tick about every 40 ms.
 */
public class RealBoxing3D extends MIDlet implements Runnable, CommandListener {

	public BoxGameCanvas canvas;
	public boolean looping;
	public Thread loop;
	public int tickMillis = 40;
	private TextBox nameBox;
	/** The name box waits until the key that asked for it is up, or the canvas keeps it held. */
	private boolean namePending;
	private Command okCommand = new Command("OK", Command.OK, 1);

	public void startApp() {
		if (canvas == null) {
			canvas = new BoxGameCanvas(this);
			canvas.onStart();
		}
		Display.getDisplay(this).setCurrent(canvas);
		looping = true;
		loop = new Thread(this);
		loop.start();
	}

	public void pauseApp() {
		looping = false;
	}

	public void destroyApp(boolean unconditional) {
		looping = false;
		canvas.releaseResources();
		notifyDestroyed();
	}

	public void run() {
		Thread self = Thread.currentThread();
		while (looping && loop == self) {
			long start = System.currentTimeMillis();
			tick();
			long rest = tickMillis - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * One tick: the key states are read once, which clears the host's latch, then the first
	 * screen whose flag holds is drawn, in keyPressed's order.
	 */
	public void tick() {
		BoxGameCanvas c = canvas;
		if (c.getKeyStates() == 0 && namePending) {
			namePending = false;
			Display.getDisplay(this).setCurrent(nameBox);
		}
		if (c.introShowing) {
			c.updateIntro();
			c.flushGraphics();
		} else if (c.logoShowing)
			c.drawLogo();
		else if (c.splashShowing)
			c.drawSplash();
		else if (c.creditsShowing)
			c.drawCredits();
		else if (c.pageOneShown)
			c.drawControls();
		else if (c.pageTwoShown)
			c.drawHelp();
		else if (c.roundStarting)
			c.drawPreRound();
		else if (c.resultActive)
			c.drawReplay();
		else if (c.roundEnding)
			c.drawRoundStats();
		else if (c.createActive)
			c.drawCareer();
		else if (c.menuActive)
			c.drawTitleMenu();
		else if (c.confirmPending)
			c.drawExitDialog();
		else if (c.loadingActive)
			c.drawLoading();
		else if (c.roundEnded)
			c.drawResult();
		else if (c.fighting)
			c.render();
	}

	/** The name entry of the career's create screen: OK hands the typed name to the boxer. */
	public void askName() {
		nameBox = new TextBox("Имя", canvas.fightMenu.playerName, 16, TextField.ANY);
		nameBox.addCommand(okCommand);
		nameBox.setCommandListener(this);
		namePending = true;
	}

	public void commandAction(Command command, Displayable displayable) {
		canvas.fightMenu.playerName = nameBox.getString();
		Display.getDisplay(this).setCurrent(canvas);
	}
}
