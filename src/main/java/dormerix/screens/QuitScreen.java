package dormerix.screens;

import dormerix.core.Engine;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Screen;

/** Asks whether to end the game: yes ends it, no or back returns to the main menu. */
public final class QuitScreen extends MenuScreen
{
    public QuitScreen()
    {
        super();

        addItem( Engine.texts.getText( OptionsScreen.language, "ID_YES" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "ID_NO" ) );
        layoutItems();
        setSoftButtons( UiImages.sbOk, UiImages.sbOkSelected, UiImages.sbBack, UiImages.sbBackSelected );
        setTitle( new HeaderBar( Engine.texts.getText( OptionsScreen.language, "ID_QUIT_CONFIRM" ) ) );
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
