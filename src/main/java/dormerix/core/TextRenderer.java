/*
 * draws text in the engine's font, coloured by style as an index into STYLE_COLORS (0 or 1); the
 * canvas Graphics is fetched on the first draw and kept in a static field for every later call
 */
package dormerix.core;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;

/** Draws texts in the game's font on the canvas. */
public final class TextRenderer
{
    public static final int STYLE_PLAIN     = 0;
    public static final int STYLE_SELECTED  = 1;

    private static final int[] STYLE_COLORS = { 0xFFFFFF, 0xFFCC00 };

    private static Graphics graphics = null;

    public static void drawString( String text, int x, int y, int anchor, int style )
    {
        if ( graphics == null )
        {
            graphics = Application.canvas.getCanvasGraphics();
        }
        graphics.setFont( Engine.font.font );
        graphics.setColor( STYLE_COLORS[ style ] );
        graphics.drawString( text, x, y, anchor );
    }
}
