/*
 * holds the track as a ring of segments built from a data file, with objects set on the road's
 * height. Riders look up the road under them with samplePosition. For drawing, collectVisible
 * first lays out the segments ahead of the camera (depth, road offset and slope) and keeps the
 * depth window in a static field; traceRay and findSegment then read that layout, and objects and
 * rider pieces inside the window are gathered nearest first into visibleObjects
 */
package dormerix.gameplay;

import dormerix.graphics.ImageCache;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// The track: a closed loop of segments and the objects beside it
final class World
{
    public static int loadedTrack;
    /**
     * the far end of the last collectVisible window; findSegment rejects depths beyond it
     */
    private static long windowEnd;
    // pieces of a hill are traced as this many straight parts
    private static final int HILL_PARTS = 8;
    public Vector2 startPoint;
    public Segment startSegment;
    public int counter;
    public long distanceLimit;
    public long trackLength;
    public Vector visibleObjects;
    private TrackPiece[] objects;
    private Segment cameraSegment;
    private long cameraHeight;
    private final Vector3 cameraPoint;
    private final Vector2 probe;
    
    static {
        // -1 means no track is loaded; load sets the file's number and release resets it
        World.loadedTrack = -1;
    }
    
    World() {
        this.startPoint = new Vector2();
        // starts with room for 16 and grows by 8
        this.visibleObjects = new Vector(16, 8);
        this.objects = new TrackPiece[0];
        this.cameraPoint = new Vector3();
        this.probe = new Vector2();
    }
    
    // track number; segments (length, turn, end height); stock pieces (type, x, height, offset); named pieces
    public final void load(final DataInputStream dataInputStream) throws IOException {
        World.loadedTrack = dataInputStream.readInt();
        final int segmentCount = dataInputStream.readInt();
        Segment last = null;
        long slope = 0L;
        for (int i = 0; i < segmentCount; ++i) {
            final Segment segment = new Segment();
            // lengths and heights are whole units in the file, shifted to 12-bit; turn is read as
            // is
            segment.length = (long)dataInputStream.readInt() << 12;
            segment.turn = dataInputStream.readInt();
            segment.endHeight = (long)dataInputStream.readInt() << 12;
            // each segment starts where the track so far ends and its slope is the sum of the
            // earlier turns: lengths 10 and 20 give starts 0 and 40960 and a track length of
            // 122880
            segment.start = this.trackLength;
            segment.startSlope = slope;
            if (last == null) {
                this.startSegment = segment;
            }
            else {
                last.next = segment;
                // heights join up: a segment rises from the previous one's end height
                segment.startHeight = last.endHeight;
            }
            this.trackLength += segment.length;
            slope += segment.turn;
            last = segment;
        }
        // the last segment links back to the first, and the first rises from the last's end
        // height; a file needs at least one segment
        last.next = this.startSegment;
        this.startSegment.startHeight = last.endHeight;
        // the camera's lookup hint restarts at the first segment for the new track
        this.cameraSegment = this.startSegment;
        final int stockCount = dataInputStream.readInt();
        final int namedCount = dataInputStream.readInt();
        this.objects = new TrackPiece[stockCount + namedCount];
        for (int i = 0; i < stockCount; ++i) {
            final int type = dataInputStream.readInt();
            final long posX = (long)dataInputStream.readInt() << 12;
            final long posY = (long)dataInputStream.readInt() << 12;
            // the fourth int, the offset, is read only after type, x and height
            this.objects[i] = TrackPiece.create(type, posX, posY, (long)dataInputStream.readInt() << 12);
        }
        for (int i = stockCount; i < this.objects.length; ++i) {
            this.objects[i] = new TrackPiece();
            this.objects[i].readFromStream(dataInputStream);
        }
        // objects stand on the road's height at their place
        for (int i = 0; i < this.objects.length; ++i) {
            final Segment segment = this.segmentAt(this.objects[i].posX, null);
            // the height read from the file is taken as above the road, so the road's height at
            // the object's place is added
            this.objects[i].posY += segment.heightAt(this.objects[i].posX - segment.start);
        }
    }
    
    public final void release() {
        for (int i = 0; i < this.objects.length; ++i) {
            ImageCache.remove(this.objects[i].sprite);
        }
        // an empty array leaves later collectVisible calls with no objects
        this.objects = new TrackPiece[0];
        World.loadedTrack = -1;
    }
    
    private long wrap(final long trackPos) {
        // Java's % keeps the sign, so adding the length once more maps negatives into range: with
        // length 1000, -100 wraps to 900
        return (trackPos % this.trackLength + this.trackLength) % this.trackLength;
    }
    
    private Segment segmentAt(long trackPos, final Segment from) {
        trackPos = this.wrap(trackPos);
        // walks forward from the hint when the position is not before it, else from the first
        // segment; the walk stops at the last segment, so positions in it never run past
        Segment segment = (from == null || trackPos < from.start) ? this.startSegment : from;
        while (trackPos >= segment.start + segment.length && segment.next != this.startSegment) {
            segment = segment.next;
        }
        return segment;
    }
    
    // the road at a track position: height in out.y, heading in direction; returns its segment
    public final Segment samplePosition(final long trackPos, final long lateral, final Segment from, final Vector3 out, final Vector2 direction) {
        final Segment segment = this.segmentAt(trackPos, from);
        final long t = this.wrap(trackPos) - segment.start;
        out.x = lateral;
        out.y = segment.heightAt(t);
        out.z = this.wrap(trackPos);
        // heading is one unit forward (4096) with the road slope as its across part
        direction.x = 4096L;
        direction.y = segment.slopeAt(t);
        return segment;
    }
    
