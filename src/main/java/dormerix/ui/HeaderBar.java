package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;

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
        TextRenderer.drawString( title, Engine.screenWidth / 2, Engine.font.getHeight() / 2, 17, TextRenderer.STYLE_PLAIN );
    }
}
