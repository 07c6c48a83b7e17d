package dormerix.gameplay;

import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public final class TrackPiece
{
    private static String[] pieceNames;
    private static int[] pieceWidths;
    private static int[] pieceHeights;
    private static int[] pieceZeros;
    private static int[] pieceFlags;
    public long posX;
    public long posY;
    public long targetX;
    public long height;
    public long width;
    public long lateralX;
    public long elevation;
    public long unusedZ;
    public int state;
    public int kind;
    public long distance;
    public int unusedL;
    public SpriteImage sprite;
    
    static {
        TrackPiece.pieceNames = new String[] { "start.png", "start.png", "finish.png", "finish.png", "lamp1.png", "lamp1.png", "sign1.png", "sign2.png", "building_1.png", "building_1.png", "building_2.png", "building_2.png", "building_3.png", "building_3.png", "14_radar.png" };
        TrackPiece.pieceWidths = new int[] { 24, 24, 24, 24, 85, 85, 173, 173, 160, 160, 107, 107, 147, 147, 68 };
        TrackPiece.pieceHeights = new int[] { 60, 60, 60, 60, 150, 150, 150, 150, 200, 200, 100, 100, 250, 250, 100 };
        TrackPiece.pieceZeros = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        TrackPiece.pieceFlags = new int[] { 0, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 1, 0 };
    }
    
    public TrackPiece() {
        this.unusedL = 0;
        this.state = 0;
    }
    
    public final void readFromStream(final DataInputStream dataInputStream) throws IOException {
        final char[] array = new char[dataInputStream.readInt()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (char)dataInputStream.readByte();
        }
        final String name = new String(array);
        final String resource = new StringBuffer().append("/").append(name).toString();
        // Values are stored as 12-bit fixed point
        this.posX = dataInputStream.readInt() << 12;
        this.targetX = dataInputStream.readInt() << 12;
        this.width = dataInputStream.readInt() << 12;
        this.height = dataInputStream.readInt() << 12;
        this.posY = dataInputStream.readInt() << 12;
        this.kind = dataInputStream.readInt();
        this.state = dataInputStream.readInt();
        if (this.state > 0) {
            this.state = Sprite.TRANS_MIRROR;
        }
        final long minScale = Race.scene.getTrackSlope();
        final long step = (4096L - minScale) / (SpriteImage.frameCount - 1);
        final int[] frameWidths = new int[SpriteImage.frameCount];
        final int[] frameHeights = new int[SpriteImage.frameCount];
        for (int j = 0; j < SpriteImage.frameCount; ++j) {
            frameWidths[j] = (int)(Race.scene.track.scale * (this.width / 4096L) * (minScale + j * step) / 16777216L);
            frameHeights[j] = (int)(Race.scene.track.scale * (this.height / 4096L) * (minScale + j * step) / 16777216L);
        }
        this.sprite = ImageCache.getOrLoad(resource, 0, 1, frameWidths, frameHeights);
    }
    
    public static TrackPiece create(int i, final long posX, final long posY, final long targetX) {
        final TrackPiece trackPiece = new TrackPiece();
        trackPiece.posX = posX;
        trackPiece.posY = posY;
        trackPiece.targetX = targetX;
        trackPiece.width = TrackPiece.pieceWidths[i] << 12;
        trackPiece.height = TrackPiece.pieceHeights[i] << 12;
        trackPiece.kind = TrackPiece.pieceZeros[i];
        trackPiece.state = TrackPiece.pieceFlags[i];
        final String resource;
        if ((resource = new StringBuffer().append("/gameplay/track").append(Race.trackIndex + 1).append("/").append(TrackPiece.pieceNames[i]).toString()) != null) {
            if (trackPiece.state > 0) {
                trackPiece.state = Sprite.TRANS_MIRROR;
            }
            SpriteImage.frameCount = SpriteImage.smallFrameCount;
            final long minScale = 13L * Race.scene.getTrackSlope() / 10L;
            final long step = (4096L - minScale) / SpriteImage.frameCount;
            final int[] frameWidths = new int[SpriteImage.frameCount];
            final int[] frameHeights = new int[SpriteImage.frameCount];
            for (i = 0; i < SpriteImage.frameCount; ++i) {
                frameWidths[i] = (int)(Race.scene.track.scale * (trackPiece.width / 4096L) * (minScale + i * step) / 16777216L);
                frameHeights[i] = (int)(Race.scene.track.scale * (trackPiece.height / 4096L) * (minScale + i * step) / 16777216L);
            }
            frameWidths[0] = frameWidths[1] / 2;
            frameHeights[0] = frameHeights[1] / 2;
            trackPiece.sprite = ImageCache.getOrLoad(resource, 0, 1, frameWidths, frameHeights);
        }
        return trackPiece;
    }
}
