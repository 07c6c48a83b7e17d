/*
 * Builds the five-entry main menu and turns a chosen entry into a race setting plus a switch to
 * the matching screen. Selection arrives either through activateSelected, which passes the list's
 * current index, or through onItemSelected directly.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.save.RaceSettings;
import dormerix.save.SaveData;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Screen;

public final class MainMenuScreen extends MenuScreen
{
    /**
     * These indices must follow the order of the addItem calls in the constructor; reordering the
     * items without updating them sends entries to the wrong screens.
     */
    private int freeRaceIndex = 0;
    private int tournamentIndex = 1;
    private int optionsIndex = 2;
    private int helpIndex = 3;
    private int quitIndex = 4;
    
    public MainMenuScreen()
    {
        super();

        addItem( Engine.texts.getText( OptionsScreen.language, "TID_FREE_RACE" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "TID_TOURNAMENT" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "TID_OPTIONS" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "TID_HELP" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "TID_QUIT" ) );

        // Layout runs once, after every item has been added, so it sees all five labels.
        layoutItems();

        // Only key-driven devices get an OK soft button; with touch all four soft-button slots
        // stay empty.
        if ( !Engine.touchEnabled )
        {
            setSoftButtons( UiImages.sbOk, UiImages.sbOkSelected, null, null );
        }
        else
        {
            setSoftButtons( null, null, null, null );
        }

        setTitle( new HeaderBar( Engine.texts.getText( OptionsScreen.language, "ID_MAIN_MENU" ) ) );
    }

    public final void onItemSelected(int index)
    {
        if ( index == freeRaceIndex)
        {
            RaceSettings.gameMode = RaceSettings.MODE_FREE_RACE;
            RaceSettings.raceIndex = 0;
            Screen.setScreen( new FreeRaceScreen() );
        }
        else if ( index == tournamentIndex )
        {
            RaceSettings.gameMode = RaceSettings.MODE_TOURNAMENT;

            // Without a saved profile the player is sent to name entry first: the default name is
            // set before that screen is built, and the profile is reset before editing begins.
            if ( SaveData.hasProfile() )
            {
                Screen.setScreen( new TournamentScreen() );
            }
            else
            {
                EditPlayerScreen.defaultName = Engine.texts.getText( OptionsScreen.language, "EDIT_PLAYERS_DEFAULT_PLAYER" );
                SaveData.resetProfile();
                Screen.setScreen( new TransitionScreen( this, new EditPlayerScreen() ) );
            }
        }
        else if ( index == optionsIndex )
        {
            Screen.setScreen( new OptionsScreen() );
        }
        else if ( index == helpIndex )
        {
            Screen.setScreen( new HelpScreen() );
        }
        else if ( index == quitIndex )
        {
            Screen.setScreen( new QuitScreen() );
        }
    }

    public final boolean activateSelected()
    {
        onItemSelected( selectedIndex );
        return true;
    }
}
