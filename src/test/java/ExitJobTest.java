/*
 * Drives the title's quit question: the right soft key asks, a second right soft key declines and
 * leaves the title and MIDlet running, and the left soft key on a new question ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitJobTest {

    @Test
    public void endOnTheTitleAsksFirstAndYesEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(FishingCanvas.flags[8]);
        assertEquals("\u8981\u7ed3\u675f\u7a0b\u5e8f\u5417\uff1f", Phone.canvas.message);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(FishingCanvas.flags[8]);
        assertEquals(2, FishingCanvas.screen);
        assertNotNull(MIDletBridge.getMIDletContext(FishingCanvas.app));

        // Asks again; the left soft key answers yes, so the canvas marks itself exiting and
        // MicroEmulator no longer holds a context for the MIDlet.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.canvas.exiting);
        assertNull(MIDletBridge.getMIDletContext(FishingCanvas.app));
    }
}
