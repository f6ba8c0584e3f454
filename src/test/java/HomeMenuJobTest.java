/*
 * Opens the home menu from the title with '5' and checks that its cursor wraps and that entry 1
 * leads to the settings. It then backs out twice to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HomeMenuJobTest {

    @Test
    public void fiveOpensTheMenuWhoseCursorWrapsAndSelectsAndBackReturns() throws Exception {
        Phone.start();
        Phone.press('5');
        assertEquals(3, FishingCanvas.screen);
        assertEquals("\u83dc\u5355", Phone.canvas.menuTitle);
        assertSame(GameData.homeMenuItems, Phone.canvas.shownMenuItems);
        // Up from the first entry wraps to the last; two downs then pass entry 0 to reach entry 1.
        Phone.press('2');
        assertEquals("\u9000\u51fa", Phone.canvas.shownMenuItems[FishingCanvas.registers[38]].label);
        Phone.press('8');
        Phone.press('8');
        assertEquals(1, FishingCanvas.registers[38]);
        Phone.press('5');
        Phone.waitFor(() -> FishingCanvas.screen == 5, "the settings");
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu again");
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 2, "the title again");
    }
}
