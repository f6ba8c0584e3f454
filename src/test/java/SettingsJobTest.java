/*
 * Toggles both sound switches in the settings and checks that each change reaches the store at
 * once, before the screen is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SettingsJobTest {

    @Test
    public void switchesToggleAndAreSavedAtOnce() throws Exception {
        Phone.start();
        Phone.homeMenu(1);
        Phone.waitFor(() -> FishingCanvas.screen == 5, "设定");
        assertEquals("\u80cc\u666f\u97f3\u4e50 \u5f00", GameData.soundMenuItems[0].label);
        // '6', '4' and '5' each toggle the highlighted switch; turning music off also stops it.
        Phone.press('6');
        assertFalse(FishingCanvas.flags[10]);
        assertEquals("\u80cc\u666f\u97f3\u4e50 \u5173", GameData.soundMenuItems[0].label);
        assertEquals(0, Phone.savedRecord()[201]);
        assertEquals(-1, FishingCanvas.registers[40]);

        Phone.press('8');
        Phone.press('5');
        assertFalse(FishingCanvas.flags[11]);
        assertEquals(0, Phone.savedRecord()[202]);
        Phone.press('4');
        assertEquals("\u6548\u679c\u97f3 \u5f00", GameData.soundMenuItems[1].label);
        assertEquals(1, Phone.savedRecord()[202]);

        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu");
    }
}
