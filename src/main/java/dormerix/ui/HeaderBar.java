/*
 * Draws a title fixed at construction, centred horizontally and half a font height below the top
 * edge.
 */
package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;

import javax.microedition.lcdui.Graphics;

/** The title bar of a menu. */
public final class HeaderBar
{
    private String title;

    public HeaderBar( String title )
    {
        this.title = title;
    }

    public void draw()
    {
        TextRenderer.drawString( title, Engine.screenWidth / 2, Engine.font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN );
    }
}
