/*
 * Precomputes perspective tables: buildDistances fills one distance per row from originX and
 * originY, buildStepScale turns those into scales relative to row 0, and indexOfDistance maps a
 * distance back to a row. buildDistances must run first, since the other two read the distances
 * array, which is null until then.
 */
package dormerix.gameplay;

final class Projection
{
    public int viewWidth;
    public int viewHeight;
    private int unusedJ;
    public int originX;
    public int originY;
    public int steps;
    public long scale;
    private long[] distances;
    public long[] stepScale;
    public int[] stepTable;
    private long unusedLong1;
    private long unusedLong2;
    protected long maxDistance;
    private Segment cameraSegment;
    
    Projection() {
        this.viewWidth = 240;
        this.viewHeight = 320;
        this.unusedJ = 0;
        this.originX = 105;
        this.originY = 150;
        this.scale = 4096L;
        this.unusedLong1 = 4096L;
        this.unusedLong2 = 4096L;
        this.distances = null;
        this.cameraSegment = null;
        this.steps = 100;
    }
    
    /**
     * Returns the first row whose distance exceeds the given one, or the last row if none does.
     */
    final int indexOfDistance(final long distance) {
        for (int i = 0; i < this.steps; ++i) {
            if (this.distances[i] > distance) {
                return i;
            }
        }
        return this.steps - 1;
    }
    
    public final void setCameraSegment(final Segment cameraSegment) {
        this.cameraSegment = cameraSegment;
    }
    
    public final Segment getCameraSegment() {
        return this.cameraSegment;
    }
    
    public final void buildDistances() {
        final int horizon = this.originX;
        final int steps = this.steps;
        this.distances = new long[steps];
        for (int i = 0; i < steps; ++i) {
            // Dividing by originX minus i needs steps below originX. With 105 and 100 steps, row 1
            // is 150*4096/104 = 5907 and row 99 is 60825600/6 = 10137600, which becomes
            // maxDistance.
            this.distances[i] = (i * this.originY << 12) / (horizon - i);
        }
        this.maxDistance = this.distances[this.steps - 1];
    }
    
    public final void buildStepScale() {
        final int steps = this.steps;
        this.stepScale = new long[steps];
        // At distance 0 computeScale returns its value unchanged, so baseScale is 409600/4096 =
        // 100 and stepScale[0] is 4096, which is 1.0 in 12-bit fixed point.
        final long baseScale = this.computeScale(409600L, this.distances[0]) / 4096L;
        for (int i = 0; i < steps; ++i) {
            final long stepValue = this.computeScale(409600L, this.distances[i]);
            this.stepScale[i] = stepValue / baseScale;
        }
    }
    
    public final long distanceToScale(final long distance) {
        return this.computeScale(409600L, distance) / 100L;
    }
    
    public final long computeScale(final long value, final long distance) {
        return this.originY * value / ((((long)this.originY << 12) + distance) / 4096L);
    }
}
