package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.Screen;

/** Asks whether to end the game: yes ends it, no or back returns to the main menu. */
public final class QuitScreen extends MenuScreen
{
    public QuitScreen()
    {
        super();

        setupQuestion( "ID_QUIT_CONFIRM", "ID_YES", "ID_NO" );
    }

    public final void onItemSelected( int index )
    {
        if ( index == 0 )
        {
            // the update thread's loop ends and destroys the MIDlet
            Engine.running = false;
        }
        else
        {
            Screen.setScreen( new MainMenuScreen() );
        }
    }

    public final boolean activateSelected()
    {
        onItemSelected( selectedIndex );
        return true;
    }

    public final boolean goBack()
    {
        onItemSelected( 1 );
        return true;
    }
}
