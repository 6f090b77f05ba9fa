/** Something that moves on screen, in screen fractions, with a frame counter t. */
public class Animation
{
    float x, y, vx, vy;
    int t;

    /**
     * t restarts with the place and step; starReset passes 0.
     */
    void set(float x, float y, float vx, float vy, int t)
    {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.t = t;
    }
}
