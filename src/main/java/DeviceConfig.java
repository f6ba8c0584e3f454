/*
 * Fills static device settings once at startup: a fixed 176x208 screen, zeroed layout values, and
 * a platform code that is 2 unless the Platform system property (or a default name when it is
 * absent) contains the listed name, which makes it 1.
 */
import javax.microedition.lcdui.Graphics;

public class DeviceConfig {

	static int screenWidth;
	static int screenHeight;

	static int layoutFlags;
	static int layoutMode;

	public static int platform;
	static String platformName;

	private static final String[] knownPlatforms = {"Nokia7650"};

	static void detectPlatform() {
		String platformString;

		// Creates a throwaway canvas instance; the result is not kept.
		new KeyCanvas() {
			protected void drawScene(Graphics g) {
			}
		};

		platformString = System.getProperty("Platform");
		if (platformString == null) {
			platformString = "T720";
		}
		screenWidth = 176;
		screenHeight = 208;
		layoutFlags = 0;

		System.gc();

		layoutMode = 0;

		platform = 2;
		platformName = platformString;
		if (platformName == null) return;

		for (int i = 0; i < knownPlatforms.length; i++) {
			// This is a substring match, so any property value that contains a listed name sets
			// platform 1, and the first hit ends the search.
			if (platformName.indexOf(knownPlatforms[i]) >= 0) {
				platform = 1;
				break;
			}
		}

	}
}
