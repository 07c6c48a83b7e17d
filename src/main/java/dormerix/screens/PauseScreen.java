package dormerix.screens;

import dormerix.core.Engine;
import dormerix.gameplay.Race;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.HeaderBar;
import dormerix.ui.Screen;

/** The pause menu of a race: continue it, or leave it for the main menu. */
public final class PauseScreen extends MenuScreen
{
    public PauseScreen()
    {
        super();

        addItem( Engine.texts.getText( OptionsScreen.language, "ID_CONTINUE" ) );
        addItem( Engine.texts.getText( OptionsScreen.language, "ID_LEAVE_RACE" ) );
        layoutItems();
        setSoftButtons( UiImages.sbOk, UiImages.sbOkSelected, UiImages.sbBack, UiImages.sbBackSelected );
        setTitle( new HeaderBar( Engine.texts.getText( OptionsScreen.language, "ID_PAUSE" ) ) );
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
