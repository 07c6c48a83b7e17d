/*
 * Plays a closing effect between two screens: each frame the old screen still paints and updates,
 * then two black bars grow from the top and bottom edges until they meet. The clock starts at the
 * first update rather than at construction, and once DURATION milliseconds have passed the new
 * screen replaces this one.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.ui.Screen;

/** A short passage from one screen to the next: bars close over the first, then the next is the screen. */
public final class TransitionScreen extends Screen
{
    private static final int DURATION = 400;

    private Screen  from;
    private Screen  to;
    /**
     * -1 marks that no update has run yet.
     */
    private long    startTime = -1;

    public TransitionScreen( Screen from, Screen to )
    {
        this.from = from;
        this.to = to;
    }

    public final void paint()
    {
        from.paint();
    }

    public final void update()
    {
        from.update();

        long now = System.currentTimeMillis();
        if ( startTime < 0 )
        {
            startTime = now;
        }
        int elapsed = (int)( now - startTime );
        // For example, with a height of 320 and 200 ms elapsed each bar is 320 * 200 / 400 / 2 =
        // 80 pixels; from 400 ms on each is 160, covering the screen.
        int barHeight = Engine.screenHeight * Math.min( elapsed, DURATION ) / DURATION / 2;
        GraphicsUtil.setColor( 0 );
        GraphicsUtil.fillRect( 0, 0, Engine.screenWidth, barHeight );
        GraphicsUtil.fillRect( 0, Engine.screenHeight - barHeight, Engine.screenWidth, barHeight );

        // This frame's bars are already full, so the switch happens behind a covered screen.
        if ( elapsed >= DURATION )
        {
            Screen.setScreen( to );
        }
    }
}
