package dormerix.gameplay;

// One drawn row of road: where its ray met the track and where it stands on the screen
final class DustParticle
{
    public long depth;
    public int step;
    public int screenX;
    public int screenY;
    public long phase;
    
    DustParticle(final RaceScene scene) {
    }
}
