/*
 * Holds the shared UI sprites in static fields and fills them in one pass through loadImages,
 * which fetches each image from ImageCache by resource path. Every single-image field and the two
 * car-settings arrays start null. Screens such as BaseScreen read footerImage, menuStrip1 to
 * menuStrip3 and icoCash without null checks, so loading must happen before they paint.
 * Highlighted and white variants fall back to their plain image when their own file yields null.
 */
package dormerix.system;

import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;

public final class UiImages
{
    /**
     * Footer tile drawn repeatedly along the bottom edge; its width sets the number of tiles.
     */
    public static SpriteImage footerImage         = null;
    /**
     * Optional: screens skip the header when this is null.
     */
    public static SpriteImage headerImage         = null;

    public static SpriteImage menuBackground      = null;

    /**
     * Three horizontal strip images; ScrollableScreen uses menuStrip1's height as the height for
     * all three.
     */
    public static SpriteImage menuStrip1          = null;
    public static SpriteImage menuStrip2          = null;
    public static SpriteImage menuStrip3          = null;

    /**
     * Soft-button images come in plain and selected pairs; after loadImages a selected field is
     * null only if its plain image is also null.
     */
    public static SpriteImage sbBack              = null;
    public static SpriteImage sbBackSelected      = null;

    public static SpriteImage sbOk                = null;
    public static SpriteImage sbOkSelected        = null;

    public static SpriteImage sbCancel            = null;
    public static SpriteImage sbCancelSelected    = null;

    public static SpriteImage sbPause             = null;
    public static SpriteImage sbPauseSelected     = null;

    private static SpriteImage[] medalImages         = new SpriteImage[3];

    /**
     * Keyboard images in a plain and an alternate version, loaded with no fallback.
     */
    public static SpriteImage keyboard            = null;
    public static SpriteImage keyboardAlt         = null;

    private static SpriteImage  scrollDownStrip = null;
    public static SpriteImage scrollUpStrip = null;
    
    private static SpriteImage scrollDownStripWhite = null;
    private static SpriteImage scrollUpStripWhite = null;

    /**
     * Left and right scroll arrows, each with a white variant that falls back to the plain arrow
     * in loadImages.
     */
    public static SpriteImage scrollLeft =  null;
    public static SpriteImage scrollRight =  null;
    
    public static SpriteImage scrollLeftWhite =  null;
    public static SpriteImage scrollRightWhite =  null;
    
    public static SpriteImage setLeft = null;
    public static SpriteImage setRight = null;
    public static SpriteImage setUp = null;
    public static SpriteImage setDown = null;

    public static SpriteImage buttonGrey = null;
    public static SpriteImage buttonSelected = null;

    public static SpriteImage scrollUpIcon = null;
    public static SpriteImage scrollUpWhite = null;

    public static SpriteImage scrollDownIcon = null;
    public static SpriteImage scrollDownWhite = null;
    
    /**
     * Two-entry arrays created inside loadImages: index 0 holds the grey or white image, and index
     * 1 the select or purple one.
     */
    public static SpriteImage[] carSettingsVertical = null;
    public static SpriteImage[] carSettingsRectangle = null;
    
    private static SpriteImage[] achievementImages = new SpriteImage[2];
    
    // touch controls
    private static SpriteImage[] touchLeftImages = new SpriteImage[2];
    private static SpriteImage[] touchRightImages = new SpriteImage[2];
    private static SpriteImage[] touchBrakeImages = new SpriteImage[2];
    private static SpriteImage[] touchAccelImages = new SpriteImage[2];
    
    // hud images
    private static SpriteImage[] hudImages = new SpriteImage[8];

    public static SpriteImage icoFp = null;
    public static SpriteImage icoCash = null;

