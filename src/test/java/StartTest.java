import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startGoesFromTheAdScreenToTheMenu() throws Exception
    {
        main m = Emulator.start();
        Emulator.waitForScreen(main.GameAd);
        // download asks the device to open the store link, and stays on the ad screen
        Emulator.touch(10, (int) m.TY - 20);
        Emulator.waitFor(() -> Emulator.messages.toString().contains("following URL: http"));
        assertEquals(main.GameAd, m.GameScreen);
        // On skip, drawn from (TX - 60, TY - 35).
        Emulator.touch((int) m.TX - 40, (int) m.TY - 20);
        assertEquals(main.GameSplash, m.GameScreen);
        Emulator.touch(100, 100);
        assertEquals(main.GameMenu, m.GameScreen);
    }
}
