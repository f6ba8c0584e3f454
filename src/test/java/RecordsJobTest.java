/*
 * Starts from a save holding one lake's records and checks that they load. It checks that the lake
 * choice on the records screen skips a locked lake, then clears the records and checks the store.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordsJobTest {

    @Test
    public void lakesChangeAndClearingEmptiesTheSavedRecords() throws Exception {
        byte[] save = Phone.signedSave();
        // Two bytes, low first: 1 × 256 + 200 = 456 here, and 5 × 256 + 220 = 1500 below.
        save[72] = (byte) 200; // 东湖's biggest: 45.6 cm
        save[73] = 1;
        save[96] = (byte) 220; // 1500 g
        save[97] = 5;
        save[144] = 1;
        save[201] = 1;
        Phone.start(save);
        assertEquals(456, FishingCanvas.recordLengths[0][0]);
        assertEquals(1500, FishingCanvas.recordWeights[0][0]);

        Phone.homeMenu(2);
        Phone.waitFor(() -> FishingCanvas.screen == 6, "记录");
        assertEquals(0, FishingCanvas.registers[5]);
        Phone.press('6');
        assertEquals(1, FishingCanvas.registers[5]);
        // Left twice from lake 1 wraps past the locked lake to lake 2.
        Phone.press('4');
        Phone.press('4');
        assertEquals("北湖 is still locked", 2, FishingCanvas.registers[5]);

        Phone.press(Phone.SOFT_LEFT);
        assertEquals("\u8981\u53d6\u6d88\u8bb0\u5f55\u5417\uff1f", Phone.canvas.message);
        // The second left soft key answers yes, clearing the records in memory and in the store at
        // once.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(0, FishingCanvas.recordLengths[0][0]);
        byte[] saved = Phone.savedRecord();
        assertEquals(0, saved[72]);
        assertEquals(0, saved[96]);
        assertEquals(0, saved[144]);

        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu");
    }
}
