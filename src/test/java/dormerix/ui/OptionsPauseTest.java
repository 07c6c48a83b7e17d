package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.events.GameEvents;
import dormerix.gameplay.Race;
import dormerix.gameplay.Rider;
import dormerix.screens.HelpScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.PauseScreen;
import dormerix.system.Application;
import dormerix.system.GameCanvasView;
import dormerix.system.OptionsScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OptionsPauseTest
{
    /**
     * Moves down from the first item, so the menu must show with item 0 selected; 0 is the free
     * race, 2 the options, 3 the help.
     */
    private static void openMenuItem( int index )
    {
        for ( int i = 0; i < index; i++ )
        {
            Game.press( Canvas.DOWN );
        }
        Game.press( Canvas.FIRE );
    }

    /**
     * The sound's private player field, null while no music plays.
     */
    private static Object music() throws Exception
    {
        Field player = Engine.sound.getClass().getDeclaredField( "player" );
        player.setAccessible( true );
        return player.get( Engine.sound );
    }

    /** The canvas hidden and shown again, as when a call comes in and ends. */
    private static void hideAndShow() throws Exception
    {
        String[] notices = { "hideNotify", "showNotify" };
        for ( int i = 0; i < notices.length; i++ )
        {
            // Looked up on GameCanvasView itself, since getDeclaredMethod sees no inherited
            // methods; hide always runs before show.
            Method notice = GameCanvasView.class.getDeclaredMethod( notices[ i ] );
            notice.setAccessible( true );
            notice.invoke( Application.canvas );
        }
    }

    @Test
    public void optionsChangeTheLanguageAndTheSoundAtOnce() throws Exception
    {
        Game.start();
        openMenuItem( 2 );
        assertTrue( Screen.getScreen() instanceof OptionsScreen );

        // the language: the options and the menu that back returns to speak it at once
        Game.press( Canvas.RIGHT );
        assertEquals( 1, OptionsScreen.language );
        assertEquals( "Sprache: Deutsch", ( (OptionsScreen)Screen.getScreen() ).entries.elementAt( 0 ) );

        // sound on plays the menu music, and the main menu hidden and shown again plays it again
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        assertTrue( GameEvents.soundOn );
        assertNotNull( music() );
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertEquals( "Freies Rennen", ( (MainMenuScreen)Screen.getScreen() ).items.elementAt( 0 ) );
        hideAndShow();
        assertEquals( Player.STARTED, ( (Player)music() ).getState() );

        // sound off stops it, and showing the menu again plays nothing
        openMenuItem( 2 );
        Game.press( Canvas.DOWN );
        Game.press( Canvas.LEFT );
        assertFalse( GameEvents.soundOn );
        assertNull( music() );
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        hideAndShow();
        assertNull( music() );

        openMenuItem( 3 );
        assertTrue( Screen.getScreen() instanceof HelpScreen );
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertTrue( Screen.getScreen() instanceof MainMenuScreen );
        // The language and soundOn are static and outlive a test, and this class fixes no order,
        // so each test puts back what it set.
        OptionsScreen.language = 0;
    }

    @Test
    public void hiddenRaceStopsAndShowsThePauseMenu() throws Exception
    {
        Game.start();
        // Sound on, so the silence checked after hideAndShow comes from the race, not from the
        // option.
        GameEvents.soundOn = true;
        openMenuItem( 0 );
        Game.press( Canvas.FIRE );
        assertEquals( Engine.STATE_RACE, Engine.state );
        Rider rival = Race.scene.getRider( 1 );
        // Wait for the rival to move, or an unchanged distance would prove nothing.
        Game.waitFor( () -> rival.getSpeed() > 0 );

        // hidden: the race stops under the pause menu, and stays so when shown again
        Application.instance.pauseApp();
        assertTrue( Screen.getScreen() instanceof PauseScreen );
        Application.instance.startApp();
        assertFalse( Engine.interrupted );
        // The first sleep lets an update already under way land before the distance is sampled.
        Game.sleep( 60 );
        long distance = rival.getDistance();
        Game.sleep( 200 );
        assertEquals( distance, rival.getDistance() );
        assertTrue( Screen.getScreen() instanceof PauseScreen );
        // shown again in a race: no menu music
        hideAndShow();
        assertNull( music() );

        // continue: the race goes on
        Game.press( Canvas.FIRE );
        // No screen means no overlay, so the race runs again.
        assertNull( Screen.getScreen() );
        Game.waitFor( () -> rival.getDistance() > distance );

        // the right soft key opens the same menu; leaving it ends at the main menu
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertTrue( Screen.getScreen() instanceof PauseScreen );
        // The second item leaves the race.
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof MainMenuScreen );
        assertEquals( Engine.STATE_MENU, Engine.state );
        assertEquals( Rider.STATE_STOPPED, rival.getState() );
        GameEvents.soundOn = false;
    }
}