    // places the segments ahead of the camera and collects the objects in sight, nearest first
    public final Segment collectVisible(final long trackPos, final long lateral, final Segment from, final long maxDistance, final Vector2 heading, final TrackPiece[] riderPieces, final int riderCount) {
        final Segment camera = this.samplePosition(trackPos, lateral, (from != null) ? from : this.cameraSegment, this.cameraPoint, heading);
        this.cameraSegment = camera;
        this.cameraHeight = this.cameraPoint.y;
        final long t = this.wrap(trackPos) - camera.start;
        // the camera's segment starts behind the camera, at depth -t, and its offset and slope are
        // measured from the camera's place and lateral position
        camera.depth = -t;
        camera.slopeX = -camera.turn * t / camera.length;
        camera.offsetX = camera.turn * t / camera.length * t / 8192L - lateral;
        Segment segment = camera;
        // each following segment starts where the one before ends, at the road centre's offset and
        // slope reached there, until one reaches past maxDistance
        while (segment.depth + segment.length <= maxDistance) {
            segment.next.depth = segment.depth + segment.length;
            segment.next.offsetX = segment.offsetAt(segment.length);
            segment.next.slopeX = segment.slopeX + segment.turn;
            segment = segment.next;
        }
        // findSegment uses this as its far bound
        World.windowEnd = maxDistance;
        // the list is rebuilt each call, objects first and then rider pieces, every one inserted
        // by depth
        this.visibleObjects.removeAllElements();
        for (int i = 0; i < this.objects.length; ++i) {
            this.addVisible(this.objects[i], trackPos, maxDistance);
        }
        for (int i = 0; i < riderCount; ++i) {
            this.addVisible(riderPieces[i], trackPos, maxDistance);
        }
        return camera;
    }
    
    private void addVisible(final TrackPiece piece, final long trackPos, final long maxDistance) {
        // depth is measured forward around the ring: an object just behind the camera wraps to
        // nearly a lap ahead and falls outside maxDistance
        final long depth = this.wrap(piece.posX - trackPos);
        if (depth > maxDistance || findSegment(depth, this.cameraSegment, this.probe) == null) {
            return;
        }
        piece.depth = depth;
        // lateralX is the road centre's offset at that depth plus the piece's own place across the
        // road; elevation is its height above the camera's road height
        piece.lateralX = this.probe.x + piece.targetX;
        piece.elevation = piece.posY - this.cameraHeight;
        int index = 0;
        // goes before the first entry at the same or greater depth, so the list stays nearest
        // first
        while (index < this.visibleObjects.size() && ((TrackPiece)this.visibleObjects.elementAt(index)).depth < depth) {
            ++index;
        }
        this.visibleObjects.insertElementAt(piece, index);
    }
    
    // depth where a row's ray from (x0 high, y0 deep) to (x1, y1) meets the road, negative for none
    public final long traceRay(final long x0, final long y0, final long x1, final long y1, final Segment from) {
        // starts from the hint unless it begins beyond y0, then from the camera's segment
        Segment segment = (from == null || from.depth > y0) ? this.cameraSegment : from;
        long depth = y0;
        // gap is how far the ray stands above the road; at or below it the hit is the starting
        // depth
        long gap = x0 - (segment.heightAt(depth - segment.depth) - this.cameraHeight);
        if (gap <= 0L) {
            return depth;
        }
        while (depth < y1) {
            final long end = segment.depth + segment.length;
            long next = end;
            // flat segments are crossed in one step, hills in eighths of their length: length 8000
            // at 2500 in gives part 1000 and the next step at 3000
            if (segment.startHeight != segment.endHeight) {
                final long part = segment.length / HILL_PARTS;
                next = segment.depth + ((depth - segment.depth) / part + 1L) * part;
            }
            next = Math.min(Math.min(next, end), y1);
            // the ray's height at next is linear between x0 at y0 and x1 at y1
            final long nextGap = x0 + (x1 - x0) * (next - y0) / (y1 - y0) - (segment.heightAt(next - segment.depth) - this.cameraHeight);
            if (nextGap <= 0L) {
                // the crossing is interpolated by the gaps: gap 10 and nextGap -30 over a step of
                // 400 give 100 past depth
                return depth + (next - depth) * gap / (gap - nextGap);
            }
            depth = next;
            gap = nextGap;
            // moves to the next segment once its end is reached
            if (depth >= end) {
                segment = segment.next;
            }
        }
        // -1: the ray stays above the road up to y1
        return -1L;
    }
    
    // the segment at a depth ahead of the camera, with the road centre's offset there in out.x
    public static Segment findSegment(final long depth, final Segment from, final Vector2 out) {
        // nothing before the camera, beyond the window, or without a starting segment
        if (depth < 0L || depth > World.windowEnd || from == null) {
            return null;
        }
        Segment segment = from;
        // walks forward only, so from must start at or before depth
        while (depth >= segment.depth + segment.length) {
            segment = segment.next;
        }
        // out.x is the road centre's offset, out.y the road's height at that depth
        out.x = segment.offsetAt(depth - segment.depth);
        out.y = segment.heightAt(depth - segment.depth);
        return segment;
    }
}
