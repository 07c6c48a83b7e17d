/*
 * Describes a scenery piece beside the track, with a fixed-point position and size and a sprite
 * whose frames are pre-scaled copies of one image. Pieces come either from a level stream through
 * readFromStream or from the built-in tables through create. Both derive frame sizes from the
 * scene's minimum scale up toward 1.0 and the track scale, then fetch the sprite from ImageCache,
 * so Race.scene and its track must already be set.
 */
package dormerix.gameplay;

import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public final class TrackPiece
{
    /**
     * Parallel tables indexed by the type passed to create; each has 15 entries, so type must be 0
     * to 14.
     */
    private static String[] pieceNames;
    private static int[] pieceWidths;
    private static int[] pieceHeights;
    private static int[] pieceKinds;
    private static int[] pieceMirrored;
    public long posX;
    public long posY;
    public long targetX;
    public long height;
    public long width;
    public long lateralX;
    public long elevation;
    public long depth;
    public int transform;
    public int kind;
    public long distance;
    public int riderNumber;
    public SpriteImage sprite;
    
    static {
        TrackPiece.pieceNames = new String[] { "start.png", "start.png", "finish.png", "finish.png", "lamp1.png", "lamp1.png", "sign1.png", "sign2.png", "building_1.png", "building_1.png", "building_2.png", "building_2.png", "building_3.png", "building_3.png", "14_radar.png" };
        TrackPiece.pieceWidths = new int[] { 24, 24, 24, 24, 85, 85, 173, 173, 160, 160, 107, 107, 147, 147, 68 };
        TrackPiece.pieceHeights = new int[] { 60, 60, 60, 60, 150, 150, 150, 150, 200, 200, 100, 100, 250, 250, 100 };
        TrackPiece.pieceKinds = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        TrackPiece.pieceMirrored = new int[] { 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 1, 0 };
    }
    
    public TrackPiece() {
        this.riderNumber = 0;
        this.transform = 0;
    }
    
    public final void readFromStream(final DataInputStream dataInputStream) throws IOException {
        // The name is a length-prefixed run of single bytes, each widened straight to a char.
        final char[] array = new char[dataInputStream.readInt()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (char)dataInputStream.readByte();
        }
        final String name = new String(array);
        final String resource = "/" + name;
        // Values are stored as 12-bit fixed point
        this.posX = dataInputStream.readInt() << 12;
        // The shift is done on int before widening to long, so each stored value must lie between
        // -524288 and 524287.
        this.targetX = dataInputStream.readInt() << 12;
        this.width = dataInputStream.readInt() << 12;
        this.height = dataInputStream.readInt() << 12;
        this.posY = dataInputStream.readInt() << 12;
        this.kind = dataInputStream.readInt();
        this.transform = dataInputStream.readInt();
        // Any positive stored transform becomes a horizontal mirror; zero or negative values are
        // kept as read.
        if (this.transform > 0) {
            this.transform = Sprite.TRANS_MIRROR;
        }
        final long minScale = Race.scene.getMinScale();
        // Spreading the range over frameCount - 1 steps makes the last frame land near 1.0, and
        // needs frameCount of at least 2.
        final long step = (4096L - minScale) / (SpriteImage.frameCount - 1);
        final int[] frameWidths = new int[SpriteImage.frameCount];
        final int[] frameHeights = new int[SpriteImage.frameCount];
        for (int j = 0; j < SpriteImage.frameCount; ++j) {
            // Dividing by 16777216 removes two 12-bit factors. With a track scale of 4096 and
            // width 24 << 12, the full-scale frame is 4096 * 24 * 4096 / 16777216 = 24 pixels.
            frameWidths[j] = (int)(Race.scene.track.scale * (this.width / 4096L) * (minScale + j * step) / 16777216L);
            frameHeights[j] = (int)(Race.scene.track.scale * (this.height / 4096L) * (minScale + j * step) / 16777216L);
        }
        // ImageCache returns an existing sprite for the same path, and then these frame sizes are
        // not used.
        this.sprite = ImageCache.getOrLoad(resource, 0, 1, frameWidths, frameHeights);
    }
    
    public static TrackPiece create(final int type, final long posX, final long posY, final long targetX) {
        final TrackPiece trackPiece = new TrackPiece();
        trackPiece.posX = posX;
        trackPiece.posY = posY;
        trackPiece.targetX = targetX;
        trackPiece.width = TrackPiece.pieceWidths[type] << 12;
        trackPiece.height = TrackPiece.pieceHeights[type] << 12;
        trackPiece.kind = TrackPiece.pieceKinds[type];
        trackPiece.transform = TrackPiece.pieceMirrored[type];
        final String resource;
        if ((resource = new StringBuffer().append("/gameplay/track").append(Race.trackIndex + 1).append("/").append(TrackPiece.pieceNames[type]).toString()) != null) {
            if (trackPiece.transform > 0) {
                trackPiece.transform = Sprite.TRANS_MIRROR;
            }
            // This changes the shared frame count for every later frame build, including later
            // readFromStream calls.
            SpriteImage.frameCount = SpriteImage.smallFrameCount;
            final long minScale = 13L * Race.scene.getMinScale() / 10L;
            // Dividing by frameCount rather than frameCount - 1 leaves the largest frame one step
            // below 1.0, starting from 1.3 times the scene minimum.
            final long step = (4096L - minScale) / SpriteImage.frameCount;
            final int[] frameWidths = new int[SpriteImage.frameCount];
            final int[] frameHeights = new int[SpriteImage.frameCount];
            for (int i = 0; i < SpriteImage.frameCount; ++i) {
                frameWidths[i] = (int)(Race.scene.track.scale * (trackPiece.width / 4096L) * (minScale + i * step) / 16777216L);
                frameHeights[i] = (int)(Race.scene.track.scale * (trackPiece.height / 4096L) * (minScale + i * step) / 16777216L);
            }
            // Frame 0 is replaced by half of frame 1, which needs at least two frames.
            frameWidths[0] = frameWidths[1] / 2;
            frameHeights[0] = frameHeights[1] / 2;
            trackPiece.sprite = ImageCache.getOrLoad(resource, 0, 1, frameWidths, frameHeights);
        }
        return trackPiece;
    }
}
