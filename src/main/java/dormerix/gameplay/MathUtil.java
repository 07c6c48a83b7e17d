/*
 * Small long-valued helpers for minimum, maximum, box containment and fixed-point square root.
 */
package dormerix.gameplay;

import java.util.Vector;

public class MathUtil
{
    public MathUtil() {
        new Vector(3, 2);
    }
    
    /**
     * Inclusive on all edges, and the two corners may come in either order since min and max sort
     * them.
     */
    public static boolean inRange(final long x1, final long y1, final long x2, final long y2, final long px, final long py) {
        return px >= min(x1, x2) && px <= max(x1, x2) && py >= min(y1, y2) && py <= max(y1, y2);
    }
    
    public static long min(final long first, final long second) {
        return (first < second) ? first : second;
    }
    
    public static long max(final long first, final long second) {
        return (first > second) ? first : second;
    }
    
    // 12-bit fixed-point square root: sqrt(value << 12)
    public static long sqrt(final long value) {
        // Non-positive input gives 0; 4096, which is 1.0, gives sqrt(16777216) = 4096.
        if (value <= 0L) {
            return 0L;
        }
        return (long)Math.sqrt((double)(value << 12));
    }
}
