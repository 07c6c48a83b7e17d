/*
 * Shows a scrolling window of text entries. Up and down move the selection; at the ends it can
 * wrap, and at the top it can clear to -1, meaning nothing is selected. Left, right, FIRE and the
 * left soft key hand the selected entry and a direction to onEntryChanged, where subclasses step
 * its value. The right soft key goes to nextScreen when one is set. update scrolls firstVisible so
 * the selection stays in view before drawing.
 */
package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.system.UiImages;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** A list of entries whose values change with left, right and FIRE; back returns to nextScreen. */
public class ListScreen extends Screen
{
    protected Vector  entries         = new Vector();
    protected int     selectedEntry   = 0;
    protected Screen  nextScreen      = null;

    private int       entryHeight;
    private int       entryOffsetX;
    private int       entryOffsetY;
    private int       leftMargin;
    private boolean   loop;
    /**
     * 0 means no limit: every entry is drawn.
     */
    private int       numVisibleItems;
    /**
     * Lets up on the first entry clear the selection, but only when loop is off.
     */
    private boolean   clearOnUp;
    /**
     * Index of the first drawn entry. It changes only in update.
     */
    private int       firstVisible    = 0;

    public ListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop, int numVisibleItems, boolean clearOnUp, Screen nextScreen )
    {
        this.entryHeight = entryHeight;
        this.entryOffsetX = entryOffsetX;
        this.entryOffsetY = entryOffsetY;
        this.leftMargin = leftMargin;
        this.loop = loop;
        this.numVisibleItems = numVisibleItems;
        this.clearOnUp = clearOnUp;
        this.nextScreen = nextScreen;
    }

    public ListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop )
    {
        // The short forms have no window limit and no clearing; this one also has no back target.
        this( entryHeight, entryOffsetX, entryOffsetY, leftMargin, loop, 0, false, null );
    }

    public ListScreen( int entryHeight, int entryOffsetX, int entryOffsetY, int leftMargin, boolean loop, Screen nextScreen )
    {
        this( entryHeight, entryOffsetX, entryOffsetY, leftMargin, loop, 0, false, nextScreen );
    }

    public void update()
    {
        int visible = ( numVisibleItems > 0 ) ? numVisibleItems : entries.size();
        // A cleared selection of -1 leaves the window where it is. Example: with 5 visible,
        // firstVisible 0 and selection 7, the window moves to 3 and shows entries 3 to 7.
        if ( selectedEntry >= 0 && selectedEntry < firstVisible )
        {
            firstVisible = selectedEntry;
        }
        else if ( selectedEntry >= firstVisible + visible )
        {
            firstVisible = selectedEntry - visible + 1;
        }

        for ( int i = firstVisible; i < entries.size() && i < firstVisible + visible; i++ )
        {
            // Rows are placed relative to the window, so the first visible entry is drawn at
            // entryOffsetY.
            TextRenderer.drawString( (String)entries.elementAt( i ), entryOffsetX + leftMargin, entryOffsetY + ( i - firstVisible ) * entryHeight, Graphics.TOP | Graphics.LEFT,
                    ( i == selectedEntry ) ? TextRenderer.STYLE_SELECTED : TextRenderer.STYLE_PLAIN );
        }

        // The back button is drawn only when there is a screen to go back to.
        drawSoftButtons( UiImages.sbOk, ( nextScreen != null ) ? UiImages.sbBack : null );
    }

    public boolean handleInput( int keyCode, boolean virtualKey )
    {
        if ( keyCode == KEY_SOFT_RIGHT )
        {
            if ( nextScreen != null )
            {
                Screen.setScreen( nextScreen );
            }
            // The key is consumed even when there is no target.
            return true;
        }

        int count = entries.size();
        int action = ( keyCode == KEY_SOFT_LEFT ) ? Canvas.FIRE : getAction( keyCode );
        if ( action == Canvas.UP )
        {
            if ( selectedEntry > 0 )
            {
                selectedEntry--;
            }
            else if ( loop )
            {
                selectedEntry = count - 1;
            }
            else if ( clearOnUp )
            {
                selectedEntry = -1;
            }
        }
        else if ( action == Canvas.DOWN )
        {
            // From a cleared selection of -1, down goes to 0. At the last entry it wraps to 0 when
            // looping and otherwise stays put.
            selectedEntry = ( selectedEntry < count - 1 ) ? selectedEntry + 1 : ( loop ? 0 : selectedEntry );
        }
        else if ( selectedEntry >= 0 && ( action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE ) )
        {
            // Left passes -1; right and FIRE pass +1.
            onEntryChanged( selectedEntry, ( action == Canvas.LEFT ) ? -1 : 1 );
        }
        else
        {
            return false;
        }
        return true;
    }

    /** Left steps the entry's value back, right and FIRE forward. */
    protected void onEntryChanged( int index, int direction )
    {
    }
}
