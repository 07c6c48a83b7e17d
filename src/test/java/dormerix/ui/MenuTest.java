/*
 * Drives the main menu through simulated key presses. It checks the item count and labels,
 * selection that wraps at both ends, and the quit dialog, whose "no" and back both return to the
 * menu while "yes" ends the game. Ending the game is asynchronous, so the test waits until the
 * update thread has cleared Application.instance.
 */
package dormerix.ui;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.QuitScreen;
import dormerix.system.Application;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Name order runs test1 before test2, whose last step stops the engine loop and destroys the
 * MIDlet.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class MenuTest
{
    @Test
    public void test1StartShowsTheMainMenuWithItsFiveItems()
    {
        Game.start();

        // The cast holds because the first screen shown is the main menu, a ListMenu.
        ListMenu menu = (ListMenu)Screen.getScreen();
        assertEquals( 5, menu.items.size() );
        assertEquals( "Free race", menu.items.elementAt( 0 ) );
        assertEquals( "Quit", menu.items.elementAt( 4 ) );

        // up from the first item wraps to the last, down moves back
        Game.press( Canvas.UP );
        // With five items, UP from index 0 wraps to index 4, Quit.
        assertEquals( 4, menu.selectedIndex );
        Game.press( Canvas.DOWN );
        assertEquals( 0, menu.selectedIndex );
    }

    @Test
    public void test2QuitAsksThenEndsTheGame()
    {
        Game.start();
        // UP wraps from the first item to Quit, so FIRE opens the quit dialog.
        Game.press( Canvas.UP );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof QuitScreen );

        // no returns to the main menu, and so does back
        Game.press( Canvas.DOWN );
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof MainMenuScreen );
        Game.press( Canvas.UP );
        Game.pressKey( Screen.KEY_SOFT_LEFT );
        Game.pressKey( Screen.KEY_SOFT_RIGHT );
        assertTrue( Screen.getScreen() instanceof MainMenuScreen );

        // yes ends the update thread's loop, which destroys the MIDlet
        Game.press( Canvas.UP );
        // The first FIRE opens the quit dialog and the second confirms its first choice, "yes".
        Game.press( Canvas.FIRE );
        Game.press( Canvas.FIRE );
        // Shutdown runs on the update thread, so the test polls rather than asserting at once.
        Game.waitFor( () -> Application.instance == null );
        assertTrue( !Engine.running );
        assertNull( Application.instance );
    }
}
