/*
 * Holds five global on/off flags, all set to false when the class loads. Also has instance hooks
 * for direction input, state changes, elapsed time and reset that do nothing, and accessors that
 * always return 0.
 */
package dormerix.events;

import dormerix.core.Direction;
import dormerix.core.StateKind;

public class GameEvents
{
    /**
     * Static, so one value is shared across all instances.
     */
    public static boolean soundOn;
    public static boolean musicOn;
    public static boolean vibrateOn;
    public static boolean pauseOn;
    public static boolean debugOn;
    
    static {
        GameEvents.soundOn = false;
        GameEvents.musicOn = false;
        GameEvents.vibrateOn = false;
        GameEvents.pauseOn = false;
        GameEvents.debugOn = false;
    }
    
    public void onEvent(final Direction direction) {
    }
    
    public void onStateChange(final StateKind stateKind) {
    }
    
    public void setTimeElapsed(final long time) {
    }
    
    public void reset() {
    }
    
    public int getScore() {
        return 0;
    }
    
    public int getLives() {
        return 0;
    }
    
    public int getLevel() {
        return 0;
    }
    
    public int parseCode(final String code) {
        return 0;
    }
}
