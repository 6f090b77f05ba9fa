/*
 * Stand-in for the ad SDK's VservManager: it shows no ads. Only what the MIDlet and main call is
 * here. showAtStart starts the game at once, showAtEnd ends the MIDlet at once.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager
{
    static boolean startMainApp = false;
    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config)
    {
        this.midlet = midlet;
    }

    /** No start-up ad: hands straight back to the MIDlet, which creates and shows main. */
    public void showAtStart()
    {
        startMainApp = true;
        ((Santasnowbowling) midlet).startMainApp();
    }

    /** No exit ad: the MIDlet ends. */
    public void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
