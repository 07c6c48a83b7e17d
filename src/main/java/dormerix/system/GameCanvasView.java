/*
 * Wraps the MIDP GameCanvas that the engine draws into and reads input from. Visibility callbacks
 * pause and resume the engine. The held-direction queries combine flags that subclasses can set
 * with the canvas's own key-state bits. The static paused flag is shared with Application, which
 * checks it to tell a resume from a first start.
 */
package dormerix.system;

import dormerix.core.Engine;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameCanvasView extends GameCanvas
{
    public boolean         needsInit      = true;
    public boolean         shown          = true;
    
    /**
     * Set by subclasses and cleared on hide, so no direction stays held after the canvas is
     * hidden.
     */
    protected boolean upHeld               = false;
    protected boolean downHeld             = false;
    protected boolean leftHeld             = false;
    protected boolean rightHeld            = false;

    public static boolean paused = false;
    // implementation

    public GameCanvasView()
    {
        // Passing false keeps ordinary key events flowing to the key callbacks as well as to the
        // key-state bits.
        super( false );

        setFullScreenMode( false );
        setFullScreenMode( true );

        Engine.touchEnabled = hasPointerEvents();
        Engine.touchEnabled = false;
    }

    protected void hideNotify()
    {
        shown = false;

        // Same rule as pauseApp: no pause menu while loading, and one opens only when no screen is
        // active.
        if ( Engine.state != Engine.STATE_LOADING )
        {
            if ( Screen.getScreen() == null )
            {
                Engine.showPauseMenu();
            }
        }

        Engine.onPause();

        downHeld = upHeld = leftHeld = rightHeld = false;

        if ( Engine.sound != null )
        {
            Engine.sound.stop();
        }

        paused = true;
    }

    protected void showNotify()
    {
        shown = true;

        Engine.onResume();
        needsInit = false;
    }

    public final int getScreenHeight()
    {
        return getHeight();
    }

    public final int getScreenWidth()
    {
        return getWidth();
    }

    public final Graphics getCanvasGraphics()
    {
        return getGraphics();
    }

    public final void flushFrame()
    {
        flushGraphics();
    }

    public final boolean isLeftHeld()
    {
        // getKeyStates also reports a key that was pressed and released since its previous call,
        // and each call clears that latch.
        if ( leftHeld || ( getKeyStates() & GameCanvas.LEFT_PRESSED ) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean isRightHeld()
    {
        if ( rightHeld || ( getKeyStates() & GameCanvas.RIGHT_PRESSED ) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean isUpHeld()
    {
        if ( upHeld || ( getKeyStates() & GameCanvas.UP_PRESSED ) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean isDownHeld()
    {
        if ( downHeld || ( getKeyStates() & GameCanvas.DOWN_PRESSED ) != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public int getGameAction( int keyCode )
    {
        return super.getGameAction( keyCode );
    }

    public boolean isShown()
    {
        return super.isShown();
    }
}
