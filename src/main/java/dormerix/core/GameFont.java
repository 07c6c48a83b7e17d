package dormerix.core;

import javax.microedition.lcdui.Font;

/** The font of the game's texts, and the formatting of numbers shown in it. */
public final class GameFont
{
    public final Font font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM );

    public int getHeight()
    {
        return font.getHeight();
    }

    public int stringWidth( String text )
    {
        return font.stringWidth( text );
    }

    /** Groups the digits of a number in threes: "12500" becomes "12 500". */
    public String format( String number )
    {
        StringBuffer result = new StringBuffer();
        int length = number.length();
        for ( int i = 0; i < length; i++ )
        {
            if ( i > 0 && ( length - i ) % 3 == 0 )
            {
                result.append( ' ' );
            }
            result.append( number.charAt( i ) );
        }
        return result.toString();
    }
}
