/*
 * Shows the splash image with a loading caption, triggers resource loading, then after a fixed
 * time hands control back to the engine. Drawing happens in update, which flushes the screen
 * itself, while paint is left empty; advanceSplash is fed elapsed milliseconds separately.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Screen
{
    private SpriteImage splashImage                 = null;
    private int         elapsedTime                 = 0;
    private int         loadingFrames               = 0;

    // splash duration in milliseconds
    private static final int SPLASH_TIME            = 3000;

    public SplashScreen()
    {
        super();

        splashImage = ImageCache.get( "/splash.png" );
        elapsedTime = 0;
    }

    public final void paint()
    {
    }

    public final void update()
    {
        GraphicsUtil.setColor( 0 );
        GraphicsUtil.fillRect( 0, 0, Engine.screenWidth, Engine.screenHeight );
        if ( splashImage != null )
        {
            GraphicsUtil.drawSprite( splashImage, Engine.screenWidth / 2, Engine.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER );
        }

        // The caption's top sits two font heights below the top of the screen.
        int yPos = Engine.font.getHeight();
        TextRenderer.drawString( Engine.texts.getText( OptionsScreen.language, "ID_LOADING" ), Engine.screenWidth / 2, yPos << 1, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN );

        Engine.flushScreen();

        // resources are loaded once the loading text has been shown
        loadingFrames++;
        // The equality test fires on the second update only, after one frame showing the caption
        // has already been flushed.
        if ( loadingFrames == 2 )
        {
            Engine.loadResources();
        }
    }

    public final void advanceSplash( int deltaTimeMillis )
    {
        elapsedTime += deltaTimeMillis;
        // The test is strict: with 20-millisecond steps, 150 calls reach exactly 3000, and the
        // 151st ends the splash.
        if ( elapsedTime > SPLASH_TIME )
        {
            Screen.setScreen( null );
            Engine.finishLoading();
            Engine.playMusic();

            if ( Application.canvas.shown == false )
            {
                Engine.sound.stop();
            }
        }
    }
}
