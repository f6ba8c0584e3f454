/*
 * Walks the practice setup: lake, hour and month rows, then lure and rod, then the spot, checking
 * the value the game keeps for each.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PracticeSetupJobTest {

    @Test
    public void lakeHourMonthLureRodAndSpotLeadToFishing() throws Exception {
        Phone.start();
        Phone.chooseGame(1);
        // Three presses right stop short of the locked lake and leave lake 2.
        Phone.press('6');
        Phone.press('6');
        Phone.press('6');
        assertEquals("北湖 stays locked", 2, FishingCanvas.registers[7]);
        Phone.press('8');
        Phone.press('6');
        Phone.press('8');
        Phone.press('4');
        assertEquals(8, FishingCanvas.registers[1]);
        assertEquals(5, FishingCanvas.registers[16]);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 9, "选择钓具");
        Phone.press('4');
        Phone.press('8');
        Phone.press('6');
        assertEquals(223, FishingCanvas.registers[33]);
        assertEquals(1, FishingCanvas.registers[36]);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 10, "选择钓鱼场");
        // Key '3' picks spot index 2.
        Phone.press('3');
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> FishingCanvas.screen == 11 && FishingCanvas.stage == 3, "fishing");
        assertEquals(2, FishingCanvas.registers[6]);
        assertEquals(2, FishingCanvas.selectedSpot);
        // Entry 2 × 9 + 2 = 20 of spotChances becomes the rate of spot 2.
        assertEquals(GameData.spotChances[2 * 9 + 2], FishingCanvas.spotRates[2]);
    }
}
