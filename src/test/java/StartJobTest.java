/*
 * Checks that Phone.start finishes the start-up job. Register 0 must be 30 and every image slot
 * must be filled. The save record must begin 89, 106, and title music must begin.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartJobTest {

    @Test
    public void startLoadsEverythingAndReachesTheTitleWithMusic() throws Exception {
        Phone.start();
        assertEquals(30, FishingCanvas.registers[0]);
        for (int i = 0; i < FishingCanvas.images.length; i++) {
            assertNotNull("image " + i, FishingCanvas.images[i]);
        }
        // The sprite table is the product of these four sizes, 4*9*16*3 = 1728 entries.
        assertEquals(4 * 9 * 16 * 3, FishingCanvas.spriteData.length);
        assertNotNull(HelpScreen.current);
        assertEquals(2, FishingCanvas.subScreen);
        byte[] save = Phone.savedRecord();
        assertEquals(89, save[0]);
        assertEquals(106, save[1]);
        Phone.waitFor(() -> FishingCanvas.registers[40] == 0, "the title music");
    }
}
