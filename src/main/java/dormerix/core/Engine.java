/*
 * Holds the game's global state in static fields and drives it from one clock. init creates the
 * texts, font and music player, enters the loading state and shows the splash screen; the splash
 * calls loadResources, then finishLoading switches to the menu state and the main menu. Each tick
 * measures the milliseconds since the last one, then either paints and updates the current screen
 * or, when no screen is set during a race, advances the race, and flushes the drawing in both
 * cases. onPause and onResume toggle whether ticks do anything.
 */
package dormerix.core;

import dormerix.events.GameEvents;
import dormerix.gameplay.Race;
import dormerix.graphics.GraphicsUtil;
import dormerix.save.SaveData;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.PauseScreen;
import dormerix.screens.SplashScreen;
import dormerix.system.UiImages;
import dormerix.ui.Screen;

public final class Engine
{
    public static final int STATE_MENU     = 1;
    public static final int STATE_RACE     = 2;
    public static final int STATE_LOADING  = 3;

    public static int       screenWidth    = 240;
    public static int       screenHeight   = 320;

    public static boolean   running        = false;
    public static boolean   interrupted    = false;
    public static boolean   touchEnabled   = false;
    public static int       state          = 0;

    public static Texts     texts          = null;
    public static GameFont  font           = null;
    public static MusicPlayer sound        = null;

    private static long     lastTickTime   = 0;

    public static boolean isLandscape()
    {
        // A square screen counts as portrait.
        return screenWidth > screenHeight;
    }

    public static void init()
    {
        texts = new Texts();
        font = new GameFont();
        sound = new MusicPlayer();
        running = true;
        state = STATE_LOADING;
        // Seeds the clock so the first tick's delta counts from init rather than from zero.
        lastTickTime = System.currentTimeMillis();
        Screen.setScreen( new SplashScreen() );
    }

    /** Called by the splash screen once it has shown the loading text. */
    public static void loadResources()
    {
        UiImages.loadImages();
        SaveData.load();
        Race.init();
    }

    /** Called after the splash: the main menu. */
    public static void finishLoading()
    {
        state = STATE_MENU;
        Screen.setScreen( new MainMenuScreen() );
    }

    public static void tick()
    {
        long now = System.currentTimeMillis();
        int deltaTime = (int)( now - lastTickTime );
        lastTickTime = now;

        // The clock was already moved forward above, so time spent interrupted is not handed to
        // the next tick as one large delta.
        if ( interrupted )
        {
            return;
        }

        // Any screen takes priority over the race: while one is set, such as the pause menu, the
        // race gets no update and stands still.
        Screen screen = Screen.getScreen();
        if ( screen != null )
        {
            screen.paint();
            screen.update();
            // Only the splash screen is given the elapsed time; other screens keep their own
            // clocks.
            if ( screen instanceof SplashScreen )
            {
                ( (SplashScreen)screen ).advanceSplash( deltaTime );
            }
            flushScreen();
        }
        else if ( state == STATE_RACE )
        {
            Race.update( deltaTime );
            flushScreen();
        }
    }

    public static void flushScreen()
    {
        GraphicsUtil.flush();
    }

    public static void onPause()
    {
        interrupted = true;
    }

    public static void onResume()
    {
        interrupted = false;
        // Restarts the clock so the first tick after resuming measures from now.
        lastTickTime = System.currentTimeMillis();
        // shown again in the menus: the menu music that hiding stopped
        if ( state == STATE_MENU )
        {
            playMusic();
        }
    }

    public static void showPauseMenu()
    {
        // Outside a race this does nothing.
        if ( state == STATE_RACE )
        {
            Screen.setScreen( new PauseScreen() );
        }
    }

    /** Plays the menu music when sound is on. */
    public static void playMusic()
    {
        if ( GameEvents.soundOn )
        {
            sound.play( "/music.mid" );
        }
    }

    public static void shutdown()
    {
        running = false;
        // The player is null before init.
        if ( sound != null )
        {
            sound.stop();
        }
    }
}
