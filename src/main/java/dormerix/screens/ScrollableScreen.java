/*
 * Extends the base backdrop with up to three full-width horizontal strips and an optional cash
 * readout in the top-left corner. Subclasses set the show flags and the three y positions. paint
 * draws the backdrop first, then the top, middle and bottom strips, then the cash, so later items
 * overlap earlier ones.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.graphics.GraphicsUtil;
import dormerix.save.SaveData;
import dormerix.system.UiImages;

import javax.microedition.lcdui.Graphics;

public class ScrollableScreen extends BaseScreen
{
    /**
     * Each y is the vertical centre of its strip, because the strips are drawn with VCENTER
     * anchoring.
     */
    protected int   topY            = 0;
    protected int   middleY         = 0;
    protected int   bottomY         = 0;
    
    protected boolean showCash = true;
    protected boolean showTopStrip = false;
    protected boolean showMiddleStrip = false;
    protected boolean showBottomStrip = false;
    
    public final void paint()
    {
        super.paint();
        
        if (showTopStrip)
        {
            int offset =  topY;
            // Strips are left-anchored, so with a 240-pixel screen and a 100-pixel strip the count
            // is 2, and three copies start at x 0, 100 and 200.
            int iterations = Engine.screenWidth / UiImages.menuStrip1.getImageWidth();
            for(int i = 0; i <= iterations; i++)
            {
                GraphicsUtil.drawSprite( UiImages.menuStrip1, i*UiImages.menuStrip1.getImageWidth(), offset, Graphics.VCENTER | Graphics.LEFT );
            }
        }
        
        if (showMiddleStrip)
        {
            int offset =  middleY;
            int iterations = Engine.screenWidth / UiImages.menuStrip2.getImageWidth();
            for(int i = 0; i <= iterations; i++)
            {
                GraphicsUtil.drawSprite( UiImages.menuStrip2, i*UiImages.menuStrip2.getImageWidth(), offset, Graphics.VCENTER | Graphics.LEFT );
            }
        }

        if (showBottomStrip)
        {
            int offset =  bottomY;
            int iterations = Engine.screenWidth / UiImages.menuStrip3.getImageWidth();
            for(int i = 0; i <= iterations; i++)
            {
                GraphicsUtil.drawSprite( UiImages.menuStrip3, i*UiImages.menuStrip3.getImageWidth(), offset, Graphics.VCENTER | Graphics.LEFT );
            }
        }
        
        if (showCash)
        {
            int xOffset = 0;
            GraphicsUtil.drawSprite( UiImages.icoCash, 0, 0, Graphics.TOP | Graphics.LEFT );
            
            String cash = Engine.font.format( SaveData.getCash() + "" );
            xOffset += UiImages.icoCash.getImageWidth();
            
            // The text starts right after the icon, and its top sits at half the icon height.
            TextRenderer.drawString( cash, xOffset, UiImages.icoCash.getImageHeight() / 2, Graphics.TOP | Graphics.LEFT, TextRenderer.STYLE_PLAIN );
        }
    }

    /**
     * Returns menuStrip1's height only, whichever strip a caller is laying out.
     */
    protected static int getStripHeight()
    {
        return UiImages.menuStrip1.getImageHeight();
    }
}
