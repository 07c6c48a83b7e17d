/*
 * Keeps at most one MIDI player: play closes any previous one, then opens the resource and starts
 * it looping. If anything fails the player is left null, so a later stop does nothing.
 */
package dormerix.core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays the background music in a loop. */
public final class MusicPlayer
{
    private Player player = null;

    public void play( String resource )
    {
        stop();
        try
        {
            InputStream stream = getClass().getResourceAsStream( resource );
            player = Manager.createPlayer( stream, "audio/midi" );
            // A loop count of -1 repeats the music until the player is closed.
            player.setLoopCount( -1 );
            player.start();
        }
        catch ( Exception e )
        {
            player = null;
        }
    }

    public void stop()
    {
        if ( player != null )
        {
            try
            {
                player.close();
            }
            catch ( Exception e )
            {
            }
            // Cleared even when close threw, so the player is never closed twice.
            player = null;
        }
    }
}
