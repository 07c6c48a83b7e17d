/*
 * Checks that a saved profile survives quitting and relaunching. It creates a profile and records
 * a race result, then stops the engine and clears the in-memory save fields by reflection. After a
 * fresh launch, the values can only come from the file-backed record store. The tournament is then
 * opened from the menu to check the race counter.
 */
package dormerix.save;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.screens.PlayerProfile;
import dormerix.screens.TournamentScreen;
import dormerix.system.Application;
import dormerix.system.GameCanvasView;
import dormerix.ui.Screen;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileRestartTest
{
    @Test
    public void profileOutlivesARestart() throws Exception
    {
        // record stores in files, so that they outlive the game
        Game.launch( "file" );
        // Clearing first leaves the created profile as the only one, since the file-backed store
        // keeps data from earlier runs.
        SaveData.resetProfile();
        SaveData.createProfile( "Ann" );
        // Second place is checked later as PRIZES[1], the same place - 1 indexing that
        // TournamentTest uses.
        SaveData.addRaceResult( 2 );

        // quit, forget what the game holds in memory, and start it anew: it finds the profile in the record store
        Engine.running = false;
        // The old MIDlet must be gone before the relaunch.
        Game.waitFor( () -> Application.instance == null );
        // Once these are reset to false and zero, the assertions below pass only if the launch
        // reloads them from the store.
        setStatic( SaveData.class, "profile", Boolean.FALSE );
        setStatic( SaveData.class, "cash", new Integer( 0 ) );
        setStatic( SaveData.class, "nextRace", new Integer( 0 ) );
        PlayerProfile.name = "";
        GameCanvasView.paused = false;
        Game.launch( "file" );
        assertTrue( SaveData.hasProfile() );
        assertEquals( "Ann", PlayerProfile.name );
        assertEquals( SaveData.PRIZES[ 1 ], SaveData.getCash() );
        // DOWN then FIRE opens the second main-menu item, the tournament.
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        assertEquals( 1, SaveData.getNextRace() );
    }

    private static void setStatic( Class type, String name, Object value ) throws Exception
    {
        // A null target works because the field is static, and setAccessible lets it reach fields
        // that are not public.
        Field field = type.getDeclaredField( name );
        field.setAccessible( true );
        field.set( null, value );
    }
}
