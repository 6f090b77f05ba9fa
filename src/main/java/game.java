import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs main's screens: draws them and handles their touches, and plays the game. Places are
 * fractions of the screen (main's TX, TY); main holds the images, the ball, the pins and the card.
 */
public class game
{
    final static int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    final static int TL = Graphics.TOP | Graphics.LEFT;
    // the ball drops into the pit behind the pins above this line
    final static double PIT = 0.35;
    main mMain;
    // the aiming arrow's frame and its sweep, the ball's frame, the throws in this frame
    int ArrCnt, mArrowStep = 1, ballCnt, throwCnt;
    int mFrame;
    boolean mGutter;
    Image mBanner;
    Animation mStar = new Animation();

    /** main's paint makes a new game on the splash screen and catches IOException from it. */
    public game(main m) throws IOException
    {
        mMain = m;
        starReset(-100, -100);
    }

    /** Whether a circle (centre cx, cy, radius r) meets a rectangle (centre x, y, half sizes w, h). */
    boolean CircRectsCollison(float x, float y, float w, float h, int cx, int cy, int r)
    {
        // Nearest point of the box to the touch; a touch inside is its own. E.g. box (100, 50),
        // halves 20, 10, touch (125, 50): nearest (120, 50), distance 5, which meets r 5.
        float nx = Math.max(x - w, Math.min(cx, x + w));
        float ny = Math.max(y - h, Math.min(cy, y + h));
        return (cx - nx) * (cx - nx) + (cy - ny) * (cy - ny) <= r * r;
    }

    /** Whether a touch at (x, y) meets the image drawn centred at (cx, cy). */
    boolean Touched(Image img, float cx, float cy, int x, int y)
    {
        // Touches up to 5 pixels outside the image count.
        return CircRectsCollison(cx, cy, img.getWidth() / 2, img.getHeight() / 2, x, y, 5);
    }

    void starReset(float fx, float fy)
    {
        mStar.set(fx, fy, 0, 0, 0);
    }

    /**
     * The angle a for which main's step (sin(a), -cos(a)) in screen fractions heads along (x, y)
     * in pixels. CLDC's Math has no atan, so cos(a) is matched by halving [0, pi].
     */
    double GetAngle(double y, double x)
    {
        // Screen fractions with y flipped, to match main's step (sin(a), -cos(a)).
        double fx = x / mMain.TX, fy = -y / mMain.TY;
        // Cosine of the angle from straight up; at (0, 0) it is NaN, every test fails and 0 comes
        // back.
        double c = fy / Math.sqrt(fx * fx + fy * fy), lo = 0, hi = Math.PI;
        // cos falls over [0, pi], so 40 halvings leave an error under pi / 2^40.
        for (int i = 0; i < 40; i++)
        {
            double a = (lo + hi) / 2;
            if (Math.cos(a) > c)
                lo = a;
            else
                hi = a;
        }
        // A leftward aim needs sin(a) < 0.
        return x < 0 ? -lo : lo;
    }

    void DrawMenu(Graphics g)
    {
        main m = mMain;
        Image item[] = {m.mTex_NewGame, m.mTex_AbtUs, m.mTex_HelpIcn, m.mTex_Score,
                m.mTex_Sound[m.soundOn ? 0 : 1], m.mTex_Exit};
        g.drawImage(m.mTex_Splash, 0, 0, TL);
        // each item is centred on its touch zone in main's HandleMenu
        for (int i = 0; i < item.length; i++)
        {
            int x = (int) (m.TX - item[i].getWidth() - 10);
            int y = (int) (m.TY / 3 - 15 + i * (m.mTex_NewGame.getHeight() + 10));
            if (m.mMenuSel == i + 1)
                g.drawImage(m.mTex_Select, x, y, CENTER);
            g.drawImage(item[i], x, y, CENTER);
        }
        mStar.t++;
        g.drawImage(m.mTex_Star[mStar.t / 2 % m.mTex_Star.length], (int) (mStar.x * m.TX),
                (int) (mStar.y * m.TY), CENTER);
    }

    void DrawAbt(Graphics g)
    {
        DrawText(g, mMain.mTex_AboutTxt);
    }

    void DrawHelp(Graphics g)
    {
        DrawText(g, mMain.mTex_HelpTxt);
    }

    void DrawText(Graphics g, Image text)
    {
        g.drawImage(mMain.mTex_Splash, 0, 0, TL);
        g.drawImage(text, (int) mMain.TX / 2, (int) mMain.TY / 2, CENTER);
        g.drawImage(mMain.mTex_Back, (int) mMain.TX - 30, (int) mMain.TY - 25, CENTER);
    }

    /** The back arrow, drawn by DrawText, leads back to the menu. */
    void HandleAboutus(int event, int x, int y)
    {
        main m = mMain;
        if (event == 2 && Touched(m.mTex_Back, m.TX - 30, m.TY - 25, x, y))
        {
            m.GameScreen = main.GameMenu;
            m.mMenuSel = 1;
        }
    }

    void DrawHighScore(Graphics g)
    {
        main m = mMain;
        DrawText(g, m.mTex_HighScore);
        m.Draw_number(g, m.mHScore, (int) m.TX / 2, (int) m.TY / 2 + 30, false);
        if (m.mBScore[30] >= 0)
        {
            g.drawImage(m.mTex_ViewScore, (int) m.TX / 2, (int) m.TY * 3 / 4, CENTER);
            m.Draw_number(g, m.mBScore[30], (int) m.TX / 2, (int) m.TY * 3 / 4 + 30, false);
        }
    }

    void HandleHighScore(int event, int x, int y)
    {
        HandleAboutus(event, x, y);
    }

    /** The ad screen that main paints: download opens the store link, skip goes on. */
    void HandleGameAd(int event, int x, int y)
    {
        main m = mMain;
        if (event != 2)
            return;
        Image d = m.mTex_download, s = m.mTex_skip;
        // main draws these buttons from their top-left corners, 35 pixels above the bottom.
        if (Touched(d, 4 + d.getWidth() / 2, m.TY - 35 + d.getHeight() / 2, x, y))
            m.MoreGames();
        if (Touched(s, m.TX - 60 + s.getWidth() / 2, m.TY - 35 + s.getHeight() / 2, x, y))
            m.GameScreen = main.GameSplash;
    }

    void gamereset()
    {
        mMain.reset();
        mFrame = 0;
        throwCnt = 0;
        ballCnt = 0;
        mGutter = false;
        mBanner = null;
    }

    /** Touch in play: the pause icon pauses, a drag moves the ball, a release throws it. */
    void HandleGame(int event, int x, int y)
    {
        main m = mMain;
        // Checked before ballset, so play pauses even while the ball rolls.
        if (event == 0 && Touched(m.mTex_Pause, m.TX - 20, 70, x, y))
        {
            m.GameScreen = main.GamePause;
            return;
        }
        if (m.mBall.ballset)
            return;
        if (event == 1)
            m.mBall.x = Math.max(0.155, Math.min(0.845, x / m.TX));
        if (event == 2)
            m.keyPressed(m.getKeyCode(Canvas.FIRE));
    }

    void HandlePause(int event, int x, int y)
    {
        main m = mMain;
        if (event == 2 && Touched(m.mTex_Continue, m.TX / 2, m.TY / 2, x, y))
            m.GameScreen = main.GamePlay;
    }

    void DrawGamePlay(Graphics g)
    {
        main m = mMain;
        Ball b = m.mBall;
        Animation h = m.mHanger;
        int i, f;
        if (m.GameScreen == main.GamePlay)
            Move();
        g.drawImage(m.mTex_Floor[0], 0, 0, TL);
        g.drawImage(m.mTex_Floor[1], 0, (int) (PIT * m.TY), Graphics.BOTTOM | Graphics.LEFT);
        for (i = 0; i < m.mGuli.length; i++)
        {
            Guli p = m.mGuli[i];
            int x = (int) (p.x * m.TX), y = (int) (p.y * m.TY);
            // fall 1 to 10 gives fall frames 0 to 5, held at 4; swept pins (-1) are not drawn.
            if (p.fall == 0)
            {
                g.drawImage(m.mTex_GuliShadow, x, y, CENTER);
                g.drawImage(m.mTex_Guli, x, y, Graphics.BOTTOM | Graphics.HCENTER);
                // the pin board shows the pins still standing
                g.drawImage(m.mTex_pin, (int) (8 + (p.x - 0.41) * 200), (int) (56 + (p.y - 0.44) * 400), CENTER);
            }
            else if (p.fall > 0)
                g.drawImage(m.mTex_GuliFall[p.way][Math.min(p.fall / 2, 4)], x, y,
                        Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (b.y > PIT)
            g.drawImage(m.mTex_bowl[ballCnt], (int) (b.x * m.TX), (int) (b.y * m.TY), CENTER);
        if (!b.ballset)
            g.drawImage(m.mTex_Arrow[ArrCnt], (int) (b.x * m.TX), (int) (b.y * m.TY),
                    Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(m.mTex_Hanger[1], (int) (h.x * m.TX), (int) (h.y * m.TY), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(m.mTex_Hanger[0], (int) (h.x * m.TX), (int) (h.y * m.TY), Graphics.BOTTOM | Graphics.HCENTER);
        // the card: five frames a row, each ball's mark above the frame's running total
        g.drawImage(m.mTex_ScoreBord, 0, 0, TL);
        for (f = 0; f < 10; f++)
        {
            // Frames are 48 by 24 pixels; the tenth has three 16 pixel boxes, slots 18 to 20. E.g.
            // frame 7 sits at (96, 24).
            int x = f % 5 * 48, y = f / 5 * 24, n = f < 9 ? 2 : 3, w = 48 / n;
            for (i = 0; i < n; i++)
                if (m.mBScore[2 * f + i] >= 0)
                    m.Draw_number(g, m.mBScore[2 * f + i], x + w / 2 + w * i, y + 6, true);
            if (m.mBScore[21 + f] >= 0)
                m.Draw_number(g, m.mBScore[21 + f], x + 16, y + 18, false);
        }
        if (mBanner != null)
            g.drawImage(mBanner, (int) m.TX / 2, (int) (m.TY * 0.65), CENTER);
        if (m.GameScreen == main.GamePause)
            g.drawImage(m.mTex_Continue, (int) m.TX / 2, (int) m.TY / 2, CENTER);
        else
            g.drawImage(m.mTex_Pause, (int) m.TX - 20, 70, CENTER);
    }

    /** One step of play. */
    void Move()
    {
        main m = mMain;
        Ball b = m.mBall;
        Animation h = m.mHanger;
        int i, falling = 0;
        if (!b.ballset)
        {
            // the arrow sweeps to and fro over its frames while the ball waits
            ArrCnt += mArrowStep;
            if (ArrCnt <= 0 || ArrCnt >= m.mTex_Arrow.length - 1)
                mArrowStep = -mArrowStep;
            return;
        }
        if (b.y > PIT)
        {
            b.x += b.vx;
            b.y += b.vy;
            if (ballCnt < m.mTex_bowl.length - 1)
                ballCnt++;
            // the lane narrows toward the pins; a ball off it rolls on straight in the gutter
            if (!mGutter && Math.abs(b.x - 0.5) > 0.13 + (b.y - 0.44) * 0.48)
            {
                mGutter = true;
                b.vx = 0;
                mBanner = m.mTex_Gutter;
                m.SoundPlay(main.GutterSound);
            }
            // After the gutter test, so a gutter ball knocks nothing; r is 12 pixels.
            if (!mGutter && Knock(b.x, b.y, 12, b.x, b.y))
                m.SoundPlay(main.PinSound);
        }
        for (i = 0; i < m.mGuli.length; i++)
        {
            Guli p = m.mGuli[i];
            if (p.fall > 0 && p.fall < 10)
            {
                // a falling pin knocks down the pins that its head falls on
                p.fall++;
                falling++;
                Knock(p.x + p.vx * p.fall, p.y + p.vy * p.fall, 6, p.x, p.y);
            }
        }
        // The sweep waits for the ball in the pit and every pin at rest.
        if (b.y > PIT || falling > 0)
            return;
        // then the sweep comes down, clears the fallen pins, and goes back up for the next ball
        h.y += h.vy;
        if (h.vy > 0 && h.y >= 0.5f)
        {
            h.vy = -h.vy;
            Score();
        }
        else if (h.vy < 0 && h.y <= 0)
        {
            h.vy = -h.vy;
            h.y = 3.0f;
            b.set(0.5, 0.9f, 0, 0);
            ballCnt = 0;
            mGutter = false;
            mBanner = null;
            // Only after the last sweep, so the final ball plays out.
            if (m.mBScore[30] >= 0)
                EndGame();
        }
    }

    /** Knocks down the standing pins within r pixels of (x, y), away from (fromx, fromy). */
    boolean Knock(double x, double y, int r, double fromx, double fromy)
    {
        main m = mMain;
        boolean hit = false;
        for (int i = 0; i < m.mGuli.length; i++)
        {
            Guli p = m.mGuli[i];
            double dx = (p.x - x) * m.TX, dy = (p.y - y) * m.TY;
            if (p.fall == 0 && dx * dx + dy * dy < r * r)
            {
                double a = GetAngle((p.y - fromy) * m.TY, (p.x - fromx) * m.TX);
                // of 16 ways, clockwise from straight back: rows a, b..h, i of mTex_GuliFall, and
                // b..h turned half round for the ways after i
                int way = ((int) Math.floor(a * 8 / Math.PI + 0.5) + 16) % 16;
                // Right ways 1..7 take odd rows 1..13, left ways 9..15 even rows 2..14, way 8 row
                // 15; e.g. way 3 is row 5, way 12 row 8.
                p.way = way == 0 ? 0 : way == 8 ? 15 : way < 8 ? 2 * way - 1 : 2 * way - 16;
                p.vx = (float) (Math.sin(a) * 0.012);
                p.vy = (float) (-Math.cos(a) * 0.012);
                p.fall = 1;
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Marks the ball on the card (slot 2 * frame + ball; 11 for a spare) and sweeps the fallen
     * pins away; a strike, a spare or a frame's second ball brings a fresh rack.
     */
    void Score()
    {
        main m = mMain;
        // throwCnt counts from 1 here: frame 3's second ball is slot 7, the tenth frame's third is
        // slot 20.
        int i, down = 0, up = 0, s = 2 * mFrame + throwCnt - 1;
        for (i = 0; i < m.mGuli.length; i++)
        {
            // Pins of an earlier ball this frame are already -1 and count as neither.
            if (m.mGuli[i].fall > 0)
            {
                down++;
                m.mGuli[i].fall = -1;
            }
            else if (m.mGuli[i].fall == 0)
                up++;
        }
        // the rack is fresh for a frame's first ball, and in the tenth after a strike or spare
        boolean fresh = throwCnt == 1 || (mFrame == 9 && m.mBScore[s - 1] >= 10);
        m.mBScore[s] = up == 0 && !fresh ? 11 : down;
        if (up == 0)
            mBanner = fresh ? m.mTex_Strike : m.mTex_Spare;
        if (up == 0 && fresh)
            m.SoundPlay(main.StrikeSound);
        // The tenth frame reracks without advancing, so throwCnt reaches 3.
        if (up == 0 || (throwCnt == 2 && mFrame < 9))
        {
            for (i = 0; i < m.mGuli.length; i++)
                m.mGuli[i].fall = 0;
            if (mFrame < 9)
            {
                mFrame++;
                throwCnt = 0;
            }
        }
        Card();
    }

    /**
     * Fills each frame's running total (slots 21 to 30) once its balls are known: a strike adds
     * the next two balls, a spare the next one. Slot 30 is the game's total.
     */
    void Card()
    {
        int b[] = mMain.mBScore, r[] = new int[21], n = 0, s, f, t = 0;
        // Rebuilt from all marks each call; a spare's 11 becomes 10 minus the ball before.
        for (s = 0; s < 21; s++)
            if (b[s] >= 0)
                r[n++] = b[s] == 11 ? 10 - b[s - 1] : b[s];
        for (f = 0, s = 0; f < 10; f++)
        {
            // A total waits for its bonus balls; e.g. balls 3 4, 0 0, 10, 3 4, 6 4, 5 0 give 7, 7,
            // 24, 31, 46, 51.
            int balls = r[s] == 10 || r[s] + r[s + 1] == 10 ? 3 : 2;
            if (s + balls > n)
                break;
            // s is at most 2 * f, so r[s + 2] never passes r[20].
            t += r[s] + r[s + 1] + (balls == 3 ? r[s + 2] : 0);
            b[21 + f] = t;
            s += r[s] == 10 ? 1 : 2;
        }
    }

    /** After the tenth frame: a total above the high score becomes the high score. */
    void EndGame()
    {
        main m = mMain;
        // Strictly higher: a tie is not written again.
        if (m.mHScore < m.mBScore[30])
        {
            m.mHScore = m.mBScore[30];
            m.HighScoreWrite(m.mBScore[30] + "");
        }
        m.GameScreen = main.GameOver;
    }

    void DrawGameOver(Graphics g)
    {
        main m = mMain;
        DrawText(g, m.mTex_Gameover);
        g.drawImage(m.mTex_ViewScore, (int) m.TX / 2, (int) m.TY * 3 / 4, CENTER);
        m.Draw_number(g, m.mBScore[30], (int) m.TX / 2, (int) m.TY * 3 / 4 + 30, false);
    }

    /** Any touch on game over goes back to the menu. */
    void HandleGameOver(int event, int x, int y)
    {
        if (event == 2)
        {
            mMain.GameScreen = main.GameMenu;
            mMain.mMenuSel = 1;
        }
    }
}
