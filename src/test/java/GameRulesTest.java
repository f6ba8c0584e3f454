/*
 * Tests the rules behind the job tests directly on a FishingCanvas built with no MIDlet: asset
 * reading, the key queue and key repeat, colour blending, rival scores and rankings, the save
 * layout and the cup calendar. No game thread runs, so each call's effect on the static tables can
 * be read at once. Those tables are shared between tests, so most tests first set the state they
 * read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The rules the jobs rest on, on a game canvas of their own: MicroEmulator runs without the
 * MIDlet, so no game thread takes keys or changes the tables meanwhile.
 */
public class GameRulesTest {

    static FishingCanvas game;

    @BeforeClass
    public static void phone() {
        // Without a MIDlet name Headless only starts the emulator, giving the canvas and the
        // record store an emulated device.
        Headless.main(new String[]{"--appclassloader", "system"});
        // A null MIDlet: the canvas is used here only through its methods.
        game = new FishingCanvas(null);
    }

    /** Reads /g.jah's 23 images as loadAssets does and returns the sprite data after them. */
    static byte[] spriteData(InputStream in) {
        byte[] buffer = new byte[4096];
        for (int i = 0; i < 23; i++) {
            assertNotNull("image " + i, game.readImage(in, buffer));
        }
        // The bytes after the 23 images are the sprite data, so any entry misread above shifts
        // them.
        return game.readBytes(in, buffer);
    }

    @Test
    public void assetEntriesAreReadWholeFromAStreamThatDeliversByteByByte() {
        // Hands out at most one byte per read call, so an entry reader that expects one read to
        // fill its buffer would come back short.
        InputStream byteByByte = new FilterInputStream(Fishing.class.getResourceAsStream("/g.jah")) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        // Equal sprite data from both streams shows each entry is read whole however the stream
        // splits it.
        assertArrayEquals(spriteData(Fishing.class.getResourceAsStream("/g.jah")), spriteData(byteByByte));
    }

    @Test
    public void keyQueueKeepsSixPressesInOrderAcrossTheWrap() {
        game.clearKeyQueue();
        // Three rounds of seven pushes and six polls move the queue's ends round, so the order is
        // also checked after a wrap.
        for (int round = 0; round < 3; round++) {
            for (int key = 1; key <= 7; key++) {
                game.pushKey(key);
            }
            for (int key = 1; key <= 6; key++) {
                assertEquals(key, game.pollKey());
            }
            // A full queue drops the new press and keeps the six older ones.
            assertEquals("the seventh press is dropped", 0, game.pollKey());
        }
        // clearKeyQueue also empties a queue that still holds a press.
        game.pushKey(3);
        game.clearKeyQueue();
        assertEquals(0, game.pollKey());
    }

    @Test
    public void heldKeyRepeatsAtTheFirstRepeatThenEveryStepAndAPressWins() {
        game.clearKeyQueue();
        game.keyPressed('8');
        // The first call after a press gives the press itself, with actionCode and keyCode both 9.
        game.handleRepeat(10, 3);
        assertEquals(9, game.actionCode);
        assertEquals(9, game.keyCode);
        StringBuilder fired = new StringBuilder();
        // Counting on from that call, handleRepeat(10, 3) fires the first repeat on the tenth call
        // and then every third: 10, 13, 16.
        for (int call = 1; call <= 16; call++) {
            game.handleRepeat(10, 3);
            assertEquals("repeats set no key code", 0, game.keyCode);
            if (game.actionCode == 9) {
                fired.append(call).append(' ');
            }
        }
        assertEquals("10 13 16 ", fired.toString());

        // A new press while '8' is still held takes over at once and restarts the repeat count.
        game.keyPressed('4');
        game.handleRepeat(10, 3);
        assertEquals(5, game.actionCode);
        assertEquals(0, game.repeatCount);
        // After ten more calls the repeat reports the held keys together, and 9 wins over 5.
        for (int call = 1; call <= 10; call++) {
            game.handleRepeat(10, 3);
        }
        assertEquals("with both held the higher bit wins", 9, game.actionCode);

        // With both keys up, the next call clears the action and the repeat count.
        game.keyReleased('4');
        game.keyReleased('8');
        game.handleRepeat(10, 3);
        assertEquals(0, game.actionCode);
        assertEquals(0, game.repeatCount);
    }

