package dormerix.gameplay;

import dormerix.events.GameEvents;

import javax.microedition.media.Manager;

// The race's sound: the player's engine as a tone that rises with the speed, when sound is on
final class SoundManager
{
    public int mode;
    private int period;
    private int volume;
    private long elapsed;
    // the lowest engine note of each mode
    private static final int[] BASE_NOTES = { 36, 48 };
    
    public final void init(final int period, final int volume) {
        this.period = period;
        this.volume = volume;
        this.elapsed = 0L;
    }
    
    public final void update(final long timeStep) {
        this.elapsed += timeStep;
    }
    
    public final void render() {
        if (this.elapsed < this.period) {
            return;
        }
        this.elapsed = 0L;
        if (!GameEvents.soundOn || Race.scene.getRaceState() != 1) {
            return;
        }
        final int note = BASE_NOTES[this.mode] + (int)(24L * Race.scene.getPlayerRider().getSpeed() / 1843200L);
        try {
            Manager.playTone(note, this.period, this.volume);
        }
        catch (Exception ex) {}
    }
}
