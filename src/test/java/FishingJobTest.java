/*
 * Plays a practice session to its end: a late start hour, a fight given up with 放弃, fights
 * repeated until a catch, then the wait for the clock to run out. hookAFish casts until a fish is
 * on. The main loop holds or releases '5' against registers[25], which snaps at 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FishingJobTest {

    static int[] registers;

    /** Casts far, reels with '5' held and hooks with '4' at a bite, again until a fish fights. */
    static void hookAFish() throws Exception {
        while (true) {
            Phone.waitFor(() -> FishingCanvas.stage == 3, "ready to cast");
            Phone.press('5');
            Phone.waitFor(() -> registers[13] >= 110, "a strong cast");
            Phone.press('5');
            Phone.waitFor(() -> FishingCanvas.stage == 6, "the lure in the water");
            // Holds '5' without releasing it, so reeling goes on while the wait below runs.
            Phone.canvas.keyPressed('5');
            Phone.waitFor(() -> registers[26] > 0 || registers[31] >= 70, "a bite or the lure out of reach");
            if (registers[26] > 0) {
                Phone.press('4');
            }
            Phone.canvas.keyReleased('5');
            // Leaving stage 6 means the hook took; the fight follows as stage 10.
            if (FishingCanvas.stage != 6) {
                Phone.waitFor(() -> FishingCanvas.stage == 10, "the fight");
                return;
            }
            Phone.press(Phone.SOFT_RIGHT); // no fish on: reel in and cast again
        }
    }

    @Test
    public void castBiteFightAndLandThenTheClockEnds() throws Exception {
        Phone.start();
        registers = FishingCanvas.registers;
        Phone.chooseGame(1);
        Phone.press('8');
        // One '6' per hour from 7 to 18, twelve presses in all, moves the hour setting on; the
        // session below ends with registers[1] at 20.
        for (int hour = 7; hour < 19; hour++) {
            Phone.press('6');
        }
        Phone.goFishing('9');

        hookAFish();
        assertEquals("the fight music", 1, registers[40]);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("放弃 snaps the line", 100, registers[25]);
        Phone.waitFor(() -> FishingCanvas.subScreen == 6, "a new lure");

        do {
            Phone.press('5');
            hookAFish();
            boolean reeling = false;
            while (FishingCanvas.stage == 10) {
                // `<` binds before `!=`, so '5' changes state only when the wanted state differs
                // from the current one: at 50 while not reeling it goes down, at 70 while reeling
                // it comes up.
                if (registers[25] < 60 != reeling) {
                    reeling = !reeling;
                    if (reeling) {
                        Phone.canvas.keyPressed('5');
                    } else {
                        Phone.canvas.keyReleased('5');
                    }
                }
                Thread.sleep(10);
            }
            // Lets go of '5' in case the fight ended while it was held.
            Phone.canvas.keyReleased('5');
            Phone.waitFor(() -> FishingCanvas.stage == 14 || FishingCanvas.subScreen == 6, "a catch or a snapped line");
        } while (FishingCanvas.stage != 14);
        assertTrue("weight in grams", registers[22] > 0);
        assertTrue("length in millimetres", registers[23] > 0);

        Phone.press('5');
        if (FishingCanvas.stage == 15) {
            Phone.press('5');
        }
        // The session runs until its clock ends, so this wait gets 400 seconds instead of the
        // usual 20.
        Phone.waitFor(() -> FishingCanvas.flags[6] && FishingCanvas.stage == 16, "时间结束", 400000);
        assertEquals(20, registers[1]);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu after practice");
    }
}
