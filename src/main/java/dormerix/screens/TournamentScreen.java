/*
 * Shows the player's name in the top strip and the next tournament race in the middle strip. FIRE
 * or the left soft key starts that race. Once every race is done, the same keys reset the profile
 * and pass through a transition to EditPlayerScreen, where a new tournament begins. The right soft
 * key returns to the main menu.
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

/** The tournament: the player's name, cash and next race; FIRE starts that race. */
public final class TournamentScreen extends ScrollableScreen
{
    private HeaderBar title = new HeaderBar( Engine.texts.getText( OptionsScreen.language, "TID_TOURNAMENT" ) );

    public TournamentScreen()
    {
        super();

        showTopStrip = true;
        showMiddleStrip = true;
    }

    public final void update()
    {
        title.draw();

        int lineHeight = getStripHeight();
        // topY and middleY are set every frame; the middle strip sits two strip heights below the
        // top one.
        topY = Engine.screenHeight / 3;
        middleY = topY + lineHeight * 2;
        // Subtracting half a font height centres the name on topY.
        TextRenderer.drawString( PlayerProfile.name, Engine.screenWidth / 2, topY - Engine.font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN );

        String next;
        // A next race at or beyond RACE_COUNT means the tournament is finished.
        if ( SaveData.getNextRace() < SaveData.RACE_COUNT )
        {
            next = Engine.texts.getText( OptionsScreen.language, "ID_NEXT_RACE" ) + " " + FreeRaceScreen.raceName( SaveData.getNextRace() );
        }
        else
        {
            next = Engine.texts.getText( OptionsScreen.language, "ID_TOURNAMENT_DONE" );
        }
        TextRenderer.drawString( next, Engine.screenWidth / 2, middleY - Engine.font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_SELECTED );

        drawSoftButtons( UiImages.sbOk, UiImages.sbBack );
    }

    public final boolean handleInput( int keyCode, boolean virtualKey )
    {
        if ( keyCode == KEY_SOFT_RIGHT )
        {
            Screen.setScreen( new MainMenuScreen() );
            return true;
        }
        // Keys other than FIRE and the two soft keys are left unconsumed.
        if ( keyCode != KEY_SOFT_LEFT && getAction( keyCode ) != Canvas.FIRE )
        {
            return false;
        }
        if ( SaveData.getNextRace() < SaveData.RACE_COUNT )
        {
            // The race is also stored as the shared selection, so the free race list then points
            // at the tournament's race.
            RaceSettings.raceIndex = SaveData.getNextRace();
            Race.start( RaceSettings.raceIndex );
        }
        else
        {
            // the tournament is over: a new one, as the main menu starts it without a profile
            EditPlayerScreen.defaultName = Engine.texts.getText( OptionsScreen.language, "EDIT_PLAYERS_DEFAULT_PLAYER" );
            // The profile is reset before the transition starts, so the edit screen begins from an
            // empty tournament.
            SaveData.resetProfile();
            Screen.setScreen( new TransitionScreen( this, new EditPlayerScreen() ) );
        }
        return true;
    }
}
