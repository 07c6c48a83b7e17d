/*
 * Adapts ListScreen to the menu look: its three constructors pass their layout arguments straight
 * through, and paint draws the same solid fill, bottom-right background, tiled footer and optional
 * header as the other menu screens.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.system.UiImages;
import dormerix.ui.ListScreen;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Graphics;

public class OptionsListScreen extends ListScreen
{
    /**
     * Protected so subclasses can switch the header off; paint reads it on every frame.
     */
    protected boolean headerVisible = true;
    
    public OptionsListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop, int numVisibleItems, boolean clearOnUp, Screen nextScreen )
    {
        super( entryHeight, entryOffsetX, entryOffsetY, leftMargin, loop, numVisibleItems, clearOnUp, nextScreen );
    }

    public OptionsListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop )
    {
        super( entryHeight, entryOffsetX, entryOffsetY, leftMargin, loop );
    }

    public OptionsListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop, Screen nextScreen )
    {
        super( entryHeight, entryOffsetX, entryOffsetY, leftMargin, loop, nextScreen );
    }

    /**
     * Final, so subclasses cannot replace the backdrop, and it does not call the inherited paint.
     */
    public final void paint()
    {

        GraphicsUtil.setColor( 3223867 );
        GraphicsUtil.fillRect( 0, 0, Engine.screenWidth, Engine.screenHeight );
        if ( UiImages.menuBackground != null )
            GraphicsUtil.drawSprite( UiImages.menuBackground, Engine.screenWidth, Engine.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );

        // The footer is dereferenced without a null check, so images must be loaded before the
        // first frame; the inclusive loop adds one tile beyond the whole-tile count.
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

}
