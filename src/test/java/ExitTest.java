/*
 * Checks that Exit ends the MIDlet: up from the menu's first item wraps to the sixth, Exit, FIRE
 * chooses it, and MicroEmulator then holds no context for the MIDlet.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        main m = Emulator.start();
        Emulator.toMenu();
        assertNotNull(MIDletBridge.getMIDletContext(Santasnowbowling.instance));
        m.keyPressed(-1);
        m.keyPressed(-5);
        Emulator.waitFor(() -> MIDletBridge.getMIDletContext(Santasnowbowling.instance) == null);
        assertNull(MIDletBridge.getMIDletContext(Santasnowbowling.instance));
    }
}
