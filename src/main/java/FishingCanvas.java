/*
 * Runs a fishing game on a MIDP canvas: runGame dispatches on a screen id, each run method loops
 * frame by frame over key state inherited from GameLoopCanvas and returns a result code that
 * runGame maps to the next screen, and drawGame paints whichever view subScreen selects. Game
 * state lives in static arrays: registers and flags are addressed by index, and saveData mirrors
 * the persistent record that loadSave reads and saveRecords writes. A session moves through stages
 * in runFishingSession using tickFishing, rollCatch and setPath, and competition results rank the
 * player against 49 seeded opponents. Each frame must call beginFrame, then handle input, then
 * call endFrame.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Nearly all state is static, so values persist across screen changes and are shared by every
 * method. Instance fields keep the current menu, the dialog text and the show/hide state. Key
 * state is read each frame from the inherited keyCode, actionCode and keyMask fields.
 */
class FishingCanvas
extends GameLoopCanvas
implements GameData
{

    /**
     * Step of the running screen's own state machine. enterScreen zeroes it, runFishingSession and
     * runSubmitScreen branch on it, and drawLakeView, drawGauge and drawResults read it to decide
     * what to paint, so a stage change alters both logic and display.
     */
    static int stage;
    /**
     * Frame count the snapped-line stage uses to keep the broken line visible for a fixed time;
     * enterScreen and the snap step reset it to zero.
     */
    static int waitTicks;
    /**
     * Progress inside the current draw routine: step 0 paints fixed chrome once and falls through
     * to step 1, which repaints only the areas whose flags are set. drawResults uses 1, 2 and 3 to
     * pick a page instead. setSubScreen and full repaints reset it to 0.
     */
    static int drawStep;
    /**
     * Count of paints since the view last reset. Blink and bob phases derive from it: frameTick /
     * 6 & 1 flips a sprite frame every six paints, and frameTick % 3 shifts carets and arrows by 0
     * to 2 pixels.
     */
    static int frameTick;
    /**
     * Screen id that runGame is executing. drawGame refuses to paint while it differs from
     * nextScreen, so nothing is drawn between a request and the switch.
     */
    static int screen;
    /**
     * Requested screen id; runGame sees the difference at the top of its loop and switches through
     * enterScreen.
     */
    static int nextScreen;
    /**
     * Selects the draw routine in drawGame, separately from screen: every list menu shares view 3,
     * competition and mode-2 setup use 4 and 5, and a session swaps to view 9 while a new lake
     * record shows, then back to 8.
     */
    static int subScreen;
    /**
     * Time stamped by beginFrame; endFrame subtracts the time elapsed since then from 50 ms to get
     * sleepMs.
     */
    static long frameStartMs;
    static long sleepMs;
    /**
     * Pixels kept free at the bottom of the screen: footer lines and texts sit this far above the
     * bottom edge, and the help text area is this much shorter than the screen.
     */
    int bottomMargin = 30;
    /**
     * The single font set on every paint; fontHeight, derived from it, spaces menu rows, header
     * bands and dialog boxes.
     */
    static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Read once when the class loads, so all layout assumes this one font.
     */
    static int fontHeight = font.getHeight();
    /**
     * Each priority-0 command is always passed as the first argument of setCommands or
     * setCommandsSaving and each priority-1 command as the second; the blank-label commands fill a
     * slot that has no action.
     */
    static final Command cmdBlank   = new Command("", Command.SCREEN, 0);
    static final Command cmdStart   = new Command("开始", Command.SCREEN, 0);
    static final Command cmdSelect  = new Command("选择", Command.SCREEN, 0);
    static final Command cmdMenu    = new Command("菜单", Command.SCREEN, 0);
    static final Command cmdClear   = new Command("消除", Command.SCREEN, 0);
    static final Command cmdBack    = new Command("返回", Command.SCREEN, 0);
    static final Command cmdContinue= new Command("继续", Command.SCREEN, 0);
    static final Command cmdRank    = new Command("名次", Command.SCREEN, 0);
    static final Command cmdYes     = new Command("是", Command.SCREEN, 0);
    static final Command cmdBlankAlt= new Command("", Command.SCREEN, 1);
    static final Command cmdEnd     = new Command("结束", Command.SCREEN, 1);
    static final Command cmdCast    = new Command("甩钩", Command.SCREEN, 1);
    static final Command cmdBackAlt = new Command("返回", Command.SCREEN, 1);
    static final Command cmdCancel  = new Command("取消", Command.SCREEN, 1);
    static final Command cmdGiveUp  = new Command("放弃", Command.SCREEN, 1);
    static final Command cmdHome    = new Command("首页", Command.SCREEN, 1);
    static final Command cmdNo      = new Command("否", Command.SCREEN, 1);
    /**
     * Header text that drawMenuList shows above the list; set only through setMenu.
     */
    String menuTitle;
    /**
     * Items the menu view draws and moveMenuCursor indexes. setMenu replaces it, so a run method
     * that shows another list must restore the right one before returning to the title menu.
     */
    MenuItem shownMenuItems[];
    /**
     * Menu list to show when coming back to the title menu screen: the home, mode-2 or in-session
     * items, depending on where the player came from.
     */
    MenuItem currentMenu[];
    /**
     * Numeric state addressed by index. As the code uses them: 1, 2 and 3 are hour, minute and
     * tick of game time, 4 the competition end hour, 7 the lake, 8 and 9 the series and event, 16
     * a month-table index clamped to 3..11, 22 and 23 the hooked fish's weight and length, 25 line
     * tension, 30 to 32 lure x, y and depth, 33 and 36 lure and rod, 38 and 46 menu cursor and
     * first visible row.
     */
    static int registers[] = new int[47];
    /**
     * Switches by index: 0 and 2 request a full repaint, 1 lets drawGame paint, 3, 4, 7 and 15 ask
     * views to repaint parts, 5 marks a dialog to paint and 8 a dialog open, 10 to 13 mirror the
     * four settings saved at saveData 201 to 204, 17 marks a session in progress, 20 marks a
     * session ended by time, 21 asks for the command bar.
     */
    static boolean flags[] = new boolean[22];
    /**
     * Image of the persistent record: bytes 0-1 signature 89, 106; 2-11 five best scores; 12-71
     * total weight per series and event; 72-95 and 96-119 record lengths and weights for four
     * lakes; 120-131 record spots; 132-143 record fish types; 144 unlock progress 0-2; 145 last
     * series; 146-150 highest unlocked event per series; 151-160 saved lure and rod per series;
     * 161-165 seed counters; 166-170 last rank; 171-200 event points; 201-204 settings. Shorts are
     * little-endian.
     */
    static byte saveData[] = new byte[205];
    /**
     * First line of the yes/no dialog; drawResults also prints it in the unlock banner, where
     * runSubmitScreen sets it to the newly opened series' name.
     */
    String message;
    /**
     * Optional second dialog line; null gives a one-line box.
     */
    String subMessage;
    /**
     * Ring buffer of screen ids for back navigation. pushScreen and popScreen wrap indexes with
     * length - 1, so its length must stay a power of two (32).
     */
    static int screenHistory[];
    static int historyHead;
    static int historyCount;
    /**
     * Weather level 0..6 for the current hour, copied from weatherByHour whenever the hour
     * changes. Levels 0, 1 and higher choose different icons, 0 versus higher chooses the sky
     * palette, and each level above 1 adds one rain drop.
     */
    static byte weatherLevel;
    /**
     * Fishing spot 0..8 at the current lake; indexes spotRates, the per-spot tables and the
     * scenery block in spriteData.
     */
    static byte selectedSpot;
    /**
     * Lake that selectedSpot belongs to; starting at -1 makes the first setup reset the spot, and
     * any lake change resets it to 0.
     */
    static byte lastSpot;
    /**
     * Bite percentages for 16 hours starting at hour 6 (row = hour - 6) and three depth bands;
     * prepareFishing fills them and rollCatch reads them.
     */
    static byte biteRates[][] = new byte[16][3];
    /**
     * Per-spot bite percentages for the current lake, copied from GameData.spotChances.
     */
    static byte spotRates[] = new byte[9];
    /**
     * Points of the drawn line from the rod tip at index 0 outward; registers[29] tells
     * drawLakeView how many segments to draw and in which order.
     */
    static int pathX[] = new int[8];
    static int pathY[] = new int[8];
    /**
     * Per-hour fish level from the depth curve, lake offset and weather; it picks size caps in
     * rollCatch and the value shown through angleTable.
     */
    static byte fishLevels[] = new byte[16];
    /**
     * Weather level for each hour from 6, produced by prepareFishing's random walk.
     */
    static byte weatherByHour[] = new byte[16];
    /**
     * Best three catches of a competition session, sorted by weight then length; insertCatch keeps
     * the four slot arrays in step.
     */
    static short catchLengths[] = new short[3];
    static short catchWeights[] = new short[3];
    static short catchTypes[] = new short[3];
    static byte catchSpots[] = new byte[3];
    /**
     * Last total points per series, shown on the competition screen.
     */
    static short bestScores[] = new short[5];
    /**
     * Total catch weight per series and event, the value setScoreSeed ranks against the seeded
     * field.
     */
    static short totalWeights[][] = new short[5][6];
    /**
     * Best three catches per lake by weight then length, stored in the saved record.
     */
    static short recordLengths[][] = new short[4][3];
    static short recordWeights[][] = new short[4][3];
    /**
     * Entrant ids for one event sorted by roundScores, best first; id 0 is the player and ids
     * 1..49 index GameData.npcNames after subtracting one.
     */
    static byte rankOrder[] = new byte[50];
    /**
     * Entrant ids sorted by points summed over all events.
     */
    static byte totalRankOrder[] = new byte[50];
    /**
     * Points per event and entrant: the entrant in zero-based position p of an event gets 50 - p.
     */
    static byte perCatchScores[][] = new byte[6][50];
    /**
     * Per-entrant values: each shuffle fills it with event weights, and computeRanking then
     * overwrites it with summed points.
     */
    static short roundScores[] = new short[50];
    /**
     * Copy of the previous totals, taken at the start of computeRanking.
     */
    static short prevScores[] = new short[50];
    /**
     * Each entrant's summed event weight, used to break ties in the total ranking.
     */
    static int tieBreaks[] = new int[50];
    Random random;
    /**
     * Key codes trackKeySequence expects in this order; keyProgress is the index of the next
     * expected code.
     */
    static final int keySequence[] = {5,7,7,4,4};
    static int keyProgress = 0;
    static boolean secretUnlocked = false;
    /**
     * Images read in order from the packed resource and used by index: 20 is the sprite sheet that
     * drawSprite cuts with GameData.imageRegions, the others are lake maps, backgrounds, catch
     * pictures and lure parts.
     */
    static Image images[] = new Image[23];
    static String labels[] = new String[4];
    /**
     * Scenery data: 48 bytes per lake and spot, that is 16 entries of kind, x and y that
     * drawLakeView places.
     */
    static byte spriteData[];
    /**
     * Owning MIDlet, used to show its menu on hide and to exit.
     */
    static Fishing app;
    /**
     * Set once loading finishes so the first paint of the start view starts music; cleared right
     * after.
     */
    boolean introPending;
    /**
     * Remembers that hideNotify ran, so showNotify restarts music only after a real hide.
     */
    boolean pausedByHide;
    /**
     * Set just before exiting; stops hideNotify from showing the menu and endFrame from painting.
     */
    boolean exiting;
    /**
     * Every load, play and release call here uses player slot 0, so background music and the UI
     * sound share it.
     */
    static SoundPlayer sound = new SoundPlayer(1);
    static final String uiSoundFiles[] = {
        "/SND_DECIDE.mid"
    };
    /**
     * Index 0 plays on the start screen and while fishing, index 1 from the moment a fish is
     * hooked.
     */
    static final String bgmFiles[] = {
        "/diaoyu.mid", "/shanggou.mid"
    };

    /**
     * Sets music track -1 (none) and 60 ticks per game minute; at about 50 ms per frame a game
     * minute lasts about three seconds. lastSpot -1 makes the first setupSpot reset the spot.
     */
    FishingCanvas(Fishing fishing)
    {
        random = new Random();
        introPending = false;
        pausedByHide = false;
        exiting = false;
        app = fishing;
        registers[40] = -1;
        registers[43] = 60;
        lastSpot = -1;
        screenHistory = new int[32];
        GameLoopCanvas.setSoundEnabled(true);
    }

    void onReady()
    {
    }

    /**
     * Only records the request; drawGame turns flags[0] into a full repaint on its next permitted
     * paint.
     */
    void markDirty()
    {
        flags[0] = true;
    }

    /**
     * Opens the paint window: drawGame returns at once unless flags[1] is set, so paints outside
     * this call draw nothing. serviceRepaints is the MIDP call that completes pending paints
     * before returning, after which the window closes again.
     */
    void repaintNow()
    {
        flags[1] = true;
        waitForRepaint();
        serviceRepaints();
        flags[1] = false;
    }

    void setNextScreen(int screenId)
    {
        nextScreen = screenId;
    }

    /**
     * Used for real transitions: zeroes stage and waitTicks so the target run method starts at its
     * first step, and makes screen equal nextScreen so drawGame may paint again.
     */
    void enterScreen(int screenId)
    {
        nextScreen = screenId;
        screen = screenId;
        stage = 0;
        waitTicks = 0;
        clearKeyQueue();
    }

    /**
     * drawStep 0 makes the view paint its fixed chrome again, and frameTick 0 restarts blink
     * timing.
     */
    void setSubScreen(int id)
    {
        subScreen = id;
        drawStep = 0;
        frameTick = 0;
    }

    /**
     * Shows the logo for 1.5 s, loads the save and assets while advancing registers[0], then loops
     * forever dispatching on screen. The counter rises 30 times: once after loadSave, 23 images,
     * the sprite data, 4 labels and once after help, matching the 30 that drawLoading divides by.
     */
    public void runGame()
    throws Exception
    {
        setSubScreen(13);
        flags[0] = true;
        repaintNow();
        try {
            Thread.sleep(1500L);
        }
        catch(Exception exception) { }
        setSubScreen(1);
        flags[0] = true;
        repaintNow();
        handleRepeat(5, 0);
        Splash.load();
        loadSave();
        registers[0]++;
        repaintNow();
        setSubScreen(1);
        loadAssets();
        // The help object is not stored; runHelpScreen and drawHelp go through HelpScreen's static
        // methods.
        new HelpScreen("help.txt", font, DeviceConfig.screenWidth, DeviceConfig.screenHeight - bottomMargin, 4);
        registers[0]++;
        repaintNow();
        enterScreen(2);
        setSubScreen(1);
        flags[0] = true;
        repaintNow();
        introPending = true;
        do
        {
            // Transitions happen here, between run calls: enterScreen resets stage, and flags[21]
            // asks for the new screen's command bar.
            if(screen != nextScreen)
            {
                enterScreen(nextScreen);
                flags[21] = true;
            }
            switch(screen)
            {
            case 2:
                // Result 1 means a start key was pressed; the home items become the title menu's
                // list and the start screen is pushed for back navigation.
                if(1 == runStartMenu())
                {
                    currentMenu = GameData.homeMenuItems;
                    setMenu("\u83DC\u5355", currentMenu);
                    pushScreen(screen);
                    setNextScreen(3);
                }
                break;

            case 3:
                // Result 2 returns to the screen pushed last; result 1 re-reads the highlighted
                // item id and acts on it here, since runTitleMenu itself only ends its loop.
                int titleResult = runTitleMenu();
                if(2 == titleResult)
                    setNextScreen(popScreen(1));
                else
                if(1 == titleResult)
                    switch(moveMenuCursor(1))
                    {
                    case -22:
                        // Clears history and rebuilds spot and weather from the current series and
                        // event before entering the fishing screen, so time restarts at
                        // setupSpot's start hour.
                        clearScreenStack();
                        setupSpot();
                        prepareFishing();
                        setNextScreen(11);
                        playBgm(0);
                        break;

                    case -9:
                        // The id and the accept key are checked again before history is cleared
                        // and the start screen restored.
                        if(moveMenuCursor(1) == -9 && 1 == consumeSelect())
                        {
                            playUiSound(0);
                            clearScreenStack();
                            setNextScreen(2);
                            playBgm(0);
                        }
                        break;

                    case -8:
                        playUiSound(0);
                        setNextScreen(15);
                        break;

                    case -7:
                        playUiSound(0);
                        setNextScreen(6);
                        break;

                    case -6:
                        playUiSound(0);
                        setNextScreen(5);
                        break;

                    case -5:
                        playUiSound(0);
                        // When flags[19] is set the three catch slots get fixed values, the higher
                        // set if bit 1 of keyMask is held, giving totals of 16800 or 10800 before
                        // scoring.
                        if(true == flags[19])
                        {
                            if(0 != (super.keyMask & 1))
                            {
                                catchWeights[0] = 5700;
                                catchWeights[1] = 5600;
                                catchWeights[2] = 5500;
                                catchLengths[0] = 4700;
                                catchLengths[1] = 4600;
                                catchLengths[2] = 4500;
                            } else
                            {
                                catchWeights[0] = 3700;
                                catchWeights[1] = 3600;
                                catchWeights[2] = 3500;
                                catchLengths[0] = 2700;
                                catchLengths[1] = 2600;
                                catchLengths[2] = 2500;
                            }
                        }
                        // Stores the session total for this series and event, ranks it with
                        // setScoreSeed, and stores 50 minus the player's zero-based place
                        // (registers[14]), e.g. first place gives 50. flags[20] false makes the
                        // submit screen ask before applying.
                        int cup = registers[9];
                        totalWeights[registers[8]][cup] = (short)(catchWeights[0] + catchWeights[1] + catchWeights[2]);
                        setScoreSeed(registers[8], cup, totalWeights[registers[8]][cup]);
                        saveData[171 + registers[8] * 6 + registers[9]] = (byte)(50 - registers[14]);
                        flags[20] = false;
                        setNextScreen(14);
                        break;

                    case -4:
                        playUiSound(0);
                        setNextScreen(13);
                        break;

                    case -3:
                        playUiSound(0);
                        setNextScreen(12);
                        break;

                    case -1:
                        playUiSound(0);
                        setNextScreen(4);
                        break;
                    }
                break;

            case 4:
                int gameResult = runGameSelect();
                if(2 == gameResult)
                {
                    currentMenu = GameData.homeMenuItems;
                    setMenu("\u83DC\u5355", currentMenu);
                    setNextScreen(3);
                } else
                if(1 == gameResult)
                    switch(moveMenuCursor(1))
                    {
                    case -17:
                        // Game-select id -17 (mode 2, set in runGameSelect) starts from series 0,
                        // event 0 with lure and rod 0, then goes to screen 8, the lake, hour and
                        // month setup.
                        registers[33] = 0;
                        registers[36] = 0;
                        registers[8] = 0;
                        registers[9] = 0;
                        selectedSpot = 0;
                        setNextScreen(8);
                        break;

                    case -16:
                        // Id -16 resumes the last saved series at its highest unlocked event and
                        // opens the series and event chooser (screen 7).
                        registers[8] = saveData[145];
                        registers[9] = saveData[146 + saveData[145]];
                        selectedSpot = 0;
                        setupSpot();
                        setNextScreen(7);
                        break;
                    }
                break;

            case 5:
                // runSettings replaced shownMenuItems, so the saved list is reinstated before
                // returning.
                if(2 == runSettings())
                {
                    setMenu("\u83DC\u5355", currentMenu);
                    setNextScreen(3);
                }
                break;

            case 6:
                if(2 == runRecordsScreen())
                    setNextScreen(3);
                break;

            case 7:
            case 8:
                // Screens 7 and 8 share one runner, which branches on screen.
                int setupResult = runLocationSelect();
                if(2 == setupResult)
                {
                    // Back restores the select/back commands of the game-select list.
                    setCommandsSaving(cmdSelect, cmdBackAlt, true);
                    setNextScreen(4);
                } else
                if(1 == setupResult)
                {
                    pushScreen(screen);
                    setNextScreen(9);
                }
                break;

            case 9:
                // runLureSelect(false) allows back, which restores the lure and rod chosen before.
                int lureResult = runLureSelect(false);
                if(2 == lureResult)
                    setNextScreen(popScreen(1));
                else
                if(1 == lureResult)
                {
                    pushScreen(screen);
                    setNextScreen(10);
                }
                break;

            case 10:
                int spotResult = runSpotSelect();
                if(2 == spotResult)
                    setNextScreen(popScreen(1));
                else
                if(1 == spotResult)
                    setNextScreen(11);
                break;

            case 11:
                // Result 2 (line snapped or given up) forces a lure choice with back disabled,
                // then resumes at stage 1; result 1 (time over) returns to the menu in mode 2 or
                // scores the session; result 4 opens the in-session menu with the line hidden
                // (registers[29] 0).
                int sessionResult = runFishingSession();
                if(2 == sessionResult)
                {
                    if(1 == runLureSelect(true))
                    {
                        registers[39] = 1;
                        stage = 0;
                    }
                } else
                if(1 == sessionResult)
                {
                    if(2 == registers[6])
                    {
                        // Mode 2 keeps no score: the two pushed setup screens are dropped and the
                        // home items are shown.
                        popScreen(2);
                        currentMenu = GameData.homeMenuItems;
                        setMenu("\u83DC\u5355", currentMenu);
                        setNextScreen(3);
                    } else
                    {
                        int cup = registers[9];
                        // Same scoring as the menu's submit item; the fishing screen is pushed
                        // before the submit screen opens.
                        totalWeights[registers[8]][cup] = (short)(catchWeights[0] + catchWeights[1] + catchWeights[2]);
                        setScoreSeed(registers[8], cup, totalWeights[registers[8]][cup]);
                        saveData[171 + registers[8] * 6 + registers[9]] = (byte)(50 - registers[14]);
                        pushScreen(screen);
                        setNextScreen(14);
                    }
                } else
                if(4 == sessionResult)
                {
                    if(2 == registers[6])
                    {
                        currentMenu = GameData.practiceMenuItems;
                        setMenu("\u83DC\u5355", currentMenu);
                    } else
                    {
                        currentMenu = GameData.fishingMenuItems;
                        setMenu("\u83DC\u5355", currentMenu);
                    }
                    registers[29] = 0;
                    pushScreen(screen);
                    setNextScreen(3);
                }
                break;

            case 12:
                int lureMenuResult = runLureSelect(false);
                // Lure and spot choosers opened from the menu go back to the menu on either
                // result.
                if(2 == lureMenuResult || 1 == lureMenuResult)
                    setNextScreen(3);
                break;

            case 13:
                int spotMenuResult = runSpotSelect();
                if(2 == spotMenuResult || 1 == spotMenuResult)
                    setNextScreen(3);
                break;

            case 14:
                int submitResult = runSubmitScreen();
                // Result 8 ends the series: four history entries are dropped and the start screen
                // shown. Result 1 drops three and opens the chooser for the next event.
                if(8 == submitResult)
                {
                    popScreen(4);
                    setNextScreen(2);
                } else
                if(2 == submitResult)
                {
                    setNextScreen(3);
                } else
                if(1 == submitResult)
                {
                    popScreen(3);
                    setupSpot();
                    setNextScreen(7);
                }
                break;

            case 15:
                if(2 == runHelpScreen())
                    setNextScreen(3);
                break;
            }
        } while(true);
    }

    /**
     * MIDP calls this when the canvas is hidden; unless the app is exiting it stops music, flags
     * the command bar for redraw and shows the MIDlet's menu.
     */
    protected void hideNotify()
    {
        pausedByHide = true;
        if(!exiting)
        {
            flags[21] = true;
            stopMusic();
            app.showMenu();
        }
    }

    /**
     * After a hide, music restarts only for the start view (2) and the lake view (8); other views
     * stay silent until their own code plays music.
     */
    protected void showNotify()
    {
        if(pausedByHide)
        {
            pausedByHide = false;
            switch(subScreen)
            {
            case 2:
                playBgm(0);
                break;

            case 8:
                playBgm(0);
                break;
            }
        }
    }

    public void drawGame(Graphics graphics)
    {
        // Paints only inside repaintNow's window and never while a screen switch is pending.
        if(false == flags[1])
            return;
        if(screen != nextScreen)
            return;
        graphics.setFont(font);
        // A markDirty request becomes flags[2], and flags[2] (also set by closeDialog) raises
        // flags 15, 4, 3 and 5 and resets drawStep and frameTick, so the current view repaints
        // from its chrome.
        if(true == flags[0])
        {
            flags[0] = false;
            flags[2] = true;
        }
        if(true == flags[2])
        {
            flags[2] = false;
            flags[15] = true;
            flags[4] = true;
            flags[3] = true;
            flags[5] = true;
            drawStep = 0;
            frameTick = 0;
        }
        switch(subScreen)
        {
        case 1:
            drawLoading(graphics);
            break;

        case 2:
            drawStart(graphics);
            if(introPending)
            {
                playBgm(0);
                introPending = false;
            }
            break;

        case 3:
            drawMenuList(graphics);
            break;

        case 4:
            drawCompetition(graphics);
            break;

        case 5:
            drawPractice(graphics);
            break;

        case 6:
            drawLureSelect(graphics);
            break;

        case 7:
            drawSpotSelect(graphics);
            break;

        case 8:
            drawWorld(graphics);
            break;

        case 9:
            drawRecords(graphics);
            break;

        case 11:
            drawResults(graphics);
            break;

        case 12:
            drawHelp(graphics);
            break;

        case 13:
            drawLogo(graphics);
            break;
        }
        // The command bar is painted after the view so it stays on top.
        if(true == flags[21])
            drawCommands(graphics);
        // With flags[19] set a marker blinks in the corner: its frame offset flips between 0 and
        // 16 pixels every six paints.
        if(true == flags[19])
            drawSpriteAt(graphics, 2, 1, 7, (frameTick / 6 & 1) * 16, 0);
        frameTick++;
    }

    /**
     * Reads the packed resource strictly in order: 23 images, one byte block, then 4 strings,
     * bumping the loading counter and repainting after each so the progress bar moves.
     */
    void loadAssets()
    throws Exception
    {
        byte buffer[] = new byte[4096];
        resetFrameCounter();
        InputStream inputstream = getClass().getResourceAsStream("/g.jah");
        for(int i = 0; i < 23; i++)
        {
            images[i] = readImage(inputstream, buffer);
            registers[0]++;
            repaintNow();
        }

        spriteData = readBytes(inputstream, buffer);
        registers[0]++;
        repaintNow();
        for(int j = 0; j < 4; j++)
        {
            labels[j] = readString(inputstream, buffer);
            registers[0]++;
            repaintNow();
        }

        inputstream.close();
        // Once all data is read and the stream closed, runs update for each count in
        // GameLoopCanvas.frameCounter, then hints the VM to collect garbage.
        for(int k = 0; k < GameLoopCanvas.frameCounter; k++)
            update(k, 127);

        System.gc();
    }

    /**
     * Start screen loop: resets the hour to 12, the pose, weather and view offset, then waits for
     * a start key. While a dialog is open only its answer is read; accepting the exit question
     * releases sound and calls exitApp. trackKeySequence sees every key code outside the dialog.
     */
    int runStartMenu()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setCommandsSaving(cmdStart, cmdEnd, true);
        setSubScreen(2);
        registers[27] = 0;
        weatherLevel = 0;
        registers[11] = 0;
        registers[1] = 12;
        while(!done)
        {
            beginFrame();
            if(true == flags[8])
            {
                if(1 == consumeSelect())
                {
                    exiting = true;
                    done = true;
                    sound = null;
                    System.gc();
                    app.exitApp();
                }
            } else
            {
                // Key codes 6, 13 and 18 start; 19 stops music and asks before exiting.
                switch(super.keyCode)
                {
                case 6:
                case 13:
                case 18:
                    System.gc();
                    result = 1;
                    done = true;
                    break;

                case 19:
                    stopMusic();
                    showMessage("\u8981\u7ED3\u675F\u7A0B\u5E8F\u5417\uFF1F");
                    break;
                }
                trackKeySequence();
            }
            endFrame();
        }
        return result;
    }

    /**
     * Title menu loop. Navigation reads actionCode (3/16 up, 9/17 down); on a confirm key ids -10
     * and -9 open the exit and go-home dialogs, -2 and key 19 return 2, and the other listed ids
     * return 1 so runGame acts on the id.
     */
    int runTitleMenu()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setCommandsSaving(cmdSelect, cmdBackAlt, true);
        setSubScreen(3);
        resetMenuCursor();
        while(!done)
        {
            beginFrame();
            if(true == flags[8])
            {
                // While a dialog is open the highlighted id tells which question was asked:
                // accepting under -10 exits the app, accepting under -9 ends any session
                // (flags[17]) and returns 1.
                if(moveMenuCursor(1) == -10 && 1 == consumeSelect())
                {
                    sound = null;
                    exiting = true;
                    done = true;
                    System.gc();
                    app.exitApp();
                } else
                if(moveMenuCursor(1) == -9 && 1 == consumeSelect())
                {
                    flags[17] = false;
                    result = 1;
                    done = true;
                }
            } else
            {
                switch(super.actionCode)
                {
                case 3:
                case 16:
                    moveMenuCursor(2);
                    clearKeyQueue();
                    break;

                case 6:
                case 13:
                case 18:
                    switch(moveMenuCursor(1))
                    {
                    case -22:
                        result = 1;
                        done = true;
                        break;

                    case -10:
                        stopMusic();
                        playUiSound(0);
                        flags[21] = true;
                        showMessage("\u8981\u7ED3\u675F\u7A0B\u5E8F\u5417\uFF1F");
                        break;

                    case -9:
                        stopMusic();
                        showMessage("\u8981\u56DE\u5230\u9996\u9875\u5417?");
                        break;

                    case -8:
                    case -7:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -1:
                        result = 1;
                        done = true;
                        break;

                    case -2:
                        result = 2;
                        done = true;
                        break;
                    }
                    break;

                case 9:
                case 17:
                    moveMenuCursor(3);
                    clearKeyQueue();
                    break;

                case 19:
                    result = 2;
                    done = true;
                    // Leaving restarts music track 0.
                    playBgm(0);
                    break;
                }
            }
            endFrame();
        }
        return result;
    }

    /**
     * Any confirm returns 1; ids -17 and -16 first set registers[6] to 2 or 0, the mode that
     * runFishingSession and runGame test. Key 19 returns 2.
     */
    int runGameSelect()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setSubScreen(3);
        setMenu("\u9009\u62E9\u6E38\u620F", GameData.settingsItems);
        resetMenuCursor();
        while(!done)
        {
            beginFrame();
            switch(super.keyCode)
            {
            case 3:
            case 16:
                moveMenuCursor(2);
                clearKeyQueue();
                break;

            case 6:
            case 13:
            case 18:
                switch(moveMenuCursor(1))
                {
                case -17:
                    playUiSound(0);
                    registers[6] = 2;
                    break;

                case -16:
                    playUiSound(0);
                    registers[6] = 0;
                    break;
                }
                result = 1;
                done = true;
                break;

            case 9:
            case 17:
                moveMenuCursor(3);
                clearKeyQueue();
                break;

            case 19:
                result = 2;
                done = true;
                break;
            }
            endFrame();
        }
        return result;
    }

    /**
     * Settings loop. Labels are rewritten from flags first so the list matches the saved state;
     * left/right or confirm on ids -11 to -14 then toggles flags 10 to 13, saves at once and marks
     * the list for repaint.
     */
    int runSettings()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setSubScreen(3);
        if(true == flags[10])
            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5F00";
        else
            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5173";
        if(true == flags[11])
            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5F00";
        else
            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5173";
        if(true == flags[12])
            GameData.menuItems[12].label = "\u632F\u52A8 \u5F00";
        else
            GameData.menuItems[12].label = "\u632F\u52A8 \u5173";
        if(true == flags[13])
            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5F00";
        else
            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5173";
        setMenu("\u8BBE\u5B9A", GameData.soundMenuItems);
        resetMenuCursor();
        while(!done)
        {
            beginFrame();
            // Accepting an open dialog turns all four settings on and saves; either answer
            // repaints the list.
            if(true == flags[8])
            {
                switch(consumeSelect())
                {
                case 1:
                    flags[10] = true;
                    flags[11] = true;
                    flags[12] = true;
                    flags[13] = true;
                    saveRecords();
                    GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5F00";
                    GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5F00";
                    GameData.menuItems[12].label = "\u632F\u52A8 \u5F00";
                    GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5F00";
                    flags[3] = true;
                    break;

                case 2:
                    flags[3] = true;
                    break;
                }
            } else
            {
                switch(super.keyCode)
                {
                case 3:
                case 16:
                    moveMenuCursor(2);
                    break;

                case 5:
                case 7:
                case 14:
                case 15:
                    switch(moveMenuCursor(1))
                    {
                    case -14:
                        // true != x inverts the flag.
                        flags[13] = true != flags[13];
                        if(true == flags[13])
                            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5F00";
                        else
                            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5173";
                        // The new value is passed to GameLoopCanvas.setVibrationEnabled.
                        GameLoopCanvas.setVibrationEnabled(flags[13]);
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -13:
                        flags[12] = true != flags[12];
                        if(true == flags[12])
                        {
                            hookEvent(250);
                            GameData.menuItems[12].label = "\u632F\u52A8 \u5F00";
                        } else
                        {
                            GameData.menuItems[12].label = "\u632F\u52A8 \u5173";
                        }
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -12:
                        flags[11] = true != flags[11];
                        if(true == flags[11])
                        {
                            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5F00";
                            playUiSound(0);
                        } else
                        {
                            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5173";
                        }
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -11:
                        // Turning this setting off also stops music; turning it on starts none, so
                        // music resumes at the next playBgm, which reads saveData[201] written
                        // from flags[10] by saveRecords.
                        flags[10] = true != flags[10];
                        if(true == flags[10])
                        {
                            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5F00";
                            playUiSound(0);
                        } else
                        {
                            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5173";
                            playUiSound(0);
                            stopMusic();
                        }
                        saveRecords();
                        flags[3] = true;
                        break;
                    }
                    // Any left/right key repaints the list, even on an item without a toggle.
                    flags[3] = true;
                    break;

                case 6:
                case 13:
                case 18:
                    switch(moveMenuCursor(1))
                    {
                    case -15:
                        // Id -15 only flags the command bar and plays the UI sound.
                        flags[21] = true;
                        playUiSound(0);
                        break;

                    case -14:
                        flags[13] = true != flags[13];
                        if(true == flags[13])
                            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5F00";
                        else
                            GameData.menuItems[13].label = "\u80CC\u666F\u5149 \u5173";
                        GameLoopCanvas.setVibrationEnabled(flags[13]);
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -13:
                        flags[12] = true != flags[12];
                        if(true == flags[12])
                        {
                            hookEvent(250);
                            GameData.menuItems[12].label = "\u632F\u52A8 \u5F00";
                        } else
                        {
                            GameData.menuItems[12].label = "\u632F\u52A8 \u5173";
                        }
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -12:
                        flags[11] = true != flags[11];
                        if(true == flags[11])
                        {
                            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5F00";
                            playUiSound(0);
                        } else
                        {
                            GameData.menuItems[11].label = "\u6548\u679C\u97F3 \u5173";
                        }
                        saveRecords();
                        flags[3] = true;
                        break;

                    case -11:
                        flags[10] = true != flags[10];
                        if(true == flags[10])
                        {
                            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5F00";
                            playUiSound(0);
                        } else
                        {
                            GameData.menuItems[10].label = "\u80CC\u666F\u97F3\u4E50 \u5173";
                            playUiSound(0);
                            stopMusic();
                        }
                        saveRecords();
                        flags[3] = true;
                        break;
                    }
                    break;

                case 9:
                case 17:
                    moveMenuCursor(3);
                    break;

                case 19:
                    result = 2;
                    done = true;
                    break;
                }
            }
            endFrame();
        }
        return result;
    }

    /**
     * Records viewer: left and right cycle lakes 0..lastLake with wrap, starting at the current
     * lake, and lake 3 is reachable only at progress 2. The clear command is offered only outside
     * a session; accepting its dialog wipes progress, series data and lake records, then saves.
     */
    int runRecordsScreen()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        int lastLake = 2 != saveData[144] ? 2 : 3;
        if(true == flags[17])
            setCommandsSaving(cmdBlank, cmdBackAlt, true);
        else
            setCommandsSaving(cmdClear, cmdBackAlt, true);
        setSubScreen(9);
        registers[5] = registers[7];
        while(!done)
        {
            beginFrame();
            if(true == flags[8])
            {
                if(1 == consumeSelect())
                {
                    // Wipes unlock progress, per-series bytes and every event total, then the four
                    // lakes' records; the settings bytes 201-204 are written back from flags by
                    // saveRecords.
                    saveData[144] = 0;
                    int side = 0;
                    do
                    {
                        bestScores[side] = 0;
                        saveData[145] = 0;
                        saveData[146 + side] = 0;
                        saveData[151 + side] = 0;
                        saveData[156 + side] = 0;
                        saveData[161 + side] = 0;
                        saveData[166 + side] = 0;
                        int cup = 0;
                        do
                        {
                            totalWeights[side][cup] = 0;
                            saveData[171 + side * 6 + cup] = 0;
                        } while(++cup < 6);
                    } while(++side < 5);
                    int lake = 0;
                    do
                    {
                        int rank = 0;
                        do
                        {
                            recordLengths[lake][rank] = 0;
                            recordWeights[lake][rank] = 0;
                        } while(++rank < 3);
                    } while(++lake < 4);
                    saveRecords();
                }
            } else
            {
                switch(super.actionCode)
                {
                case 5:
                case 14:
                    // Left wraps from lake 0 to lastLake; with lastLake 2 the order is 0, 2, 1, 0.
                    if(0 < registers[5])
                        registers[5]--;
                    else
                        registers[5] = lastLake;
                    flags[21] = true;
                    flags[7] = true;
                    break;

                case 6:
                case 13:
                case 19:
                    result = 2;
                    done = true;
                    break;

                case 7:
                case 15:
                    if(registers[5] < lastLake)
                        registers[5]++;
                    else
                        registers[5] = 0;
                    flags[21] = true;
                    flags[7] = true;
                    break;

                case 18:
                    // Key 18 opens the clear dialog only outside a session, matching the blank
                    // command shown then.
                    if(true != flags[17])
                        showMessage("\u8981\u53D6\u6D88\u8BB0\u5F55\u5417\uFF1F");
                    break;
                }
            }
            endFrame();
        }
        return result;
    }

    /**
     * Screen 7 chooses series (row 0) and event (row 1) for a competition; screen 8 chooses lake,
     * start hour and month for mode 2. Both return 1 after preparing spot and weather, or 2 on
     * back.
     */
    int runLocationSelect()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        if(7 == screen)
        {
            setCommandsSaving(cmdContinue, cmdBackAlt, true);
            setSubScreen(4);
            registers[5] = 0;
            // The highest selectable series follows unlock progress: 0 allows series 0-2, 1 adds
            // series 3, 2 adds series 4.
            int lastSide;
            if(0 == saveData[144])
                lastSide = 2;
            else
            if(1 == saveData[144])
                lastSide = 3;
            else
                lastSide = 4;
            while(!done)
            {
                beginFrame();
                switch(super.actionCode)
                {
                case 3:
                case 9:
                case 16:
                case 17:
                    if(false == flags[18])
                    {
                        // Switches rows, but falls back to row 0 when the series has only event 0
                        // unlocked or is series 4, so the event row can't be entered there.
                        registers[5] = 0 != registers[5] ? 0 : 1;
                        if(1 == registers[5] && 0 == saveData[146 + registers[8]] || 4 == registers[8])
                            registers[5] = 0;
                        flags[15] = true;
                        flags[21] = true;
                    }
                    break;

                case 5:
                case 14:
                    if(false == flags[18])
                    {
                        if(0 == registers[5])
                        {
                            // Changing series jumps the event to that series' highest unlocked
                            // one; stepping the event stays within 0 and that limit.
                            if(0 < registers[8])
                            {
                                registers[8]--;
                                registers[9] = saveData[146 + registers[8]];
                            }
                        } else
                        if(0 < registers[9])
                        {
                            registers[9]--;
                        }
                        setupSpot();
                        flags[15] = true;
                        flags[21] = true;
                    }
                    clearKeyQueue();
                    break;

                case 6:
                case 13:
                case 18:
                    // Remembers the series, restores its saved lure and rod and clears the three
                    // catch slots before preparing the spot. Bytes are read unsigned, so a stored
                    // -1 reads as 255 and falls back to 0, as does any lure above 223 or rod above
                    // 5.
                    saveData[145] = (byte)registers[8];
                    int lure = saveData[151 + registers[8]] & 0xff;
                    if(lure >= 224)
                        lure = 0;
                    registers[33] = lure;
                    int rod = saveData[156 + registers[8]] & 0xff;
                    if(rod >= 6)
                        rod = 0;
                    registers[36] = rod;
                    int slot = 0;
                    do
                    {
                        catchLengths[slot] = 0;
                        catchWeights[slot] = 0;
                    } while(++slot < 3);
                    setupSpot();
                    prepareFishing();
                    result = 1;
                    done = true;
                    break;

                case 7:
                case 15:
                    if(false == flags[18])
                    {
                        if(0 == registers[5])
                        {
                            if(registers[8] < lastSide)
                            {
                                registers[8]++;
                                registers[9] = saveData[146 + registers[8]];
                            }
                        } else
                        {
                            byte lastCup = saveData[146 + registers[8]];
                            if(registers[9] < lastCup)
                                registers[9]++;
                        }
                        setupSpot();
                        flags[15] = true;
                        flags[21] = true;
                    }
                    clearKeyQueue();
                    break;

                case 19:
                    result = 2;
                    flags[17] = false;
                    done = true;
                    break;
                }
                endFrame();
            }
            return result;
        }
        // Mode-2 setup starts at lake 0, month index 6 and hour 7; up/down cycle the three rows
        // with wrap.
        setCommandsSaving(cmdContinue, cmdBackAlt, true);
        registers[5] = 0;
        registers[7] = 0;
        registers[16] = 6;
        registers[1] = 7;
        int lastLake;
        if(saveData[144] < 2)
            lastLake = 2;
        else
            lastLake = 3;
        // Resets the spot when the last setup was for another lake, as setupSpot does.
        if(lastSpot != registers[7])
        {
            selectedSpot = 0;
            lastSpot = (byte)registers[7];
        }
        setSubScreen(5);
        while(!done)
        {
            beginFrame();
            switch(super.actionCode)
            {
            case 3:
            case 16:
                if(registers[5] <= 0)
                    registers[5] = 2;
                else
                    registers[5]--;
                clearKeyQueue();
                break;

            case 5:
            case 14:
                if(0 == registers[5])
                {
                    if(0 < registers[7])
                    {
                        registers[7]--;
                        selectedSpot = 0;
                        // Lake 3 allows only month indexes 10 and 11, the other lakes 3 to 9; each
                        // lake change resets month and hour to their defaults.
                        if(3 == registers[7])
                            registers[16] = 10;
                        else
                            registers[16] = 6;
                        registers[1] = 7;
                        flags[4] = true;
                        flags[21] = true;
                    }
                } else
                if(1 == registers[5])
                {
                    // Start hours range from 6 to 19; the session itself stops at 20.
                    if(6 < registers[1])
                        registers[1]--;
                } else
                if(2 == registers[5])
                {
                    if(3 == registers[7])
                    {
                        if(11 == registers[16])
                            registers[16] = 10;
                    } else
                    if(3 < registers[16])
                    {
                        registers[16]--;
                    }
                }
                flags[15] = true;
                clearKeyQueue();
                break;

            case 6:
            case 13:
            case 18:
                // prepareFishing uses the lake, hour and month chosen here, with series and event
                // left as they were.
                prepareFishing();
                result = 1;
                done = true;
                break;

            case 7:
            case 15:
                if(0 == registers[5])
                {
                    if(registers[7] < lastLake)
                    {
                        registers[7]++;
                        selectedSpot = 0;
                        if(3 == registers[7])
                            registers[16] = 10;
                        else
                            registers[16] = 6;
                        registers[1] = 7;
                        flags[4] = true;
                        flags[21] = true;
                    }
                } else
                if(1 == registers[5])
                {
                    if(registers[1] < 19)
                        registers[1]++;
                } else
                if(2 == registers[5])
                {
                    if(3 == registers[7])
                    {
                        if(10 == registers[16])
                            registers[16] = 11;
                    } else
                    if(registers[16] < 9)
                    {
                        registers[16]++;
                    }
                }
                flags[15] = true;
                clearKeyQueue();
                break;

            case 9:
            case 17:
                if(registers[5] < 2)
                    registers[5]++;
                else
                    registers[5] = 0;
                clearKeyQueue();
                break;

            case 19:
                result = 2;
                done = true;
                break;
            }
            endFrame();
        }
        return result;
    }

    /**
     * Lure and rod chooser. Entry values are kept so back (key 19) can undo changes; with locked
     * true back is ignored and the second command is blank, so only confirm leaves. Up/down picks
     * row 0 (lure) or 1 (rod); left/right step through 224 lures or 6 rods with wrap.
     */
    int runLureSelect(boolean locked)
    throws Exception
    {
        int result = 0;
        boolean done = false;
        int savedLure = registers[33];
        int savedRod = registers[36];
        if(false == locked)
            setCommandsSaving(cmdSelect, cmdBackAlt, true);
        else
            setCommandsSaving(cmdSelect, cmdBlankAlt, true);
        registers[5] = 0;
        // Derives lure kind and depth drift before the first paint.
        setLureFrame(registers[33]);
        setSubScreen(6);
        while(!done)
        {
            beginFrame();
            switch(super.keyCode)
            {
            case 3:
            case 16:
                registers[5] = 0;
                flags[15] = true;
                flags[21] = true;
                break;

            case 6:
            case 13:
            case 18:
                result = 1;
                done = true;
                break;

            case 9:
            case 17:
                registers[5] = 1;
                flags[15] = true;
                flags[21] = true;
                break;

            case 19:
                if(false == locked)
                {
                    registers[33] = savedLure;
                    registers[36] = savedRod;
                    result = 2;
                    done = true;
                }
                break;
            }
            // Both switches run every frame: keyCode handles row choice and confirm, actionCode
            // handles stepping values.
            switch(super.actionCode)
            {
            case 5:
            case 14:
                switch(registers[5])
                {
                case 0:
                    if(0 < registers[33])
                        registers[33]--;
                    else
                        registers[33] = 223;
                    setLureFrame(registers[33]);
                    clearKeyQueue();
                    break;

                case 1:
                    if(0 < registers[36])
                        registers[36]--;
                    else
                        registers[36] = 5;
                    clearKeyQueue();
                    break;
                }
                flags[15] = true;
                flags[21] = true;
                break;

            case 7:
            case 15:
                switch(registers[5])
                {
                case 0:
                    if(registers[33] < 223)
                        registers[33]++;
                    else
                        registers[33] = 0;
                    setLureFrame(registers[33]);
                    clearKeyQueue();
                    break;

                case 1:
                    if(registers[36] < 5)
                        registers[36]++;
                    else
                        registers[36] = 0;
                    clearKeyQueue();
                    break;
                }
                flags[21] = true;
                flags[15] = true;
                break;
            }
            endFrame();
        }
        return result;
    }

    /**
     * Spot chooser: key codes 2 to 10 pick spots directly, actionCode 14/16 and 15/17 step with
     * wrap, 13 or 18 confirm and 19 restores the entry spot.
     */
    int runSpotSelect()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setCommandsSaving(cmdSelect, cmdBackAlt, true);
        byte spotBefore = selectedSpot;
        setSubScreen(7);
        while(!done)
        {
            beginFrame();
            switch(super.keyCode)
            {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // keyCode - 2 maps codes 2..10 to spots 0..8.
                selectedSpot = (byte)(super.keyCode - 2);
                break;

            case 13:
            case 18:
                // changing the spot during a session costs ten minutes of game time
                if(true == flags[17] && selectedSpot != spotBefore)
                {
                    registers[2] += 10;
                    // E.g. at 9:55 the minutes become 65, wrap to 5 and the hour becomes 10 with
                    // its weather; hours stop at 20:00.
                    if(60 <= registers[2])
                    {
                        registers[2] -= 60;
                        if(registers[1] < 20)
                        {
                            registers[1]++;
                            weatherLevel = weatherByHour[registers[1] - 6];
                        }
                    }
                    if(20 <= registers[1])
                    {
                        registers[1] = 20;
                        registers[2] = 0;
                        registers[3] = 0;
                    }
                }
                // Confirm re-centres the view at offset 60 and sets the resume stage to 1.
                registers[11] = 60;
                registers[39] = 1;
                result = 1;
                done = true;
                break;

            case 19:
                selectedSpot = spotBefore;
                result = 2;
                done = true;
                break;

            default:
                switch(super.actionCode)
                {
                case 14:
                case 16:
                    if(0 < selectedSpot)
                        selectedSpot--;
                    else
                        selectedSpot = 8;
                    clearKeyQueue();
                    break;

                case 15:
                case 17:
                    if(selectedSpot < 8)
                        selectedSpot++;
                    else
                        selectedSpot = 0;
                    clearKeyQueue();
                    break;
                }
                break;
            }
            endFrame();
        }
        return result;
    }

    /**
     * Runs one session as a stage machine, one step per frame: 1-3 wait with the rod ready, 4 sets
     * cast power, 5 animates the cast, 6 works the lure until a bite is struck, 7 and 10 fight the
     * fish, 11 lands it, 14 shows and records it, 12-13 show a snapped line, 16 reports time over.
     * Returns 1 after time over, 2 after a snap or give-up, 4 when the menu key is pressed.
     */
    int runFishingSession()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        flags[17] = true;
        setSubScreen(8);
        while(!done)
        {
            beginFrame();
            switch(stage)
            {
            case 0:
                // Stage 0 resumes at the stage held in registers[39]; every assignment to it in
                // this class sets 1, which restarts music.
                stage = registers[39];
                break;

            case 1:
                playBgm(0);
                // fall through

            case 2:
                // Resets the line, pose and scroll speed and puts the rod tip at (92, 150).
                setCommandsSaving(cmdMenu, cmdCast, true);
                registers[29] = 0;
                registers[27] = 0;
                registers[26] = 0;
                pathX[0] = 92;
                pathY[0] = 150;
                registers[12] = 1;
                stage = 3;
                // fall through

            case 3:
                tickFishing();
                // Time over: outside mode 2 the session ends once the hour reaches the end hour
                // registers[4], and in every mode at 20.
                if(2 != registers[6] && registers[4] <= registers[1] || 20 <= registers[1])
                {
                    flags[6] = true;
                    setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                    stage = 16;
                } else
                {
                    switch(super.keyCode)
                    {
                    case 6:
                    case 13:
                    case 19:
                        // Power setting starts at 1 rising by 5 per frame, with pose 6.
                        registers[13] = 1;
                        registers[29] = 0;
                        registers[12] = 5;
                        registers[27] = 6;
                        stage = 4;
                        break;

                    case 18:
                        registers[39] = 1;
                        stopMusic();
                        return 4;

                    default:
                        // scroll the view while a direction is held, accelerating up to 8
                        if(0 != (super.keyMask & 0x2010))
                        {
                            // Scrolling left subtracts the current speed and clamps at 0; each
                            // held frame raises the speed by one up to 8, so offset 60 becomes 59,
                            // 57, 54, 50.
                            if(0 < registers[11])
                                registers[11] -= registers[12];
                            if(registers[11] < 0)
                                registers[11] = 0;
                            if(registers[12] < 8)
                                registers[12]++;
                        } else
                        if(0 != (super.keyMask & 0x4040))
                        {
                            // Scrolling right mirrors it, clamped at 80.
                            if(registers[11] < 80)
                                registers[11] += registers[12];
                            if(80 < registers[11])
                                registers[11] = 80;
                            if(registers[12] < 8)
                                registers[12]++;
                        } else
                        {
                            // Releasing the keys drops the speed back to 1.
                            registers[12] = 1;
                        }
                        break;
                    }
                }
                break;

            case 4:
                switch(super.keyCode)
                {
                case 6:
                case 13:
                case 19:
                    registers[28] = 0;
                    // Confirm starts the cast animation with a fresh frame counter in
                    // registers[28] and no soft-key commands.
                    registers[27] = 1;
                    clearCommands();
                    stage = 5;
                    break;

                case 18:
                    registers[39] = 1;
                    stopMusic();
                    return 4;

                default:
                    // cast power swings up and down until confirmed
                    registers[13] += registers[12];
                    // With steps +5 and -10 the power climbs 1, 6, ... 126, clamps at 130, falls
                    // 120 ... 0, clamps at 1 and climbs again.
                    if(130 <= registers[13])
                    {
                        registers[13] = 130;
                        registers[12] = -10;
                    } else
                    if(registers[13] < 1)
                    {
                        registers[13] = 1;
                        registers[12] = 5;
                    }
                    break;
                }
                break;

            case 5:
                // registers[28] counts cast frames: 1-2 lay out the line, 3-8 reveal one more
                // segment each, 9-12 let the line sag, and 13 drops the lure in.
                registers[28]++;
                if(registers[28] < 3)
                {
                    registers[27] = 0;
                    pathX[0] = 92;
                    pathY[0] = 152;
                    int j;
                    // Power under 12 still casts as 12; each point rises by power / 6 times its
                    // index, so power 60 puts points 1..7 at y 139 down to 79.
                    if(registers[13] < 12)
                        j = 12;
                    else
                        j = registers[13];
                    int k = 1;
                    do
                    {
                        // x runs 92, 93, then 93 down to 89, leaning out and back past the rod
                        // tip.
                        if(k < 3)
                            pathX[k] = 91 + k;
                        else
                            pathX[k] = 96 - k;
                        pathY[k] = 149 - (j * k) / 6;
                    } while(++k < 8);
                    break;
                }
                if(registers[28] < 9)
                {
                    registers[29] = registers[28] - 2;
                    break;
                }
                if(registers[28] < 13)
                {
                    // Each sag frame moves a growing tail of points, starting at 14 - counter, one
                    // pixel left and down: frame 9 moves points 5-6, frame 12 moves points 2-6.
                    int j = 14 - registers[28];
                    do
                    {
                        pathX[j]--;
                        pathY[j]++;
                    } while(++j < 7);
                    break;
                }
                // The lure lands at x 90 at point 6's height with depth 0, and setPath rebuilds
                // the line.
                registers[30] = 90;
                registers[31] = pathY[6];
                registers[32] = 0;
                setPath(registers[30], registers[31], registers[32]);
                setCommandsSaving(cmdMenu, cmdCancel, true);
                stage = 6;
                break;

            case 6:
                tickFishing();
                if(2 != registers[6] && registers[4] <= registers[1] || 20 <= registers[1])
                {
                    flags[6] = true;
                    setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                    stage = 16;
                    break;
                }
                // Held direction masks choose the angler pose and rod tip position; setPath then
                // re-bends the line to the new tip.
                if(0 != (super.keyMask & 0x2010))
                {
                    registers[27] = 2;
                    pathX[0] = 83;
                    pathY[0] = 155;
                } else
                if(0 != (super.keyMask & 0x4040))
                {
                    registers[27] = 4;
                    pathX[0] = 98;
                    pathY[0] = 155;
                } else
                {
                    registers[27] = 0;
                    pathX[0] = 92;
                    pathY[0] = 153;
                }
                setPath(registers[30], registers[31], registers[32]);
                switch(super.keyCode)
                {
                case 5:
                case 7:
                case 14:
                case 15:
                    // A twitch key pulls the lure one pixel toward 156. Without a pending bite it
                    // may raise one through rollCatch with a 1-in-12 gate; with a bite pending
                    // (registers[26] > 0) it strikes and moves to stage 7.
                    if(registers[31] < 156)
                        registers[31]++;
                    if(registers[26] == 0)
                    {
                        rollCatch(12, registers[31], registers[32]);
                    } else
                    {
                        setCommandsSaving(cmdMenu, cmdGiveUp, true);
                        stage = 7;
                    }
                    clearKeyQueue();
                    break;

                case 18:
                    registers[39] = 1;
                    stopMusic();
                    return 4;
                }
                // When neither key 17 nor 9 is pressed and mask bits 0x10020 are clear, depth
                // settles one step per frame toward kind * 12 with 1-in-15 rolls. Otherwise the
                // lure moves toward 156, depth shifts by registers[35] - 1 within 0..24, rolls use
                // 1-in-8, and key 17 or 13 strikes a pending bite.
                if(17 != super.keyCode && 9 != super.keyCode && 0 == (0x10020 & super.keyMask))
                {
                    if(registers[34] * 12 < registers[32])
                    {
                        registers[32]--;
                        rollCatch(15, registers[31], registers[32]);
                    }
                    if(registers[32] < registers[34] * 12)
                    {
                        registers[32]++;
                        rollCatch(15, registers[31], registers[32]);
                    }
                } else
                {
                    if(registers[31] < 156)
                        registers[31]++;
                    registers[32] = registers[32] + registers[35] - 1;
                    if(registers[32] < 0)
                        registers[32] = 0;
                    else
                    if(24 < registers[32])
                        registers[32] = 24;
                    rollCatch(8, registers[31], registers[32]);
                    if(registers[26] > 0 && (super.keyCode == 17 || super.keyCode == 13))
                    {
                        setCommandsSaving(cmdMenu, cmdGiveUp, true);
                        stage = 7;
                    }
                }
                if(7 == stage)
                {
                    // a fish is hooked: work out its size, weight and strength
                    registers[23] = registers[23] + randomInt(100);
                    // registers[23] is rollCatch's length plus 0-99. Type 1 fish are reshaped:
                    // above 780 they become type 3 at lake 3, 331-780 gain 70, and 330 or less
                    // become type 2, losing 80 when above 250.
                    if(1 == registers[17])
                    {
                        if(780 < registers[23])
                        {
                            if(3 == registers[7])
                                registers[17] = 3;
                        } else
                        if(330 < registers[23])
                        {
                            registers[23] += 70;
                        } else
                        {
                            registers[17] = 2;
                            if(250 < registers[23])
                                registers[23] -= 80;
                        }
                    }
                    // Weight grows with the cube of length: length 400 gives 64,000,000 / 64000 =
                    // 1000, then the month factor plus 0-9 scales it as a percentage, so a sum of
                    // 105 gives 1050.
                    registers[22] = (registers[23] * registers[23] * registers[23]) / 64000;
                    registers[22] = (registers[22] * (GameData.weightFactors[registers[16] - 3] + randomInt(10))) / 100;
                    // Fight start: direction 0 for 5 frames, stamina (registers[20]) and its cap
                    // (registers[21]) equal the weight, four times it for type 2, tension 20, and
                    // registers[26] -5 shows the hook banner for five ticks.
                    registers[18] = 0;
                    registers[19] = 5;
                    registers[21] = registers[22];
                    if(2 == registers[17])
                        registers[21] = registers[21] * 4;
                    registers[20] = registers[21];
                    registers[25] = 20;
                    registers[26] = -5;
                    if(true == flags[12])
                        hookEvent(350);
                    break;
                }
                // Without a strike, key 19 or the lure reaching 156 ends the cast and returns to
                // stage 2.
                if(19 != super.keyCode && 156 > registers[31])
                    break;
                stage = 2;
                break;

            case 7:
                stage = 10;
                // Fight music starts once; stage 10 then repeats each frame.
                playBgm(1);
                // fall through

            case 10:
                tickFishing();
                switch(super.keyCode)
                {
                case 18:
                    registers[39] = 1;
                    stopMusic();
                    return 4;

                default:
                    if((super.keyMask & 0x2010) != 0)
                    {
                        registers[27] = 2;
                        pathX[0] = 83;
                        pathY[0] = 155;
                    } else
                    if((super.keyMask & 0x4040) != 0)
                    {
                        registers[27] = 4;
                        pathX[0] = 98;
                        pathY[0] = 155;
                    } else
                    {
                        registers[27] = 0;
                        pathX[0] = 92;
                        pathY[0] = 152;
                    }
                    // Far out (y above 80) the fish's y drops by one with 1-in-4 chance; nearer,
                    // it follows GameData.trendSteps for its direction, which also moves x, read
                    // at index direction + 2, while x is within 1..119.
                    if(80 < registers[31])
                    {
                        if(3 == randomInt(4))
                            registers[31]--;
                    } else
                    if(24 < registers[31])
                    {
                        registers[31] = registers[31] + GameData.trendSteps[registers[18]];
                    }
                    if(0 < registers[30] && registers[30] < 120)
                        registers[30] = registers[30] + GameData.trendSteps[registers[18] + 2];
                    // A 1-in-10 chance changes depth by one: shallower one time in four, deeper
                    // otherwise.
                    if(7 == randomInt(10))
                    {
                        if(3 == randomInt(4))
                        {
                            if(0 < registers[32])
                                registers[32]--;
                        } else
                        if(registers[32] < 24)
                        {
                            registers[32]++;
                        }
                    }
                    // pick a new swimming direction when the current one runs out
                    if(--registers[19] <= 0)
                    {
                        // Stamina against random rolls picks the direction range: at or below a
                        // 0-9999 roll it is 3-5 under stamina 180, 2-6 under 350, else 6-10 or
                        // 0-7; above the roll it is 7-9. The & 7 wraps 8, 9 and 10 to 0, 1 and 2.
                        if(registers[20] <= randomInt(10000))
                        {
                            if(registers[20] < 180)
                                registers[18] = randomInt(3) + 3;
                            else
                            if(registers[20] < 350)
                                registers[18] = randomInt(5) + 2;
                            else
                            if(registers[20] <= randomInt(8000))
                                registers[18] = randomInt(5) + 6;
                            else
                                registers[18] = randomInt(8);
                        } else
                        {
                            registers[18] = randomInt(3) + 7;
                        }
                        registers[18] &= 7;
                        // Next change comes after 5 to 24 frames; at y 80 or more the fish instead
                        // heads in direction 4 for 40 frames or 0 for 10.
                        registers[19] = randomInt(20) + 5;
                        if(80 <= registers[31])
                        {
                            if(registers[20] <= randomInt(10000))
                            {
                                registers[18] = 4;
                                registers[19] = 40;
                            } else
                            {
                                registers[18] = 0;
                                registers[19] = 10;
                            }
                        }
                    }
                    if(17 != super.keyCode && 9 != super.keyCode && 0 == (0x10020 & super.keyMask))
                    {
                        // Without those keys tension falls by one and stamina by tension / 20,
                        // e.g. 2 at tension 40.
                        registers[25]--;
                        registers[20] = registers[20] - registers[25] / 20;
                    } else
                    {
                        // With them the fish comes one pixel nearer (two with rods 3-5), x steers
                        // toward the rod tip, and depth is held within the remaining distance 156
                        // - y.
                        if(registers[31] < 156)
                            registers[31]++;
                        if(3 <= registers[36] && registers[31] < 156)
                            registers[31]++;
                        if(pathX[0] < registers[30])
                            registers[30]--;
                        if(registers[30] < pathX[0])
                            registers[30]++;
                        if(156 - registers[31] < registers[32] && 0 < registers[32])
                            registers[32]--;
                        if(2 != registers[18] && 6 != registers[18])
                        {
                            // Unless the fish swims in direction 2 or 6, each such frame costs
                            // stamina and adds tension of (weight + stamina + 200) / 1000 + 1, or
                            // / 800 + 2 with rods 3-5; weight and stamina 1000 with rod 0 give 3.
                            int j;
                            if(3 <= registers[36])
                                j = (registers[22] + registers[20] + 200) / 800 + 2;
                            else
                                j = (registers[22] + registers[20] + 200) / 1000 + 1;
                            registers[20] = registers[20] - j - registers[25] / 20;
                            registers[25] = registers[25] + j;
                        } else
                        {
                            registers[25]++;
                            registers[20]--;
                        }
                    }
                    // Directions 3-5 ease tension by one and give back one stamina.
                    if(2 < registers[18] && registers[18] < 6)
                    {
                        registers[25]--;
                        registers[20]++;
                    }
                    // Holding toward one side while the fish is more than 15 pixels off to the
                    // other switches to a strained pose, pulls x one pixel toward the tip and
                    // trades one stamina for one tension.
                    if(2 == registers[27] && 15 < registers[30] - pathX[0])
                    {
                        registers[27] = 3;
                        registers[30]--;
                        registers[25]++;
                        registers[20]--;
                        pathX[0] = 84;
                    }
                    if(registers[27] == 4 && 15 < pathX[0] - registers[30])
                    {
                        registers[27] = 5;
                        registers[30]++;
                        registers[25]++;
                        registers[20]--;
                        pathX[0] = 95;
                    }
                    // Clamps: stamina at least 0, regaining one per frame below tension 20 and
                    // another below 10, never above its cap; tension at least 0.
                    if(registers[20] < 0)
                        registers[20] = 0;
                    if(registers[25] < 20)
                        registers[20]++;
                    if(registers[25] < 10)
                        registers[20]++;
                    if(registers[21] < registers[20])
                        registers[20] = registers[21];
                    if(registers[25] < 0)
                        registers[25] = 0;
                    // Landing needs the fish within 2 pixels of the rod tip and at 156; depth
                    // above 4 is wound down one per frame first.
                    if(registers[30] - pathX[0] <= 2 && pathX[0] - registers[30] <= 2 && 156 <= registers[31])
                    {
                        if(4 < registers[32])
                        {
                            registers[32]--;
                        } else
                        {
                            registers[32] = 0;
                            registers[28] = 0;
                            registers[27] = 0;
                            pathX[0] = 92;
                            pathY[0] = 152;
                            setCommandsSaving(cmdBlank, cmdBlankAlt, true);
                            stopMusic();
                            stage = 11;
                        }
                    }
                    // the line snaps when the tension gauge is full or the player gives up
                    if(11 != stage && (100 <= registers[25] || 19 == super.keyCode))
                    {
                        // Tension clamps at 100 for a full gauge; the stage check means a fish
                        // landed this frame can't also snap.
                        registers[25] = 100;
                        playUiSound(0);
                        stopMusic();
                        stage = 12;
                    }
                    setPath(registers[30], registers[31], registers[32]);
                    break;
                }
                break;

            case 11:
                tickFishing();
                // The landing animation runs while registers[28] counts 0..12, then the catch
                // shows (stage 14) with only the continue command.
                if(13 <= registers[28])
                {
                    registers[29] = 0;
                    setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                    stage = 14;
                    break;
                }
                registers[28]++;
                break;

            case 12:
                // Snapped line: the far end goes 7/8 of the way from the tip toward point 2, and
                // the points between zigzag by 5 plus a random 0..(42 / index - 1) pixels, odd and
                // even points to opposite sides, so up to 46 pixels at point 1 and 11 at point 6.
                pathX[7] = pathX[2];
                pathY[7] = ((pathY[2] - pathY[0]) * 7) / 8 + pathY[0];
                int j = 1;
                do
                {
                    pathX[j] = ((pathX[7] - pathX[0]) * j) / 7 + pathX[0];
                    pathY[j] = ((pathY[7] - pathY[0]) * j) / 7 + pathY[0];
                    if(1 == (j & 1))
                    {
                        if(pathX[0] < pathX[7])
                            pathX[j] = pathX[j] - randomInt(42 / j) - 5;
                        else
                            pathX[j] = pathX[j] + randomInt(42 / j) + 5;
                    } else
                    if(pathX[0] < pathX[7])
                    {
                        pathX[j] = pathX[j] + randomInt(42 / j) + 5;
                    } else
                    {
                        pathX[j] = pathX[j] - randomInt(42 / j) - 5;
                    }
                } while(++j < 7);
                // Seven segments are drawn from now on.
                registers[29] = 7;
                if(true == flags[12])
                    hookEvent(1000);
                waitTicks = 0;
                stage = 13;
                // fall through

            case 13:
                tickFishing();
                // The post-increment compares the old value, so the snapped line stays 32 frames
                // before result 2.
                if(30 < waitTicks++)
                {
                    registers[29] = 0;
                    result = 2;
                    stopMusic();
                    done = true;
                }
                break;

            case 14:
                switch(super.keyCode)
                {
                case 6:
                case 13:
                case 18:
                    stage = 1;
                    // Only type 0 fish enter the lake's top three; a new record switches to the
                    // records view with its row boxed (registers[44]) and waits in stage 15.
                    if(0 == registers[17])
                    {
                        if(recordWeights[registers[7]][0] < registers[22] || registers[22] == recordWeights[registers[7]][0] && recordLengths[registers[7]][0] < registers[23])
                        {
                            insertRecord(0);
                            registers[5] = registers[7];
                            registers[44] = 0;
                            setSubScreen(9);
                            stage = 15;
                        } else
                        if(recordWeights[registers[7]][1] < registers[22] || registers[22] == recordWeights[registers[7]][1] && recordLengths[registers[7]][1] < registers[23])
                        {
                            insertRecord(1);
                            registers[5] = registers[7];
                            registers[44] = 1;
                            setSubScreen(9);
                            stage = 15;
                        } else
                        if(recordWeights[registers[7]][2] < registers[22] || registers[22] == recordWeights[registers[7]][2] && recordLengths[registers[7]][2] < registers[23])
                        {
                            insertRecord(2);
                            registers[5] = registers[7];
                            registers[44] = 2;
                            setSubScreen(9);
                            stage = 15;
                        }
                    }
                    // Outside mode 2 a type 0 fish also enters the session's catch slots in weight
                    // order, ties going to the longer fish.
                    if(2 != registers[6] && 0 == registers[17])
                    {
                        if(catchWeights[0] < registers[22] || registers[22] == catchWeights[0] && catchLengths[0] < registers[23])
                        {
                            setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                            insertCatch(0);
                        } else
                        if(catchWeights[1] < registers[22] || registers[22] == catchWeights[1] && catchLengths[1] < registers[23])
                        {
                            setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                            insertCatch(1);
                        } else
                        if(catchWeights[2] < registers[22] || registers[22] == catchWeights[2] && catchLengths[2] < registers[23])
                        {
                            setCommandsSaving(cmdContinue, cmdBlankAlt, true);
                            insertCatch(2);
                        }
                    }
                    break;
                }
                break;

            case 15:
                switch(super.keyCode)
                {
                case 6:
                case 13:
                case 18:
                    // Back from the records view returns to the lake view and the next cast.
                    setCommandsSaving(cmdBack, cmdBlankAlt, true);
                    setSubScreen(8);
                    stage = 1;
                    break;
                }
                break;

            case 16:
                switch(super.keyCode)
                {
                case 6:
                case 13:
                case 18:
                    // Time over clears the session flag and sets flags[20] so the submit screen
                    // skips its confirmation.
                    flags[6] = false;
                    flags[17] = false;
                    flags[20] = true;
                    result = 1;
                    done = true;
                    stopMusic();
                    break;
                }
                break;
            }
            // The command bar is flagged for repaint every session frame.
            flags[21] = true;
            endFrame();
        }
        return result;
    }

    /**
     * Two phases keyed by stage. Stage 0 shows the weights page and asks before submitting unless
     * the session ended on time; stage 1 or 2 ranks the entrants, updates the save and unlocks,
     * then flips between the event ranking (stage 1) and total ranking (stage 2). Returns 1 for
     * the next event, 2 to go back, 8 to end the series.
     */
    int runSubmitScreen()
    throws Exception
    {
        int result = 0;
        if(0 == stage)
        {
            if(true == flags[17])
                setCommands(cmdRank, cmdBackAlt);
            else
                setCommands(cmdRank, cmdBlankAlt);
            setSubScreen(11);
            registers[5] = 0;
            flags[15] = true;
            boolean done = false;
            while(!done)
            {
                beginFrame();
                if(true == flags[8])
                {
                    // Accept moves on to ranking; declining returns to the menu, directly during a
                    // session, otherwise after dropping three history entries and loading the home
                    // items.
                    switch(consumeSelect())
                    {
                    case 1:
                        flags[2] = false;
                        stage = 1;
                        done = true;
                        break;

                    case 2:
                        if(true == flags[17])
                        {
                            setNextScreen(3);
                            done = true;
                            break;
                        }
                        popScreen(3);
                        currentMenu = GameData.homeMenuItems;
                        setMenu("\u83DC\u5355", currentMenu);
                        setNextScreen(3);
                        done = true;
                        break;
                    }
                } else
                {
                    switch(super.keyCode)
                    {
                    case 6:
                    case 13:
                    case 18:
                        if(true == flags[20])
                        {
                            stage = 1;
                            done = true;
                            break;
                        }
                        showMessage("\u7528\u6B64\u91CD\u91CF\u7533\u8BF7\u5417\uFF1F", "");
                        break;

                    case 19:
                        if(true == flags[17])
                        {
                            result = 2;
                            done = true;
                        }
                        break;
                    }
                }
                endFrame();
            }
        }
        if(0 != stage)
        {
            computeRanking();
            // Stores registers[14] + 1, the one-based place from the last event computeRanking
            // reseeded, and the player's summed points.
            saveData[166 + registers[8]] = (byte)(registers[14] + 1);
            bestScores[registers[8]] = roundScores[0];
            int finalCup;
            // The final event is 4 for series 0-2, 5 for series 3 and 0 for series 4; on it the
            // home command is withheld.
            if(registers[8] <= 2)
                finalCup = 4;
            else
            if(registers[8] == 3)
                finalCup = 5;
            else
                finalCup = 0;
            boolean homeOffered;
            if(finalCup == registers[9])
            {
                setCommands(cmdContinue, cmdBlankAlt);
                homeOffered = false;
            } else
            {
                setCommands(cmdContinue, cmdHome);
                homeOffered = true;
            }
            // First visible rows of the two pages, one above the player's place and clamped to
            // 0..48 so two rows fit among 50 entrants; a zero-based place of 10 shows places 10
            // and 11.
            registers[41] = (short)(registers[14] - 1);
            if(registers[41] < 0)
                registers[41] = 0;
            if(48 < registers[41])
                registers[41] = 48;
            registers[42] = (short)(registers[15] - 1);
            if(registers[42] < 0)
                registers[42] = 0;
            if(47 < registers[42])
                registers[42] = 48;
            flags[15] = true;
            drawStep = 2;
            // Finishing event 4 of series 0-2 in the top five at progress 0 unlocks series 3;
            // event 5 in the top three at progress 1 unlocks series 4. Unlocks keep result 0 so
            // the banner comes first; other finals and series 4 return 8.
            if(registers[8] < 3 && 4 == registers[9])
            {
                if(saveData[166 + registers[8]] <= 5 && 0 == saveData[144])
                {
                    saveData[144] = 1;
                    message = GameData.sideNames[3];
                    flags[15] = true;
                    saveData[145] = 3;
                    // The new series starts at event 0, and the current lure and rod are saved for
                    // the finished series.
                    saveData[146 + saveData[145]] = 0;
                    saveData[151 + registers[8]] = (byte)registers[33];
                    saveData[156 + registers[8]] = (byte)registers[36];
                    saveRecords();
                } else
                {
                    flags[17] = false;
                    result = 8;
                }
            } else
            if(5 == registers[9])
            {
                if(saveData[166 + registers[8]] <= 3 && 1 == saveData[144])
                {
                    saveData[144] = 2;
                    message = GameData.sideNames[4];
                    flags[15] = true;
                    saveData[145] = 4;
                    saveData[146 + saveData[145]] = 0;
                    saveData[151 + registers[8]] = (byte)registers[33];
                    saveData[156 + registers[8]] = (byte)registers[36];
                    saveRecords();
                } else
                {
                    flags[17] = false;
                    result = 8;
                }
            } else
            if(4 == registers[8])
            {
                flags[17] = false;
                result = 8;
            } else
            {
                // Otherwise, finishing the highest unlocked event unlocks the next one and makes
                // it current, whatever the place; lure and rod are saved and the result is 1.
                if(registers[9] == saveData[146 + registers[8]])
                {
                    saveData[146 + registers[8]]++;
                    registers[9]++;
                }
                saveData[151 + registers[8]] = (byte)registers[33];
                saveData[156 + registers[8]] = (byte)registers[36];
                saveRecords();
                result = 1;
            }
            boolean done = false;
            while(!done)
            {
                beginFrame();
                switch(super.keyCode)
                {
                case 5:
                case 7:
                case 14:
                case 15:
                    switch(stage)
                    {
                    case 1:
                    case 2:
                        // Left/right toggles the two ranking pages, except in series 4 or while
                        // the banner shows.
                        if(4 != registers[8] && false == flags[9])
                        {
                            stage = stage != 1 ? 1 : 2;
                            drawStep = drawStep != 2 ? 2 : 3;
                            flags[15] = true;
                        }
                        break;
                    }
                    flags[21] = true;
                    break;

                case 6:
                case 13:
                case 18:
                    switch(stage)
                    {
                    case 1:
                    case 2:
                        // With an unlock, the first confirm shows the banner (result -1, flags[9])
                        // and the second hides it and continues; other results reload series and
                        // event from the save and leave.
                        if(0 == result)
                        {
                            result = -1;
                            flags[15] = true;
                            flags[9] = true;
                            break;
                        }
                        if(-1 == result)
                        {
                            registers[8] = saveData[145];
                            registers[9] = saveData[146 + saveData[145]];
                            flags[9] = false;
                            result = 1;
                            done = true;
                            break;
                        }
                        registers[8] = saveData[145];
                        registers[9] = saveData[146 + saveData[145]];
                        done = true;
                        break;
                    }
                    break;

                case 19:
                    if(homeOffered)
                    {
                        flags[17] = false;
                        result = 8;
                        done = true;
                    }
                    break;

                default:
                    switch(super.actionCode)
                    {
                    case 3:
                    case 16:
                        // Up/down scroll the page one entrant at a time within 0..48, except while
                        // the banner shows.
                        if(false == flags[9])
                        {
                            if(1 == stage)
                            {
                                if(0 < registers[41])
                                {
                                    registers[41]--;
                                    flags[15] = true;
                                }
                            } else
                            if(2 == stage && 0 < registers[42])
                            {
                                registers[42]--;
                                flags[15] = true;
                            }
                        }
                        flags[21] = true;
                        break;

                    case 9:
                    case 17:
                        if(false == flags[9])
                        {
                            if(1 == stage)
                            {
                                if(registers[41] < 48)
                                {
                                    registers[41]++;
                                    flags[15] = true;
                                }
                            } else
                            if(2 == stage && registers[42] < 48)
                            {
                                registers[42]++;
                                flags[15] = true;
                            }
                        }
                        flags[21] = true;
                        break;
                    }
                    break;
                }
                endFrame();
            }
            return result;
        }
        return result;
    }

    /**
     * Help keys go to HelpScreen.handleKey: 1 repaints the text, 2 closes it and returns.
     */
    int runHelpScreen()
    throws Exception
    {
        int result = 0;
        boolean done = false;
        setCommands(cmdBlank, cmdBackAlt);
        setSubScreen(12);
        flags[4] = true;
        while(!done)
        {
            beginFrame();
            switch(HelpScreen.handleKey(super.actionCode))
            {
            case 1:
                flags[4] = true;
                break;

            case 2:
                HelpScreen.close();
                result = 2;
                done = true;
                break;
            }
            endFrame();
        }
        return result;
    }

    /**
     * Progress is registers[0] out of 30, the number of loading steps in runGame.
     */
    void drawLoading(Graphics graphics)
    {
        Splash.drawProgress(graphics, registers[0], 30, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    void drawLogo(Graphics graphics)
    {
        Splash.drawLogo(graphics);
    }

    /**
     * Step 0 paints the title scene once; step 1 then blinks the prompt, drawing it at paints 0,
     * 20, 40 ... and erasing it 10 paints later.
     */
    void drawStart(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            drawSky(graphics, 24);
            graphics.drawImage(images[16], 0, 2, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(0);
            graphics.fillRect(0, 0, DeviceConfig.screenWidth, 4);
            graphics.fillRect(0, 76, DeviceConfig.screenWidth, DeviceConfig.screenHeight - 76);
            drawSprite(graphics, 4, 34, 14);
            drawSprite(graphics, 14, 44, 14);
            drawSprite(graphics, 60, 47, 14);
            drawSprite(graphics, 68, 30, 14);
            drawSprite(graphics, 82, 52, 14);
            drawSprite(graphics, 84, 32, 14);
            drawSprite(graphics, 110, 40, 14);
            graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
            graphics.drawImage(images[19], DeviceConfig.screenWidth / 2, 12, Graphics.HCENTER | Graphics.TOP);
            if(false == flags[8])
                drawCenteredShadowText(graphics, "\u6309\uFF15\u952E\u5F00\u59CB", 113, 16777215, 6316128);
            drawStep++;
            // fall through

        case 1:
            // With a dialog open the prompt row is blanked whenever the command bar is flagged, so
            // the prompt doesn't show behind the box.
            if(true == flags[8])
            {
                if(flags[21])
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 113, DeviceConfig.screenWidth, fontHeight);
                }
            } else
            if(0 == frameTick % 10)
            {
                if(0 == (frameTick / 10 & 1))
                {
                    drawCenteredShadowText(graphics, "\u6309\uFF15\u952E\u5F00\u59CB", 113, 16777215, 6316128);
                } else
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, 113, DeviceConfig.screenWidth, fontHeight);
                }
            }
            break;
        }
        if(true == flags[8])
            drawMessageBox(graphics);
    }

    /**
     * Step 0 paints the title band; step 1 repaints the visible window of up to six items when
     * flags[3] is set, otherwise repaints only the old and new highlighted rows, and blinks the
     * cursor marker.
     */
    void drawMenuList(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            fillBand(graphics, 0, fontHeight + 2, 3, 20004801, 2729438);
            drawCenteredShadowText(graphics, menuTitle, 2, 16777215, 0);
            graphics.setColor(20004801);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            drawStep++;
            // fall through

        case 1:
            if(true == flags[3])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (fontHeight - 3));
                int i = fontHeight + 5;
                int j = registers[46];
                // The window ends six past the first visible row or at the list length, whichever
                // is smaller.
                int k = registers[46] + 6 < shownMenuItems.length ? registers[46] + 6 : shownMenuItems.length;
                do
                {
                    int l = i + fontHeight / 2 - 3;
                    if(j == registers[38])
                    {
                        graphics.setColor(shownMenuItems[j].altColor);
                        graphics.fillRect(0, l, DeviceConfig.screenWidth, 6);
                        drawCenteredShadowText(graphics, shownMenuItems[j].label, i, shownMenuItems[j].color, 0);
                    } else
                    {
                        graphics.setColor(shownMenuItems[j].altColorDimmed);
                        graphics.fillRect(0, l, DeviceConfig.screenWidth, 6);
                        drawCenteredShadowText(graphics, shownMenuItems[j].label, i, shownMenuItems[j].colorDimmed, 0);
                    }
                    i += fontHeight;
                } while(++j < k);
                if(6 < shownMenuItems.length)
                {
                    // scroll bar
                    int barX = DeviceConfig.screenWidth - 8;
                    int barY = fontHeight + 5;
                    int barWidth = 4;
                    int barHeight = fontHeight * 6;
                    // Thumb size is the visible share of the list: 8 items and fontHeight 16 give
                    // a 96-pixel bar, a 72-pixel thumb and offsets 0, 12 and 24 for first rows 0
                    // to 2.
                    int thumbHeight = (barHeight * 6) / shownMenuItems.length;
                    int thumbY = ((barHeight - thumbHeight) * registers[46]) / (shownMenuItems.length - 6);
                    graphics.setColor(0);
                    graphics.fillRect(barX - 2, barY - 2, barWidth + 4, barHeight + 4);
                    graphics.setColor(16777215);
                    graphics.drawRect(barX - 1, barY - 1, barWidth + 2, barHeight + 2);
                    graphics.fillRect(barX + 1, barY + thumbY + 1, barWidth - 1, thumbHeight - 1);
                }
                flags[3] = false;
                flags[21] = true;
            }
            if(true == flags[8])
            {
                drawMessageBox(graphics);
            } else
            {
                // registers[45] holds the row last painted as highlighted; when the cursor has
                // moved inside the visible window only those two rows are repainted, otherwise the
                // marker is just resynced.
                if(registers[45] >= registers[46] && registers[46] + 6 > registers[45])
                {
                    if(registers[45] != registers[38])
                    {
                        int i = fontHeight + 5 + fontHeight * (registers[38] - registers[46]);
                        int j = i + fontHeight / 2 - 3;
                        graphics.setColor(shownMenuItems[registers[38]].altColor);
                        graphics.fillRect(0, j, DeviceConfig.screenWidth, 6);
                        drawCenteredShadowText(graphics, shownMenuItems[registers[38]].label, i, shownMenuItems[registers[38]].color, 0);
                        int k = fontHeight + 5 + fontHeight * (registers[45] - registers[46]);
                        int l = k + fontHeight / 2 - 3;
                        graphics.setColor(0);
                        graphics.fillRect(4, k + 2, 12, 12);
                        graphics.setColor(shownMenuItems[registers[45]].altColorDimmed);
                        graphics.fillRect(0, l, DeviceConfig.screenWidth, 6);
                        drawCenteredShadowText(graphics, shownMenuItems[registers[45]].label, k, shownMenuItems[registers[45]].colorDimmed, 0);
                        if(6 < shownMenuItems.length)
                        {
                            int barX = DeviceConfig.screenWidth - 8;
                            int barY = fontHeight + 5;
                            int barWidth = 4;
                            int barHeight = fontHeight * 6;
                            int thumbHeight = (barHeight * 6) / shownMenuItems.length;
                            int thumbY = ((barHeight - thumbHeight) * registers[46]) / (shownMenuItems.length - 6);
                            graphics.setColor(0);
                            graphics.fillRect(barX - 2, barY - 2, barWidth + 4, barHeight + 4);
                            graphics.setColor(16777215);
                            graphics.drawRect(barX - 1, barY - 1, barWidth + 2, barHeight + 2);
                            graphics.fillRect(barX + 1, barY + thumbY + 1, barWidth - 1, thumbHeight - 1);
                        }
                        registers[45] = registers[38];
                    }
                } else
                {
                    registers[45] = registers[38];
                }
                // Every sixth paint the marker at the cursor row is redrawn with its other frame.
                if(0 == frameTick % 6)
                {
                    int i = fontHeight + 5 + fontHeight * (registers[38] - registers[46]);
                    int j = i + fontHeight / 2 - 3;
                    graphics.setColor(0);
                    graphics.fillRect(4, i + 2, 12, 12);
                    graphics.setColor(shownMenuItems[registers[38]].altColor);
                    graphics.fillRect(4, j, 12, 6);
                    drawSpriteAt(graphics, 4, i + 2, 7, (frameTick / 6 & 1) * 16, 0);
                }
            }
            break;
        }
    }

    /**
     * Competition setup view: the body repaints on flags[15] and shows the series' lake and event,
     * the time window, month and a series-specific standard line, with best score and last rank in
     * the footer.
     */
    void drawCompetition(Graphics graphics)
    {
        Font textFont = graphics.getFont();
        String standard = "";
        switch(drawStep)
        {
        case 0:
            fillBand(graphics, 0, fontHeight + 2, 3, 7340032, 14680064);
            drawCenteredShadowText(graphics, "\u9526\u6807\u8D5B", 2, 16771136, 0);
            graphics.setColor(7340032);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            flags[15] = true;
            drawStep++;
            // fall through

        case 1:
            if(true == flags[15])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (fontHeight + 3));
                switch(registers[8])
                {
                case 0:
                case 1:
                case 2:
                    drawCenteredShadowText(graphics, GameData.sideNames[registers[7]], 26, 16776125, 6316128);
                    drawCenteredShadowText(graphics, (new StringBuffer()).append(registers[9] + 1).append(".").append(GameData.cupNames[registers[9]]).toString(), 49, 16776125, 6316133);
                    standard = "\u57FA\u51C6:3400\u514B\u4EE5\u4E0A";
                    break;

                case 3:
                    drawCenteredShadowText(graphics, "\u5927\u5E08", 22, 16776125, 6316128);
                    drawCenteredShadowText(graphics, (new StringBuffer()).append(registers[9] + 1).append(".").append(GameData.lakeNames[registers[7]]).toString(), 38, 16776125, 6316128);
                    drawCenteredShadowText(graphics, GameData.seasonNames[registers[9]], 54, 16776125, 6316128);
                    standard = "\u57FA\u51C6:4000\u514B\u4EE5\u4E0A";
                    break;

                case 4:
                    drawCenteredShadowText(graphics, "\u9644\u52A0\u8D5B", 33, 16776125, 6316133);
                    drawCenteredShadowText(graphics, (new StringBuffer()).append(GameData.lakeNames[registers[7]]).append(GameData.seasonNames[6]).toString(), 44, 16776125, 6316128);
                    standard = "\u57FA\u51C6:4000\u514B\u4EE5\u4E0A";
                    break;
                }
                graphics.setColor(16777215);
                graphics.drawLine(2, 72, DeviceConfig.screenWidth - 4, 72);
                drawCenteredText(graphics, (new StringBuffer()).append(registers[1]).append(":00").append("-").append(registers[4]).append(":00").toString(), 76, 16777215);
                drawCenteredText(graphics, GameData.monthNames[registers[16] - 3], 98, 16777215);
                drawCenteredText(graphics, standard, 121, 16777215);
                graphics.setColor(16777215);
                graphics.drawLine(2, DeviceConfig.screenHeight - (fontHeight + 2) - 3 - bottomMargin, DeviceConfig.screenWidth - 4, DeviceConfig.screenHeight - (fontHeight + 2) - 3 - bottomMargin);
                drawShadowText(graphics, (new StringBuffer()).append(bestScores[registers[8]]).append("\u5F97\u5206").toString(), 4, DeviceConfig.screenHeight - fontHeight - bottomMargin, 16777215, 0);
                String rankText;
                // Ranks under 10 get an extra space so the text keeps its width in the monospace
                // font.
                if(saveData[166 + registers[8]] < 10)
                    rankText = (new StringBuffer()).append("\u540D\u6B21  ").append(saveData[166 + registers[8]]).toString();
                else
                    rankText = (new StringBuffer()).append("\u540D\u6B21 ").append(saveData[166 + registers[8]]).toString();
                drawShadowText(graphics, rankText, DeviceConfig.screenWidth - textFont.stringWidth(rankText) - 3, DeviceConfig.screenHeight - fontHeight - bottomMargin, 16777215, 0);
                flags[15] = false;
            }
            // Carets animate only in directions the highlighted row can move, using the same
            // limits as runLocationSelect.
            if(false == flags[18])
            {
                int i;
                if(saveData[144] == 0)
                    i = 2;
                else
                if(saveData[144] == 1)
                    i = 3;
                else
                    i = 4;
                switch(registers[8])
                {
                case 0:
                case 1:
                case 2:
                    drawLeftCaret(graphics, 34, 30, 0 == registers[5] && 0 < registers[8], 0);
                    drawRightCaret(graphics, 34, 30, 0 == registers[5] && registers[8] < i, 0);
                    drawLeftCaret(graphics, 50, 48, 1 == registers[5] && 0 < registers[9], 0);
                    drawRightCaret(graphics, 50, 48, 1 == registers[5] && registers[9] < saveData[146 + registers[8]], 0);
                    break;

                case 3:
                    drawLeftCaret(graphics, 44, 26, 0 == registers[5] && 0 < registers[8], 0);
                    drawRightCaret(graphics, 44, 26, 0 == registers[5] && registers[8] < i, 0);
                    drawLeftCaret(graphics, 44, 48, 1 == registers[5] && 0 < registers[9], 0);
                    drawRightCaret(graphics, 44, 48, 1 == registers[5] && registers[9] < saveData[146 + registers[8]], 0);
                    break;

                case 4:
                    drawLeftCaret(graphics, 52, 33, true, 0);
                    break;
                }
            }
            break;
        }
    }

    /**
     * Mode-2 setup view: lake, hour and month repaint on flags[15], the lake's five tip lines on
     * flags[4], and carets follow runLocationSelect's limits.
     */
    void drawPractice(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            fillBand(graphics, 0, fontHeight + 2, 3, 9384, 17357);
            drawCenteredShadowText(graphics, "\u7EC3\u4E60", 2, 16771136, 0);
            graphics.setColor(9384);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            flags[15] = true;
            flags[4] = true;
            drawStep++;
            // fall through

        case 1:
            if(true == flags[15])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, (70 - (fontHeight + 3)) + 28);
                drawCenteredShadowText(graphics, GameData.lakeNames[registers[7]], 32, 16776125, 6316138);
                drawCenteredShadowText(graphics, (new StringBuffer()).append(registers[1]).append(":00").toString(), 53, 16776125, 6316143);
                drawCenteredShadowText(graphics, GameData.monthNames[registers[16] - 3], 74, 16776125, 6316148);
                flags[15] = false;
            }
            if(true == flags[4])
            {
                graphics.setColor(0);
                graphics.fillRect(0, 93, DeviceConfig.screenWidth, DeviceConfig.screenHeight - 70);
                graphics.setColor(16777215);
                graphics.drawLine(2, 98, DeviceConfig.screenWidth - 4, 98);
                int i = 0;
                do
                    drawShadowText(graphics, GameData.tipTexts[registers[7]][i], 0, 73 + i * (fontHeight - 1) + 30, 16777215, 0);
                while(++i < 5);
                flags[4] = false;
            }
            int j;
            if(saveData[144] < 2)
                j = 2;
            else
                j = 3;
            drawLeftCaret(graphics, 34, 38, 0 == registers[5] && 0 < registers[7], 0);
            drawRightCaret(graphics, 34, 38, 0 == registers[5] && registers[7] < j, 0);
            drawLeftCaret(graphics, 20, 60, 1 == registers[5] && 6 < registers[1], 0);
            drawRightCaret(graphics, 20, 60, 1 == registers[5] && registers[1] < 19, 0);
            if(3 == registers[7])
            {
                drawLeftCaret(graphics, 30, 80, 2 == registers[5] && 11 == registers[16], 0);
                drawRightCaret(graphics, 30, 80, 2 == registers[5] && 10 == registers[16], 0);
            } else
            {
                drawLeftCaret(graphics, 30, 80, 2 == registers[5] && 3 < registers[16], 0);
                drawRightCaret(graphics, 30, 80, 2 == registers[5] && registers[16] < 9, 0);
            }
            break;
        }
    }

    /**
     * Lure chooser: kind image, head image from lure % 7, body sprite from lure / 7 with its
     * rarity, and a rod sprite that differs for rods 3-5. The lure number is shown one-based and
     * zero-padded: lure 4 gives 0005, cut to 005.
     */
    void drawLureSelect(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            fillBand(graphics, 0, fontHeight + 2, 3, 8471808, 13463040);
            drawCenteredShadowText(graphics, "\u9009\u62E9\u9493\u5177", 2, 16777215, 0);
            graphics.setColor(8471808);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            flags[15] = true;
            drawStep++;
            // fall through

        case 1:
            if(true == flags[15])
            {
                graphics.setColor(3240910);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (fontHeight + 3));
                graphics.setColor(16777215);
                graphics.drawRect(70, 49, 43, 49);
                graphics.drawRect(126, 49, 30, 49);
                graphics.drawRect(23, 49, 34, 24);
                graphics.drawRect(39, 137, 101, 17);
                graphics.setColor(741990);
                graphics.fillRect(24, 50, 33, 23);
                graphics.fillRect(40, 138, 100, 16);
                graphics.drawImage(images[10 + registers[34]], 71, 50, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(images[13 + GameData.headIndices[registers[33] % 7]], 127, 50, Graphics.LEFT | Graphics.TOP);
                // lure / 7 & 0x1f indexes the rarity levels, and & 0xf picks one of the bodies,
                // which have three sprites each.
                byte rarity = GameData.rarityLevels[registers[33] / 7 & 0x1f];
                drawSprite(graphics, 31, 58, 24 + (registers[33] / 7 & 0xf) * 3 + rarity);
                if(registers[36] < 3)
                    drawSprite(graphics, 42, 140, 22);
                else
                    drawSprite(graphics, 42, 140, 23);
                graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
                String number = (new StringBuffer()).append("000").append(registers[33] + 1).toString();
                drawCenteredShadowText(graphics, (new StringBuffer()).append("\u5047\u9C7C\u9975\uFF0D").append(number.substring(number.length() - 3)).toString(), 23, 16776125, 6316128);
                drawCenteredShadowText(graphics, GameData.rodNames[registers[36]], 106, 16776125, 6316128);
                drawLeftCaret(graphics, 51, 27, 0 == registers[5], 3240910);
                drawRightCaret(graphics, 49, 27, 0 == registers[5], 3240910);
                drawLeftCaret(graphics, 51, 110, 1 == registers[5], 3240910);
                drawRightCaret(graphics, 49, 110, 1 == registers[5], 3240910);
            }
            break;
        }
    }

    /**
     * Spot chooser view: step 0 paints the lake map, clock, weather icon and fish-level value;
     * step 1 redraws the nine spot boxes with the selected one in its own colour.
     */
    void drawSpotSelect(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            fillScreen(graphics, 0);
            fillBand(graphics, 0, fontHeight + 2, 3, 8478720, 13473792);
            drawCenteredShadowText(graphics, "\u9009\u62E9\u9493\u9C7C\u573A", 2, 16777245, 0);
            graphics.setColor(8478720);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            graphics.setColor(16777215);
            graphics.drawRect(33, 47, 113, 107);
            graphics.drawImage(images[0 + registers[7]], 34, 48, Graphics.LEFT | Graphics.TOP);
            drawSprite(graphics, 43, 135, 2);
            drawSprite(graphics, 54, 118, 6);
            if(0 == weatherLevel)
                drawSprite(graphics, 39, 118, 3);
            else
            if(1 == weatherLevel)
                drawSprite(graphics, 39, 118, 4);
            else
                drawSprite(graphics, 39, 118, 5);
            drawNumber(graphics, registers[1], 52, 137, true);
            drawNumber(graphics, registers[2], 67, 137, false);
            drawNumber(graphics, GameData.angleTable[fishLevels[registers[1] - 6]], 70, 121, true);
            flags[15] = true;
            drawStep++;
            // fall through

        case 1:
            if(true == flags[15])
            {
                int i = 0;
                do
                {
                    if(i == selectedSpot)
                        graphics.setColor(16776960);
                    else
                        graphics.setColor(16711680);
                    // spotPositions holds 18 values per lake, an x and y for each of nine spots,
                    // offset by (30, 31) onto the map frame.
                    int j = GameData.spotPositions[registers[7] * 18 + i * 2 + 0] + 30;
                    int k = GameData.spotPositions[registers[7] * 18 + i * 2 + 1] + 11 + 20;
                    graphics.drawRect(j, k, 6, 8);
                    drawSpriteAt(graphics, j + 1, k + 1, 0, i * 5, 0);
                    graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
                } while(++i < 9);
            }
            break;
        }
    }

    /**
     * Non-zero DeviceConfig offsets shift the whole world view; afterwards the translation is
     * undone and everything above the vertical offset and from 130 pixels below it down is painted
     * black.
     */
    void drawWorld(Graphics graphics)
    {
        if(0 != DeviceConfig.layoutFlags || 0 != DeviceConfig.layoutMode)
            graphics.translate(DeviceConfig.layoutFlags, DeviceConfig.layoutMode);
        drawLakeView(graphics);
        drawTimeBar(graphics);
        drawGauge(graphics);
        if(0 != DeviceConfig.layoutFlags || 0 != DeviceConfig.layoutMode)
        {
            graphics.translate(-DeviceConfig.layoutFlags, -DeviceConfig.layoutMode);
            graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, DeviceConfig.screenWidth, DeviceConfig.layoutMode);
            graphics.fillRect(0, DeviceConfig.layoutMode + 130, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (DeviceConfig.layoutMode + 130));
        }
    }

    /**
     * Records view for lake registers[5]: the best catch's picture and label, then three rows;
     * inside a session (screen 11) the new row is boxed, and carets animate only on the records
     * screen.
     */
    void drawRecords(Graphics graphics)
    {
        switch(drawStep)
        {
        case 0:
            fillBand(graphics, 0, fontHeight + 2, 3, 17793, 28365);
            drawCenteredShadowText(graphics, "\u8BB0\u5F55", 2, 16771136, 0);
            graphics.setColor(17793);
            graphics.drawLine(0, fontHeight + 2, DeviceConfig.screenWidth, fontHeight + 2);
            flags[7] = true;
            drawStep++;
            // fall through

        case 1:
            if(true == flags[7])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, (DeviceConfig.screenHeight - (fontHeight + 3)) + 5);
                if(0 < recordLengths[registers[5]][0])
                {
                    int i;
                    // Picture class by length: under 300, under 450, otherwise the largest; 500
                    // and over also changes the label.
                    if(recordLengths[registers[5]][0] < 300)
                        i = 0;
                    else
                    if(recordLengths[registers[5]][0] < 450)
                        i = 1;
                    else
                        i = 2;
                    String kind;
                    if(500 <= recordLengths[registers[5]][0])
                        kind = "\u5927\u9C88\u9C7C";
                    else
                        kind = "\u9C88\u9C7C";
                    graphics.drawImage(images[4 + i], DeviceConfig.screenWidth / 2, 34, Graphics.HCENTER | Graphics.VCENTER);
                    drawCenteredText(graphics, (new StringBuffer()).append("(").append(kind).append(")").toString(), 50, 16777215);
                }
                int j = 0;
                do
                {
                    int k = 76 + (fontHeight + 1) * j;
                    drawWeightRow(graphics, j + 1, k, recordLengths[registers[5]][j], recordWeights[registers[5]][j], saveData[132 + registers[5] * 3 + j], saveData[120 + registers[5] * 3 + j]);
                    if(11 == screen && j == registers[44])
                    {
                        graphics.setColor(16776960);
                        graphics.drawRect(1, k + 0, DeviceConfig.screenWidth - 2, fontHeight - 2);
                    }
                } while(++j < 3);
                graphics.setColor(16777215);
                graphics.drawLine(2, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin, DeviceConfig.screenWidth - 4, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin);
                drawCenteredText(graphics, GameData.lakeNames[registers[5]], DeviceConfig.screenHeight - fontHeight - 1 - bottomMargin, 16777215);
                flags[7] = false;
            }
            drawLeftCaret(graphics, 50, 27, 6 == screen, 0);
            drawRightCaret(graphics, 50, 27, 6 == screen, 0);
            break;
        }
        if(true == flags[8])
            drawMessageBox(graphics);
    }

    /**
     * Three pages chosen by drawStep, which step 0 sets to stage + 1: 1 lists the catch slots and
     * their total, 2 shows two rows of the event ranking from registers[41], 3 two rows of the
     * total ranking from registers[42] with per-event points.
     */
    void drawResults(Graphics graphics)
    {
        Font textFont = graphics.getFont();
        int rows = 2;
        int i = fontHeight * 1 + 2;
        if(0 == drawStep)
        {
            fillBand(graphics, 0, i, 3, 7340032, 14680064);
            switch(registers[8])
            {
            case 0:
            case 1:
            case 2:
                drawCenteredShadowText(graphics, GameData.cupNames[registers[9]], 2, 16777215, 0);
                break;

            case 3:
                drawCenteredShadowText(graphics, "\u5927\u5E08", 2, 16777215, 0);
                break;

            case 4:
                drawCenteredShadowText(graphics, "\u9644\u52A0\u8D5B", 2, 16777215, 0);
                break;
            }
            graphics.setColor(7340032);
            graphics.drawLine(0, i, DeviceConfig.screenWidth, i);
            flags[15] = true;
            drawStep = stage + 1;
        }
        if(1 == drawStep && true == flags[15])
        {
            graphics.setColor(0);
            graphics.fillRect(0, i + 1, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (i + 1));
            drawCenteredShadowText(graphics, "\u79F0\u91CD\u91CF", i + 2, 16777215, 0);
            drawWeightRow(graphics, 1, 50, catchLengths[0], catchWeights[0], catchTypes[0], catchSpots[0]);
            drawWeightRow(graphics, 2, 74, catchLengths[1], catchWeights[1], catchTypes[1], catchSpots[1]);
            drawWeightRow(graphics, 3, 96, catchLengths[2], catchWeights[2], catchTypes[2], catchSpots[2]);
            String paddedTotal = (new StringBuffer()).append("     ").append(catchWeights[0] + catchWeights[1] + catchWeights[2]).toString();
            String totalText = (new StringBuffer()).append(paddedTotal.substring(paddedTotal.length() - 5)).append(" ").append("\u514B").toString();
            graphics.setColor(16777215);
            graphics.drawLine(2, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin, DeviceConfig.screenWidth - 4, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin);
            drawShadowText(graphics, "\u603B\u6210\u7EE9", 4, (DeviceConfig.screenHeight - (fontHeight + 2)) + 3 - bottomMargin, 16777215, 0);
            drawShadowText(graphics, totalText, DeviceConfig.screenWidth - textFont.stringWidth(totalText) - 3, (DeviceConfig.screenHeight - (fontHeight + 2)) + 3 - bottomMargin, 16777215, 0);
            flags[15] = false;
        }
        if(2 == drawStep)
        {
            if(true == flags[15])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (fontHeight + 3));
                drawCenteredShadowText(graphics, "\u540D\u6B21", fontHeight + 4, 16777215, 0);
                int row = 0;
                do
                {
                    int j = 42 + fontHeight * 2 * row;
                    if(registers[41] + row + 1 < 10)
                        drawShadowText(graphics, (new StringBuffer()).append("").append(registers[41] + row + 1).toString(), 16, j, 16777215, 0);
                    else
                        drawShadowText(graphics, (new StringBuffer()).append("").append(registers[41] + row + 1).toString(), 10, j, 16777215, 0);
                    byte entrant = rankOrder[registers[41] + row];
                    if(0 == entrant)
                    {
                        drawShadowText(graphics, "\u4F60", 32, j, 16777215, 0);
                        graphics.setColor(16776960);
                        graphics.drawRect(1, j - 1, DeviceConfig.screenWidth - 2, fontHeight + 2);
                    } else
                    {
                        drawShadowText(graphics, GameData.npcNames[entrant - 1], 32, j, 16777215, 0);
                    }
                    // Event points follow from place alone: 50 minus the zero-based index, so
                    // first place shows 50.
                    String paddedScore = (new StringBuffer()).append("   ").append(50 - (registers[41] + row)).toString();
                    drawShadowText(graphics, (new StringBuffer()).append(paddedScore.substring(paddedScore.length() - 3)).append("\u5F97\u5206").toString(), 65, j, 16777215, 0);
                } while(++row < rows);
                graphics.setColor(16777215);
                graphics.drawLine(2, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin, DeviceConfig.screenWidth - 4, DeviceConfig.screenHeight - bottomMargin - (fontHeight + 2));
                String rankText;
                if(registers[14] + 1 < 10)
                    rankText = (new StringBuffer()).append("\u540D\u6B21  ").append(registers[14] + 1).toString();
                else
                    rankText = (new StringBuffer()).append("\u540D\u6B21 ").append(registers[14] + 1).toString();
                drawShadowText(graphics, rankText, DeviceConfig.screenWidth - textFont.stringWidth(rankText) - 3, DeviceConfig.screenHeight - bottomMargin - fontHeight, 16777215, 0);
                flags[15] = false;
            }
            if(4 != registers[8] && false == flags[9])
            {
                drawSprite(graphics, DeviceConfig.screenWidth / 2 - 50 - 6, 27, 8);
                drawSprite(graphics, DeviceConfig.screenWidth / 2 + 50, 27, 9);
                graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
            }
            drawPrevArrow(graphics, 4, 126, 0 < registers[41] && false == flags[9], 0);
            drawNextArrow(graphics, 12, 126, registers[41] < 48 && false == flags[9], 0);
        }
        if(3 == drawStep)
        {
            if(true == flags[15])
            {
                graphics.setColor(0);
                graphics.fillRect(0, fontHeight + 3, DeviceConfig.screenWidth, DeviceConfig.screenHeight - (fontHeight + 3));
                drawCenteredShadowText(graphics, "\u603B\u540D\u6B21", fontHeight + 4, 16777215, 0);
                int row = 0;
                do
                {
                    int j = 42 + fontHeight * 2 * row;
                    if(registers[42] + row + 1 < 10)
                        drawShadowText(graphics, (new StringBuffer()).append("").append(registers[42] + row + 1).toString(), 16, j, 16777215, 0);
                    else
                        drawShadowText(graphics, (new StringBuffer()).append("").append(registers[42] + row + 1).toString(), 10, j, 16777215, 0);
                    byte entrant = totalRankOrder[registers[42] + row];
                    if(0 == entrant)
                    {
                        drawShadowText(graphics, "\u4F60", 32, j, 16777215, 0);
                        graphics.setColor(16776960);
                        graphics.drawRect(1, j - 1, DeviceConfig.screenWidth - 2, fontHeight * 2 + 0);
                    } else
                    {
                        drawShadowText(graphics, GameData.npcNames[entrant - 1], 32, j, 16777215, 0);
                    }
                    String paddedScore = (new StringBuffer()).append("   ").append(roundScores[totalRankOrder[registers[42] + row]]).toString();
                    drawShadowText(graphics, (new StringBuffer()).append(paddedScore.substring(paddedScore.length() - 3)).append("\u5F97\u5206").toString(), 65, j, 16777215, 0);
                    // Per-event points are separated by dots, six events for series 3 and five
                    // otherwise; a zero score draws nothing but still advances by the width of two
                    // asterisks.
                    int x;
                    if(3 == registers[8])
                        x = 3;
                    else
                        x = 11;
                    int y = j + fontHeight;
                    int k = 0;
                    do
                    {
                        byte catchScore = perCatchScores[k][totalRankOrder[registers[42] + row]];
                        if(0 < k)
                        {
                            String separator = ".";
                            drawShadowText(graphics, separator, x, y - 4, 16777215, 0);
                            x += textFont.stringWidth(separator);
                        }
                        String scoreText;
                        if(catchScore > 0)
                        {
                            String paddedCatchScore = (new StringBuffer()).append("  ").append(catchScore).toString();
                            scoreText = paddedCatchScore.substring(paddedCatchScore.length() - 2);
                            drawShadowText(graphics, scoreText, x, y, 16777215, 0);
                        } else
                        {
                            scoreText = "**";
                        }
                        x += textFont.stringWidth(scoreText);
                        k++;
                    } while(k < (3 == registers[8] ? 6 : 5));
                } while(++row < rows);
                graphics.setColor(16777215);
                graphics.drawLine(2, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin, DeviceConfig.screenWidth - 4, DeviceConfig.screenHeight - (fontHeight + 2) - bottomMargin);
                String rankText;
                if(registers[15] + 1 < 10)
                    rankText = (new StringBuffer()).append("\u540D\u6B21  ").append(registers[15] + 1).toString();
                else
                    rankText = (new StringBuffer()).append("\u540D\u6B21 ").append(registers[15] + 1).toString();
                drawShadowText(graphics, rankText, DeviceConfig.screenWidth - textFont.stringWidth(rankText) - 3, DeviceConfig.screenHeight - fontHeight - bottomMargin, 16777215, 0);
                flags[15] = false;
            }
            drawSprite(graphics, DeviceConfig.screenWidth / 2 - 50 - 6, 27, 8);
            drawSprite(graphics, DeviceConfig.screenWidth / 2 + 50, 27, 9);
            graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
            drawPrevArrow(graphics, 4, 126, 0 < registers[42] && false == flags[9], 0);
            drawNextArrow(graphics, 12, 126, registers[42] < 48 && false == flags[9], 0);
        }
        if(true == flags[8])
            drawMessageBox(graphics);
        // Unlock banner with the new series name; when the fixed text is wider than half the
        // screen the name goes on a second line.
        if(true == flags[9])
        {
            int k = DeviceConfig.screenHeight / 2 - (fontHeight * 2 + 6) / 2;
            int l = textFont.stringWidth("\u83B7\u5F97\u53C2\u8D5B\u8D44\u683C") + 4;
            graphics.setColor(1131690);
            graphics.fillRect(5, k, DeviceConfig.screenWidth - 10, fontHeight * 2 + 6);
            graphics.setColor(15790335);
            graphics.drawRect(5, k - 0, DeviceConfig.screenWidth - 10 - 0, fontHeight * 2 + 6);
            graphics.drawRect(6, k - 1, DeviceConfig.screenWidth - 10 - 2, fontHeight * 2 + 8);
            if(DeviceConfig.screenWidth / 2 < l)
            {
                drawCenteredText(graphics, "\u83B7\u5F97\u53C2\u8D5B\u8D44\u683C", k + 3, 16777215);
                drawCenteredText(graphics, (new StringBuffer()).append(message).append("").toString(), k + 3 + fontHeight, 16777215);
            } else
            {
                drawCenteredText(graphics, (new StringBuffer()).append("\u83B7\u5F97\u53C2\u8D5B\u8D44\u683C ").append(message).toString(), k + 3, 16777215);
                drawCenteredText(graphics, "", k + 3 + fontHeight, 16777215);
            }
        }
    }

    /**
     * Box width fits the longer line plus 8, capped at screen width, centred vertically for one or
     * two lines; it paints only while flags[5] is set and clears it, so it draws once per opening
     * or full repaint.
     */
    void drawMessageBox(Graphics graphics)
    {
        Font textFont = graphics.getFont();
        int i = textFont.stringWidth(message) + 8;
        int j = 1;
        if(null != subMessage && "" != subMessage)
        {
            if(i < textFont.stringWidth(subMessage) + 8)
                i = textFont.stringWidth(subMessage) + 8;
            j = 2;
        }
        int k = DeviceConfig.screenHeight / 2 - (fontHeight * j) / 2 - 3;
        if(DeviceConfig.screenWidth < i)
            i = DeviceConfig.screenWidth;
        if(true == flags[5])
        {
            graphics.setColor(1131690);
            graphics.fillRect(DeviceConfig.screenWidth / 2 - i / 2, k, i, fontHeight * j + 6);
            graphics.setColor(15790335);
            graphics.drawRect((DeviceConfig.screenWidth / 2 - i / 2) + 0, k - 0, i - 1, fontHeight * j + 6);
            graphics.drawRect((DeviceConfig.screenWidth / 2 - i / 2) + 1, k - 1, i - 3, fontHeight * j + 8);
            drawCenteredText(graphics, message, k + 3, 16777215);
            if(null != subMessage && "" != subMessage)
                drawCenteredText(graphics, subMessage, k + 3 + fontHeight, 16777215);
            flags[5] = false;
        }
    }

    void drawHelp(Graphics graphics)
    {
        if(true == flags[4])
            HelpScreen.draw(graphics);
    }

    /**
     * Derives the month index from fishCounts at series * 6 + event, and the session window:
     * series 4 runs 8 to 16 at lake 3, series 3 runs 8 to 15 at a lake from pairOrder, other
     * series 7 to 17 at the lake numbered like the series.
     */
    void setupSpot()
    {
        registers[16] = GameData.fishCounts[registers[8] * 6 + registers[9]];
        if(4 == registers[8])
        {
            registers[1] = 8;
            registers[4] = 16;
            registers[7] = 3;
        } else
        if(3 == registers[8])
        {
            registers[1] = 8;
            registers[4] = 15;
            registers[7] = GameData.pairOrder[registers[9]];
        } else
        {
            registers[1] = 7;
            registers[4] = 17;
            registers[7] = registers[8];
        }
        if(lastSpot != registers[7])
        {
            selectedSpot = 0;
            lastSpot = (byte)registers[7];
        }
    }

    /**
     * Sets view and clock, clamps the month index to 3..11, then builds 16 hourly entries from
     * hour 6: weather takes a random walk within 0..6 using the month's chances, fish level is the
     * depth curve plus the lake offset, less one per weather level above 0 and above 1, and bite
     * rates per depth band come from timeSpans plus hourly wind modifiers.
     */
    void prepareFishing()
    {
        registers[11] = 60;
        registers[12] = 1;
        registers[2] = 0;
        registers[3] = 0;
        if(registers[16] < 3)
            registers[16] = 3;
        if(11 < registers[16])
            registers[16] = 11;
        if(randomInt(100) < GameData.weatherChances[(registers[16] - 3) * 16])
            weatherLevel = 1;
        else
            weatherLevel = 0;
        int i = 0;
        do
        {
            if(randomInt(100) < GameData.weatherChances[(registers[16] - 3) * 16 + i])
            {
                if(weatherLevel < 6)
                    weatherLevel++;
            } else
            if(0 < weatherLevel)
            {
                weatherLevel--;
            }
            weatherByHour[i] = weatherLevel;
            fishLevels[i] = (byte)(GameData.depthCurve[(registers[16] - 3) * 16 + i] + GameData.cycleOffsets[registers[7]]);
            if(weatherLevel > 0)
                fishLevels[i]--;
            if(weatherLevel > 1)
                fishLevels[i]--;
            // Fish level - 4, floored at 0, indexes each band's 22-entry row of timeSpans (offsets
            // 0, 22, 44).
            int j = fishLevels[i] - 4;
            if(j < 0)
                j = 0;
            biteRates[i][0] = (byte)(GameData.timeSpans[j] + GameData.windModifiers[i]);
            biteRates[i][1] = (byte)(GameData.timeSpans[22 + j] + GameData.windModifiers[16 + i]);
            biteRates[i][2] = (byte)(GameData.timeSpans[44 + j] + GameData.windModifiers[32 + i]);
            // Weather above 1 adds 10 to the shallow band's rate.
            if(1 < weatherLevel)
                biteRates[i][0] += 10;
        } while(++i < 16);
        // The current weather is taken from the start hour's entry.
        weatherLevel = weatherByHour[registers[1] - 6];
        int k = 0;
        do
            spotRates[k] = GameData.spotChances[registers[7] * 9 + k];
        while(++k < 9);
    }

    /**
     * Possible bite for a lure at y j and depth k: needs y under 70 and a 1-in-i gate, then the
     * hour's rate for the depth band and the spot rate, each against a 0-99 roll.
     */
    void rollCatch(int i, int j, int k)
    {
        if(j < 70 && 3 == randomInt(i))
        {
            int depth = 0;
            if(6 <= k)
                depth++;
            if(18 <= k)
                depth++;
            if(randomInt(100) < biteRates[registers[1] - 6][depth] && randomInt(100) < spotRates[selectedSpot])
            {
                // Size from a 0-999 roll: seven rolls in ten give 18 to 32 (450 gives 30), and
                // only roll 0 gives 85.
                int l = randomInt(1000);
                byte size;
                if(l < 1)
                    size = 85;
                else
                if(l < 2)
                    size = 75;
                else
                if(l < 10)
                    size = 65;
                else
                if(l < 30)
                    size = 55;
                else
                if(l < 60)
                    size = 50;
                else
                if(l < 100)
                    size = 46;
                else
                if(l < 140)
                    size = 42;
                else
                if(l < 220)
                    size = 38;
                else
                if(l < 300)
                    size = 35;
                else
                if(l < 400)
                    size = 32;
                else
                if(l < 500)
                    size = 30;
                else
                if(l < 600)
                    size = 28;
                else
                if(l < 710)
                    size = 26;
                else
                if(l < 830)
                    size = 24;
                else
                if(l < 950)
                    size = 22;
                else
                if(l < 990)
                    size = 20;
                else
                    size = 18;
                // The rod's maximum caps the size; type 0 fish are also capped by the hour's fish
                // level and depth third (split at 8 and 16) and by the spot's maximum.
                if(GameData.rangeMaxima[registers[36]] < size)
                    size = GameData.rangeMaxima[registers[36]];
                registers[17] = 0;
                if(randomInt(100) < GameData.otherFishChances[registers[7] * 9 + selectedSpot])
                    registers[17] = 1;
                if(0 == registers[17])
                {
                    int i1 = 0;
                    if(8 < registers[32])
                        i1++;
                    if(16 < registers[32])
                        i1++;
                    if(GameData.spotTable[fishLevels[registers[1] - 6] * 3 + i1] < size)
                        size = GameData.spotTable[fishLevels[registers[1] - 6] * 3 + i1];
                    if(GameData.spotMaxSizes[registers[7] * 9 + selectedSpot] < size)
                        size = GameData.spotMaxSizes[registers[7] * 9 + selectedSpot];
                }
                // Sizes under the rod minimum give no bite. A bite sets length size * 10 and
                // starts a 3-12 tick countdown, or extends a running one by 3; tickFishing counts
                // it down.
                if(GameData.minimumSizes[registers[36]] <= size)
                {
                    registers[23] = size * 10;
                    if(true == flags[12])
                        hookEvent(250);
                    if(0 == registers[26])
                        registers[26] = randomInt(10) + 3;
                    else
                        registers[26] += 3;
                }
            }
        }
    }

    /**
     * Shifts rows i..1 down one, dropping the old third row, writes the new fish at row i and
     * saves; for i 0 row 1 moves to 2 and row 0 to 1.
     */
    void insertRecord(int i)
    {
        registers[24] = i;
        int j = 2;
        do
        {
            recordWeights[registers[7]][j] = recordWeights[registers[7]][j - 1];
            recordLengths[registers[7]][j] = recordLengths[registers[7]][j - 1];
            saveData[120 + registers[7] * 3 + j] = saveData[120 + registers[7] * 3 + j - 1];
            saveData[132 + registers[7] * 3 + j] = saveData[132 + registers[7] * 3 + j - 1];
        } while(i < --j);
        recordWeights[registers[7]][i] = (short)registers[22];
        recordLengths[registers[7]][i] = (short)registers[23];
        saveData[120 + registers[7] * 3 + i] = selectedSpot;
        saveData[132 + registers[7] * 3 + i] = (byte)registers[17];
        saveRecords();
    }

    /**
     * Same shift for the session's catch slots, kept in memory only.
     */
    void insertCatch(int i)
    {
        registers[24] = i;
        int j = 2;
        do
        {
            catchWeights[j] = catchWeights[j - 1];
            catchLengths[j] = catchLengths[j - 1];
            catchTypes[j] = catchTypes[j - 1];
            catchSpots[j] = catchSpots[j - 1];
        } while(i < --j);
        catchWeights[i] = (short)registers[22];
        catchLengths[i] = (short)registers[23];
        catchTypes[i] = (short)registers[17];
        catchSpots[i] = selectedSpot;
    }

    /**
     * lure % 7 picks kind and drift: 0-1 give kind 0 with drift 1-2, 2-4 kind 1 with 0-2, 5-6 kind
     * 2 with 0-1. Kind sets the resting depth kind * 12 and drift - 1 is the depth step while
     * retrieving, so lure 9 gives kind 1, drift 0 and depth -1 per frame.
     */
    void setLureFrame(int lure)
    {
        int j = lure % 7;
        if(j < 2)
        {
            registers[34] = 0;
            registers[35] = j + 1;
        } else
        if(j < 5)
        {
            registers[34] = 1;
            registers[35] = j - 2;
        } else
        {
            registers[34] = 2;
            registers[35] = j - 5;
        }
    }

    /**
     * Bends the line from the rod tip to a lure at (i, j) with depth k. At depth 0 it is one
     * straight segment to x - 6. Deeper, point 2 moves left by k / 3 and point 1 sits k / (30 + k)
     * of the way from point 2 to the tip; registers[29] -2 makes drawLakeView draw segment 1-2
     * under the scenery and segment 0-1 over it.
     */
    void setPath(int i, int j, int k)
    {
        if(k == 0)
        {
            pathX[1] = i - 6;
            pathY[1] = j;
            pathX[2] = pathX[1];
            pathY[2] = j;
            registers[29] = 1;
        } else
        {
            pathX[2] = i - 6 - k / 3;
            pathY[2] = j;
            pathX[1] = ((pathX[0] - pathX[2]) * k) / (30 + k) + pathX[2];
            pathY[1] = ((pathY[0] - j) * k) / (30 + k) + j;
            registers[29] = -2;
        }
    }

    /**
     * One game tick: moves the bite countdown one step toward 0 from either side, advances tick,
     * minute (every registers[43] ticks) and hour (every 60 minutes) with that hour's weather, and
     * pins time at 20:00.
     */
    void tickFishing()
    {
        if(0 < registers[26])
            registers[26]--;
        if(registers[26] < 0)
            registers[26]++;
        if(++registers[3] >= registers[43])
        {
            registers[3] = 0;
            if(++registers[2] >= 60)
            {
                registers[2] = 0;
                if(registers[1] < 20)
                {
                    registers[1]++;
                    weatherLevel = weatherByHour[registers[1] - 6];
                }
            }
        }
        if(registers[1] >= 20)
        {
            registers[1] = 20;
            registers[2] = 0;
            registers[3] = 0;
        }
    }

    /**
     * Reseeds every event up to the highest unlocked one of the saved series, giving each entrant
     * 50 - place points per event and adding its weight to tieBreaks, then insertion-sorts entrant
     * totals into totalRankOrder; registers[15] counts how often the player was pushed down, which
     * is the player's zero-based overall place.
     */
    void computeRanking()
    {
        int i = 0;
        do
        {
            prevScores[i] = roundScores[i];
            tieBreaks[i] = 0;
            int j = 0;
            do
                perCatchScores[j][i] = 0;
            while(++j < 6);
        } while(++i < 50);
        int k = 0;
        do
        {
            setScoreSeed(registers[8], k, totalWeights[registers[8]][k]);
            int l = 0;
            do
            {
                tieBreaks[l] += roundScores[l];
                perCatchScores[k][rankOrder[l]] = (byte)(50 - l);
            } while(++l < 50);
            k++;
        } while(k <= saveData[146 + saveData[145]]);
        registers[15] = 0;
        roundScores[0] = (short)(perCatchScores[0][0] + perCatchScores[1][0] + perCatchScores[2][0] + perCatchScores[3][0] + perCatchScores[4][0] + perCatchScores[5][0]);
        totalRankOrder[0] = 0;
        int entrant = 1;
        do
        {
            totalRankOrder[entrant] = (byte)entrant;
            roundScores[entrant] = (short)(perCatchScores[0][entrant] + perCatchScores[1][entrant] + perCatchScores[2][entrant] + perCatchScores[3][entrant] + perCatchScores[4][entrant] + perCatchScores[5][entrant]);
            int pos = entrant;
            // Ties on points go to the higher summed weight; a full tie leaves the earlier id
            // ahead.
            do
                if(roundScores[totalRankOrder[pos]] > roundScores[totalRankOrder[pos - 1]] || roundScores[totalRankOrder[pos]] == roundScores[totalRankOrder[pos - 1]] && tieBreaks[totalRankOrder[pos]] > tieBreaks[totalRankOrder[pos - 1]])
                {
                    byte swapped = totalRankOrder[pos - 1];
                    totalRankOrder[pos - 1] = totalRankOrder[pos];
                    totalRankOrder[pos] = swapped;
                    if(0 == swapped)
                        registers[15]++;
                } else
                {
                    pos = 0;
                }
            while(0 < --pos);
        } while(++entrant < 50);
    }

    /**
     * Puts the player's weight in slot 0 and seeds from the current series' counter and the event,
     * e.g. counter 0 and event 2 give 1 * 3 * 327 = 981. Series 0-2 fields start near 3000 with 5
     * steps and drop 600 per ten entrants; later series use 3800, 3 and 500.
     */
    void setScoreSeed(int i, int j, int k)
    {
        roundScores[0] = (short)k;
        int l = (saveData[161 + registers[8]] + 1) * (j + 1) * 327 & 0x7fff;
        if(i < 3)
            shuffleScores(3000, 5, 600, l);
        else
            shuffleScores(3800, 3, 500, l);
    }

    // Generates the opponents' weights from a seeded generator and sorts them into rankOrder.
    void shuffleScores(int i, int j, int k, int l)
    {
        // Each opponent's weight is the base plus j random steps of -100..100 from the generator
        // seed = seed * 257 + 1 mod 32768; seed 981 gives 22742 and a step of 139 - 100 = 39. The
        // same seed always yields the same field.
        int i1 = l;
        int j1 = i;
        rankOrder[0] = 0;
        registers[14] = 0;
        int k1 = 1;
        do
        {
            rankOrder[k1] = (byte)k1;
            int l1 = j1;
            int i2 = 0;
            do
            {
                i1 = i1 * 257 + 1 & 0x7fff;
                l1 = l1 + (i1 * 201 >> 15) - 100;
            } while(++i2 < j);
            roundScores[k1] = (short)l1;
            int j2 = k1;
            // Insertion sort, best first; strict > keeps ties in insertion order, so the player,
            // inserted first as id 0, stays ahead on equal weight, and registers[14] ends as the
            // player's zero-based place.
            do
                if(roundScores[rankOrder[j2]] > roundScores[rankOrder[j2 - 1]])
                {
                    byte byte1 = rankOrder[j2 - 1];
                    rankOrder[j2 - 1] = rankOrder[j2];
                    rankOrder[j2] = byte1;
                    if(0 == byte1)
                        registers[14]++;
                } else
                {
                    j2 = 0;
                }
            while(0 < --j2);
            // After each tenth entrant the base drops, so higher ids tend to score lower.
            if(9 == k1 % 10)
                j1 -= k;
        } while(++k1 < 50);
    }

    /**
     * Seven bands coloured paletteColors[i..i+6] between sizeSteps boundaries, then colour i + 7
     * fills y 80 to 187; callers pass offsets 0, 8, 16, 24 or 32.
     */
    void drawSky(Graphics graphics, int i)
    {
        int j = 0;
        do
        {
            graphics.setColor(GameData.paletteColors[i + j]);
            graphics.fillRect(0, GameData.sizeSteps[j], DeviceConfig.screenWidth, GameData.sizeSteps[j + 1] - GameData.sizeSteps[j]);
        } while(++j < 7);
        int bottom = 187;
        graphics.setColor(GameData.paletteColors[i + 7]);
        graphics.fillRect(0, 80, DeviceConfig.screenWidth, bottom - 80);
    }

    void drawLakeView(Graphics graphics)
    {
        Image image = null;
        int i;
        // Clear weather picks palette 0, 8 or 16 by hour, switching at 9 and 16, or at 8 and 17
        // for month indexes 5-7; any other weather uses 24 before 16:00 and 32 after.
        if(0 == weatherLevel)
        {
            int j;
            if(5 <= registers[16] && registers[16] < 8)
                j = 1;
            else
                j = 0;
            if(registers[1] < 9 - j)
                i = 0;
            else
            if(registers[1] < 16 + j)
                i = 8;
            else
                i = 16;
        } else
        if(registers[1] < 16)
        {
            i = 24;
        } else
        {
            i = 32;
        }
        drawSky(graphics, i);
        // Lake 3 has its own background; the other lakes share one for month indexes below 8 and
        // another from 8.
        int l = registers[7] & 3;
        if(l == 3)
            image = images[17];
        else
        if(registers[16] < 8)
        {
            switch(l)
            {
            case 0:
                image = images[16];
                break;

            case 1:
                image = images[16];
                break;

            case 2:
                image = images[16];
                break;
            }
        } else
        {
            switch(l)
            {
            case 0:
                image = images[18];
                break;

            case 1:
                image = images[18];
                break;

            case 2:
                image = images[18];
                break;
            }
        }
        // The background scrolls left by the view offset.
        graphics.drawImage(image, 0 - registers[11], 0, Graphics.LEFT | Graphics.TOP);
        // A negative segment count draws the underwater segment first, so scenery covers it.
        if(registers[29] < 0)
        {
            int j1 = -1 - registers[29];
            graphics.setColor(4210808);
            graphics.drawLine(pathX[j1], pathY[j1], pathX[j1 + 1], pathY[j1 + 1]);
        }
        // Scenery block for this lake and spot: 16 entries of kind, x and y, with x read unsigned
        // and shifted by the view offset; off-screen entries are skipped, with a wider left margin
        // for kinds 3 and up.
        int i1 = (registers[7] * 9 + selectedSpot) * 48;
        int n = 0;
        do
        {
            byte k1 = spriteData[i1++];
            int l1 = (spriteData[i1++] & 0xff) - registers[11];
            int j2 = spriteData[i1++] & 0xff;
            if(k1 <= 2)
            {
                if(-15 < l1 && l1 < 168)
                    drawSprite(graphics, l1, j2, 12 + k1);
            } else
            if(3 <= k1 && -23 < l1 && l1 < 168)
            {
                drawSprite(graphics, l1, j2, 12 + k1);
            }
        } while(++n < 16);
        drawSprite(graphics, 70, 156, 21);
        // The angler sprite follows the pose in registers[27].
        drawSprite(graphics, GameData.anchorPoints[registers[27]][0] + 30, GameData.anchorPoints[registers[27]][1] + 50, 72 + registers[27]);
        // rain drops
        for(int l2 = 1; l2 < weatherLevel; l2++)
        {
            // Each drop lands at a random x from -8 to 111 and y from 20 to 119; drops whose index
            // is 1 mod 6 get a different second sprite beneath them.
            int k2 = (random.nextInt() & 0xffffff) % 120 - 8;
            int i3 = (random.nextInt() & 0xffffff) % 100 + 20;
            drawSprite(graphics, k2, i3, 17);
            if(1 == l2 % 6)
                drawSprite(graphics, k2, i3 + 8, 18);
            else
                drawSprite(graphics, k2 - 2, i3 + 6, 17);
        }

        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
        graphics.setColor(10526816);
        // Remaining segments: for a negative count those before the underwater one, otherwise the
        // count itself.
        if(registers[29] < 0)
        {
            int j3 = 0;
            do
            {
                graphics.drawLine(pathX[j3], pathY[j3], pathX[j3 + 1], pathY[j3 + 1]);
                j3++;
            } while(j3 < -1 - registers[29]);
        } else
        if(0 < registers[29])
        {
            int k3 = 0;
            do
            {
                graphics.drawLine(pathX[k3], pathY[k3], pathX[k3 + 1], pathY[k3 + 1]);
                k3++;
            } while(k3 < registers[29]);
        }
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
        // The marker shows while a bite is pending.
        if(0 < registers[26])
        {
            graphics.setColor(0);
            graphics.drawString("!", 50, 102, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Landing shows a two-frame sprite toggled by the animation counter; stage 14 adds the
        // catch banner.
        if(11 == stage)
            drawSpriteAt(graphics, 71, 145, 19, (registers[28] & 1) * 24, 0);
        if(14 == stage)
            drawCatchBanner(graphics);
        flags[14] = false;
    }

    /**
     * Status row: clock, weather icon and the hour's fish level through angleTable; with flags[6]
     * set, a time-up box 50 pixels below centre.
     */
    void drawTimeBar(Graphics graphics)
    {
        Font textFont = graphics.getFont();
        int i = DeviceConfig.screenHeight / 2 - fontHeight / 2 - 3;
        int j = textFont.stringWidth("\u65F6\u95F4\u7ED3\u675F") + 8;
        drawSprite(graphics, 0, 165, 2);
        drawSprite(graphics, 152, 164, 6);
        if(0 == weatherLevel)
            drawSprite(graphics, 138, 164, 3);
        else
        if(1 == weatherLevel)
            drawSprite(graphics, 138, 164, 4);
        else
            drawSprite(graphics, 138, 164, 5);
        drawNumber(graphics, registers[1], 9, 167, true);
        drawNumber(graphics, registers[2], 24, 167, false);
        drawNumber(graphics, GameData.angleTable[fishLevels[registers[1] - 6]], 168, 167, true);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
        if(true == flags[6])
        {
            if(DeviceConfig.screenWidth < j)
                j = DeviceConfig.screenWidth;
            graphics.setColor(1131690);
            graphics.fillRect(DeviceConfig.screenWidth / 2 - j / 2, i + 50, j, fontHeight + 6);
            graphics.setColor(15790335);
            graphics.drawRect((DeviceConfig.screenWidth / 2 - j / 2) + 0, i - 0 + 50, j - 1, fontHeight + 6);
            graphics.drawRect((DeviceConfig.screenWidth / 2 - j / 2) + 1, i - 1 + 50, j - 3, fontHeight + 8);
            drawCenteredText(graphics, "\u65F6\u95F4\u7ED3\u675F", i + 3 + 50, 16777215);
        }
    }

    /**
     * Draws 0..99 as digit sprites: ones at x, tens 6 pixels left. A non-zero tens digit always
     * shows; a zero one only when flag is false, so 7 gives 7 with flag true and 07 with false.
     */
    void drawNumber(Graphics graphics, int i, int j, int k, boolean flag)
    {
        int l = i / 10;
        int i1 = i % 10;
        if(0 != l)
            flag = false;
        drawSpriteAt(graphics, j, k, 1, i1 * GameData.imageRegions[1][2], 0);
        if(false == flag)
            drawSpriteAt(graphics, j - 6, k, 1, l * GameData.imageRegions[1][2], 0);
    }

    /**
     * Picks picture and label by fish type, and by length for type 0, then prints length to one
     * decimal padded to 5 and weight padded to 4: 423 and 1050 give 42.3 and 1050.
     */
    void drawCatchBanner(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 22, DeviceConfig.screenWidth, 59);
        graphics.setColor(16777215);
        graphics.drawLine(0, 21, DeviceConfig.screenWidth, 21);
        graphics.drawLine(0, 81, DeviceConfig.screenWidth, 81);
        graphics.setColor(16730368);
        graphics.drawLine(0, 20, DeviceConfig.screenWidth, 20);
        graphics.drawLine(0, 82, DeviceConfig.screenWidth, 82);
        int i;
        String name;
        if(0 == registers[17])
        {
            if(registers[23] < 300)
                i = 0;
            else
            if(registers[23] < 450)
                i = 1;
            else
                i = 2;
            if(500 <= registers[23])
                name = "\u5927\u9C88\u9C7C";
            else
                name = "\u9C88\u9C7C";
        } else
        if(1 == registers[17])
        {
            i = 3;
            name = "\u86C7\u5934\u9C7C";
        } else
        if(2 == registers[17])
        {
            i = 4;
            name = "\u84DD\u9CC3\u9C7C";
        } else
        {
            i = 5;
            name = "\u5DE8\u578B\u9C7C";
        }
        graphics.drawImage(images[4 + i], DeviceConfig.screenWidth / 2, 52, Graphics.HCENTER | Graphics.VCENTER);
        String paddedLength = (new StringBuffer()).append("    ").append(registers[23] / 10).append(".").append(registers[23] % 10).toString();
        String paddedWeight = (new StringBuffer()).append("    ").append(registers[22]).toString();
        drawCenteredText(graphics, (new StringBuffer()).append(paddedLength.substring(paddedLength.length() - 5)).append("\u5398\u7C73").append(" ").append(paddedWeight.substring(paddedWeight.length() - 4)).append("\u514B").toString(), 65, 16777215);
        drawCenteredText(graphics, (new StringBuffer()).append(name).append(" \u6349\u4F4F\uFF01").toString(), 24, 16777215);
    }

    /**
     * Hook banner while the bite countdown is negative; power gauge in stages 4-5; tension gauge
     * in stages 10, 12 and 13.
     */
    void drawGauge(Graphics graphics)
    {
        int i = 23;
        if(registers[26] < 0)
        {
            graphics.setColor(16730368);
            graphics.drawLine(4 + i, 46, 124 + i, 46);
            graphics.drawLine(4 + i, 77, 124 + i, 77);
            graphics.setColor(0);
            graphics.fillRect(4 + i, 48, 120, 28);
            graphics.setColor(16777215);
            graphics.drawLine(4 + i, 47, 124 + i, 47);
            graphics.drawLine(4 + i, 76, 124 + i, 76);
            drawSprite(graphics, 47 + i, 53, 20);
            graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
        }
        switch(stage)
        {
        case 4:
        case 5:
            // cast power gauge
            graphics.setColor(16777215);
            graphics.fillRect(158, 25, 8, 132);
            graphics.setColor(0);
            graphics.fillRect(159, 26, 6, 130);
            graphics.setColor(16776960);
            // The bar grows upward from y 156, registers[13] pixels tall, so power 130 fills the
            // 130-pixel inner frame.
            graphics.fillRect(159, 101 - registers[13] + 5 + 50, 6, registers[13]);
            break;

        case 10:
        case 12:
        case 13:
            // line tension gauge
            graphics.setColor(16777215);
            graphics.fillRect(39, 8, 102, 8);
            // Colour changes at 60 and 80; the filled width equals tension and the rest up to 100
            // is blacked out.
            if(registers[25] < 60)
                graphics.setColor(43520);
            else
            if(registers[25] < 80)
                graphics.setColor(16776960);
            else
                graphics.setColor(16711680);
            if(0 < registers[25])
                graphics.fillRect(40, 9, registers[25], 6);
            if(registers[25] < 100)
            {
                graphics.setColor(0);
                graphics.fillRect(registers[25] + 10 + 30, 9, 100 - registers[25], 6);
            }
            break;
        }
    }

    /**
     * Fills a full-width band of height j at y i in colour i1.
     */
    void fillBand(Graphics graphics, int i, int j, int k, int l, int i1)
    {
        graphics.setColor(i1);
        graphics.fillRect(0, i, DeviceConfig.screenWidth, j);
    }

    void fillScreen(Graphics graphics, int i)
    {
        graphics.setColor(i);
        graphics.fillRect(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    /**
     * Clips to the region's size at (x, y) and draws sheet images[20] shifted so the region's
     * corner lands there. A negative x or y moves the clip edge to 0 and shrinks it, e.g. x -5
     * with width 16 gives an 11-wide clip. The clip stays set, so callers reset it before drawing
     * elsewhere.
     */
    void drawSprite(Graphics graphics, int x, int y, int region)
    {
        int clipX = x < 0 ? 0 : x;
        int clipY = y < 0 ? 0 : y;
        graphics.setClip(clipX, clipY, 0 == clipX ? GameData.imageRegions[region][2] + x : GameData.imageRegions[region][2], 0 == clipY ? GameData.imageRegions[region][3] + y : GameData.imageRegions[region][3]);
        graphics.drawImage(images[20], x - GameData.imageRegions[region][0], y - GameData.imageRegions[region][1], Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Same as drawSprite but offset by (frameX, frameY) inside the region, for animation frames
     * and digit strips.
     */
    void drawSpriteAt(Graphics graphics, int x, int y, int region, int frameX, int frameY)
    {
        int clipX = x < 0 ? 0 : x;
        int clipY = y < 0 ? 0 : y;
        graphics.setClip(clipX, clipY, 0 == clipX ? GameData.imageRegions[region][2] + x : GameData.imageRegions[region][2], 0 == clipY ? GameData.imageRegions[region][3] + y : GameData.imageRegions[region][3]);
        graphics.drawImage(images[20], x - (GameData.imageRegions[region][0] + frameX), y - (GameData.imageRegions[region][1] + frameY), Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The shadow is the same text one pixel to the right, drawn first.
     */
    void drawShadowText(Graphics graphics, String s, int x, int y, int color, int shadow)
    {
        graphics.setColor(shadow);
        graphics.drawString(s, x + 1, y, Graphics.LEFT | Graphics.TOP);
        graphics.setColor(color);
        graphics.drawString(s, x, y, Graphics.LEFT | Graphics.TOP);
    }

    void drawCenteredText(Graphics graphics, String s, int y, int color)
    {
        graphics.setColor(color);
        graphics.drawString(s, DeviceConfig.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
    }

    void drawCenteredShadowText(Graphics graphics, String s, int y, int color, int shadow)
    {
        graphics.setColor(shadow);
        graphics.drawString(s, DeviceConfig.screenWidth / 2 + 1, y, Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(color);
        graphics.drawString(s, DeviceConfig.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Row of a weight table: index, length to one decimal padded to 5 (1234 gives 123.4), weight
     * padded to 4, dashes for zero values.
     */
    void drawWeightRow(Graphics graphics, int i, int j, int k, int l, int i1, int j1)
    {
        String lengthText;
        if(0 < k)
        {
            String paddedLength = (new StringBuffer()).append("      ").append(k / 10).append(".").append(k % 10).toString();
            lengthText = paddedLength.substring(paddedLength.length() - 5);
        } else
        {
            lengthText = "---.--";
        }
        String weightText;
        if(0 < l)
        {
            String paddedWeight = (new StringBuffer()).append("     ").append(l).toString();
            weightText = paddedWeight.substring(paddedWeight.length() - 4);
        } else
        {
            weightText = "----";
        }
        drawShadowText(graphics, (new StringBuffer()).append("").append(i).append(".").toString(), 4, j, 16777215, 0);
        drawShadowText(graphics, lengthText, 18, j, 16777215, 0);
        drawShadowText(graphics, weightText, 91, j, 16777215, 0);
        graphics.drawString("\u5398\u7C73", 60, j, Graphics.LEFT | Graphics.TOP);
        graphics.drawString("\u514B", 128, j, Graphics.LEFT | Graphics.TOP);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    /**
     * Opens the store without creating it. If missing, creates it with a record of the current
     * bytes, which then fail the signature check and get defaults written. Otherwise record 1
     * replaces the array. Store errors are swallowed.
     */
    void loadSave()
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("Fishing", false);
        }
        catch(RecordStoreException e) { }
        if(null == recordstore)
        {
            saveData[0] = 0;
            try
            {
                RecordStore newStore = RecordStore.openRecordStore("Fishing", true);
                newStore.addRecord(saveData, 0, 205);
                newStore.closeRecordStore();
            }
            catch(RecordStoreException e) { }
        } else
        {
            try
            {
                saveData = recordstore.getRecord(1);
                recordstore.closeRecordStore();
            }
            catch(RecordStoreException e) { }
        }
        // a missing signature means the save is new or damaged, so reset it
        if(89 != saveData[0] || 106 != saveData[1])
        {
            // Defaults: zeroed data, rank 50 for every series, all four settings on.
            int i = 0;
            do
                saveData[i] = 0;
            while(++i < 205);
            saveData[145] = 0;
            int l = 0;
            do
                saveData[166 + l] = 50;
            while(++l < 5);
            saveData[201] = 1;
            saveData[202] = 1;
            saveData[203] = 1;
            saveData[204] = 1;
            flags[10] = true;
            flags[11] = true;
            flags[12] = true;
            flags[13] = true;
            saveRecords();
        }
        // Unpacks the short fields into their arrays.
        int j = 0;
        do
        {
            bestScores[j] = readShort(2 + j * 2);
            int i1 = 0;
            do
                totalWeights[j][i1] = readShort(12 + j * 12 + i1 * 2);
            while(++i1 < 6);
        } while(++j < 5);
        int k = 0;
        do
        {
            int j1 = 0;
            do
            {
                recordLengths[k][j1] = readShort(72 + k * 6 + j1 * 2);
                recordWeights[k][j1] = readShort(96 + k * 6 + j1 * 2);
            } while(++j1 < 3);
        } while(++k < 4);
        // Settings flags follow the stored bytes.
        flags[10] = 0 != saveData[201];
        flags[11] = 0 != saveData[202];
        flags[12] = 0 != saveData[203];
        flags[13] = 0 != saveData[204];
    }

    /**
     * Packs signature, shorts and settings, then overwrites record 1; store errors are ignored,
     * leaving only the in-memory copy.
     */
    void saveRecords()
    {
        saveData[0] = 89;
        saveData[1] = 106;
        int i = 0;
        do
        {
            writeShort(2 + i * 2, bestScores[i]);
            int k = 0;
            do
                writeShort(12 + i * 12 + k * 2, totalWeights[i][k]);
            while(++k < 6);
        } while(++i < 5);
        int j = 0;
        do
        {
            int l = 0;
            do
            {
                writeShort(72 + j * 6 + l * 2, recordLengths[j][l]);
                writeShort(96 + j * 6 + l * 2, recordWeights[j][l]);
            } while(++l < 3);
        } while(++j < 4);
        saveData[201] = true != flags[10] ? (byte)0 : 1;
        saveData[202] = true != flags[11] ? (byte)0 : 1;
        saveData[203] = true != flags[12] ? (byte)0 : 1;
        saveData[204] = true != flags[13] ? (byte)0 : 1;
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore("Fishing", true);
            recordstore.setRecord(1, saveData, 0, 205);
            recordstore.closeRecordStore();
        }
        catch(RecordStoreException e) { }
    }

    /**
     * Little-endian, masking each byte so it isn't sign-extended: bytes 0x34, 0x12 give 0x1234 =
     * 4660, and byte -1 counts as 255.
     */
    short readShort(int offset)
    {
        return (short)((saveData[offset] & 0xff) + ((saveData[offset + 1] & 0xff) << 8));
    }

    void writeShort(int offset, short value)
    {
        saveData[offset + 0] = (byte)(value & 0xff);
        saveData[offset + 1] = (byte)((value >> 8) & 0xff);
    }

    /**
     * Masking to 24 bits keeps the value non-negative, so the result is 0..bound - 1; bound must
     * be positive.
     */
    int randomInt(int bound)
    {
        return (random.nextInt() & 0xffffff) % bound;
    }

    /**
     * Plays only when flags[11] is set.
     */
    public void playUiSound(int index)
    {
        if(true == flags[11])
        {
            if(sound.loadPlayer(0, uiSoundFiles[index], "audio/midi"))
                sound.playOnce(0);
        }
    }

    public static void hookEvent(int duration)
    {
    }

    /**
     * Checks saved byte 201, which saveRecords keeps equal to flags[10]; registers[40] records the
     * track.
     */
    void playBgm(int index)
    {
        if(0 != saveData[201])
        {
            if(sound.loadPlayer(0, bgmFiles[index], "audio/midi"))
                sound.playLoop(0);
            registers[40] = index;
        }
    }

    /**
     * registers[40] -1 marks no music.
     */
    void stopMusic()
    {
        registers[40] = -1;
        sound.releaseAll();
    }

    /**
     * Clears a 7x9 area in background colour k and, when enabled, draws an arrow bobbing by
     * frameTick % 3, so disabled arrows vanish.
     */
    void drawPrevArrow(Graphics graphics, int i, int j, boolean flag, int k)
    {
        graphics.setColor(k);
        graphics.fillRect(i, j, 7, 9);
        if(true == flag)
            drawSprite(graphics, i, (j + 3) - frameTick % 3, 10);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    void drawNextArrow(Graphics graphics, int i, int j, boolean flag, int k)
    {
        graphics.setColor(k);
        graphics.fillRect(i, j, 7, 9);
        if(true == flag)
            drawSprite(graphics, i, j + frameTick % 3, 11);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    /**
     * Caret i pixels left of centre plus a fixed 15, erased first in colour k and drawn, bobbing
     * sideways, only when enabled.
     */
    void drawLeftCaret(Graphics graphics, int i, int j, boolean flag, int k)
    {
        int l = DeviceConfig.screenWidth / 2;
        graphics.setColor(k);
        graphics.fillRect(l - i - 6 - 3 - 15, j, 9, 7);
        if(true == flag)
            drawSprite(graphics, l - i - 6 - frameTick % 3 - 15, j, 8);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    void drawRightCaret(Graphics graphics, int i, int j, boolean flag, int k)
    {
        int l = DeviceConfig.screenWidth / 2;
        graphics.setColor(k);
        graphics.fillRect(l + i + 0 + 15, j, 9, 7);
        if(true == flag)
            drawSprite(graphics, l + i + frameTick % 3 + 15, j, 9);
        graphics.setClip(0, 0, DeviceConfig.screenWidth, DeviceConfig.screenHeight);
    }

    /**
     * Stamps the frame start before input handling.
     */
    void beginFrame()
    throws Exception
    {
        frameStartMs = System.currentTimeMillis();
        handleRepeat(5, 0);
    }

    // Repaints and sleeps so that a frame takes about 50 ms.
    void endFrame()
    throws Exception
    {
        // After exit, painting and pacing stop. Sleep is the rest of 50 ms, e.g. 32 ms after an 18
        // ms frame; more than 50 is possible only if the clock moved back, so it is capped.
        if(exiting)
            return;
        repaintNow();
        init();
        sleepMs = (frameStartMs + 50L) - System.currentTimeMillis();
        if(0L < sleepMs)
        {
            if(50L < sleepMs)
                sleepMs = 50L;
            Thread.sleep(sleepMs);
        }
    }

    /**
     * Resets the cursor to row 0 but not the window; the run loops call resetMenuCursor for that.
     */
    void setMenu(String title, MenuItem items[])
    {
        menuTitle = title;
        shownMenuItems = items;
        registers[38] = 0;
    }

    /**
     * Opens a yes/no dialog: flags[8] switches run loops to dialog handling and flags[5] paints
     * the box.
     */
    void showMessage(String s)
    {
        message = s;
        subMessage = null;
        setCommandsSaving(cmdYes, cmdNo, false);
        flags[5] = true;
        flags[8] = true;
    }

    void showMessage(String s, String s1)
    {
        message = s;
        subMessage = s1;
        setCommandsSaving(cmdYes, cmdNo, false);
        flags[5] = true;
        flags[8] = true;
    }

    /**
     * Reads the answer from this frame's key code: 18 accepts (1), 19 declines (2), anything else
     * returns 0 and leaves the dialog open. Declining on the start screen restarts the music
     * stopped when the question was asked.
     */
    int consumeSelect()
    {
        int result = 0;
        switch(super.keyCode)
        {
        case 18:
            closeDialog();
            result = 1;
            break;

        case 19:
            closeDialog();
            result = 2;
            if(screen == 2)
                playBgm(0);
            break;
        }
        return result;
    }

    /**
     * Restores the commands and forces a full repaint so the box is erased.
     */
    void closeDialog()
    {
        restoreCommands();
        flags[2] = true;
        flags[8] = false;
    }

    /**
     * Puts cursor, window and painted highlight at the top.
     */
    void resetMenuCursor()
    {
        registers[38] = 0;
        registers[46] = 0;
        registers[45] = 0;
        moveMenuCursor(0);
        flags[3] = true;
    }

    /**
     * Action 1 returns the highlighted item's id; 2 moves up, wrapping from the top to the last
     * item with the window on the last six (8 items: row 7, window 2-7); 3 moves down, wrapping to
     * row 0. Moves restart blink timing and return -1.
     */
    int moveMenuCursor(int action)
    {
        if(action == 1)
            return shownMenuItems[registers[38]].id;
        if(action == 2)
        {
            if(registers[38] <= 0)
            {
                flags[3] = true;
                registers[38] = shownMenuItems.length - 1;
                registers[46] = shownMenuItems.length - 6 < 0 ? 0 : shownMenuItems.length - 6;
            } else
            {
                registers[38]--;
                if(registers[38] < registers[46])
                {
                    flags[3] = true;
                    registers[46]--;
                }
            }
            frameTick = 0;
        } else
        if(action == 3)
        {
            if(registers[38] < shownMenuItems.length - 1)
            {
                registers[38]++;
                if((registers[46] + 6) - 1 < registers[38])
                {
                    flags[3] = true;
                    registers[46]++;
                }
            } else
            {
                flags[3] = true;
                registers[38] = 0;
                registers[46] = 0;
            }
            frameTick = 0;
        }
        return -1;
    }

    /**
     * Stores at the head and advances it mod 32; more than 32 pushes overwrite the oldest entries.
     */
    void pushScreen(int screenId)
    {
        historyCount++;
        screenHistory[historyHead] = screenId;
        historyHead = historyHead + 1 & screenHistory.length - 1;
    }

    /**
     * Drops count entries and returns the one now at the head, the count-th most recent push:
     * after pushing 2 then 4, popScreen(1) returns 4 and popScreen(2) returns 2.
     */
    int popScreen(int count)
    {
        historyCount -= count;
        historyHead = historyHead - count & screenHistory.length - 1;
        return screenHistory[historyHead];
    }

    void clearScreenStack()
    {
        historyHead = 0;
        historyCount = 0;
    }

    /**
     * Both wrappers also flag the command bar for repaint.
     */
    void setCommands(Command left, Command right)
    {
        super.setCommands(left, right);
        flags[21] = true;
    }

    void setCommandsSaving(Command left, Command right, boolean saving)
    {
        super.setCommandsSaving(left, right, saving);
        flags[21] = true;
    }

    /**
     * Advances on the expected code, resets on any other non-zero code and ignores 0; after the
     * fifth match secretUnlocked is set and checking stops. A wrong key resets even when it
     * matches the first code.
     */
    void trackKeySequence()
    {
        if(false == secretUnlocked)
        {
            if(super.keyCode == keySequence[keyProgress])
            {
                keyProgress++;
                if(keyProgress == keySequence.length)
                {
                    keyProgress = 0;
                    secretUnlocked = true;
                }
            } else
            if(0 != super.keyCode)
            {
                keyProgress = 0;
            }
        }
    }
}
