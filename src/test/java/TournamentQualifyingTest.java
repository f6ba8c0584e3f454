/*
 * Starts from a signed save edited at bytes 144, 145, 149 and 201, which puts the choice of game 0
 * at registers 8 = 3 and 9 = 5. Three large catches are planted before the weigh-in, and a
 * top-three rank must then set save byte 144 to 2 and flags[9]. Key 5 shows the message, and a
 * second key 5 opens screen 7 with register 8 at 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentQualifyingTest {

    @Test
    public void aTopThreeInTheLastMasterRoundQualifiesForTheExtraMatch() throws Exception {
        byte[] save = Phone.signedSave();
        save[144] = 1; // 大师 open
        save[145] = 3;
        save[149] = 5; // at its sixth round
        save[201] = 1;
        Phone.start(save);
        int[] registers = FishingCanvas.registers;
        Phone.chooseGame(0);
        assertEquals(3, registers[8]);
        assertEquals(5, registers[9]);
        Phone.goFishing(0);
        // Writing the catch arrays directly skips playing a fishing round, giving three entries of
        // weight 1600 and length 480.
        for (int i = 0; i < 3; i++) { // three big bass, as the fishing job lands them
            FishingCanvas.catchWeights[i] = 1600;
            FishingCanvas.catchLengths[i] = 480;
        }

        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the game menu");
        Phone.menu(4);
        Phone.waitFor(() -> FishingCanvas.screen == 14, "称重量");
        Phone.press('5');
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> FishingCanvas.stage == 1, "the ranking");
        // Register 14 is zero-based, so below 3 means first to third place. The failure text shows
        // the one-based rank.
        assertTrue("rank " + (registers[14] + 1), registers[14] < 3);
        assertEquals(2, Phone.savedRecord()[144]);

        Phone.press('5');
        assertTrue("获得参赛资格", FishingCanvas.flags[9]);
        assertEquals("\u9644\u52a0\u8d5b", Phone.canvas.message);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 7, "the extra match");
        assertEquals(4, registers[8]);
    }
}
