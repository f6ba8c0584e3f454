import javax.microedition.lcdui.Graphics;

/**
 * The opening screens: the logo shown before anything is loaded, and the loading bar.
 */
class Splash {

    /**
     * Does nothing: neither screen needs a resource.
     */
    static void load() {
    }

    /**
     * Does nothing: the game canvas draws both screens itself.
     */
    static void show() {
    }

    /**
     * Draws the game's name in white on a black screen.
     */
    static void drawLogo(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
        g.setColor(0xffffff);
        g.drawString("\u9493\u9c88\u9c7c", DeviceConfig.screenWidth / 2, DeviceConfig.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Draws a bar across the middle of the screen, filled for done of total steps.
     */
    static void drawProgress(Graphics g, int done, int total, int width, int height) {
        int barWidth = width - 40;
        int top = height / 2 - 4;
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0xffffff);
        g.drawRect(20, top, barWidth, 8);
        g.fillRect(22, top + 2, (barWidth - 3) * done / total, 5);
    }
}
