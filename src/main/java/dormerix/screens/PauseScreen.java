package dormerix.screens;

import dormerix.gameplay.Race;
import dormerix.ui.Screen;

/** The pause menu of a race: continue it, or leave it for the main menu. */
public final class PauseScreen extends MenuScreen
{
    public PauseScreen()
    {
        super();

        setupQuestion( "ID_PAUSE", "ID_CONTINUE", "ID_LEAVE_RACE" );
    }

    public final void onItemSelected( int index )
    {
        if ( index == 0 )
        {
            // no screen: the race goes on
            Screen.setScreen( null );
        }
        else
        {
            Race.leave( new MainMenuScreen() );
        }
    }

    public final boolean activateSelected()
    {
        onItemSelected( selectedIndex );
        return true;
    }

    public final boolean goBack()
    {
        onItemSelected( 0 );
        return true;
    }
}
