package dormerix.screens;

/** The tournament player's profile as shown and raced with. */
public final class PlayerProfile
{
    public static String name = "";
}
