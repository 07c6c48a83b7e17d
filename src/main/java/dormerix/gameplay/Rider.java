/*
 * simulates one rider in 12-bit fixed point: update samples the road under the rider from the
 * World, works out a speed limit, takes throttle, brake and steering from the keys for the racing
 * player or steers towards a kept lane otherwise, then adjusts speed, yields to slower rivals
 * ahead, adds the curve's outward drift and moves along and across the track. Position wraps each
 * lap while distance keeps growing and is what the race ranks by. The TrackPiece is refreshed at
 * the end of each update so the world can place and draw the rider
 */
package dormerix.gameplay;

import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.system.Application;
import dormerix.system.GameCanvasView;

// A rider of the race: the player's (control 1) or one that rides by itself
public final class Rider
{
    public static final int CONTROL_PLAYER = 1;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RACING = 1;
    public static final int STATE_FINISHED = 2;
    // half the road's width; off it a rider is slowed to OFF_ROAD_SPEED of its top speed (12-bit)
    static final long ROAD_HALF_WIDTH = 614400L;
    /**
     * 1024 of 4096 is a quarter: a top speed of 1843200 is held to 460800 off the road
     */
    static final long OFF_ROAD_SPEED = 1024L;
    // a curve pushes a rider outward by its speed squared times the curve's sharpness; past this it slides
    private static final long SLIDE_DRIFT = 409600L;
    /**
     * the size given to the rider's TrackPiece and used to size its sprite frames
     */
    private static final long WIDTH = 450560L;
    private static final long HEIGHT = 532480L;
    /**
     * milliseconds spent steering each way, summed in update until settleLean clears them
     */
    public long turnLeftTime;
    public long turnRightTime;
    public int leanFrame;
    public Vector2 direction;
    public SpriteImage[] sprites;
    int screenX;
    int screenY;
    private final int index;
    private int control;
    private int state;
    private String name;
    private long position;
    private long distance;
    private int lap;
    private long lateral;
    /**
     * the across-track position a rider riding by itself steers towards; set at setup and moved by
     * slower rivals ahead
     */
    private long lane;
    private long speed;
    private long topSpeed;
    private long acceleration;
    private int steering;
    /**
     * -1, 0 or 1 from the last update's drift
     */
    private int slide;
    private final TrackPiece piece;
    private Rider[] rivals;
    private int rivalCount;
    /**
     * last sampled segment, handed back to the World as a starting hint
     */
    private Segment segment;
    private final Vector3 point;
    
