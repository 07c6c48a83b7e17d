package dormerix.core;

import dormerix.gameplay.Race;
import dormerix.screens.MainMenuScreen;
import dormerix.system.Application;
import dormerix.ui.Screen;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts the MIDlet headless in this JVM, as a player starts it, and presses its keys. */
public final class Game
{
    /**
     * Also set by launch, so start after a launch does not start a second game.
     */
    private static boolean started = false;

    /** Starts the game once, with its record stores in memory, and waits for the main menu. */
    public static void start()
    {
        if ( !started )
        {
            launch( "memory" );
        }
    }

    /** Starts the MIDlet, with its record stores in memory or in files, and waits for its main menu. */
    public static void launch( String rms )
    {
        started = true;
        // Kept so that the wait below needs a new main menu, not the one left from an earlier run.
        final Screen before = Screen.getScreen();
        // With the system class loader, the MIDlet's static fields are the ones these tests read.
        // The screen is 240 by 320.
        final String[] args = { "--usesystemclassloader", "--rms", rms, "--resizableDevice", "240", "320", "dormerix.system.Application" };
        Thread thread = new Thread( () -> Headless.main( args ) );
        // A daemon thread, so that the game never keeps the test JVM alive.
        thread.setDaemon( true );
        thread.start();
        waitFor( () -> Screen.getScreen() instanceof MainMenuScreen && Screen.getScreen() != before );
    }

    public static void waitFor( BooleanSupplier condition )
    {
        // Polls every 20 ms for at most 20 s, then checks once more, so a late success still
        // passes.
        long end = System.currentTimeMillis() + 20000;
        while ( !condition.getAsBoolean() && System.currentTimeMillis() < end )
        {
            sleep( 20 );
        }
        assertTrue( "timed out", condition.getAsBoolean() );
    }

    public static void sleep( long millis )
    {
        try
        {
            Thread.sleep( millis );
        }
        catch ( InterruptedException e )
        {
            throw new RuntimeException( e );
        }
    }

    /** Presses and releases the key of a game action (Canvas.UP, Canvas.FIRE ...). */
    public static void press( int gameAction )
    {
        pressKey( Application.canvas.getKeyCode( gameAction ) );
    }

    /** Presses and releases a key code, then gives the game a few frames. */
    public static void pressKey( int keyCode )
    {
        Application.canvas.keyPressed( keyCode );
        Application.canvas.keyReleased( keyCode );
        // 60 ms lets the update thread handle the key before the next step.
        sleep( 60 );
    }

    /**
     * The key stays down until released, so a test must release every key it holds.
     */
    public static void hold( int gameAction, boolean held )
    {
        int keyCode = Application.canvas.getKeyCode( gameAction );
        if ( held )
        {
            Application.canvas.keyPressed( keyCode );
        }
        else
        {
            Application.canvas.keyReleased( keyCode );
        }
    }

    /** Stops the update thread's ticks and runs the race's own frames of 100 ms until the player finishes; the ticks stay stopped. */
    public static void rideToFinish()
    {
        // The sleep lets a tick already running end before the frames here start.
        Engine.onPause();
        sleep( 60 );
        // At most 6000 frames of 100 ms, ten minutes of race time. Race state 2 ends the loop.
        for ( int i = 0; i < 6000 && Race.scene.getRaceState() != 2; i++ )
        {
            Race.update( 100 );
        }
    }
}
