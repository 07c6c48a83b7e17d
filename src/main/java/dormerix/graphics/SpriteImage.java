/*
 * Holds one image in one of three forms chosen by load: a pixel array, an array of pre-scaled
 * frames, or the plain Image. The static counts are shared by all sprites. frameCount sets how
 * many frames createFrames builds and how many sizes callers must supply, and TrackPiece changes
 * it before loading.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

// Image data container
public final class SpriteImage
{
    public static int frameCount;
    public static int smallFrameCount;
    public static int maxFrames;
    public static final int DRAW_NORMAL = 0;
    public static final int DRAW_SHADOW = 1;
    public static int drawMode = DRAW_NORMAL;
    public Image image;
    private int[] pixels;
    public int width;
    public int height;
    public Image[] frames;
    public String path;
    public boolean loaded;
    
    static {
        SpriteImage.frameCount = 10;
        SpriteImage.smallFrameCount = 4;
        SpriteImage.maxFrames = 10;
    }
    
    public SpriteImage() {
        this.image = null;
        this.pixels = null;
        this.loaded = false;
        this.path = new String("");
        this.image = null;
        this.frames = null;
        this.pixels = null;
    }
    
    /**
     * Zeroes all three shared counts; until frameCount is set again, createFrames builds an empty
     * frame array.
     */
    public static void resetFrameCounts(final int first, final int second) {
        SpriteImage.frameCount = 0;
        SpriteImage.smallFrameCount = 0;
        SpriteImage.maxFrames = 0;
    }
    
    /**
     * Returns 1 on success and 0 when the resource cannot be created. pixelMode takes precedence
     * over frameMode, and image is set only when both are zero.
     */
    public final int load(final String resource, final int pixelMode, final int frameMode, final int[] frameWidths, final int[] frameHeights) {
        Image fullImage;
        try {
            if ((fullImage = Image.createImage(resource)) == null) {
                System.out.println("EXCEPTION: Image.createImage !!!" + resource);
                return 0;
            }
        }
        catch (Exception ex) {
            System.out.println("EXCEPTION: Image.createImage !!!" + resource);
            return 0;
        }
        this.width = fullImage.getWidth();
        this.height = fullImage.getHeight();
        if (pixelMode > 0) {
            // The pixel array is filled once per instance; a later load in pixel mode keeps the
            // first pixels.
            if (this.pixels == null) {
                this.pixels = new int[this.width * this.height];
                fullImage.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            }
        }
        else if (frameMode > 0) {
            this.createFrames(fullImage, frameWidths, frameHeights);
        }
        else {
            this.image = fullImage;
        }
        return 1;
    }
    
    private void createFrames(final Image image, final int[] widths, final int[] heights) {
        // Frames are built once per instance, and the size arrays must have at least frameCount
        // entries.
        if (this.frames != null) {
            return;
        }
        this.frames = new Image[SpriteImage.frameCount];
        for (int i = 0; i < SpriteImage.frameCount; ++i) {
            // Non-positive sizes are raised to 1 and written back into the caller's arrays.
            if (widths[i] <= 0) {
                widths[i] = 1;
            }
            if (heights[i] <= 0) {
                heights[i] = 1;
            }
            this.frames[i] = GraphicsUtil.scaleImage(image, widths[i], heights[i]);
        }
    }
    
    /**
     * Needs image to be set, which happens only in the plain mode of load.
     */
    public final int getImageWidth() {
        return this.image.getWidth();
    }
    
    public final int getImageHeight() {
        return this.image.getHeight();
    }
}
