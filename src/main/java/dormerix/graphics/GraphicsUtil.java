/*
 * Routes drawing through one shared Graphics held in a static field, so setGraphics must be given
 * a live context before any draw, fill, color or clip call. The clip setters record their
 * arguments for the getters, and flush hands the finished frame to the application canvas.
 * scaleImage makes resized copies of an Image with bilinear filtering in 12-bit fixed point;
 * SpriteImage uses it to build its frames.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil
{
    private static Graphics graphics;
    /**
     * These mirror the last arguments to setClip or clipRect. After clipRect the Graphics clip is
     * the intersection with the old clip, which can be smaller than what the getters report.
     */
    private static int clipX;
    private static int clipY;
    private static int clipW;
    private static int clipH;
    
    static {
        GraphicsUtil.graphics = null;
    }
    
    public static void setGraphics(final Graphics graphics) {
        GraphicsUtil.graphics = graphics;
    }
    
    public static void flush() {
        Application.canvas.flushFrame();
    }
    
    public static void setColor(final int color) {
        GraphicsUtil.graphics.setColor(color);
    }
    
    public static void fillRect(final int x, final int y, final int width, final int height) {
        GraphicsUtil.graphics.fillRect(x, y, width, height);
    }
    
    /**
     * The color stays set on the shared Graphics, so later fills and lines that pass no color use
     * it.
     */
    public static void fillRectColor(final int color, final int x, final int y, final int width, final int height) {
        GraphicsUtil.graphics.setColor(color);
        GraphicsUtil.graphics.fillRect(x, y, width, height);
    }
    
    public static void drawLineColor(final int color, final int x1, final int y1, final int x2, final int y2) {
        GraphicsUtil.graphics.setColor(color);
        GraphicsUtil.graphics.drawLine(x1, y1, x2, y2);
    }
    
    public static void setClip(final int clipX, final int clipY, final int clipW, final int clipH) {
        GraphicsUtil.clipX = clipX;
        GraphicsUtil.clipY = clipY;
        GraphicsUtil.clipW = clipW;
        GraphicsUtil.clipH = clipH;
        GraphicsUtil.graphics.setClip(clipX, clipY, clipW, clipH);
    }
    
    public static void clipRect(final int clipX, final int clipY, final int clipW, final int clipH) {
        GraphicsUtil.clipX = clipX;
        GraphicsUtil.clipY = clipY;
        GraphicsUtil.clipW = clipW;
        GraphicsUtil.clipH = clipH;
        GraphicsUtil.graphics.clipRect(clipX, clipY, clipW, clipH);
    }
    
    public static int getClipX() {
        return GraphicsUtil.clipX;
    }
    
    public static int getClipY() {
        return GraphicsUtil.clipY;
    }
    
    public static int getClipW() {
        return GraphicsUtil.clipW;
    }
    
    public static int getClipH() {
        return GraphicsUtil.clipH;
    }
    
    /**
     * Offsets by half the image size using integer division. It reads spriteImage.image, which
     * SpriteImage.load leaves null when it builds frames or a pixel array instead.
     */
    public static void drawSpriteCentered(final SpriteImage spriteImage, final int x, final int y) {
        GraphicsUtil.graphics.drawImage(spriteImage.image, x - spriteImage.image.getWidth() / 2, y - spriteImage.image.getHeight() / 2, 0);
    }
    
    public static void drawSpriteRegion(final SpriteImage spriteImage, final int x, final int srcTop, final int srcWidth, final int srcBottom, final int destX, final int destY, final int anchor) {
        // srcBottom is the bottom edge of the source region, so the drawn height is srcBottom -
        // srcTop, with no transform.
        GraphicsUtil.graphics.drawRegion(spriteImage.image, x, srcTop, srcWidth, srcBottom - srcTop, 0, destX, destY, anchor);
    }
    
    public static void drawSprite(final SpriteImage spriteImage, final int x, final int y, final int anchor) {
        GraphicsUtil.graphics.drawImage(spriteImage.image, x, y, anchor);
    }
    
    public static void drawImage(final Image image, final int x, final int y, final int anchor) {
        GraphicsUtil.graphics.drawImage(image, x, y, anchor);
    }
    
    public static void drawImageRegion(final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int destX, final int destY, final int anchor) {
        GraphicsUtil.graphics.drawRegion(image, srcX, srcY, width, height, transform, destX, destY, anchor);
    }
    
    public static Image scaleImage(final Image image, final int newWidth, final int newHeight) {
        return scaleImageBilinear(image, newWidth, newHeight, true);
    }
    
    // Scales the image using 12-bit fixed-point coordinates
    private static Image scaleImageBilinear(final Image image, final int newWidth, final int newHeight, final boolean useAlpha) {
        // Both buffers are allocated before the same-size check; an unchanged size returns the
        // input Image itself.
        final int[] dst = new int[newWidth * newHeight];
        final int[] src = new int[image.getWidth() * image.getHeight()];
        if (image.getWidth() == newWidth && image.getHeight() == newHeight) {
            return image;
        }
        try {
            image.getRGB(src, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
        catch (Exception ex) {
            // If the pixels cannot be read the result is null, and SpriteImage stores that null as
            // a frame.
            return null;
        }
        final int one = 4096;
        final int srcWidth = image.getWidth();
        final int srcHeight = image.getHeight();
        // Source step per output pixel in 12-bit fixed point. Shrinking width 100 to 50 gives
        // 8192, two source pixels each; growing 24 to 48 gives 2048, half a pixel.
        final long stepX = srcWidth * one / newWidth;
        final long stepY = srcHeight * one / newHeight;
        for (int i = 0; i < newWidth; ++i) {
            for (int j = 0; j < newHeight; ++j) {
                final long srcX = i * stepX;
                final long srcY = j * stepY;
                // srcX / one << 12 is the integer part scaled back up, so subtracting it leaves
                // the fraction between the two neighbouring columns.
                final long fracX = srcX - (srcX / one << 12);
                final long fracY = srcY - (srcY / one << 12);
                final long invFracX = one - fracX;
                final long invFracY = one - fracY;
                // On the last column or row the neighbour is clamped to the same position, so
                // sampling never steps past the row end or the final row.
                final long nextX = ((srcX / one << 12) + one >= srcWidth * one) ? (srcX / one << 12) : ((srcX / one << 12) + one);
                final long nextY = ((srcY / one << 12) + one >= srcHeight * one) ? (srcY / one << 12) : ((srcY / one << 12) + one);
                // Both coordinates carry the 4096 factor, so one division after adding y times
                // width gives the array index. Channels are blue, green and red from the low bytes
                // up.
                final long blueTL = (long)(src[(int)(((srcX / one << 12) + (srcY / one << 12) * srcWidth) / one)] & 0xFF);
                final long greenTL = (long)(src[(int)(((srcX / one << 12) + (srcY / one << 12) * srcWidth) / one)] >> 8 & 0xFF);
                final long redTL = (long)(src[(int)(((srcX / one << 12) + (srcY / one << 12) * srcWidth) / one)] >> 16 & 0xFF);
                // Alpha comes from the top-left sample only and is not interpolated. The
                // arithmetic shift sign-extends it, and the later shift back into bits 24 to 31
                // drops those extra bits.
                final long alphaTL = (long)(src[(int)(((srcX / one << 12) + (srcY / one << 12) * srcWidth) / one)] >> 24);
                final long blueTR = (long)(src[(int)(nextX + (srcY / one << 12) * srcWidth) / one] & 0xFF);
                final long greenTR = (long)(src[(int)(nextX + (srcY / one << 12) * srcWidth) / one] >> 8 & 0xFF);
                final long redTR = (long)(src[(int)(nextX + (srcY / one << 12) * srcWidth) / one] >> 16 & 0xFF);
                final long blueBR = (long)(src[(int)(nextX + nextY * srcWidth) / one] & 0xFF);
                final long greenBR = (long)(src[(int)(nextX + nextY * srcWidth) / one] >> 8 & 0xFF);
                final long redBR = (long)(src[(int)(nextX + nextY * srcWidth) / one] >> 16 & 0xFF);
                final long blueBL = (long)(src[(int)((srcX / one << 12) + nextY * srcWidth) / one] & 0xFF);
                final long greenBL = (long)(src[(int)((srcX / one << 12) + nextY * srcWidth) / one] >> 8 & 0xFF);
                final long redBL = (long)(src[(int)((srcX / one << 12) + nextY * srcWidth) / one] >> 16 & 0xFF);
                // Each channel is blended across columns, then across rows, dividing by 4096 after
                // each pass. Halfway between blue 0 and 200 with fracY 0 gives
                // (0*2048+200*2048)/4096 = 100.
                dst[i + j * newWidth] = (int)((blueTL * invFracX + blueTR * fracX) / one * invFracY + (blueBL * invFracX + blueBR * fracX) / one * fracY) / one + ((int)((greenTL * invFracX + greenTR * fracX) / one * invFracY + (greenBL * invFracX + greenBR * fracX) / one * fracY) / one << 8) + ((int)((redTL * invFracX + redTR * fracX) / one * invFracY + (redBL * invFracX + redBR * fracX) / one * fracY) / one << 16) + ((int)alphaTL << 24);
            }
        }
        return Image.createRGBImage(dst, newWidth, newHeight, true);
    }
}
