package dormerix.gameplay;

// A piece of the track: its length, how much it turns the road and the height it climbs to
final class Segment
{
    public long length;
    public long turn;
    public long start;
    public long startSlope;
    public long startHeight;
    public long endHeight;
    public Segment next;
    // where it stands from the camera: the depth of its start, and the road centre's offset and slope there
    public long depth;
    public long offsetX;
    public long slopeX;
    
    // slope of the road (12-bit) at distance t into the segment
    final long slopeAt(final long t) {
        return this.startSlope + this.turn * t / this.length;
    }
    
    // height of the road at distance t into the segment, eased in and out
    final long heightAt(final long t) {
        final long u = t * 4096L / this.length;
        final long eased = u * u / 4096L * (12288L - 2L * u) / 4096L;
        return this.startHeight + (this.endHeight - this.startHeight) * eased / 4096L;
    }
    
    // lateral offset of the road centre from the camera at distance t into the segment
    final long offsetAt(final long t) {
        return this.offsetX + this.slopeX * t / 4096L + this.turn * t / this.length * t / 8192L;
    }
}
