/*
 * Runs the game through the Phone harness and tracks sound by which Player object sits in slot 0
 * of the SoundPlayer held by FishingCanvas.sound. Title music must start with register 40 at 0.
 * Opening the settings screen must put a new, started Player in that slot. The key presses 8, 6,
 * 2, 6 must close it and set register 40 to -1. Back at the title no new Player may appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundJobTest {

    /**
     * getDeclaredField with setAccessible reads the players array whatever its access, so the test
     * can compare Player identity in slot 0 without a getter.
     */
    static Player player() throws Exception {
        Field players = SoundPlayer.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((Player[]) players.get(FishingCanvas.sound))[0];
    }

    @Test
    public void musicAndEffectsPlayThroughTheHostPlayerUntilSwitchedOff() throws Exception {
        Phone.start();
        Phone.waitFor(() -> FishingCanvas.registers[40] == 0, "the title music");
        Player music = player();
        assertEquals(Player.STARTED, music.getState());

        Phone.homeMenu(1);
        Phone.waitFor(() -> FishingCanvas.screen == 5, "设定");
        Player effect = player();
        assertNotSame(music, effect);
        assertEquals(Player.STARTED, effect.getState());

        Phone.press('8');
        Phone.press('6');
        Phone.press('2');
        Phone.press('6');
        // assertSame shows that no new Player was created after the presses, so no effect was
        // played.
        assertSame("no effect sound when it is off", effect, player());
        assertEquals(Player.CLOSED, effect.getState());
        assertEquals(-1, FishingCanvas.registers[40]);

        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu");
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 2, "the title");
        // The pause gives the title time to start its music if sound were still on, so the
        // identity check below is meaningful.
        Thread.sleep(300);
        assertSame("no music when it is off", effect, player());
        assertEquals(-1, FishingCanvas.registers[40]);
    }
}
