/*
 * Starts from a save with music off, one lake's records and tournament progress, and checks that
 * each comes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SaveLoadJobTest {

    @Test
    public void settingsRecordsAndTournamentProgressComeBackFromTheStore() throws Exception {
        byte[] save = Phone.signedSave();
        // 1 × 256 + 44 = 300, and below 2 × 256 + 88 = 600.
        save[84] = 44; // 南湖's biggest: 30.0 cm
        save[85] = 1;
        save[108] = 88; // 600 g
        save[109] = 2;
        save[145] = 1; // 西方
        save[147] = 2; // its third cup
        // Byte 201 stays 0 from signedSave, so music starts off.
        save[202] = 1;
        Phone.start(save);
        assertFalse("music stays off", FishingCanvas.flags[10]);
        assertEquals(300, FishingCanvas.recordLengths[2][0]);
        assertEquals(600, FishingCanvas.recordWeights[2][0]);
        Thread.sleep(300);
        assertEquals("no title music", -1, FishingCanvas.registers[40]);

        Phone.chooseGame(0);
        assertEquals(1, FishingCanvas.registers[8]);
        assertEquals(2, FishingCanvas.registers[9]);
    }
}
