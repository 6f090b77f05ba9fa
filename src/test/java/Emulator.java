import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Starts the MIDlet in MicroEmulator's headless mode, once a test JVM, and drives its canvas. */
class Emulator
{
    static main m;
    /** The messages MicroEmulator showed, such as a URL that the MIDlet handed to the device. */
    static final List<String> messages = new Vector<String>();

    static main start() throws Exception
    {
        // Headless MicroEmulator is started once; every test class shares this MIDlet and main.
        if (m == null)
        {
            // Added before start, so messages from the first screens are kept.
            Message.addListener((level, title, text, error) -> messages.add(text));
            // A 240 by 320 screen: the tests' pixel numbers, such as 60 / 240 = 0.25, rely on it.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                    "Santasnowbowling"});
            waitFor(() -> Santasnowbowling.instance != null && Santasnowbowling.instance.canvas != null);
            m = Santasnowbowling.instance.canvas;
        }
        return m;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            // Fails the test after 20 seconds rather than hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    static void waitForScreen(int screen) throws InterruptedException
    {
        waitFor(() -> m.GameScreen == screen);
    }

    static void touch(int x, int y)
    {
        m.pointerPressed(x, y);
        // A tap: press and release at one spot.
        m.pointerReleased(x, y);
    }

    /** From the start or any screen around play to the menu, by the soft keys. */
    static void toMenu() throws InterruptedException
    {
        waitFor(() -> m.GameScreen != main.GameLogo);
        if (m.GameScreen == main.GameAd)
            m.keyPressed(-7);
        if (m.GameScreen == main.GameSplash)
            m.keyPressed(-5);
        m.keyPressed(-7);
        waitForScreen(main.GameMenu);
    }

    /** The centre of menu item i (0 to 5), as main's HandleMenu places it. */
    static int itemX()
    {
        // Same formula as game's DrawMenu; change both together.
        return (int) (m.TX - m.mTex_NewGame.getWidth() - 10);
    }

    static int itemY(int i)
    {
        return (int) (m.TY / 3 - 15 + i * (m.mTex_NewGame.getHeight() + 10));
    }
}
