/**
 * A pin, in screen fractions: x, y the foot it stands on, vx, vy the step of its head as it falls.
 * fall is 0 while it stands, counts the frames since it was hit, and is -1 once it is swept away;
 * way is its row of fall frames (main.mTex_GuliFall).
 */
public class Guli
{
    float x, y, vx, vy;
    int fall, way;

    void set(float x, float y, float vx, float vy)
    {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        // Stands the pin again; way is kept but read only while fall is above 0.
        fall = 0;
    }
}
