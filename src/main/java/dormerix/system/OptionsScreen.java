/*
 * Shows two entries, language and sound, which change when the list reports a direction on one of
 * them. After each change the header and both entry labels are rebuilt so they appear in the
 * current language and state at once. The chosen language is a static index that every screen
 * passes to Texts, and the sound flag starts or stops the menu music right away.
 */
package dormerix.system;

import dormerix.core.Engine;
import dormerix.core.Texts;
import dormerix.events.GameEvents;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.OptionsListScreen;
import dormerix.ui.HeaderBar;

/** Options: the language of the texts and the sound; back returns to the main menu. */
public final class OptionsScreen extends OptionsListScreen
{
    /**
     * Index into the Texts languages, from 0 to LANGUAGE_COUNT - 1.
     */
    public static int language = 0;

    private HeaderBar title = null;

    public OptionsScreen()
    {
        super( Engine.font.getHeight() * 2, 16, Engine.font.getHeight() * 3, 0, true, 0, false, new MainMenuScreen() );

        showEntries();
    }

    private void showEntries()
    {
        title = new HeaderBar( Engine.texts.getText( language, "TID_OPTIONS" ) );
        // Cleared first so rebuilding does not append the entries a second time.
        entries.removeAllElements();
        entries.addElement( Engine.texts.getText( language, "ID_LANGUAGE" ) + ": " + Engine.texts.getText( language, "LANGUAGE_NAME" ) );
        entries.addElement( Engine.texts.getText( language, "ID_SOUND" ) + ": " + Engine.texts.getText( language, GameEvents.soundOn ? "ID_ON" : "ID_OFF" ) );
    }

    protected final void onEntryChanged( int index, int direction )
    {
        if ( index == 0 )
        {
            // Adding LANGUAGE_COUNT keeps the sum from going negative: with two languages,
            // language 0 and direction -1 give (0 + 2 - 1) % 2 = 1.
            language = ( language + Texts.LANGUAGE_COUNT + direction ) % Texts.LANGUAGE_COUNT;
            // the menu to return to, in the new language
            nextScreen = new MainMenuScreen();
        }
        else
        {
            // The direction is ignored here; either direction toggles the sound.
            GameEvents.soundOn = !GameEvents.soundOn;
            if ( GameEvents.soundOn )
            {
                // Turning sound on starts the menu music, and turning it off closes the player at
                // once.
                Engine.playMusic();
            }
            else
            {
                Engine.sound.stop();
            }
        }
        showEntries();
    }

    public final void update()
    {
        title.draw();
        super.update();
    }
}
