/*
 * Checks the practice game menu from the water: its first entry resumes casting, entry 3 picks
 * another spot and costs ten minutes, and entry 7 asks before going back to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GameMenuJobTest {

    @Test
    public void practiceMenuContinuesChangesTheSpotForTenMinutesAndGoesHome() throws Exception {
        Phone.start();
        Phone.chooseGame(1);
        Phone.goFishing(0);

        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the game menu");
        assertSame("practice has no 称重量", GameData.practiceMenuItems, Phone.canvas.shownMenuItems);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 11 && FishingCanvas.stage == 3, "fishing again");

        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the game menu");
        int minutes = FishingCanvas.registers[2];
        Phone.menu(3);
        Phone.waitFor(() -> FishingCanvas.screen == 13, "选择钓鱼场");
        Phone.press('9');
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the game menu");
        // Key '9' picks spot index 8.
        assertEquals(8, FishingCanvas.selectedSpot);
        // The minutes wrap at 60: from 55 the change of spot gives 5.
        assertEquals((minutes + 10) % 60, FishingCanvas.registers[2]);

        Phone.menu(7);
        assertEquals("\u8981\u56de\u5230\u9996\u9875\u5417?", Phone.canvas.message);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.screen == 2, "the title");
    }
}
