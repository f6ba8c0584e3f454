/*
 * Keeps a fixed array of media Players, loaded from resources by index, and plays one at a time.
 * Playing a new index first closes the player at currentIndex, then prefetches and starts the new
 * one, either once or looping. volume starts at 100 and is only checked for zero, which skips
 * playback.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundPlayer {

    private Player[] players;
    private int playerCount;
    private int currentIndex;
    private int volume;

    /**
     * The count fixes the array size, and currentIndex starts at 0.
     */
    SoundPlayer(int count) {

        playerCount = count;
        players = new Player[playerCount];
        volume = 100;
    }

    /**
     * Returns false for an index outside the array or when createPlayer or realize throws.
     */
    public boolean loadPlayer(int index, String uri, String contentType) {

        if ((index >= players.length) || (index < 0))
            return false;

        // Closes any open player in the slot before replacing it.
        if (null != players[index] && Player.CLOSED != players[index].getState()) {
            players[index].close();
        }

        boolean created = false;

        // Gives up when createPlayer throws, logging the failure.
        while (!created) {
            // The loop body runs only once: created is set true first, and a failure returns.
            created = true;

            try {
                players[index] = Manager.createPlayer(this.getClass().getResourceAsStream(uri), contentType);
            } catch (Exception e) {
                System.out.println("e>" + e);
                return false;
            }

        }

        try {
            players[index].realize();

        } catch (Exception e) {
            // A realize failure returns false but leaves the unrealized player in the slot.
            created = false;
        }

        return created;

    }

    public void releaseAll() {

        // Acts only on the player at currentIndex, retrying deallocate and close, with exceptions
        // swallowed, until it reports CLOSED.
        int index = currentIndex;

        if (null == players[index]) {
            return;
        }

        while (players[index].getState() != Player.CLOSED) {
            try {
                KeyCanvas.reset();
                players[index].deallocate();
                players[index].close();
            } catch (Exception e) {
            }
        }

    }

    public void playOnce(int index) {

        if (0 == volume) {
            return;
        }

        // currentIndex starts at 0, so the first play of index 0 neither releases nor
        // pre-prefetches.
        if (index != currentIndex) {
            releaseAll();
            try {
                players[index].prefetch();
            } catch (Exception e) {
            }
        }

        // Spins until the player reaches STARTED, or stops when it is closed and so must be loaded
        // again; currentIndex changes only after start returns without an exception.
        while (Player.STARTED != players[index].getState() && Player.CLOSED != players[index].getState()) {
            try {
                players[index].prefetch();
                players[index].start();
                currentIndex = index;
            } catch (Exception e) {
                System.out.println("e>" + e);
            }
        }
    }

    public void playLoop(int index) {

        if (0 == volume) {
            return;
        }

        if (index != currentIndex) {
            releaseAll();
            try {
                players[index].prefetch();
            } catch (Exception e) {
            }
        }

        while (Player.STARTED != players[index].getState() && Player.CLOSED != players[index].getState()) {
            try {
                players[index].prefetch();
                // A loop count of -1 repeats indefinitely.
                players[index].setLoopCount(-1);
                players[index].start();
                currentIndex = index;
            } catch (Exception e) {
                System.out.println("e>" + e);
            }
        }
    }

}
