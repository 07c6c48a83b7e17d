/*
 * Draws a plain menu backdrop for form screens built on FormScreen: the solid fill, the
 * bottom-right background and the tiled footer, with no header image.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.system.UiImages;
import dormerix.ui.FormScreen;

import javax.microedition.lcdui.Graphics;

public class StripScreen extends FormScreen
{

    public StripScreen( int previousScreenNumber, boolean saveGame )
    {
        super( 0, false );
    }

    /**
     * Final and independent of the inherited paint, so subclasses get exactly this backdrop.
     */
    public final void paint()
    {
        GraphicsUtil.setColor( 3223867 );
        GraphicsUtil.fillRect( 0, 0, Engine.screenWidth, Engine.screenHeight );
        if ( UiImages.menuBackground != null )
        {
            GraphicsUtil.drawSprite( UiImages.menuBackground, Engine.screenWidth, Engine.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
        }

        // footerImage must be loaded before this runs, since its width is read with no null check.
        int numberOfIterations = ( Engine.screenWidth / UiImages.footerImage.getImageWidth() );
        for ( int i = 0; i <= numberOfIterations; i++ )
        {
            GraphicsUtil.drawSprite( UiImages.footerImage, i * UiImages.footerImage.getImageWidth(), Engine.screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
        }

    }

    public final void update()
    {
        super.update();
    }

}
