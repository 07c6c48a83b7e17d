package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.core.Game;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;
import dormerix.screens.FreeRaceScreen;
import dormerix.system.Application;
import dormerix.ui.Screen;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RaceTest
{
    /**
     * One unit in 12-bit fixed point: 1400 units are 5734400.
     */
    private static final long UNIT = 4096L;

    @Before
    public void startFirstRace()
    {
        Game.start();
        // The first FIRE opens the race list, the second starts its first race with no screen.
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof FreeRaceScreen );
        Game.press( Canvas.FIRE );
        assertNull( Screen.getScreen() );
        assertEquals( Engine.STATE_RACE, Engine.state );
        // the rules below run the riders' frames themselves
        Engine.onPause();
        // Lets a tick already running end before a test runs frames itself.
        Game.sleep( 60 );
    }

    @After
    public void leaveRace()
    {
        // Keys held by a test stay down until released here. The ticks resume before the race is
        // left.
        Game.hold( Canvas.UP, false );
        Game.hold( Canvas.DOWN, false );
        Game.hold( Canvas.LEFT, false );
        Game.hold( Canvas.RIGHT, false );
        Engine.onResume();
        Race.leave( new dormerix.screens.MainMenuScreen() );
    }

    @Test
    public void playerHoldingUpFinishesWithAPlace()
    {
        Game.hold( Canvas.UP, true );
        Game.rideToFinish();

        assertEquals( 2, Race.scene.getRaceState() );
        assertEquals( Rider.STATE_FINISHED, Race.scene.getPlayerRider().getState() );
        assertTrue( Race.getPlace() >= 1 && Race.getPlace() <= 6 );

        // the finish list: furthest first, the player at its place
        for ( int i = 1; i < Race.RIDER_COUNT; i++ )
        {
            // Rider 0 is the player, so its index in finishOrder is its place minus 1.
            assertTrue( Race.scene.getRider( Race.finishOrder[ i - 1 ] ).getDistance() >= Race.scene.getRider( Race.finishOrder[ i ] ).getDistance() );
        }
        assertEquals( 0, Race.finishOrder[ Race.getPlace() - 1 ] );

        // a key returns to the race list
        Game.press( Canvas.FIRE );
        assertTrue( Screen.getScreen() instanceof FreeRaceScreen );
    }

    @Test
    public void playerWhoBrakesForTheCurvesBeatsTheFastestRival()
    {
        // the test's keys keep the player near the road's centre, and at 320 units/s in a curve or 100 units before one
        Rider player = Race.scene.getPlayerRider();
        // LEFT steers back when more than 10 units right of centre, RIGHT when 10 units left.
        World world = Race.scene.getWorld();
        Vector3 point = new Vector3();
        Vector2 heading = new Vector2();
        for ( int i = 0; i < 6000 && Race.scene.getRaceState() != 2; i++ )
        {
            boolean curve = world.samplePosition( player.getTrackPosition(), 0, null, point, heading ).turn != 0
                    || world.samplePosition( ( player.getTrackPosition() + 100 * UNIT ) % world.trackLength, 0, null, point, heading ).turn != 0;
            Game.hold( Canvas.LEFT, player.getLateralPosition() > 10 * UNIT );
            Game.hold( Canvas.RIGHT, player.getLateralPosition() < -10 * UNIT );
            // In a curve it accelerates below 320 and brakes above 340, and coasts in between.
            Game.hold( Canvas.UP, !curve || player.getSpeed() < 320 * UNIT );
            Game.hold( Canvas.DOWN, curve && player.getSpeed() > 340 * UNIT );
            Race.update( 100 );
        }
        assertEquals( Rider.STATE_FINISHED, player.getState() );
        assertTrue( player.getDistance() > Race.scene.getRider( 1 ).getDistance() );
    }

    @Test
    public void worldGeometry() throws Exception
    {
        World world = new World();
        world.load( new DataInputStream( getClass().getResourceAsStream( "/gameplay/track1.bin" ) ) );
        // 11200 units are 45875200 raw.
        assertEquals( 11200 * UNIT, world.trackLength );

        // the first segment is a straight of 1400 units, the second a right curve
        Vector3 point = new Vector3();
        Vector2 heading = new Vector2();
        // One raw step before 1400 units is the last position of the first segment.
        Segment first = world.samplePosition( 1400 * UNIT - 1, 0, null, point, heading );
        assertSame( world.startSegment, first );
        assertEquals( 0, heading.y );
        Segment curve = world.samplePosition( 1400 * UNIT, 0, null, point, heading );
        assertSame( first.next, curve );
        world.samplePosition( 2000 * UNIT, 0, null, point, heading );
        assertTrue( heading.y > 0 );

        // the hill climbs to 250 units over its segment
        world.samplePosition( 3400 * UNIT + 750 * UNIT, 0, null, point, heading );
        assertEquals( 125 * UNIT, point.y );

        // on flat ground a row's ray meets the ground where the projection says
        Projection projection = Race.scene.track;
        // Position 0 on the road's centre and no pieces to fill: only the camera's segment is
        // wanted.
        Segment camera = world.collectVisible( 0, 0, null, projection.maxDistance, heading, new TrackPiece[ 0 ], 0 );
        int row = 60;
        // The row's offset from the projection origin, in 12-bit fixed point.
        long dx = (long)( row - projection.originX ) << 12;
        long dy = (long)projection.originY << 12;
        long length = MathUtil.sqrt( dy * dy / 4096L + dx * dx / 4096L );
        // The ray's end: its direction scaled to maxDistance, from the row's start.
        long x1 = ( dx << 12 ) / length * projection.maxDistance / 4096L + ( (long)row << 12 );
        long y1 = ( dy << 12 ) / length * projection.maxDistance / 4096L;
        long depth = world.traceRay( (long)row << 12, 0, x1, y1, camera );
        // By similar triangles, depth = row * originY / (originX - row). The tolerance is 1/500,
        // 0.2%.
        long expected = ( (long)row * projection.originY << 12 ) / ( projection.originX - row );
        assertEquals( expected, depth, expected / 500 );
        // a hint segment ahead of the ray's start does not move the ray
        assertEquals( depth, world.traceRay( (long)row << 12, 0, x1, y1, camera.next ) );
        // and a row above the horizon meets nothing
        assertTrue( world.traceRay( (long)( projection.originX + 5 ) << 12, 0, ( (long)( projection.originX + 5 ) << 12 ) + 40960, projection.maxDistance, camera ) < 0 );
    }

    @Test
    public void truncatedTrackFailsTheLoadAndIsReadAgainNextTime() throws Exception
    {
        // Only the first 40 bytes of the track are kept.
        byte[] head = new byte[ 40 ];
        new DataInputStream( getClass().getResourceAsStream( "/gameplay/track2.bin" ) ).readFully( head );
        boolean failed = false;
        try
        {
            Race.scene.load( new DataInputStream( new java.io.ByteArrayInputStream( head ) ), 3 );
        }
        catch ( RuntimeException e )
        {
            failed = true;
        }
        // The race is started before the assertion, so the scene gets a whole track even when the
        // load did not fail.
        Race.start( 3 );
        assertTrue( "a truncated track loaded", failed );
        World world = new World();
        world.load( new DataInputStream( getClass().getResourceAsStream( "/gameplay/track2.bin" ) ) );
        assertEquals( world.trackLength, Race.scene.getWorld().trackLength );
    }

    /** 4.5 seconds on the first straight, from 200 units, 12-bit half-widths across, top speed 400. */
    private static void rideStraight( Rider player, long across )
    {
        // 6144 is 1.5 half-widths, beyond the road's edge.
        player.setup( 200 * UNIT, across, 400 * UNIT, 100 * UNIT );
        player.startRace();
        for ( int i = 0; i < 45; i++ )
        {
            player.update();
        }
    }

    @Test
    public void riderSpeedRules()
    {
        Rider player = Race.scene.getPlayerRider();
        // Each update is then 100 ms.
        Race.scene.timeStep = 100;
        Game.hold( Canvas.UP, true );
        rideStraight( player, 0 );
        assertEquals( "top speed", 400 * UNIT, player.getSpeed() );

        // braking takes three times the acceleration off each second
        Game.hold( Canvas.UP, false );
        Game.hold( Canvas.DOWN, true );
        player.update();
        // 400 to 370 in 0.1 s is 300 units/s of braking, three times 100 units/s of acceleration.
        assertEquals( 370 * UNIT, player.getSpeed() );
        Game.hold( Canvas.DOWN, false );

        // off the road the speed falls to a quarter of the top speed
        Game.hold( Canvas.UP, true );
        rideStraight( player, 6144 );
        // OFF_ROAD_SPEED is a 12-bit fraction. At a quarter, 400 units/s give 100.
        assertEquals( 400 * UNIT * Rider.OFF_ROAD_SPEED / 4096L, player.getSpeed() );
    }

    @Test
    public void curveCarriesAFastRiderOutward()
    {
        // the right curve of track 1 starts at 1400 units: at top speed the rider slides to the left
        Rider player = Race.scene.getPlayerRider();
        Race.scene.timeStep = 100;
        Game.hold( Canvas.UP, true );
        // The rider starts 500 units before the curve, already at its top speed of 450.
        player.setup( 900 * UNIT, 0, 450 * UNIT, 450 * UNIT );
        player.startRace();
        while ( player.getTrackPosition() < 1500 * UNIT )
        {
            player.update();
        }
        assertTrue( player.getLateralPosition() < 0 );
        // A slide of -1 goes to the left, outward in a right curve.
        assertEquals( -1, player.getSlide() );
    }

    @Test
    public void riderFinishesAfterTheTracksLaps()
    {
        Rider rival = Race.scene.getRider( 1 );
        Race.scene.timeStep = 100;
        long trackLength = Race.scene.getWorld().trackLength;
        // Starting 50 units before the line completes the first lap at once.
        rival.setup( trackLength - 50 * UNIT, 0, 500 * UNIT, 500 * UNIT );
        rival.startRace();
        while ( rival.getLap() == 0 )
        {
            rival.update();
        }
        assertEquals( Rider.STATE_RACING, rival.getState() );
        // At most 2000 frames, 200 s.
        for ( int i = 0; i < 2000 && rival.getState() == Rider.STATE_RACING; i++ )
        {
            rival.update();
        }
        assertEquals( Rider.STATE_FINISHED, rival.getState() );
        assertEquals( Settings.laps, rival.getLap() );
    }

    private static int pixel( Image image, int x, int y )
    {
        int[] rgb = new int[ 1 ];
        image.getRGB( rgb, 0, 1, x, y, 1, 1 );
        // The mask drops the alpha byte.
        return rgb[ 0 ] & 0xFFFFFF;
    }

    /** An image of 4 by the given height, red on the left half and green on the right. */
    private static Image redGreen( int height )
    {
        Image source = Image.createImage( 4, height );
        Graphics graphics = source.getGraphics();
        graphics.setColor( 0xFF0000 );
        graphics.fillRect( 0, 0, 2, height );
        graphics.setColor( 0x00FF00 );
        graphics.fillRect( 2, 0, 2, height );
        return source;
    }

    @Test
    public void drawingHelpersKeepPositionSourceAndAnchor()
    {
        // a 4x2 source, red on the left half and green on the right; the target is white
        Image source = redGreen( 2 );
        SpriteImage sprite = new SpriteImage();
        sprite.image = source;
        Image target = Image.createImage( 30, 12 );
        GraphicsUtil.setGraphics( target.getGraphics() );
        try
        {
            // Blue at x 10 to 14, rows 0 and 1.
            GraphicsUtil.fillRectColor( 0x0000FF, 10, 0, 5, 2 );
            // Only the green half of the source (x 2, width 2), its top-left at (0, 4).
            GraphicsUtil.drawImageRegion( source, 2, 0, 2, 2, 0, 0, 4, Graphics.TOP | Graphics.LEFT );
            // Green anchored at its bottom-right corner (30, 12), so it covers x 28 to 29, y 10 to
            // 11.
            GraphicsUtil.drawSpriteRegion( sprite, 2, 0, 2, 2, 30, 12, Graphics.BOTTOM | Graphics.RIGHT );
            // The whole 4 by 2 source centred on (20, 5) covers x 18 to 21, y 4 to 5: x 19 is red.
            GraphicsUtil.drawImage( source, 20, 5, Graphics.HCENTER | Graphics.VCENTER );
        }
        finally
        {
            // Restored in finally, so later drawing does not go to the test image.
            GraphicsUtil.setGraphics( Application.canvas.getCanvasGraphics() );
        }
        // each helper draws at its x, from its source offset, by its anchor
        assertEquals( 0xFFFFFF, pixel( target, 2, 0 ) );
        assertEquals( 0x0000FF, pixel( target, 12, 1 ) );
        assertEquals( 0x00FF00, pixel( target, 0, 4 ) );
        assertEquals( 0x00FF00, pixel( target, 29, 11 ) );
        assertEquals( 0xFF0000, pixel( target, 19, 5 ) );
    }

    @Test
    public void scaledImageBlendsNeighbouringPixels()
    {
        // red on the left half, green on the right, doubled in width: the pixel between them is half of each
        Image scaled = GraphicsUtil.scaleImage( redGreen( 1 ), 8, 1 );
        assertEquals( 0xFF0000, pixel( scaled, 2, 0 ) );
        // 0x7F is half of 0xFF, rounded down.
        assertEquals( 0x7F7F00, pixel( scaled, 3, 0 ) );
        assertEquals( 0x00FF00, pixel( scaled, 7, 0 ) );
    }
}
