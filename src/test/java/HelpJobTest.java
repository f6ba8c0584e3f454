/*
 * Opens help from the home menu and scrolls down two lines and up one, after checking that up at
 * the top does nothing. Leaving must reset help to the top.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpJobTest {

    @Test
    public void helpScrollsAndBackLeavesAtTheTop() throws Exception {
        Phone.start();
        Phone.homeMenu(3);
        Phone.waitFor(() -> FishingCanvas.screen == 15, "帮助");
        assertEquals(12, FishingCanvas.subScreen);
        Phone.press('2');
        assertEquals(0, HelpScreen.current.firstLine);
        Phone.press('8');
        Phone.press('8');
        assertEquals(2, HelpScreen.current.firstLine);
        Phone.press('2');
        assertEquals(1, HelpScreen.current.firstLine);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> FishingCanvas.screen == 3, "the menu");
        assertEquals(0, HelpScreen.current.firstLine);
    }
}