    @Test
    public void blendDarkensEachChannelWithoutBorrowing() {
        MenuItem item = GameData.menuItems[0];
        // Each channel is subtracted on its own and its low three bits cleared: 0xFF − 0x20 = 0xDF
        // becomes 0xD8.
        assertEquals(0xD8D8D8, item.blend(0xFFFFFF, 0x202020));
        // 0xCD − 0x42 = 0x8B becomes 0x88, while 0x06 − 0x42 stops at 0 instead of borrowing from
        // the red channel, giving 0x880000.
        assertEquals(0x880000, item.blend(0xCD0600, 0x424232));
        assertEquals(0x000000, item.blend(0x000000, 0xFFFFFF));
        assertEquals("the low three bits of a channel drop", 0x103050, item.blend(0x123456, 0));
        // The first menu item's stored dimmed colour equals this blend.
        assertEquals(item.blend(0xCD0600, 0x424232), GameData.menuItems[0].altColorDimmed);
    }

    @Test
    public void opponentsAreSortedAndThePlayerPlacedByWeight() {
        FishingCanvas.registers[8] = 0;
        // With 9999 the player is first and rankOrder[0] is angler 0; with nothing the player is
        // last, at place 49 of 50.
        game.setScoreSeed(0, 0, 9999);
        assertEquals(0, FishingCanvas.registers[14]);
        assertEquals(0, FishingCanvas.rankOrder[0]);
        game.setScoreSeed(0, 0, 0);
        assertEquals(49, FishingCanvas.registers[14]);
        assertEquals(0, FishingCanvas.rankOrder[49]);

        game.setScoreSeed(0, 2, 2900);
        short[] first = FishingCanvas.roundScores.clone();
        boolean[] seen = new boolean[50];
        // rankOrder must list all 50 anglers once each, by descending roundScores, with angler 0
        // at the place held in registers[14].
        for (int place = 0; place < 50; place++) {
            seen[FishingCanvas.rankOrder[place]] = true;
            if (place > 0) {
                assertTrue(FishingCanvas.roundScores[FishingCanvas.rankOrder[place - 1]]
                        >= FishingCanvas.roundScores[FishingCanvas.rankOrder[place]]);
            }
        }
        for (int angler = 0; angler < 50; angler++) {
            assertTrue("angler " + angler + " ranked", seen[angler]);
        }
        assertEquals(0, FishingCanvas.rankOrder[FishingCanvas.registers[14]]);
        // Repeating the call must give identical scores, so they depend only on the arguments.
        game.setScoreSeed(0, 2, 2900);
        assertArrayEquals("the same cup gives the same rivals", first, FishingCanvas.roundScores);

        // A first argument of 3 must give angler 1 a higher score than with 0.
        game.setScoreSeed(3, 2, 2900);
        assertTrue("大师's rivals are stronger", FishingCanvas.roundScores[1] > first[1]);
    }

    @Test
    public void totalRankingAddsThePointsOfEveryCupPlayed() {
        // With saveData[146] at 2 the player's three totalWeights count: 9000 in each gives 150,
        // 50 points per cup, and none gives 3, one point per cup.
        FishingCanvas.registers[8] = 0;
        FishingCanvas.saveData[145] = 0;
        FishingCanvas.saveData[146] = 2;
        FishingCanvas.totalWeights[0][0] = 9000;
        FishingCanvas.totalWeights[0][1] = 9000;
        FishingCanvas.totalWeights[0][2] = 9000;
        game.computeRanking();
        assertEquals(150, FishingCanvas.roundScores[0]);
        // The player heads totalRankOrder and registers[15] holds place 0.
        assertEquals(0, FishingCanvas.totalRankOrder[0]);
        assertEquals(0, FishingCanvas.registers[15]);

        FishingCanvas.totalWeights[0][0] = 0;
        FishingCanvas.totalWeights[0][1] = 0;
        FishingCanvas.totalWeights[0][2] = 0;
        game.computeRanking();
        assertEquals(3, FishingCanvas.roundScores[0]);
        assertEquals(49, FishingCanvas.registers[15]);
        assertEquals(0, FishingCanvas.totalRankOrder[49]);
        // Places run by descending points, and equal points by descending tieBreaks.
        for (int place = 1; place < 50; place++) {
            int higher = FishingCanvas.totalRankOrder[place - 1];
            int lower = FishingCanvas.totalRankOrder[place];
            assertTrue(FishingCanvas.roundScores[higher] > FishingCanvas.roundScores[lower]
                    || FishingCanvas.roundScores[higher] == FishingCanvas.roundScores[lower]
                    && FishingCanvas.tieBreaks[higher] >= FishingCanvas.tieBreaks[lower]);
        }
    }

