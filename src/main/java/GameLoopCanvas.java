/*
 * Adds a game loop on top of KeyCanvas: run() calls the subclass's runGame on the canvas thread
 * and, if it throws, switches every later paint to an error screen. Key presses are mapped to
 * action codes and pushed into a static eight-slot ring buffer. runGame drains that buffer through
 * pollKey or handleRepeat, and handleRepeat also derives auto-repeat from the held-key mask.
 * Soft-key commands are staged by the set, restore and clear calls, then applied by updateCommands
 * during each paint after drawGame. readImage and readBytes read length-prefixed chunks into a
 * buffer that the caller supplies.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for Canvas-based games.
 */
public class GameLoopCanvas extends KeyCanvas implements Runnable {

    /**
     * leftCommand and rightCommand are the applied commands that drawCommands shows; the next pair
     * is staged until the next paint, and the saved pair is what restoreCommands stages again.
     */
    private Command leftCommand = null;
    private Command rightCommand = null;
    private Command nextLeft = null;
    private Command nextRight = null;
    private Command savedLeft = null;
    private Command savedRight = null;
    /**
     * Set by every staging method and cleared only by updateCommands, so several staging calls
     * between paints collapse into the last one.
     */
    private boolean commandsChanged;

    /**
     * handleRepeat overwrites keyMask, keyCode and actionCode on each call, and repeatCount counts
     * consecutive calls that see the same non-zero mask.
     */
    int keyMask;
    int keyCode;
    int actionCode;
    int repeatCount = 0;
    private int lastKeyMask = 0;
    static String statusText = "";

    private boolean commandsReady = false;
    /**
     * Indices wrap with & 7, and queueHead == queueTail means empty; the queue is static, so every
     * instance shares it.
     */
    static int keyQueue[] = new int[8];
    static int queueHead = 0;
    static int queueTail = 0;
    private boolean errorState;
    private String errorMessage;

    static int frameCounter;

    GameLoopCanvas() {
        commandsReady = false;
    }

    void setCommands(Command left, Command right) {
        nextLeft = left;
        nextRight = right;
        commandsChanged = true;
    }

    void setCommandsSaving(Command left, Command right, boolean saving) {
        nextLeft = left;
        nextRight = right;
        commandsChanged = true;
        if (saving) {
            savedLeft = nextLeft;
            savedRight = nextRight;
        }
    }

    void restoreCommands() {
        nextLeft = savedLeft;
        nextRight = savedRight;
        commandsChanged = true;
    }

    void clearCommands() {
        nextLeft = null;
        nextRight = null;
        commandsChanged = true;
    }

    /**
     * In every case the net result is leftCommand = nextLeft and rightCommand = nextRight. For
     * example, with A applied and null staged, the first test clears the field to null and the
     * later test is skipped; with null applied and B staged, only the later test runs and sets B.
     */
    void updateCommands() {
        if (true == commandsChanged) {

            commandsReady = false;

            if (nextRight != rightCommand && null != rightCommand) {
                rightCommand = null;
            }

            if (nextLeft != leftCommand && null != leftCommand) {
                leftCommand = null;
            }

            if (nextLeft != leftCommand && null != nextLeft) {
                leftCommand = nextLeft;
            }

            if (nextRight != rightCommand && null != nextRight) {
                rightCommand = nextRight;
            }

            commandsReady = true;
            commandsChanged = false;

        }
    }

    /**
     * With the fixed height of 14, top = 208 - (14 + 2 + 8) = 184, so the bar starts at y 179, is
     * 34 tall, and labels are drawn at y 186.
     */
    void drawCommands(Graphics g) {
        Font font;
        int fontHeight;
        int textHeight;
        int top;
        int left;

        font = g.getFont();
        fontHeight = 14;
        textHeight = 2;

        top = 208 - ((fontHeight + textHeight) + 8);
        left = 1;

        g.setColor(0xff00ff);
        g.fillRect(0, top - 5, 176, fontHeight + 20);

        if (null != leftCommand && "" != leftCommand.getLabel()) {
            String name = leftCommand.getLabel();
            g.setColor(0xffffff);
            g.drawString(name, left + textHeight, top + textHeight, Graphics.LEFT | Graphics.TOP);
        }

        if (null != rightCommand && "" != rightCommand.getLabel()) {
            String name = rightCommand.getLabel();
            // Right-aligns the label 3 pixels from the right edge: for a 40-pixel label on a
            // 176-pixel screen, left = 176 - 45 = 131, and the label is drawn from x 133 to 173.
            left = DeviceConfig.screenWidth - (font.stringWidth(rightCommand.getLabel()) + (textHeight + 3));
            g.setColor(0xffffff);
            g.drawString(name, left + textHeight, top + textHeight, Graphics.LEFT | Graphics.TOP);
        }

    }

