/*
 * Acts as the MIDlet entry point: the constructor detects the device, builds the game canvas and
 * the pause menu, shows the game and starts the canvas's run loop on its own thread. showMenu and
 * showGame then swap the current screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Fishing extends MIDlet {

	private FishingCanvas gameScreen;
	private PauseMenu menuScreen;
	private Thread gameThread;
	public Display display;
	private boolean paused;

	public Fishing() {

		DeviceConfig.detectPlatform();
		display = Display.getDisplay(this);
		gameScreen = new FishingCanvas(this);
		menuScreen = new PauseMenu(this);
		display.setCurrent(gameScreen);
		paused = false;
		gameThread = new Thread(gameScreen);
		gameThread.start();

	}

	public void showMenu() {
		Display.getDisplay(this).setCurrent(menuScreen);
	}

	public void showGame() {
		Display.getDisplay(this).setCurrent(gameScreen);

	}

	public void startApp() {
		Splash.show();
		display.setCurrent(gameScreen);
		// Only a resume that follows pauseApp marks the canvas dirty.
		if (paused)
			gameScreen.markDirty();
		paused = false;
	}

	public void pauseApp() {
		Splash.show();
		paused = true;
		gameScreen.onReady();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exitApp() {
		destroyApp(false);
		notifyDestroyed();
	}
}
