/*
 * Shows a paused-game form with one back command. That command returns to the game through
 * showGame, and any other command reaching this listener calls the game's notifyDestroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class PauseMenu extends Form implements CommandListener {

    private final Fishing game;
    private final Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);

    public PauseMenu(Fishing game) {
        super("\u9493\u9c88\u9c7c");
        this.game = game;
        append("\u6e38\u620f\u6682\u505c");
        addCommand(backCommand);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            game.showGame();
        } else {
            game.notifyDestroyed();
        }
    }
}
