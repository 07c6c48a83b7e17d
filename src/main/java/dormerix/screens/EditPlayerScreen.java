/*
 * Lets the player type a name into the strip's text buffer, which starts with defaultName.
 * Confirming trims it; a non-empty name creates and saves the profile and opens the tournament,
 * while a blank name keeps the screen open. Cancelling returns to the main menu with no profile.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.save.SaveData;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

/** The tournament player enters a name: confirming saves the profile, back leaves without one. */
public final class EditPlayerScreen extends StripScreen
{
    public static String defaultName = "";

    public EditPlayerScreen()
    {
        super( 0, false );

        label = Engine.texts.getText( OptionsScreen.language, "EDIT_PLAYERS_NAME" );
        text.append( defaultName );
    }

    protected final void confirm()
    {
        String name = text.toString().trim();
        // A name of only spaces is treated as empty.
        if ( name.length() > 0 )
        {
            SaveData.createProfile( name );
            Screen.setScreen( new TournamentScreen() );
        }
    }

    protected final void cancel()
    {
        Screen.setScreen( new MainMenuScreen() );
    }
}
