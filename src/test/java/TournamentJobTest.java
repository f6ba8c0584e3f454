/*
 * Weighs in an empty catch in the first cup and follows the result screens. Choosing game 0 must
 * leave registers 8 and 9 at 0 and register 16 at 3. Menu item 4 opens the weigh-in, and key 5
 * then soft-left confirms it. The ranking must put the player last of 50. Keys 6 and 2 move
 * through the total ranking, and key 5 opens screen 7 with register 9 advanced to 1 and saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TournamentJobTest {

    @Test
    public void weighInRanksAmongFiftyAndUnlocksTheNextCup() throws Exception {
        Phone.start();
        int[] registers = FishingCanvas.registers;
        Phone.chooseGame(0);
        assertEquals(0, registers[8]);
        assertEquals(0, registers[9]);
        assertEquals("四月", 3, registers[16]);
        Phone.goFishing(0);

        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the game menu");
        assertSame(GameData.fishingMenuItems, Phone.canvas.shownMenuItems);
        Phone.menu(4);
        Phone.waitFor(() -> FishingCanvas.screen == 14, "称重量");
        Phone.press('5');
        assertEquals("\u7528\u6b64\u91cd\u91cf\u7533\u8bf7\u5417\uff1f", Phone.canvas.message);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.stage == 1, "the ranking");
        // Register 14 is a zero-based rank, so 49 is the last place of 50 entrants.
        assertEquals("no fish: last of 50", 49, registers[14]);
        assertEquals(0, FishingCanvas.rankOrder[49]);
        assertEquals(50, FishingCanvas.saveData[166]);
        Phone.press('6');
        assertEquals("the total ranking", 2, FishingCanvas.stage);
        Phone.press('2');
        // Key 2 on the total ranking must leave register 42 at 47.
        assertEquals(47, registers[42]);

        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 7, "the next cup");
        assertEquals(1, registers[9]);
        assertEquals(1, Phone.savedRecord()[146]);
    }
}
