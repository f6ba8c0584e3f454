import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * The phone of the job tests: starts the MIDlet as MicroEmulator's Headless host does (in-memory
 * record store) and presses keys on the game's canvas. One MIDlet per JVM, so one start per test
 * class.
 */
class Phone {

    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int FIRE = -5;

    static FishingCanvas canvas;

    static void start() throws Exception {
        start(null);
    }

    /**
     * Starts the game with save (if not null) as record 1 of the store "Fishing", and waits for
     * the title. MicroEmulator shows the pause form at start (see README): its 返回 goes on.
     */
    static void start(byte[] save) throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "Fishing"});
        if (save != null) {
            store(save);
        }
        waitFor(() -> FishingCanvas.app.display.getCurrent() instanceof PauseMenu, "the pause form");
        pauseCommand("\u8fd4\u56de");
        waitFor(() -> FishingCanvas.app.display.getCurrent() instanceof FishingCanvas, "the game screen");
        canvas = (FishingCanvas) FishingCanvas.app.display.getCurrent();
        waitFor(() -> FishingCanvas.screen == 2 && FishingCanvas.frameTick > 0, "the title");
    }

    /** Gives the pause form's command with this label to its listener, as its soft key would. */
    static void pauseCommand(String label) throws Exception {
        PauseMenu form = (PauseMenu) FishingCanvas.app.display.getCurrent();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Command command = (Command) ((Vector) commands.invoke(form)).elementAt(0);
        if (!label.equals(command.getLabel())) {
            fail("the pause form offers " + command.getLabel());
        }
        form.commandAction(command, form);
    }

    /** Presses and releases a key, then waits until the game has taken it. */
    static void press(int key) throws Exception {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        waitFor(() -> GameLoopCanvas.queueHead == GameLoopCanvas.queueTail, "key " + key + " taken");
        Thread.sleep(150);
    }

    /** From the title: opens the home menu and selects its entry at index. */
    static void homeMenu(int index) throws Exception {
        press('5');
        waitFor(() -> FishingCanvas.screen == 3, "the menu");
        menu(index);
    }

    /** From the title: 选择游戏, then its entry (0 锦标赛, 1 练习), up to that game's setup. */
    static void chooseGame(int entry) throws Exception {
        homeMenu(0);
        waitFor(() -> FishingCanvas.screen == 4, "选择游戏");
        menu(entry);
        waitFor(() -> FishingCanvas.screen == 7 + entry, "the setup");
    }

    /** From the setup: the lure and rod shown, then the spot of this key (0: as shown), to the cast. */
    static void goFishing(int spotKey) throws Exception {
        press('5');
        waitFor(() -> FishingCanvas.screen == 9, "选择钓具");
        press('5');
        waitFor(() -> FishingCanvas.screen == 10, "选择钓鱼场");
        if (spotKey != 0) {
            press(spotKey);
        }
        press(FIRE);
        waitFor(() -> FishingCanvas.screen == 11 && FishingCanvas.stage == 3, "fishing");
    }

    /** Moves the cursor of the menu on screen down to index and selects it with '5'. */
    static void menu(int index) throws Exception {
        for (int i = 0; i < index; i++) {
            press('8');
        }
        press('5');
    }

    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        waitFor(condition, what, 20000);
    }

    static void waitFor(BooleanSupplier condition, String what, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** A save of zeros but for the signature bytes, for a test to fill in. */
    static byte[] signedSave() {
        byte[] save = new byte[205];
        save[0] = 89;
        save[1] = 106;
        return save;
    }

    /** Writes record as record 1 of the store "Fishing". */
    static void store(byte[] record) throws Exception {
        RecordStore store = RecordStore.openRecordStore("Fishing", true);
        if (store.getNumRecords() == 0) {
            store.addRecord(record, 0, record.length);
        } else {
            store.setRecord(1, record, 0, record.length);
        }
        store.closeRecordStore();
    }

    static byte[] savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Fishing", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }
}
