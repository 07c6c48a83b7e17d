package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

// The race settings of a track, read after its world
final class Settings
{
    public static int laps = 2;
    
    public final void load(final DataInputStream dataInputStream) throws IOException {
        Settings.laps = dataInputStream.readInt();
    }
}