    /**
     * Catches any exceptions, reports them, and goes into a busy loop.
     */
    public void run() {
        // Cleared before runGame, so drawScene paints the game until an exception escapes.
        errorState = false;
        try {
            runGame();
        } catch (Exception e) {
            errorMessage = "" + e;
            System.out.println(errorMessage);
            // The thread never leaves this loop: with errorState true, each forced paint draws
            // drawError; waitForRepaint returns once a paint has stored a Graphics object, and
            // serviceRepaints then runs the pending paint.
            while (true) {
                errorState = true;
                waitForRepaint();
                serviceRepaints();
            }
        }
    }

    /**
     * Displays the frame created by drawGame(), then updates the commands.
     */
    protected void drawScene(Graphics g) {

        // The error branch skips updateCommands, so staged commands are not applied after a
        // failure.
        if (errorState) {
            drawError(g);
        }

        else {
            drawGame(g);

            // Commands are applied after drawGame, so a frame's drawGame still sees the commands
            // from before the latest staging.
            updateCommands();
        }

    }

    /**
     * Draws an error message.
     */
    public void drawError(Graphics g) {
        // Uses the fixed 176x208 size rather than DeviceConfig.
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xffffff);
        g.drawString("ERROR.", 0, 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("PLEASE CLOSE", 0, 24, Graphics.TOP | Graphics.LEFT);
        g.drawString("JAVA[TM] APPLICATION", 0, 42, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Subclasses must override this to implement the main game loop.
     */
    void runGame() throws Exception {
    }

    /**
     * Subclasses must override this to draw to the screen
     */
    void drawGame(Graphics g) {
    }

    /**
     * Called after a pressed key has been queued.
     */
    void afterKey(int keyCode) {
    }

    /**
     * Queues the game action for a pressed key.
     */
    protected synchronized void onKeyPress(int code) {
        // An unmapped key is queued as 0, which pollKey also returns for an empty queue, so
        // runGame cannot tell the two apart.
        pushKey(mapKeyToAction(code));
        afterKey(code);
    }

    /**
     * Ignores key releases.
     */
    protected synchronized void onKeyRelease(int code) {
    }

    /**
     * Ignores key repeats.
     */
    protected synchronized void onKeyRepeat(int code) {
    }

    /**
     * Converts key codes into game actions.
     */
    private int mapKeyToAction(int key) {
        // Later assignments override earlier ones: the soft keys -6 and -7 give 18 and 19, a game
        // action then overrides them, and digit, star or pound keys override both. For example, if
        // the device maps KEY_NUM2 to UP, the action is first set to 16 and then to 3. The codes
        // are 1-10 for digits 0-9, 11 for star, 12 for pound, 13 for fire, 14-17 for left, right,
        // up and down, and 18-21 for GAME_A to GAME_D.
        int code = getGameAction(key);
        int action = 0;
        if (key == -6) {
            action = 18;
        } else if (key == -7) {
            action = 19;
        }
        switch (code) {
            case Canvas.FIRE:
                action = 13;
                break;
            case Canvas.UP:
                action = 16;
                break;
            case Canvas.DOWN:
                action = 17;
                break;
            case Canvas.LEFT:
                action = 14;
                break;
            case Canvas.RIGHT:
                action = 15;
                break;
            case Canvas.GAME_A:
                action = 18;
                break;
            case Canvas.GAME_B:
                action = 19;
                break;
            case Canvas.GAME_C:
                action = 20;
                break;
            case Canvas.GAME_D:
                action = 21;
                break;
            default:
                break;
        }
        switch (key) {
            case Canvas.KEY_NUM0:
                action = 1;
                break;
            case Canvas.KEY_NUM1:
                action = 2;
                break;
            case Canvas.KEY_NUM2:
                action = 3;
                break;
            case Canvas.KEY_NUM3:
                action = 4;
                break;
            case Canvas.KEY_NUM4:
                action = 5;
                break;
            case Canvas.KEY_NUM5:
                action = 6;
                break;
            case Canvas.KEY_NUM6:
                action = 7;
                break;
            case Canvas.KEY_NUM7:
                action = 8;
                break;
            case Canvas.KEY_NUM8:
                action = 9;
                break;
            case Canvas.KEY_NUM9:
                action = 10;
                break;
            case Canvas.KEY_POUND:
                action = 12;
                break;
            case Canvas.KEY_STAR:
                action = 11;
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * Advances the head with wraparound, so 7 + 1 becomes 0.
     */
    int pollKey() {
        if (queueHead == queueTail) return 0;
        int key = keyQueue[queueHead++];
        queueHead &= 7;
        return key;
    }

    /**
     * Drops every pending key by moving the head up to the tail.
     */
    void clearKeyQueue() {
        queueHead = queueTail;
    }

    /**
     * The count is (tail - head) & 7, and a key is dropped once six are pending: with head 5 and
     * tail 3, (3 - 5) & 7 = 6, so the key is not stored.
     */
    void pushKey(int key) {
        int head = queueHead & 7;
        if (((queueTail - head) & 7) < 6) {
            keyQueue[queueTail++] = key;
            queueTail &= 7;
        }
    }

    /**
     * A queued action wins, sets both keyCode and actionCode, and resets the repeat count.
     * Otherwise a non-zero mask held unchanged since the last call fires actionCode when the count
     * reaches atRepeat and then every everyEach calls: with atRepeat 3 and everyEach 2, it fires
     * at counts 3, 5 and 7. Repeats never set keyCode.
     */
    void handleRepeat(int atRepeat, int everyEach) {
        int action = pollKey();
        keyMask = KeyCanvas.getKeyState(KeyCanvas.keyGroup);
        actionCode = 0;
        keyCode = 0;
        if (action != 0) {
            actionCode = action;
            keyCode = action;
            repeatCount = 0;
        } else if (keyMask != 0 && keyMask == lastKeyMask) {
            repeatCount++;
            // Treats 0 as 1 so the modulo below cannot divide by zero.
            if (everyEach == 0) everyEach = 1;
            if (repeatCount >= atRepeat && (repeatCount - atRepeat) % everyEach == 0) {
                // The bits come from KeyCanvas.keyToBit: bits 0-11 (digits, star, pound) map to
                // actions 1-12, and bits 12-15 (up, left, right, down) map to 16, 14, 15 and 17.
                // Fire and the soft keys never repeat. When several bits are set, the last
                // matching test wins.
                if ((keyMask & 0x1) != 0) actionCode = 1;
                if ((keyMask & 0x2) != 0) actionCode = 2;
                if ((keyMask & 0x4) != 0) actionCode = 3;
                if ((keyMask & 0x8) != 0) actionCode = 4;
                if ((keyMask & 0x10) != 0) actionCode = 5;
                if ((keyMask & 0x20) != 0) actionCode = 6;
                if ((keyMask & 0x40) != 0) actionCode = 7;
                if ((keyMask & 0x80) != 0) actionCode = 8;
                if ((keyMask & 0x100) != 0) actionCode = 9;
                if ((keyMask & 0x200) != 0) actionCode = 10;
                if ((keyMask & 0x400) != 0) actionCode = 11;
                if ((keyMask & 0x800) != 0) actionCode = 12;
                if ((keyMask & 0x1000) != 0) actionCode = 16;
                if ((keyMask & 0x2000) != 0) actionCode = 14;
                if ((keyMask & 0x4000) != 0) actionCode = 15;
                if ((keyMask & 0x8000) != 0) actionCode = 17;
            }
        } else {
            repeatCount = 0;
        }
        // Kept for the next call, where a changed mask resets repeatCount to 0.
        lastKeyMask = keyMask;
    }

    /**
     * Does nothing by default.
     */
    void init() {
    }

    /**
     * Reads an image from an InputStream object
     */
    Image readImage(InputStream is, byte[] temp) {
        try {
            // Reads two 16-bit big-endian values, an offset p and a length n, then reads n bytes
            // into temp from p. The caller must already have placed the first p bytes in temp, and
            // the image is decoded from temp[0, p + n). At end of stream read() gives -1, so p
            // becomes -257, readFully throws, and the method returns null.
            int p = (is.read() << 8) + is.read();
            int n = (is.read() << 8) + is.read();
            new DataInputStream(is).readFully(temp, p, n);
            // Returns null when the buffer starts with a fixed two-byte marker.
            if ((byte) 0x9a == temp[0] && 0x3f == temp[1]) return null;
            return Image.createImage(temp, 0, p + n);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads an array of bytes from an InputStream object
     */
    byte[] readBytes(InputStream is, byte[] temp) {
        // Uses the same framing as readImage. The write comes last, so any failure yields an empty
        // array rather than a partial one.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            int p = (is.read() << 8) + is.read();
            int n = (is.read() << 8) + is.read();
            new DataInputStream(is).readFully(temp, p, n);
            bs.write(temp, 0, p + n);
        } catch (Exception e) {
        }
        return bs.toByteArray();
    }

    /**
     * Resets the frame counter.
     */
    void resetFrameCounter() {
        frameCounter = 0;
    }

    /**
     * Returns null by default.
     */
    String readString(InputStream is, byte[] temp) {
        return null;
    }

    /**
     * Does nothing by default.
     */
    void update(int first, int second) {
    }

    /**
     * Does nothing.
     */
    static void setSoundEnabled(boolean enabled) {
    }

    /**
     * Does nothing.
     */
    public static void setVibrationEnabled(boolean enabled) {
    }

}
