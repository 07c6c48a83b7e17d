/*
 * Shows the help text under the title, wrapped at word boundaries to fit the screen, and any key
 * returns to the main menu.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Graphics;

/** The aim of the game and its controls; any key returns to the main menu. */
public final class HelpScreen extends BaseScreen
{
    private static final int MARGIN = 8;

    private HeaderBar title = new HeaderBar( Engine.texts.getText( OptionsScreen.language, "TID_HELP" ) );

    public final void update()
    {
        title.draw();

        // the help text, wrapped at the words to the screen's width; '|' ends a paragraph
        String text = Engine.texts.getText( OptionsScreen.language, "HELP_TEXT" );
        // The text starts two font heights down, below the header bar.
        int y = Engine.font.getHeight() * 2;
        StringBuffer line = new StringBuffer();
        int start = 0;
        while ( start < text.length() )
        {
            int end = start;
            // Finds the end of the next word; a space or '|' ends it.
            while ( end < text.length() && text.charAt( end ) != ' ' && text.charAt( end ) != '|' )
            {
                end++;
            }
            String word = text.substring( start, end );
            // Draws the current line first when adding this word would make it wider than the
            // screen minus both margins. A line that is still empty always takes the word, so an
            // over-wide word gets a line of its own and the loop still advances.
            if ( line.length() > 0 && Engine.font.stringWidth( line + " " + word ) > Engine.screenWidth - 2 * MARGIN )
            {
                TextRenderer.drawString( line.toString(), MARGIN, y, Graphics.TOP | Graphics.LEFT, TextRenderer.STYLE_PLAIN );
                y += Engine.font.getHeight();
                line.setLength( 0 );
            }
            line.append( line.length() > 0 ? " " : "" ).append( word );
            // At a '|' or at the end of the text, the paragraph's last line is drawn, followed by
            // a gap of one and a half lines.
            if ( end == text.length() || text.charAt( end ) == '|' )
            {
                TextRenderer.drawString( line.toString(), MARGIN, y, Graphics.TOP | Graphics.LEFT, TextRenderer.STYLE_PLAIN );
                y += Engine.font.getHeight() * 3 / 2;
                line.setLength( 0 );
            }
            // Skips the separator. Past the end of the text, this ends the loop.
            start = end + 1;
        }

        drawSoftButtons( null, UiImages.sbBack );
    }

    public final boolean handleInput( int keyCode, boolean virtualKey )
    {
        // Every key is consumed, the soft keys included.
        Screen.setScreen( new MainMenuScreen() );
        return true;
    }
}
