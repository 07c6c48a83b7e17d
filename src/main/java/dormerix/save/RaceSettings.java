package dormerix.save;

/** The race chosen in the menus. */
public final class RaceSettings
{
    public static final int MODE_FREE_RACE   = 1;
    public static final int MODE_TOURNAMENT  = 2;

    public static int gameMode  = MODE_FREE_RACE;
    public static int raceIndex = 0;
}
