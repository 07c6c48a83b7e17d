/*
 * Runs the game as a MIDlet. startApp sizes the engine from the canvas, shows the canvas,
 * initialises the engine and starts a worker thread whose run loop ticks the engine until
 * Engine.running goes false. pauseApp and destroyApp pass lifecycle events on to the engine, and
 * the static instance and canvas fields let other classes reach the MIDlet and its canvas.
 */
package dormerix.system;

import dormerix.core.Engine;
import dormerix.core.MainCanvas;
import dormerix.graphics.GraphicsUtil;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable
{
    // static members

    /** Static instance of this MIDlet, used for exiting the game. */
    public static Application   instance       = null;
    public static MainCanvas canvas          = null;

    /** Default constructor. */
    public Application()
    {
        super();

        instance = this;
        canvas = new MainCanvas();

        getProperty( "MIDlet-Version", "1.0.0" );
    }

    /** Returns a static reference to this game's MIDlet instance. */
    public static Application getInstance()
    {
        return instance;
    }

    public void startApp()
    {

        // After a pause, startApp only clears the engine's interrupted flag and returns, so init
        // is not repeated and no second update thread is started.
        if ( GameCanvasView.paused )
        {
            Engine.interrupted = false;
            return;
        }
        
        try
        {
            Engine.screenWidth = canvas.getScreenWidth();
            Engine.screenHeight = canvas.getScreenHeight();

            // In landscape the canvas dimensions are swapped before use, so Engine.screenWidth
            // receives the canvas height.
            if ( Engine.isLandscape() == true )
            {
                Engine.screenHeight = canvas.getScreenWidth();
                Engine.screenWidth = canvas.getScreenHeight();
            }

            // The graphics context is handed over before Engine.init runs, and the thread starts
            // last, so the first tick sees an initialised engine.
            GraphicsUtil.setGraphics( canvas.getCanvasGraphics() );

            // Display the canvas
            Display.getDisplay( this ).setCurrent( canvas );

            Engine.init();

            // Start a thread for doing the updates
            new Thread( this ).start();
        }
        catch ( Exception e )
        {
            System.out.println( "Exception on start!" + e.getMessage() );
            e.printStackTrace();
            destroyApp( true );
            notifyDestroyed();
        }
    }

    public void pauseApp()
    {

        GameCanvasView.paused = true;
        // Errors from the engine's pause handler are swallowed, so the rest of the pause sequence
        // still runs.
        try
        {
            Engine.onPause();
        }
        catch ( Exception e )
        {
        }
        canvas.shown = false;

        // No pause menu is shown while loading; otherwise one opens only when no screen is active.
        if ( Engine.state != Engine.STATE_LOADING )
        {
            if ( Screen.getScreen() == null )
            {
                Engine.showPauseMenu();
            }
        }

        canvas.downHeld = canvas.upHeld = canvas.leftHeld = canvas.rightHeld = false;

        if ( Engine.sound != null )
        {
            Engine.sound.stop();
        }
        GameCanvasView.paused = true;

    }

    public void destroyApp( boolean unconditional )
    {
        try
        {
            Engine.shutdown();
        }
        catch ( Exception e )
        {
        }
    }

    public final String getProperty( String key, String def )
    {
        String value;

        // A missing key and a failed lookup both yield null from readAppProperty, and both fall
        // back to the default.
        if ( ( value = readAppProperty( key ) ) == null )
        {
            return def;
        }

        return value;
    }

    private String readAppProperty( String key )
    {
        try
        {
            return getAppProperty( key );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

    public void run()
    {
        try
        {
            while ( Engine.running )
            {
                Engine.tick();
                // Each pass ticks once and then sleeps 20 ms, so there are at most 50 ticks per
                // second.
                Thread.sleep( 20L );
            }

            Engine.shutdown();
            instance.notifyDestroyed();
            
            instance = null;
        }
        catch ( Exception e )
        {
            System.out.println( "Exception on update thread!" + e.getMessage() );
            e.printStackTrace();
        }
    }
}