    public Rider(final int index) {
        this.index = index;
        // 3 is the upright look
        this.leanFrame = 3;
        this.direction = new Vector2();
        this.point = new Vector3();
        // empty until setRivals, so the rival loop in update does nothing before then
        this.rivals = new Rider[0];
        this.piece = new TrackPiece();
        this.piece.riderNumber = index + 1;
        this.piece.width = WIDTH;
        this.piece.height = HEIGHT;
        // four looks: 0 sliding, 1 and 2 leaning, 3 upright; frames sized as the track's objects
        final long minScale = Race.scene.getMinScale();
        // frame scales run evenly from minScale up to 4096, which needs frameCount of at least 2;
        // with minScale 1024 and 4 frames, step is 1024 and the scales are 1024, 2048, 3072, 4096
        final long step = (4096L - minScale) / (SpriteImage.frameCount - 1);
        final int[] frameWidths = new int[SpriteImage.frameCount];
        final int[] frameHeights = new int[SpriteImage.frameCount];
        this.sprites = new SpriteImage[4];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < SpriteImage.frameCount; ++j) {
                // track scale times the size in whole units times the frame scale, divided by 4096
                // twice (16777216)
                frameWidths[j] = (int)(Race.scene.track.scale * (WIDTH / 4096L) * (minScale + j * step) / 16777216L);
                frameHeights[j] = (int)(Race.scene.track.scale * (HEIGHT / 4096L) * (minScale + j * step) / 16777216L);
            }
            // the same size arrays serve each look, so all four looks get identical frame sizes
            this.sprites[i] = ImageCache.getOrLoad("/gameplay/rider" + (index + 1) + "_" + i + ".png", 0, 1, frameWidths, frameHeights);
        }
    }
    
    // x along the track, y across it in road half-widths (12-bit)
    public final void setup(final long x, final long y, final long topSpeed, final long acceleration) {
        this.position = x;
        // distance starts at the grid position but never wraps, so it keeps counting across laps
        // for the ranking
        this.distance = x;
        this.lap = 0;
        // a y of 4096 gives 614400, one road half-width from the centre; -2048 gives -307200
        this.lateral = y * ROAD_HALF_WIDTH / 4096L;
        // riders that ride by themselves hold this starting line
        this.lane = this.lateral;
        this.topSpeed = topSpeed;
        this.acceleration = acceleration;
        this.speed = 0L;
        this.state = STATE_STOPPED;
        this.piece.posX = x;
        this.piece.targetX = this.lateral;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setControl(final int control) {
        this.control = control;
    }
    
    public final void setRivals(final int count, final Rider[] riders) {
        this.rivalCount = count;
        this.rivals = riders;
    }
    
    public final void startRace() {
        this.state = STATE_RACING;
    }
    
    public final void stopRace(final int mode) {
        // speed drops to zero at once; update does nothing while stopped
        this.state = STATE_STOPPED;
        this.speed = 0L;
    }
    
    public final void update() {
        if (this.state == STATE_STOPPED) {
            return;
        }
        final long timeStep = Race.scene.timeStep;
        final World world = Race.scene.getWorld();
        // the previous segment is passed as a hint so the lookup walks forward from it; this also
        // refreshes point.y and direction
        this.segment = world.samplePosition(this.position, this.lateral, this.segment, this.point, this.direction);
        long limit = this.topSpeed;
        // off the road, past either half-width, the limit drops to a quarter
        if (this.lateral > ROAD_HALF_WIDTH || this.lateral < -ROAD_HALF_WIDTH) {
            limit = limit * OFF_ROAD_SPEED / 4096L;
        }
        boolean accelerate = true;
        boolean brake = false;
        this.steering = 0;
        // only a racing player reads the keys; a finished player falls to the else branch and
        // rides by itself at half its limit
        if (this.control == CONTROL_PLAYER && this.state == STATE_RACING) {
            final GameCanvasView canvas = Application.canvas;
            accelerate = canvas.isUpHeld();
            brake = canvas.isDownHeld();
            this.steering = canvas.isLeftHeld() ? -1 : (canvas.isRightHeld() ? 1 : 0);
        }
        else {
            if (this.state == STATE_FINISHED) {
                limit /= 2L;
            }
            // within 16384 of its lane a rider rides straight
            if (this.lane - this.lateral > 16384L) {
                this.steering = 1;
            }
            else if (this.lateral - this.lane > 16384L) {
                this.steering = -1;
            }
        }
        // brake takes 3x acceleration per second, throttle adds 1x up to the limit, and coasting
        // loses 2x when over the limit (as after running off the road) or 0.5x otherwise; with
        // acceleration 409600 and a 50 ms step the throttle adds 20480
        if (brake) {
            this.speed -= 3L * this.acceleration * timeStep / 1000L;
        }
        else if (accelerate && this.speed <= limit) {
            this.speed = Math.min(limit, this.speed + this.acceleration * timeStep / 1000L);
        }
        else {
            this.speed -= ((this.speed > limit) ? 2L * this.acceleration : this.acceleration / 2L) * timeStep / 1000L;
        }
        // braking or coasting never leaves the speed below zero
        this.speed = Math.max(0L, this.speed);
        // a slower rival just ahead holds a rider up; one riding by itself moves to the other side
        for (int i = 0; i < this.rivalCount; ++i) {
            final Rider rival = this.rivals[i];
            final long gap = rival.distance - this.distance;
            // a rival counts when it is ahead by under 163840, within 204800 across and slower;
            // the rider then takes its speed
            if (rival != this && gap > 0L && gap < 163840L && Math.abs(rival.lateral - this.lateral) < 204800L && rival.speed < this.speed) {
                this.speed = rival.speed;
                if (this.control != CONTROL_PLAYER) {
                    // the lane moves to the side away from the rival, keeping its size; a lane of
                    // 0 stays at 0
                    this.lane = (rival.lateral > 0L) ? -Math.abs(this.lane) : Math.abs(this.lane);
                }
            }
        }
        // the curve carries the rider outward
        final long drift = -(this.speed * this.speed / 4096L) * this.segment.turn / this.segment.length;
        this.slide = (drift > SLIDE_DRIFT) ? 1 : ((drift < -SLIDE_DRIFT) ? -1 : 0);
        // steering speed grows from 163840 at rest to 655360 at top speed, e.g. 409600 at half
        // speed; topSpeed must not be zero
        final long lateralSpeed = this.steering * (163840L + 491520L * this.speed / this.topSpeed) + drift;
        // the rider may leave the road but stays within two half-widths of the centre
        this.lateral = Math.max(-2L * ROAD_HALF_WIDTH, Math.min(2L * ROAD_HALF_WIDTH, this.lateral + lateralSpeed * timeStep / 1000L));
        // turn times add up only while steering; settleLean is what clears them
        if (this.steering < 0) {
            this.turnLeftTime += timeStep;
        }
        else if (this.steering > 0) {
            this.turnRightTime += timeStep;
        }
        // the heading's across part tilts by the ratio of lateral to forward speed; skipped at
        // zero speed, which would divide by zero
        if (this.speed > 0L) {
            this.direction.y += lateralSpeed * 4096L / this.speed;
        }
        final long moved = this.speed * timeStep / 1000L;
        this.distance += moved;
        this.position += moved;
        // position wraps by one track length and counts a lap, while distance keeps growing
        if (this.position >= world.trackLength) {
            this.position -= world.trackLength;
            ++this.lap;
            // the finish only triggers from STATE_RACING, so later laps of a finished rider change
            // nothing
            if (this.lap >= Settings.laps && this.state == STATE_RACING) {
                this.state = STATE_FINISHED;
            }
        }
        // the TrackPiece follows the rider so World.collectVisible can place it; posY takes the
        // road height sampled at the start of this update
        this.piece.posX = this.position;
        this.piece.targetX = this.lateral;
        this.piece.posY = this.point.y;
    }
    
    public final int getState() {
        return this.state;
    }
    
    public final long getTrackPosition() {
        return this.position;
    }
    
    public final long getLateralPosition() {
        return this.lateral;
    }
    
    public final long getDistance() {
        return this.distance;
    }
    
    public final long getSpeed() {
        return this.speed;
    }
    
    public final int getLap() {
        return this.lap;
    }
    
    public final TrackPiece getTrackPiece() {
        return this.piece;
    }
    
    public final int getTurnLeft() {
        // steering from the last update, as 1 or 0
        return (this.steering < 0) ? 1 : 0;
    }
    
    public final int getTurnRight() {
        return (this.steering > 0) ? 1 : 0;
    }
    
    // the lean eases back to upright: the next turn starts with a light lean
    public final void settleLean() {
        // clearing both totals is what eases the lean; the next turn starts counting from zero
        this.turnLeftTime = 0L;
        this.turnRightTime = 0L;
    }
    
    // sign: the side the rider slides to
    public final int getSlide() {
        return this.slide;
    }
    
    public final void setScreenPosition(final int x, final int y) {
        this.screenX = x;
        this.screenY = y;
    }
    
    public final void release() {
        // drops each look's sprite from the image cache
        for (int i = 0; i < this.sprites.length; ++i) {
            ImageCache.remove(this.sprites[i]);
        }
    }
}
