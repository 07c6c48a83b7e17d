package dormerix.ui;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;
import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;

/** A screen of the game: Engine.tick paints and updates the current one and hands it the keys. */
public abstract class Screen
{
    /**
     * Raw key codes. Screens test them before getAction, which gives them 0.
     */
    public static final int KEY_SOFT_LEFT  = -6;
    public static final int KEY_SOFT_RIGHT = -7;

    private static Screen current = null;

    public static Screen getScreen()
    {
        return current;
    }

    public static void setScreen( Screen screen )
    {
        // null is allowed: during a race there is no current screen.
        current = screen;
    }

    public void paint()
    {
    }

    public void update()
    {
    }

    public boolean handleInput( int keyCode, boolean virtualKey )
    {
        return false;
    }

    /** The game action of a key, 0 for keys that have none (the soft keys). */
    public static int getAction( int keyCode )
    {
        // A key code the canvas rejects, or no canvas at all, yields 0 and not an exception.
        try
        {
            return Application.canvas.getGameAction( keyCode );
        }
        catch ( Exception e )
        {
            return 0;
        }
    }

    /** Draws the soft buttons in the bottom corners; null draws none. */
    protected static void drawSoftButtons( SpriteImage left, SpriteImage right )
    {
        // Anchored to the bottom corners, so the sprite size does not move the buttons.
        if ( left != null )
        {
            GraphicsUtil.drawSprite( left, 0, Engine.screenHeight, Graphics.BOTTOM | Graphics.LEFT );
        }
        if ( right != null )
        {
            GraphicsUtil.drawSprite( right, Engine.screenWidth, Engine.screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
        }
    }
}
