/*
 * MIDlet entry point that first runs an ad setup and later starts the game. On the first startApp,
 * while VservManager.startMainApp is false, it fills the static configHashTable and hands it with
 * this MIDlet to a VservManager, which is asked to show at start. Once that flag reads true,
 * startApp goes to startMainApp instead, which builds the main canvas, makes it current and runs
 * it on its own thread. pauseApp likewise does nothing until the flag is true, then stops the two
 * sounds and switches play to the pause screen.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Santasnowbowling extends MIDlet  {

    /**
     * Created once by startMainApp; it is both the displayed screen and the Runnable of the game
     * thread.
     */
    main canvas;
    /**
     * Becomes true only after the game thread has started, so an exception earlier leaves it false
     * and the next start tries again.
     */
    public boolean gamestart = false;
    static Santasnowbowling instance;
    /**
     * Ad settings built in startApp as string key/value pairs, all values strings, even the
     * booleans and numbers.
     */
    static Hashtable configHashTable;
    static boolean isStartInstanceRunning = false;

    public void startMainApp() {

        if (gamestart == false) {

            try {

                if (gamestart == false) {
                    // The static handle is set before the canvas is constructed.
                    instance = this;
                    this.canvas = new main(this);

                    // The canvas is shown before its thread starts, so its first run happens while
                    // it is already on screen.
                    Display.getDisplay(this).setCurrent(canvas);
                    Thread myThread = new Thread(canvas);

                    myThread.start();
                    gamestart = true;
                } else {
                    canvas.mMenuSel = 0;
                    if (canvas.GameScreen == main.GamePause) {
                        canvas.GameScreen = main.GamePause;
                    }
                    if (canvas.GameScreen == main.GamePlay) {
                        canvas.GameScreen = main.GamePause;
                    }
                    if (canvas.GameScreen == main.GameOver) {
                        canvas.GameScreen = main.GameOver;
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stops the pin and throw sounds and moves play to the pause screen; any exception, such as an
     * uncreated canvas, is swallowed.
     */
    public void pauseMainApp() {
        try {
            canvas.mp3player[main.PinSound].stop();
            canvas.mp3player[main.ThrowSound].stop();
            canvas.mMenuSel = 0;
            if (canvas.GameScreen == main.GamePlay) {
                canvas.GameScreen = main.GamePause;
            }
            if (canvas.GameScreen == main.GamePause) {
                canvas.GameScreen = main.GamePause;
            }
            if (canvas.GameScreen == main.GameOver) {
                canvas.GameScreen = main.GameOver;
            }

        } catch (Exception ex) {
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Each of these ad callbacks throws UnsupportedOperationException, so any caller gets that
     * exception.
     */
    public void inneractiveOnReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnFailedToReceiveAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnClickAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnSkipAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void inneractiveOnReceiveDefaultAd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void pauseApp() {

        // nothing to pause until the main app has been started
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    public void constructorMainApp() {
        canvas = null;
    }

    protected void startApp() {

        // After the flag flips, every startApp, including a resume after a pause, comes here; once
        // gamestart is true, startMainApp does nothing.
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }

        // This static flag is not cleared anywhere here, so the ad setup below runs at most once.
        if (isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;

        //Initialize the Configuration parameters:
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");

        //templateFileName contains filename for staticAd_start, only filename with its extension should be provided value.
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");

        configHashTable.put("viewMandatory", "true");

        //ZoneId should be same as provided in the account.
        configHashTable.put("zoneId", "YOUR_ZONE_ID");

        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        //Supported Screens, combined with the pipeline character '|'
        configHashTable.put("supportedScreens", "352x288" + "|" + "300x250" + "|"
                + "216x162" + "|" + "168x126" + "|" + "120x90");

        configHashTable.put("showAds", "true");

        // The manager gets this MIDlet and the filled table; showAtStart is called right after.
        VservManager vservManager = new VservManager(this, configHashTable);

        vservManager.showAtStart();
    }

}
