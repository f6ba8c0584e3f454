import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * Full-screen canvas that tracks pressed keys as a bit mask.
 * </p>
 */
public abstract class KeyCanvas extends FullCanvas {

    Graphics graphics;

    /**
     * Static, so all canvases share one mask with one bit per keyToBit index.
     */
    static int keyState = 0;
    static int keyGroup = 3;

    protected abstract void drawScene(Graphics graphics);

    /**
     * Stores the graphics object and draws the scene.
     */
    protected void paint(Graphics g) {
        graphics = g;
        drawScene(g);
    }

    /**
     * Does nothing.
     */
    public static void reset() {
    }

    /**
     * Sets key state when a key is pressed.
     */
    protected synchronized void keyPressed(int code) {
        // For an unmapped key keyToBit returns -1, and since Java takes shift counts mod 32, 1 <<
        // -1 sets bit 31.
        keyState |= (1 << keyToBit(code));
        onKeyPress(code);
    }

    /**
     * Clears key state when a key is released.
     */
    protected synchronized void keyReleased(int code) {
        keyState &= ~(1 << keyToBit(code));
        onKeyRelease(code);
    }

    /**
     * Sets key state when a key is repeated.
     */
    protected synchronized void keyRepeated(int code) {
        keyState |= (1 << keyToBit(code));
        onKeyRepeat(code);
    }

    /**
     * Called when a key is pressed.
     */
    protected synchronized void onKeyPress(int code) {
    }

    /**
     * Called when a key is released.
     */
    protected synchronized void onKeyRelease(int code) {
    }

    /**
     * Called when a key is repeated.
     */
    protected synchronized void onKeyRepeat(int code) {
    }

    /**
     * Digits 0-9 map to bits 0-9, star 10, pound 11, up 12, left 13, right 14, down 15, fire 16,
     * soft keys -6 and -7 to 17 and 18, code 0 to 22, anything else to -1.
     */
    protected synchronized int keyToBit(int code) {
        int key = -1;
        if (code == 0) {
            key = 22;
        } else if (code == Canvas.KEY_NUM1) {
            key = 1;
        } else if (code == Canvas.KEY_NUM2) {
            key = 2;
        } else if (code == Canvas.KEY_NUM3) {
            key = 3;
        } else if (code == Canvas.KEY_NUM4) {
            key = 4;
        } else if (code == Canvas.KEY_NUM5) {
            key = 5;
        } else if (code == Canvas.KEY_NUM6) {
            key = 6;
        } else if (code == Canvas.KEY_NUM7) {
            key = 7;
        } else if (code == Canvas.KEY_NUM8) {
            key = 8;
        } else if (code == Canvas.KEY_NUM9) {
            key = 9;
        } else if (code == Canvas.KEY_STAR) {
            key = 10;
        } else if (code == Canvas.KEY_NUM0) {
            key = 0;
        } else if (code == Canvas.KEY_POUND) {
            key = 11;
        } else if (code == -6) {
            key = 17;
        } else if (code == -7) {
            key = 18;
        } else {
            int gameCode = getGameAction(code);
            if (gameCode == Canvas.FIRE) {
                key = 16;
            } else if (gameCode == 0) {
                key = 16;
            } else if (gameCode == Canvas.UP) {
                key = 12;
            } else if (gameCode == Canvas.DOWN) {
                key = 15;
            } else if (gameCode == Canvas.LEFT) {
                key = 13;
            } else if (gameCode == Canvas.RIGHT) {
                key = 14;
            }

        }
        return key;
    }

    /**
     * Only keyGroup (3) returns the mask; any other index reads as 0.
     */
    public static int getKeyState(int index) {
        if (index == keyGroup) {
            return keyState;
        }

        return 0;
    }

    /**
     * Repaints until the first paint has delivered a graphics object.
     */
    public void waitForRepaint() {
        // repaint comes before the check, so at least one paint is requested. Once graphics is set
        // this returns at once; any exception, such as an interrupt, ends the wait early.
        try {
            while (true) {
                repaint();
                if (graphics != null) break;
                Thread.sleep(100);
            }
        } catch (Exception ex) {
        }
    }

}
