package dormerix.gameplay;

public final class Vector2
{
    public long x;
    public long y;
    
    // angle of the vector in degrees << 12, from x towards y (180 degrees = 737280)
    public static long angleOf(final Vector2 vector) {
        final double ax = Math.abs((double)vector.x);
        final double ay = Math.abs((double)vector.y);
        if (ax == 0.0 && ay == 0.0) {
            return 0L;
        }
        // atan of a ratio up to 1, in degrees (CLDC has no atan)
        final double t = Math.min(ax, ay) / Math.max(ax, ay);
        double degrees = 45.0 * t + 15.64 * t * (1.0 - t);
        if (ay > ax) {
            degrees = 90.0 - degrees;
        }
        if (vector.x < 0L) {
            degrees = 180.0 - degrees;
        }
        if (vector.y < 0L) {
            degrees = -degrees;
        }
        return (long)(degrees * 4096.0);
    }
}