    /**
     * Always returns true, whatever ImageCache returns; a missing image shows up only as a null
     * field, not in the result.
     */
    public static boolean loadImages()
    {
        // action buttons
        sbBack = ImageCache.get( "/sb_back.png" );
        sbBackSelected = ImageCache.get( "/sb_back_s.png" );
        // A missing selected image falls back to the plain one, so drawing code can pass both as a
        // pair.
        if ( sbBackSelected == null )
        {
            sbBackSelected = sbBack;
        }
        sbOk = ImageCache.get( "/sb_ok.png" );
        sbOkSelected = ImageCache.get( "/sb_ok_s.png" );
        if ( sbOkSelected == null )
        {
            sbOkSelected = sbOk;
        }
        sbCancel = ImageCache.get( "/sb_cancel.png" );
        sbCancelSelected = ImageCache.get( "/sb_cancel_s.png" );
        if ( sbCancelSelected == null )
        {
            sbCancelSelected = sbCancel;
        }
        sbPause = ImageCache.get( "/sb_pause.png" );
        sbPauseSelected = ImageCache.get( "/sb_pause_s.png" );
        if ( sbPauseSelected == null )
        {
            sbPauseSelected = sbPause;
        }

        // These two have no fallback and may stay null.
        buttonSelected = ImageCache.get( "/button_s.png" );
        buttonGrey = ImageCache.get( "/button_grey.png" );
        
        scrollUpIcon = ImageCache.get( "/scrollUp.png" );
        scrollUpWhite = ImageCache.get( "/scrollUpW.png" );
        // The white arrow falls back to the plain arrow in the same way the soft buttons do.
        if ( scrollUpWhite == null )
        {
            scrollUpWhite = scrollUpIcon;
        }
        
        scrollDownIcon = ImageCache.get( "/scrollDown.png" );
        scrollDownWhite = ImageCache.get( "/scrollDownW.png" );
        if ( scrollDownWhite == null )
        {
            scrollDownWhite = scrollDownIcon;
        }
        // menu strips
        menuStrip1 = ImageCache.get( "/menu_strip_1.png" );
        menuStrip2 = ImageCache.get( "/menu_strip_2.png" );
        menuStrip3 = ImageCache.get( "/menu_strip_3.png" );
        // The result is dropped, so this and the other bare get calls below have only whatever
        // effect ImageCache.get has by itself.
        ImageCache.get( "/nitro_active.png" );

        // background images
        menuBackground = ImageCache.get( "/menu_background.png" );
        // footerImage must not come back null, because every backdrop divides by its width.
        footerImage = ImageCache.get( "/footerImage.png" );
        headerImage = ImageCache.get( "/header.png" );
        
        // fp icon
        icoFp = ImageCache.get( "/ico_fp.png" );
        
        // ico cash
        icoCash = ImageCache.get( "/ico_cash.png" );
        
        // keyboard
        keyboard = ImageCache.get( "/keyboard.png" );
        keyboardAlt = ImageCache.get( "/keyboard_a.png" );

        // other
        ImageCache.get( "/select.png" );
        ImageCache.get( "/car_select_bar.png" );
        
        // car settings
        carSettingsVertical = new SpriteImage[ 2 ];
        carSettingsVertical[ 0 ] = ImageCache.get( "/car_settings_grey_vertical.png" );
        carSettingsVertical[ 1 ] = ImageCache.get( "/car_settings_select_vertical.png" );
        
        carSettingsRectangle = new SpriteImage[ 2 ];
        carSettingsRectangle[ 0 ] = ImageCache.get( "/car_settings_white_rectangle.png" );
        carSettingsRectangle[ 1 ] = ImageCache.get( "/car_settings_purple_rectangle.png" );
        
        // scroller images
        scrollUpStrip = ImageCache.get( "/scrollUp.png" );
        scrollUpStripWhite = ImageCache.get( "/scrollUpW.png" );
        if ( scrollUpStripWhite == null )
        {
            scrollUpStripWhite = scrollUpStrip;
        }
        
        scrollDownStrip = ImageCache.get( "/scrollDown.png" );
        scrollDownStripWhite = ImageCache.get( "/scrollDownW.png" );
        if ( scrollDownStripWhite == null )
        {
            scrollDownStripWhite = scrollDownStrip;
        }
        
        scrollLeft = ImageCache.get( "/scroll_left.png" );
        scrollLeftWhite = ImageCache.get( "/scroll_leftW.png" );
        if ( scrollLeftWhite == null )
        {
            scrollLeftWhite = scrollLeft;
        }
        
        scrollRight = ImageCache.get( "/scroll_right.png" );
        scrollRightWhite = ImageCache.get( "/scroll_rightW.png" );
        if ( scrollRightWhite == null )
        {
            scrollRightWhite = scrollRight;
        }
        
        setLeft = ImageCache.get( "/set_left.png" );
        setRight = ImageCache.get( "/set_right.png" );
        setUp = ImageCache.get( "/set_up.png" );
        setDown = ImageCache.get( "/set_down.png" );
        
        // bar elements
        ImageCache.get( "/flag_double.png" );
        ImageCache.get( "/lock.png" );
        ImageCache.get( "/line.png" );
        
        // medal images
        medalImages[ 0 ] = ImageCache.get( "/gold_medal.png" );
        medalImages[ 1 ] = ImageCache.get( "/silver_medal.png" );
        medalImages[ 2 ] = ImageCache.get( "/bronze_medal.png" );
        
        ImageCache.get( "/menu_redSquare.png" );
        ImageCache.get( "/menu_whiteSquare.png" );
        
        // achievement images
        achievementImages[ 0] = ImageCache.get( "/achievement_gold.png" );
        achievementImages[ 1] = ImageCache.get( "/achievement_grey.png" );
        
        // achievement bg
        ImageCache.get( "/achievement_bg.png" );
        
        // race gradient
        ImageCache.get( "/race_gradient.png" );
        
        // weather gradient
        ImageCache.get( "/weather_gradient.png" );
        
        // timer icon
        ImageCache.get( "/alarmClock.png" );
        
        // timer images
        ImageCache.get( "/redTime.png" );
        ImageCache.get( "/greenTime.png" );
        
        // hud images
        hudImages[ 0 ] = ImageCache.get( "/hud_easy_left.png");
        hudImages[ 1 ] = ImageCache.get( "/hud_easy_right.png");
        hudImages[ 2 ] = ImageCache.get( "/hud_hard_left.png");
        hudImages[ 3 ] = ImageCache.get( "/hud_hard_right.png");
        hudImages[ 4 ] = ImageCache.get( "/hud_turn_left.png");
        hudImages[ 5 ] = ImageCache.get( "/hud_turn_right.png");
        hudImages[ 6 ] = ImageCache.get( "/hud_bridge.png");
        hudImages[ 7 ] = ImageCache.get( "/hud_jump.png");
        
        // touch controls
        touchLeftImages[ 0 ] = ImageCache.get( "/Touch_left.png" );
        touchLeftImages[ 1 ] = ImageCache.get( "/Touch_left.png" );
        
        touchRightImages[ 0 ] = ImageCache.get( "/Touch_right.png" );
        touchRightImages[ 1 ] = ImageCache.get( "/Touch_right.png" );
        
        touchBrakeImages[ 0 ] = ImageCache.get( "/Touch_Brake.png" );
        touchBrakeImages[ 1 ] = ImageCache.get( "/Touch_Brake.png" );
        
        touchAccelImages[ 0 ] = ImageCache.get( "/Touch_accel.png" );
        touchAccelImages[ 1 ] = ImageCache.get( "/Touch_accel.png" );

        return true;
    }
}
