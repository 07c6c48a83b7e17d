package dormerix.save;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.gameplay.Race;
import dormerix.screens.EditPlayerScreen;
import dormerix.screens.PlayerProfile;
import dormerix.screens.TournamentScreen;
import dormerix.system.Application;
import dormerix.system.GameCanvasView;
import dormerix.ui.Screen;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TournamentTest
{
    @Test
    public void profileRaceAndRestart() throws Exception
    {
        // record stores in files, so that they outlive the game
        Game.launch( "file" );
        SaveData.resetProfile();

        // without a profile, the tournament asks for the player's name
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        Game.waitFor( () -> Screen.getScreen() instanceof EditPlayerScreen );
        Game.press( Canvas.LEFT );
        Game.press( Canvas.UP );
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertFalse( SaveData.hasProfile() );

        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        Game.waitFor( () -> Screen.getScreen() instanceof EditPlayerScreen );
        Game.press( Canvas.LEFT );
        Game.press( Canvas.UP );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        assertTrue( SaveData.hasProfile() );
        assertEquals( "Playf", PlayerProfile.name );

        // the first race, with the player's rider named after the profile
        Game.press( Canvas.FIRE );
        assertEquals( Engine.STATE_RACE, Engine.state );
        assertEquals( "Playf", Race.scene.getPlayerRider().getName() );
        Game.hold( Canvas.UP, true );
        Game.rideToFinish();
        Game.hold( Canvas.UP, false );
        int place = Race.getPlace();
        assertEquals( SaveData.PRIZES[ place - 1 ], SaveData.getCash() );
        assertEquals( 1, SaveData.getNextRace() );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );

        // quit, forget what the game holds in memory, and start it anew: it finds the profile in the record store
        Engine.running = false;
        Game.waitFor( () -> Application.instance == null );
        setStatic( SaveData.class, "profile", Boolean.FALSE );
        setStatic( SaveData.class, "cash", new Integer( 0 ) );
        setStatic( SaveData.class, "nextRace", new Integer( 0 ) );
        PlayerProfile.name = "";
        GameCanvasView.paused = false;
        Game.launch( "file" );
        assertTrue( SaveData.hasProfile() );
        assertEquals( "Playf", PlayerProfile.name );
        assertEquals( SaveData.PRIZES[ place - 1 ], SaveData.getCash() );
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        assertEquals( 1, SaveData.getNextRace() );
    }

    private static void setStatic( Class type, String name, Object value ) throws Exception
    {
        Field field = type.getDeclaredField( name );
        field.setAccessible( true );
        field.set( null, value );
    }
}
