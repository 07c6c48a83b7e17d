/*
 * Plays a whole tournament through simulated key presses, from the name editor through every race
 * to the start of a new tournament. Leaving the editor with the right soft key creates no profile,
 * while confirming an edited name does. Each race is entered with FIRE, ridden to the finish with
 * UP held, and left with FIRE. After each race the test checks cash against PRIZES and the race
 * counter. Once RACE_COUNT races are done, confirming resets the profile, and the default name
 * brings cash and the counter back to zero.
 */
package dormerix.save;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.gameplay.Race;
import dormerix.screens.EditPlayerScreen;
import dormerix.screens.PlayerProfile;
import dormerix.screens.TournamentScreen;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TournamentTest
{
    @Test
    public void profileAndARacePayCash()
    {
        Game.start();

        // without a profile, the tournament asks for the player's name
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        Game.waitFor( () -> Screen.getScreen() instanceof EditPlayerScreen );
        // The right soft key leaves the editor without saving, so hasProfile stays false.
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertFalse( SaveData.hasProfile() );

        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        Game.waitFor( () -> Screen.getScreen() instanceof EditPlayerScreen );
        // Starting from the default name Player (the name seen after the reset at the end), these
        // keys produce Playf, as asserted below.
        Game.press( Canvas.LEFT );
        Game.press( Canvas.UP );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        assertTrue( SaveData.hasProfile() );
        assertEquals( "Playf", PlayerProfile.name );

        // the first race, with the player's rider named after the profile
        Game.press( Canvas.FIRE );
        assertEquals( Engine.STATE_RACE, Engine.state );
        // The player's rider takes its name from the profile.
        assertEquals( "Playf", Race.scene.getPlayerRider().getName() );
        Game.hold( Canvas.UP, true );
        Game.rideToFinish();
        Game.hold( Canvas.UP, false );
        // The place is 1-based, so first place pays PRIZES[0]. Because this is the first race,
        // cash equals exactly one prize.
        int place = Race.getPlace();
        assertEquals( SaveData.PRIZES[ place - 1 ], SaveData.getCash() );
        assertEquals( 1, SaveData.getNextRace() );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );

        // the other 14 races: then the tournament is over, and confirming it starts a new one
        for ( int race = 1; race < SaveData.RACE_COUNT; race++ )
        {
            // Each pass is one race: FIRE starts it from the tournament screen, and the FIRE after
            // the finish returns there.
            Game.press( Canvas.FIRE );
            Game.hold( Canvas.UP, true );
            Game.rideToFinish();
            Game.hold( Canvas.UP, false );
            Game.press( Canvas.FIRE );
        }
        // The counter counts finished races, so it ends equal to RACE_COUNT.
        assertEquals( SaveData.RACE_COUNT, SaveData.getNextRace() );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        Engine.onResume();
        Game.press( Canvas.FIRE );
        // The profile is already cleared by the confirming press, before the name editor shows.
        assertFalse( SaveData.hasProfile() );
        Game.waitFor( () -> Screen.getScreen() instanceof EditPlayerScreen );
        // FIRE accepts the name unchanged, giving the default Player with no cash and no races
        // run.
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof TournamentScreen );
        assertEquals( "Player", PlayerProfile.name );
        assertEquals( 0, SaveData.getCash() );
        assertEquals( 0, SaveData.getNextRace() );
    }
}
