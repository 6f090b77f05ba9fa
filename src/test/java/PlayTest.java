/*
 * Plays the emulated game and checks throws, pausing, aim and scoring. Screen tests start a new
 * game from the menu and wait on the paint thread, which runs game.Move while the screen is
 * GamePlay. Card tests build an off-screen main, mark pins down by hand and call game.Score, so
 * the marks in slots 0 to 20 and the running totals in 21 to 30 can be checked ball by ball.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
    main m;

    @Before
    public void newGame() throws Exception
    {
        m = Emulator.start();
        Emulator.toMenu();
        m.keyPressed(-5);
        Emulator.waitForScreen(main.GamePlay);
    }

    /** Waits for the arrow to point about straight up the lane, then throws by FIRE. */
    void throwStraight() throws InterruptedException
    {
        // Waits until the sweeping arrow is within three frames of 58, taken here as straight up
        // the lane.
        Emulator.waitFor(() -> Math.abs(m.mGame.ArrCnt - 58) <= 3);
        m.keyPressed(-5);
    }

    @Test
    public void throwsByKeysAndByTouchKnockPinsAndFillTheCard() throws Exception
    {
        m.keyPressed(-3);
        assertEquals(0.45, m.mBall.x, 1e-6);
        m.keyPressed(-4);
        assertEquals(0.5, m.mBall.x, 1e-6);
        throwStraight();
        assertTrue(m.mBall.ballset);
        Emulator.waitFor(() -> m.mGuli[9].fall > 0);
        Emulator.waitFor(() -> m.mBScore[0] >= 0);
        // The straight throw leaves no pin standing, a strike marked 10 in the first box.
        assertEquals(10, m.mBScore[0]);
        Emulator.waitFor(() -> !m.mBall.ballset);
        // by touch: a drag moves the ball within the lane, the release throws it
        m.pointerPressed(60, 280);
        m.pointerDragged(60, 280);
        // With the device 240 wide, x 60 is 60 / 240 = 0.25; x 5 gives about 0.02, which
        // HandleGame clamps to 0.155.
        assertEquals(0.25, m.mBall.x, 1e-6);
        m.pointerDragged(5, 280);
        assertEquals(0.155, m.mBall.x, 1e-6);
        m.pointerReleased(5, 280);
        assertTrue(m.mBall.ballset);
        // After the strike this ball is the second frame's first, so Score marks slot 2 * 1 + 1 -
        // 1 = 2.
        Emulator.waitFor(() -> m.mBScore[2] >= 0);
    }

    @Test
    public void pausesAndResumesBySoftKeyAndFireByTouchAndFromThePhone() throws Exception
    {
        m.keyPressed(-6);
        assertEquals(main.GamePause, m.GameScreen);
        // While paused, DrawGamePlay skips Move, so the arrow frame must hold still.
        Thread.sleep(50);
        int arrow = m.mGame.ArrCnt;
        Thread.sleep(100);
        assertEquals(arrow, m.mGame.ArrCnt);
        m.keyPressed(-5);
        assertEquals(main.GamePlay, m.GameScreen);
        // the pause icon, then continue
        Emulator.touch((int) m.TX - 20, 70);
        assertEquals(main.GamePause, m.GameScreen);
        Emulator.touch((int) m.TX / 2, (int) m.TY / 2);
        assertEquals(main.GamePlay, m.GameScreen);
        assertFalse(m.mBall.ballset);
        Santasnowbowling.instance.pauseApp();
        assertEquals(main.GamePause, m.GameScreen);
    }

    @Test
    public void aWholeGameEndsOnGameOverWithTheCardsTotalAndKeepsTheHighScore() throws Exception
    {
        // twelve balls straight at the head pin are twelve strikes
        for (int ball = 0; ball < 12; ball++)
        {
            throwStraight();
            Emulator.waitFor(() -> !m.mBall.ballset);
        }
        Emulator.waitForScreen(main.GameOver);
        for (int frame = 0; frame < 10; frame++)
            assertEquals(30 * (frame + 1), m.mBScore[21 + frame]);
        assertEquals(300, m.mHScore);
        assertEquals(300, new main(Santasnowbowling.instance).mHScore);
        Emulator.touch(100, 100);
        assertEquals(main.GameMenu, m.GameScreen);
    }

    @Test
    public void angleRollsTheBallTowardTheAimPoint()
    {
        int[][] aims = {{0, -50}, {32, -50}, {-33, -50}, {-20, 30}};
        for (int i = 0; i < aims.length; i++)
        {
            double a = m.mGame.GetAngle(aims[i][1], aims[i][0]);
            // main's step for that angle, in pixels
            double x = Math.sin(a) * m.TX, y = -Math.cos(a) * m.TY;
            // A zero cross product makes the step parallel to the aim, and a positive dot product
            // makes it point the same way.
            assertEquals(0, x * aims[i][1] - y * aims[i][0], 1e-3);
            assertTrue(x * aims[i][0] + y * aims[i][1] > 0);
        }
    }

    /** A game of its own, off screen, whose balls knock the given numbers of pins. */
    static main card(int... balls) throws Exception
    {
        main c = new main(Santasnowbowling.instance);
        c.mGame.gamereset();
        for (int b = 0; b < balls.length; b++)
        {
            // Each ball counts one throw, then marks the first n standing pins with fall 10, which
            // Score counts as down and Move no longer advances.
            c.mGame.throwCnt++;
            for (int i = 0, n = balls[b]; n > 0; i++)
                if (c.mGuli[i].fall == 0)
                {
                    c.mGuli[i].fall = 10;
                    n--;
                }
            c.mGame.Score();
        }
        return c;
    }

    int[] frames(main c)
    {
        int[] totals = new int[10];
        System.arraycopy(c.mBScore, 21, totals, 0, 10);
        return totals;
    }

    @Test
    public void cardScoresOpenFramesStrikesAndSpares() throws Exception
    {
        // Totals: 3 + 4 = 7; 0 + 0 keeps 7; the strike's 10 + 3 + 4 gives 24; 3 + 4 gives 31; the
        // spare's 10 + 5 gives 46; 5 + 0 gives 51; unplayed frames stay -1.
        main c = card(3, 4, 0, 0, 10, 3, 4, 6, 4, 5, 0);
        // marks: a strike leaves its frame's second box empty, a spare is 11
        assertArrayEquals(new int[] {3, 4, 0, 0, 10, -1, 3, 4, 6, 11, 5, 0},
                java.util.Arrays.copyOf(c.mBScore, 12));
        assertArrayEquals(new int[] {7, 7, 24, 31, 46, 51, -1, -1, -1, -1}, frames(c));
        // a ball off the lane rolls on in the gutter and knocks nothing
        c = card();
        c.GameScreen = main.GamePlay;
        c.mBall.x = 0.155;
        c.mGame.ArrCnt = 110;
        c.keyPressed(-5);
        // Move runs directly, unpainted, until Score writes the first mark.
        while (c.mBScore[0] < 0)
            c.mGame.Move();
        assertEquals(0, c.mBScore[0]);
        assertTrue(c.mGame.mGutter);
    }

    @Test
    public void tenthFrameGivesItsBonusBallsAndAPerfectGameIs300() throws Exception
    {
        int[] nine = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        main c = card(nine);
        assertEquals(-1, c.mBScore[30]);
        c = card(concat(nine, 3, 4));
        assertEquals(7, c.mBScore[30]);
        c = card(concat(nine, 5, 5));
        // A tenth-frame spare shows no total until its bonus ball.
        assertEquals(-1, c.mBScore[30]);
        c = card(concat(nine, 5, 5, 10));
        // After the spare the rack is fresh, so the bonus 10 is a strike mark, not 11.
        assertArrayEquals(new int[] {5, 11, 10}, java.util.Arrays.copyOfRange(c.mBScore, 18, 21));
        assertEquals(20, c.mBScore[30]);
        c = card(concat(nine, 10, 3));
        assertEquals(-1, c.mBScore[30]);
        c = card(concat(nine, 10, 3, 7));
        // After the strike the rack is fresh, so 3 then 7 on it make a spare, marked 11.
        assertArrayEquals(new int[] {10, 3, 11}, java.util.Arrays.copyOfRange(c.mBScore, 18, 21));
        assertEquals(20, c.mBScore[30]);
        c = card(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
        assertArrayEquals(new int[] {30, 60, 90, 120, 150, 180, 210, 240, 270, 300}, frames(c));
    }

    static int[] concat(int[] a, int... b)
    {
        int[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
