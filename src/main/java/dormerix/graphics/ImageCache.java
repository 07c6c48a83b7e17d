/*
 * Keeps one process-wide list of loaded SpriteImages, found by linear search on their path. A miss
 * creates and loads a new sprite and caches it only when loading succeeds, so failures return null
 * and are retried on the next request.
 */
package dormerix.graphics;

import java.util.Vector;

// Image loader - loads and manages sprite images
public final class ImageCache
{
    private static Vector cache;
    
    static {
        ImageCache.cache = new Vector(3, 2);
    }
    
    /**
     * A hit returns the cached sprite whatever modes and frame sizes are passed, so the first
     * successful load for a path decides its form.
     */
    public static SpriteImage getOrLoad(final String path, final int pixelMode, final int frameMode, final int[] frameWidths, final int[] frameHeights) {
        SpriteImage spriteImage = null;
        for (int size = ImageCache.cache.size(), i = 0; i < size; ++i) {
            if (((SpriteImage)ImageCache.cache.elementAt(i)).path.equals(path)) {
                spriteImage = (SpriteImage)ImageCache.cache.elementAt(i);
                break;
            }
        }
        if (spriteImage != null) {
            return spriteImage;
        }
        final SpriteImage loadedImage = new SpriteImage();
        loadedImage.path = path;
        int result = 0;
        try {
            result = loadedImage.load(path, pixelMode, frameMode, frameWidths, frameHeights);
        }
        catch (Exception ex) {}
        if (result == 0) {
            return null;
        }
        ImageCache.cache.addElement(loadedImage);
        return loadedImage;
    }
    
    /**
     * With both modes zero, load keeps the plain Image.
     */
    public static SpriteImage get(final String path) {
        return getOrLoad(path, 0, 0, null, null);
    }
    
    /**
     * Matches by identity, not by path, and removes at most one entry.
     */
    public static void remove(final SpriteImage spriteImage) {
        for (int size = ImageCache.cache.size(), i = 0; i < size; ++i) {
            if (ImageCache.cache.elementAt(i) == spriteImage) {
                ImageCache.cache.removeElementAt(i);
                break;
            }
        }
    }
    
    public static void clearAll() {
        for (int i = ImageCache.cache.size() - 1; i >= 0; --i) {
            ImageCache.cache.elementAt(i);
        }
    }
}