    @Test
    public void saveLayoutRoundTripsThroughTheStore() throws Exception {
        // Each value has different high and low bytes, so a swapped or misplaced byte fails an
        // assertion below.
        FishingCanvas.bestScores[1] = 0x1234;
        FishingCanvas.totalWeights[2][3] = 5000;
        FishingCanvas.recordLengths[3][2] = 789;
        FishingCanvas.recordWeights[0][1] = -2;
        FishingCanvas.flags[10] = false;
        FishingCanvas.flags[11] = true;
        game.saveRecords();
        byte[] saved = Phone.savedRecord();
        // 205 bytes, opening with 89, 106; 16-bit values are stored low byte first: 0x1234 gives
        // 0x34 at 4 and 0x12 at 5, and 5000 = 0x1388 gives 0x88 and 0x13.
        assertEquals(205, saved.length);
        assertEquals(89, saved[0]);
        assertEquals(106, saved[1]);
        assertEquals(0x34, saved[4]);
        assertEquals(0x12, saved[5]);
        assertEquals(5000 & 0xff, saved[42] & 0xff);
        assertEquals(5000 >> 8, saved[43]);
        assertEquals(789 & 0xff, saved[94] & 0xff);
        assertEquals(789 >> 8, saved[95]);
        // -2 is stored as 0xFE, 0xFF and reads back as -2, so the high byte keeps the sign.
        assertEquals(-2, saved[98]);
        assertEquals(-1, saved[99]);
        // flags[10] and flags[11] are bytes 201 and 202, with 1 for true.
        assertEquals(0, saved[201]);
        assertEquals(1, saved[202]);

        // Clearing the fields first makes the values checked below come from loadSave.
        FishingCanvas.bestScores[1] = 0;
        FishingCanvas.totalWeights[2][3] = 0;
        FishingCanvas.recordLengths[3][2] = 0;
        FishingCanvas.recordWeights[0][1] = 0;
        FishingCanvas.flags[10] = true;
        game.loadSave();
        assertEquals(0x1234, FishingCanvas.bestScores[1]);
        assertEquals(5000, FishingCanvas.totalWeights[2][3]);
        assertEquals(789, FishingCanvas.recordLengths[3][2]);
        assertEquals(-2, FishingCanvas.recordWeights[0][1]);
        assertFalse(FishingCanvas.flags[10]);
    }

    @Test
    public void aStoreWithoutTheSignatureIsResetToDefaults() throws Exception {
        // Byte 1 is 105 instead of 106, so loadSave ignores the 99 in byte 72 and writes a store
        // of defaults.
        byte[] record = new byte[205];
        record[0] = 89;
        record[1] = 105;
        record[72] = 99;
        record[201] = 0;
        Phone.store(record);
        FishingCanvas.flags[10] = false;
        game.loadSave();
        assertEquals(0, FishingCanvas.recordLengths[0][0]);
        assertTrue(FishingCanvas.flags[10]);
        // The rewritten store has 106 in byte 1, empty records, 50 in bytes 166 to 170 and 1 in
        // bytes 201 to 204.
        byte[] saved = Phone.savedRecord();
        assertEquals(106, saved[1]);
        assertEquals(0, saved[72]);
        for (int side = 0; side < 5; side++) {
            assertEquals("rank of side " + side, 50, saved[166 + side]);
        }
        for (int setting = 201; setting <= 204; setting++) {
            assertEquals(1, saved[setting]);
        }
    }

    @Test
    public void everyCupHasAMonthFromAprilToDecemberAndItsLake() {
        // Cups per side: five each for sides 0 to 2, six for side 3, one for side 4.
        int[] cups = {5, 5, 5, 6, 1};
        for (int side = 0; side < 5; side++) {
            for (int cup = 0; cup < cups[side]; cup++) {
                FishingCanvas.registers[8] = side;
                FishingCanvas.registers[9] = cup;
                game.setupSpot();
                int month = FishingCanvas.registers[16];
                // Months count from 0, so 3 to 11 spans April to December.
                assertTrue("side " + side + " cup " + cup + " month " + month, 3 <= month && month <= 11);
                // Sides 0 to 2 fish their own lake, side 3 takes each cup's lake from pairOrder,
                // and side 4 fishes lake 3.
                int lake = side < 3 ? side : side == 3 ? GameData.pairOrder[cup] : 3;
                assertEquals(lake, FishingCanvas.registers[7]);
                // prepareFishing must keep the month that setupSpot chose.
                game.prepareFishing();
                assertEquals(month, FishingCanvas.registers[16]);
            }
        }
        FishingCanvas.registers[8] = 0;
        FishingCanvas.registers[9] = 0;
        game.setupSpot();
        assertEquals("东方's first cup is in April", "\u56db\u6708", GameData.monthNames[FishingCanvas.registers[16] - 3]);
    }
}
