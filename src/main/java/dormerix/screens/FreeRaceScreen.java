/*
 * Draws the races as a column of nine rows centred on the selected one. Up and down move the
 * selection with wraparound; FIRE or the left soft key starts that race, and the right soft key
 * returns to the main menu. The selection is kept in the static RaceSettings.raceIndex, which
 * TournamentScreen also sets before it starts a race. Each frame also stores the selected row's
 * centre in middleY.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.gameplay.Race;
import dormerix.save.RaceSettings;
import dormerix.save.SaveData;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Free race: choose one of the races, FIRE starts it, back returns to the main menu. */
public final class FreeRaceScreen extends ScrollableScreen
{
    private static final int VISIBLE_RACES = 9;

    private HeaderBar title = new HeaderBar( Engine.texts.getText( OptionsScreen.language, "TID_FREE_RACE" ) );

    public FreeRaceScreen()
    {
        super();

        showCash = false;
        showMiddleStrip = true;
    }

    /** "Race 4: Canyon": the race's number and its track's name. */
    public static String raceName( int race )
    {
        // The number shown is 1-based, and every three consecutive races share a track: race index
        // 4 is shown as "Race 5" and takes TRACK_NAME_1, because 4 / 3 is 1.
        return Engine.texts.getText( OptionsScreen.language, "ID_RACE" ) + " " + ( race + 1 ) + ": "
                + Engine.texts.getText( OptionsScreen.language, "TRACK_NAME_" + ( race / 3 ) );
    }

    public final void update()
    {
        title.draw();

        int rowHeight = getStripHeight();
        // Picks the first drawn race so that the selection sits in the middle row, but clamps the
        // window so it stays inside the list. For example, if RACE_COUNT were 12 and raceIndex 10,
        // then min(10 - 4, 12 - 9) is 3, and rows 3 to 11 are shown with the selection on the
        // eighth row.
        int first = Math.max( 0, Math.min( RaceSettings.raceIndex - VISIBLE_RACES / 2, SaveData.RACE_COUNT - VISIBLE_RACES ) );
        // Centres the block of nine rows vertically.
        int top = ( Engine.screenHeight - VISIBLE_RACES * rowHeight ) / 2;
        for ( int i = first; i < first + VISIBLE_RACES; i++ )
        {
            int y = top + ( i - first ) * rowHeight;
            if ( i == RaceSettings.raceIndex )
            {
                // This is recomputed every frame, so it follows the selection as it moves.
                middleY = y + rowHeight / 2;
            }
            // Centres the text vertically inside its row.
            TextRenderer.drawString( raceName( i ), Engine.screenWidth / 2, y + ( rowHeight - Engine.font.getHeight() ) / 2, Graphics.TOP | Graphics.HCENTER,
                    ( i == RaceSettings.raceIndex ) ? TextRenderer.STYLE_SELECTED : TextRenderer.STYLE_PLAIN );
        }

        drawSoftButtons( UiImages.sbOk, UiImages.sbBack );
    }

    public final boolean handleInput( int keyCode, boolean virtualKey )
    {
        if ( keyCode == KEY_SOFT_RIGHT )
        {
            Screen.setScreen( new MainMenuScreen() );
            return true;
        }

        // The left soft key acts as FIRE. Any other key is mapped to its game action.
        int action = ( keyCode == KEY_SOFT_LEFT ) ? Canvas.FIRE : getAction( keyCode );
        if ( action == Canvas.UP || action == Canvas.DOWN )
        {
            // Going up adds RACE_COUNT - 1 instead of subtracting 1. Modulo RACE_COUNT that is one
            // step back, and it never goes negative: from race 0 it wraps to the last race.
            int step = ( action == Canvas.UP ) ? SaveData.RACE_COUNT - 1 : 1;
            RaceSettings.raceIndex = ( RaceSettings.raceIndex + step ) % SaveData.RACE_COUNT;
            return true;
        }
        if ( action == Canvas.FIRE )
        {
            Race.start( RaceSettings.raceIndex );
            return true;
        }
        return false;
    }
}
