/*
 * Keeps text items in a vector and draws them as a centred column of buttons, with the selected
 * one highlighted. Up and down move the selection with wraparound. FIRE and the left soft key call
 * activateSelected, the right soft key calls goBack, and subclasses override both. layoutItems
 * must run after the items are added, because both the spacing and the top come from the item
 * count; setupQuestion does this for a two-answer menu.
 */
package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A menu: a title and a column of items, one of them selected. */
public class ListMenu extends Screen
{
    /**
     * Public, so subclasses such as the question screens can read the chosen answer.
     */
    public int            selectedIndex  = 0;

    protected Vector      items          = new Vector();
    private HeaderBar     title          = null;
    private SpriteImage   okButton       = null;
    private SpriteImage   backButton     = null;
    private int           itemsTop       = 0;
    /**
     * Both stay 0 until layoutItems runs, and until then every item is drawn at the top.
     */
    private int           itemSpacing    = 0;

    public void addItem( String text )
    {
        items.addElement( text );
    }

    /** Centres the items on the screen. */
    public void layoutItems()
    {
        itemSpacing = Engine.font.getHeight() * 2;
        // Example: with a 16-pixel font, two items on a 320-pixel screen give a spacing of 32 and
        // a top of (320 - 64) / 2 = 128.
        itemsTop = ( Engine.screenHeight - items.size() * itemSpacing ) / 2;
    }

    /** The soft buttons; the selected looks are for touch screens, where they show a press. */
    public void setSoftButtons( SpriteImage ok, SpriteImage okSelected, SpriteImage back, SpriteImage backSelected )
    {
        // Only the normal looks are kept; the selected ones are not stored.
        okButton = ok;
        backButton = back;
    }

    public void setTitle( HeaderBar title )
    {
        this.title = title;
    }

    /** A question with two answers, OK and back: the texts by their ids. */
    protected void setupQuestion( String titleId, String firstId, String secondId )
    {
        addItem( Engine.texts.getText( OptionsScreen.language, firstId ) );
        addItem( Engine.texts.getText( OptionsScreen.language, secondId ) );
        layoutItems();
        setSoftButtons( UiImages.sbOk, UiImages.sbOkSelected, UiImages.sbBack, UiImages.sbBackSelected );
        setTitle( new HeaderBar( Engine.texts.getText( OptionsScreen.language, titleId ) ) );
    }

    public void update()
    {
        if ( title != null )
        {
            title.draw();
        }

        for ( int i = 0; i < items.size(); i++ )
        {
            int y = itemsTop + i * itemSpacing;
            // A missing button image draws only the text.
            SpriteImage button = ( i == selectedIndex ) ? UiImages.buttonSelected : UiImages.buttonGrey;
            if ( button != null )
            {
                GraphicsUtil.drawSprite( button, Engine.screenWidth / 2, y + itemSpacing / 2, Graphics.HCENTER | Graphics.VCENTER );
            }
            // The text starts a quarter of the spacing, which is half a font height, into its row.
            TextRenderer.drawString( (String)items.elementAt( i ), Engine.screenWidth / 2, y + itemSpacing / 4, Graphics.TOP | Graphics.HCENTER,
                    ( i == selectedIndex ) ? TextRenderer.STYLE_SELECTED : TextRenderer.STYLE_PLAIN );
        }

        drawSoftButtons( okButton, backButton );
    }

    public boolean handleInput( int keyCode, boolean virtualKey )
    {
        if ( keyCode == KEY_SOFT_LEFT )
        {
            return activateSelected();
        }
        if ( keyCode == KEY_SOFT_RIGHT )
        {
            return goBack();
        }

        // Needs at least one item, because the count is the divisor in the wraparound below.
        int count = items.size();
        switch ( getAction( keyCode ) )
        {
            case Canvas.UP:
                // Adding count - 1 steps back without going negative: from 0 it wraps to the last
                // item.
                selectedIndex = ( selectedIndex + count - 1 ) % count;
                return true;
            case Canvas.DOWN:
                selectedIndex = ( selectedIndex + 1 ) % count;
                return true;
            case Canvas.FIRE:
                return activateSelected();
        }
        return false;
    }

    /** Opens the selected item. */
    public boolean activateSelected()
    {
        // The defaults return false, so the key is reported as unhandled.
        return false;
    }

    /** The right soft key. */
    public boolean goBack()
    {
        return false;
    }
}
