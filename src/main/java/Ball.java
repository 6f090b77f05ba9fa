/**
 * The bowling ball, in screen fractions: x, y its place, vx, vy its step each frame; ballset is
 * true from the throw until the ball is back for the next throw.
 */
public class Ball
{
    double x, y, vx, vy;
    boolean ballset;

    void set(double x, double y, double vx, double vy)
    {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        // Cleared so the arrow sweeps and touches move the ball again.
        ballset = false;
    }
}
