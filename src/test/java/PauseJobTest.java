/*
 * Puts another screen over the game and expects the pause form with the music stopped. It then
 * returns with the form's command and checks that music and drawing resume.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class PauseJobTest {

    @Test
    public void hidingTheGameStopsMusicAndShowsThePauseFormUntilBack() throws Exception {
        Phone.start();
        Phone.waitFor(() -> FishingCanvas.registers[40] == 0, "the title music");
        FishingCanvas.app.display.setCurrent(new Form("call"));
        Phone.waitFor(() -> FishingCanvas.app.display.getCurrent() instanceof PauseMenu, "the pause form");
        PauseMenu form = (PauseMenu) FishingCanvas.app.display.getCurrent();
        assertEquals("\u9493\u9c88\u9c7c", form.getTitle());
        assertEquals("\u6e38\u620f\u6682\u505c", ((StringItem) form.get(0)).getText());
        assertEquals(-1, FishingCanvas.registers[40]);

        Phone.pauseCommand("\u8fd4\u56de");
        Phone.waitFor(() -> FishingCanvas.app.display.getCurrent() == Phone.canvas, "the game screen");
        Phone.waitFor(() -> FishingCanvas.registers[40] == 0, "the music again");
        // frameTick moving on by more than five shows the loop drawing again, not just the canvas
        // being current.
        int tick = FishingCanvas.frameTick;
        Phone.waitFor(() -> FishingCanvas.frameTick > tick + 5, "the title drawn again");
    }
}
