package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.system.UiImages;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A form with one text field, edited with the game keys: up and down change the last letter,
 * right adds a letter, left takes the last one away; FIRE or the left soft key confirms.
 */
public class FormScreen extends Screen
{
    /**
     * UP and DOWN cycle the last letter through this string, 63 characters in all. A character not
     * in it counts as index -1, so UP turns it into 'A' and DOWN into '9'.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ";
    protected static final int  MAX_LENGTH = 12;

    protected StringBuffer  text            = new StringBuffer();
    protected String        label           = "";

    /** Where confirm and cancel lead, and what they save, is the subclass's to say. */
    public FormScreen( int previousScreen, boolean saveGame )
    {
    }

    public void update()
    {
        int lineHeight = Engine.font.getHeight();
        int y = Engine.screenHeight / 3;
        TextRenderer.drawString( label, Engine.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN );
        // The underscore marks where RIGHT adds the next letter.
        TextRenderer.drawString( text.toString() + "_", Engine.screenWidth / 2, y + lineHeight * 2, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_SELECTED );
        drawSoftButtons( UiImages.sbOk, UiImages.sbBack );
    }

    public boolean handleInput( int keyCode, boolean virtualKey )
    {
        // The soft keys are tested before getAction, which gives them no game action.
        if ( keyCode == KEY_SOFT_LEFT )
        {
            confirm();
            return true;
        }
        if ( keyCode == KEY_SOFT_RIGHT )
        {
            cancel();
            return true;
        }

        int length = text.length();
        switch ( getAction( keyCode ) )
        {
            case Canvas.FIRE:
                confirm();
                break;
            case Canvas.UP:
            case Canvas.DOWN:
                // On an empty field, UP and DOWN add a first letter instead of changing one.
                if ( length == 0 )
                {
                    text.append( LETTERS.charAt( 0 ) );
                    break;
                }
                // Adding length - 1 steps back by one and keeps the sum non-negative for %. For
                // example, 'A' (0) going down gives (0 + 62) % 63 = 62, the space.
                int step = ( getAction( keyCode ) == Canvas.UP ) ? 1 : LETTERS.length() - 1;
                int letter = ( LETTERS.indexOf( text.charAt( length - 1 ) ) + step ) % LETTERS.length();
                text.setCharAt( length - 1, LETTERS.charAt( letter ) );
                break;
            case Canvas.RIGHT:
                // Only RIGHT is held to MAX_LENGTH.
                if ( length < MAX_LENGTH )
                {
                    text.append( LETTERS.charAt( 0 ) );
                }
                break;
            case Canvas.LEFT:
                if ( length > 0 )
                {
                    text.setLength( length - 1 );
                }
                break;
            // Returning false leaves other keys to the caller.
            default:
                return false;
        }
        return true;
    }

    /** FIRE or the left soft key. */
    protected void confirm()
    {
    }

    /** The right soft key. */
    protected void cancel()
    {
    }
}
