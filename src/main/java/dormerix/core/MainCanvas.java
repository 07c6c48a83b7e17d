/*
 * Tracks which direction keys are held and routes each key press to the current screen, or to the
 * race when there is no screen during a race. Releases only clear the held flag and are not
 * forwarded.
 */
package dormerix.core;

import dormerix.gameplay.Race;
import dormerix.system.GameCanvasView;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Canvas;

/** The game's canvas: keeps the held keys and hands each key to the current screen, or to the race. */
public final class MainCanvas extends GameCanvasView
{
    protected void keyPressed( int keyCode )
    {
        // Held flags are updated before dispatch, so they stay correct even while a screen takes
        // the key.
        setHeld( keyCode, true );

        Screen screen = Screen.getScreen();
        if ( screen != null )
        {
            screen.handleInput( keyCode, false );
        }
        else if ( Engine.state == Engine.STATE_RACE )
        {
            Race.handleInput( keyCode );
        }
    }

    protected void keyReleased( int keyCode )
    {
        setHeld( keyCode, false );
    }

    private void setHeld( int keyCode, boolean held )
    {
        // Keys whose action is not one of the four directions leave every held flag unchanged.
        switch ( Screen.getAction( keyCode ) )
        {
            case Canvas.UP:
                upHeld = held;
                break;
            case Canvas.DOWN:
                downHeld = held;
                break;
            case Canvas.LEFT:
                leftHeld = held;
                break;
            case Canvas.RIGHT:
                rightHeld = held;
                break;
        }
    }
}
