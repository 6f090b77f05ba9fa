/*
 * Checks, on the shared emulated MIDlet, where menu keys and touches lead; each test starts on the
 * menu, whose items run new game, about, help, score, sound, exit as DrawMenu lists them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
    main m;

    @Before
    public void toMenu() throws Exception
    {
        m = Emulator.start();
        Emulator.toMenu();
    }

    @Test
    public void keysWrapOverTheItemsAndFireChooses() throws Exception
    {
        assertEquals(1, m.mMenuSel);
        m.keyPressed(-1);
        // Up from item 1 wraps to item 6, and down wraps back.
        assertEquals(6, m.mMenuSel);
        m.keyPressed(-2);
        assertEquals(1, m.mMenuSel);
        m.keyPressed(-2);
        m.keyPressed(-2);
        // Two downs reach help; FIRE opens it and the right soft key returns.
        m.keyPressed(-5);
        assertEquals(main.GameHelp, m.GameScreen);
        m.keyPressed(-7);
        assertEquals(main.GameMenu, m.GameScreen);
    }

    @Test
    public void touchSelectsAnItemAndReleaseOnItChoosesIt() throws Exception
    {
        int y = Emulator.itemY(1);
        m.pointerPressed(Emulator.itemX(), y);
        assertEquals(2, m.mMenuSel);
        // The press moves the menu star to the touch, kept in screen fractions.
        assertEquals((float) Emulator.itemX() / m.TX, m.mGame.mStar.x, 0.01f);
        assertEquals(y / m.TY, m.mGame.mStar.y, 0.01f);
        m.pointerReleased(Emulator.itemX(), y);
        assertEquals(main.GameAbout, m.GameScreen);
        // the back arrow, bottom right, leads back
        Emulator.touch((int) m.TX - 30, (int) m.TY - 25);
        assertEquals(main.GameMenu, m.GameScreen);
    }

    @Test
    public void viewScoreKeepsTheLastTotalAsHighScoreAcrossRestarts() throws Exception
    {
        // Slot 30 stands for a finished game's total; a fresh main reading 123 shows the high
        // score was stored, not just set on this object.
        m.mBScore[30] = 123;
        Emulator.touch(Emulator.itemX(), Emulator.itemY(3));
        assertEquals(main.GameHightScore, m.GameScreen);
        assertEquals(123, m.mHScore);
        assertEquals(123, new main(Santasnowbowling.instance).mHScore);
        m.keyPressed(-7);
        assertEquals(main.GameMenu, m.GameScreen);
    }

    @Test
    public void soundItemTurnsSoundOffAndOn() throws Exception
    {
        assertTrue(m.soundOn);
        m.keyPressed(-1);
        // Two ups reach item 5, sound; FIRE toggles it and the selection stays there.
        m.keyPressed(-1);
        m.keyPressed(-5);
        assertFalse(m.soundOn);
        assertEquals(5, m.mMenuSel);
        Emulator.touch(Emulator.itemX(), Emulator.itemY(4));
        assertTrue(m.soundOn);
    }

    @Test
    public void hitTestMeetsAZoneWithinTheTouchRadius()
    {
        game g = m.mGame;
        // a zone centred at (100, 50), 40 by 20
        assertTrue(g.CircRectsCollison(100, 50, 20, 10, 125, 50, 5));
        assertFalse(g.CircRectsCollison(100, 50, 20, 10, 126, 50, 5));
        assertFalse(g.CircRectsCollison(100, 50, 20, 10, 100, 34, 5));
        // beyond a corner the round touch reaches less far than along an edge
        assertFalse(g.CircRectsCollison(100, 50, 20, 10, 124, 64, 5));
        assertTrue(g.CircRectsCollison(100, 50, 20, 10, 123, 63, 5));
    }
}
