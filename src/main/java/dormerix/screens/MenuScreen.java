/*
 * Gives list menus the same backdrop as BaseScreen and adds a direct-selection path: non-virtual
 * key codes from 1000 upward go to onItemSelected, an empty hook that subclasses override.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.system.UiImages;
import dormerix.ui.ListMenu;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends ListMenu
{
    /**
     * Private and never changed here, so the header image is drawn whenever it is loaded.
     */
    private boolean headerVisible = true;
    
    public final void paint()
    {
        GraphicsUtil.setColor( 3223867 );
        GraphicsUtil.fillRect( 0, 0, Engine.screenWidth, Engine.screenHeight );
        if ( UiImages.menuBackground != null )
            GraphicsUtil.drawSprite( UiImages.menuBackground, Engine.screenWidth, Engine.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );

        int numberOfIterations = ( Engine.screenWidth / UiImages.footerImage.getImageWidth() );
        for ( int i = 0; i <= numberOfIterations; i++ )
        {
            GraphicsUtil.drawSprite( UiImages.footerImage, i * UiImages.footerImage.getImageWidth(), Engine.screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
        }
        
        if (headerVisible && UiImages.headerImage != null)
        {
            GraphicsUtil.drawSprite( UiImages.headerImage, Engine.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER );
        }
    }

    public boolean handleInput( int keyCode, boolean virtualKey )
    {
        // Virtual keys always take the inherited path, even when their code is 1000 or more.
        if ( virtualKey )
        {
            return super.handleInput( keyCode, virtualKey );
        }
        else if ( keyCode >= 1000 )
        {
            // codes from 1000 up select the menu item with that offset
            onItemSelected( keyCode - 1000 );
            // The key is reported as consumed; code 1002, for instance, has already reached
            // onItemSelected as index 2.
            return true;
        }
        else
        {
            return super.handleInput( keyCode, virtualKey );
        }
    }

    public void onItemSelected( int index )
    {

    }
}
