/*
 * Renders a pseudo-3D race view and moves its riders, using 12-bit fixed point (4096 = 1.0) for
 * most positions, scales and angles. setupTrack builds the projection and must run before load,
 * because load reads track.scale and calls track.setCameraSegment. load reads the track and its
 * settings, picks background and horizon images and drops the player rider, so createRiders has to
 * follow it before startRace or update. Each update advances the riders and sorts them by
 * distance. It then collects visible objects, draws the background and horizon layers, and casts
 * one ray per screen row into a buffer of row records. Finally it blends the ground lines, draws
 * sprites back to front between those rows and updates sound.
 */
package dormerix.gameplay;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import dormerix.core.Engine;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.screens.PlayerProfile;
import dormerix.save.RaceSettings;
import dormerix.system.OptionsScreen;

public final class RaceScene
{
	public final int getRaceState()
	{
		return this.raceState;
	}

	public final Rider getPlayerRider()
	{
		// Slot 0 is the rider that createRiders gives player control. It is null between load and
		// the next createRiders.
		return this.riders[0];
	}

	final World getWorld()
	{
		return this.world;
	}

	public final Rider getRider(int i)
	{
		return this.riders[i];
	}

	/**
	 * Allocates only scratch buffers. track, world and riders stay null until setupTrack, load and
	 * createRiders run. The 320-slot record array holds one entry per ray row; update writes at
	 * most 301 rows. Its elements are created later, in load.
	 */
	RaceScene()
	{
		cloudsImage = ImageCache.get("/gameplay/clouds.png");

		riderSetup = null;
		trackSetup = null;

		dustImages = null;
		dustCount = 0;
		dustParticles = new DustParticle[320];

		trackPoint = new Vector2();
		playerPoint = new Vector3();
		probePoint = new Vector2();

		sortedObjects = new TrackPiece[8];
		sortedIndices = new int[8];
		pendingRiders = new Rider[8];

		cullPoint = new Vector2();
		pathPoint = new Vector2();
		spriteCoords = new int[4];

		soundManager = new SoundManager();
		soundManager.init(180, 90);

	}
	/**
	 * Static switches shared by every instance. Each one skips one stage of update: horizon
	 * layers, the row ray pass, sprites, or sound.
	 */
	private static boolean horizonEnabled = true;
	private static boolean dustEnabled = true;
	private static boolean spritesEnabled = true;
	private static boolean soundEnabled = true;
	private int levelIndex = -1;
	public int cameraY = 0;

	/**
	 * Camera distance along the track, kept inside 0..world.trackLength by update.
	 */
	private long trackPosition = 12288L;

	private long playerPosition = 0L;
	/**
	 * Farthest sprite depth in whole units. It is shifted left by 12 wherever it is compared with
	 * fixed-point depths.
	 */
	private int viewDistance = 900;

	Projection track = null;
	private World world = null;
	private Settings settings = null;
	public Sky sky = null;

	private SoundManager soundManager = null;
	private SpriteImage backgroundImage = null;
	private SpriteImage horizonTexture1 = null;
	private SpriteImage horizonTexture2 = null;
	private SpriteImage roadImage = null;
	private SpriteImage cloudsImage = null;

	/**
	 * Both tables are indexed by race index and have 15 entries, so load accepts race indices
	 * 0..14. modeTable selects soundManager.mode and textureVariants selects the background
	 * variant.
	 */
	private static int[] modeTable = { 1, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0 };
	private static int[] textureVariants = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1, 1, 2, 2, 2 };

	int riderCount;
	private Rider riders[];

	public long timeStep;
	public long frameTime;
	private Marker riderSetup;
	private Marker trackSetup;

	private long referenceAngle;

	/**
	 * 0 before startRace and after stopRace, 1 while racing, and 2 once update sees the player
	 * finished.
	 */
	int raceState;

	public SpriteImage dustImages[];

	int dustCount;
	private DustParticle dustParticles[];

	private Vector2 trackPoint;
	private Vector3 playerPoint;

	private Vector2 probePoint;

	private TrackPiece sortedObjects[];
	private int sortedIndices[];
	private Rider pendingRiders[];

	private Vector2 cullPoint;
	private Vector2 pathPoint;

	private int spriteCoords[];

	public final void load(DataInputStream dataReader, int raceIndex)
	{
		// Kept so the sound mode can be looked up from modeTable at the end of load.
		levelIndex = raceIndex;
		int background = textureVariants[raceIndex];
		backgroundImage = null;
		horizonTexture1 = null;
		horizonTexture2 = null;
		roadImage = null;
		// Only the player rider is released, but the whole array is dropped. update dereferences
		// riders[0], so createRiders must run again first.
		if (riders != null && riders[0] != null)
		{
			riders[0].release();
			riders[0] = null;
			riders = null;
		}
		// Three races share one track file. For example, race 7 reads file 2 with background
		// variant textureVariants[7] = 3; the special mode always uses file 10.
		int trackFile = raceIndex / 3;
		if (Race.specialMode == 1)
		{
			trackFile = 10;
		}

		// the track data is only reloaded when a different track is requested
		if (trackFile != World.loadedTrack)
		{
			if (world != null)
			{
				world.release();

				world = null;
			}
			world = new World();
			if (settings == null)
			{
				settings = new Settings();
			}
			try
			{
				world.load(dataReader);
				settings.load(dataReader);
			}
			catch (Exception e)
			{
				// a track read in part is read again next time
				World.loadedTrack = -1;
				// Rethrown unchecked, so the caller of load sees the failure as a RuntimeException
				// carrying the original message.
				throw new RuntimeException(e.toString());
			}
			// Sky and row records are rebuilt only here, inside the track-change branch. A new
			// background variant on the same track keeps the old sky.
			if (sky == null || sky.variant != background)
			{
				dustImages = new SpriteImage[3];
				dustImages[0] = ImageCache.getOrLoad("/gameplay/dust1_1.png", 0, 0, null, null);
				dustImages[1] = ImageCache.getOrLoad("/gameplay/dust1_2.png", 0, 0, null, null);
				dustImages[2] = ImageCache.getOrLoad("/gameplay/dust1_3.png", 0, 0, null, null);
				for (int i = 0; i < 320; i++)
				{

					dustParticles[i] = new DustParticle(this);
				}

				sky = new Sky();
				sky.mode = 0;
				roadImage = ImageCache.getOrLoad("/gameplay/Road" + 1 + ".png", 0, 0, null, null);

				sky.mode = 2;
				roadImage = null;
				sky.variant = background;
				// Near and far colour triples are the endpoints of the line-by-line ground blend
				// in update.
				sky.nearRed = 255;
				sky.nearGreen = 223;
				sky.nearBlue = 143;
				sky.farRed = 241;
				sky.farGreen = 217;
				sky.farBlue = 157;
				if (roadImage != null)
				{
					sky.setTexture(roadImage.image);
				}

				// Width 300 is scaled by track.scale and then shifted back out of fixed point.
				// With scale 4096, sky.init receives 300.
				long roadWidth = 1200L / 4L;
				roadWidth *= this.track.scale;
				sky.init((int) (roadWidth >> 12), this.track.stepScale, this.track.steps);
			}
		}
		// The background keeps its own width but is stretched to the full screen height before
		// drawing.
		SpriteImage backgroundImg = ImageCache.getOrLoad("/gameplay/BackGround" + background + ".png", 0, 0, null, null);
		if (backgroundImg != null)
		{
			this.backgroundImage = new SpriteImage();
			this.backgroundImage.width = backgroundImg.image.getWidth();
			this.backgroundImage.height = Engine.screenHeight;
			this.backgroundImage.path = backgroundImg.path;
			this.backgroundImage.image = GraphicsUtil.scaleImage(backgroundImg.image, this.backgroundImage.width, this.backgroundImage.height);

		}
		this.horizonTexture1 = ImageCache.getOrLoad("/gameplay/Horiz1Texture" + background + ".png", 0, 0, null, null);
		this.horizonTexture2 = ImageCache.getOrLoad("/gameplay/Horiz2Texture" + background + ".png", 0, 0, null, null);

		// Resets the camera to the track start. World.startSegment becomes the first segment the
		// row rays walk from.
		this.trackPosition = 4096L;
		this.playerPosition = 0L;
		this.track.setCameraSegment(null);
		this.world.startPoint.x = -409600L;
		this.world.startPoint.y = -409600L;
		this.track.setCameraSegment(this.world.startSegment);
		// The race stays idle until startRace sets state 1.
		this.raceState = 0;
		this.world.counter = 0;
		this.world.distanceLimit = 4096000L;
		this.soundManager.mode = modeTable[levelIndex];

		frameTime = 0L;
	}

	public final void startRace()
	{
		for (int i = 0; i < riderCount; i++)
		{
			riders[i].startRace();
		}
		raceState = 1;
		frameTime = 0L;
	}

	/**
	 * Projects the depth viewDistance to a screen row with the formula update uses for sprite
	 * bases, then returns the scale stored for that row. For example, originX 100, originY 50 and
	 * maxDepth 3686400 give row 94. A row past the table returns -4096 instead.
	 */
	public final long getMinScale()
	{
		long maxDepth = viewDistance << 12;
		int currZ = (int) (track.originX * 4096 * maxDepth / (4096 * track.originY + maxDepth) / 4096L);
		if (currZ >= track.steps)
		{
			return -4096L;
		}
		return track.scale * track.stepScale[currZ] / 4096L;
	}

	public final void setupTrack(int width, int height, int horizon, int originX, int originY, long scale, int roadSlope)
	{
		this.track = new Projection();
		this.track.viewWidth = width;
		this.track.viewHeight = height;
		this.track.originX = originX;
		this.track.originY = originY;
		this.track.steps = horizon;
		this.track.scale = scale;
		// Fills the projection's distance and scale tables from the fields just set. Later code
		// indexes them by step.
		this.track.buildDistances();
		this.track.buildStepScale();
		int steps = this.track.steps;
		this.track.stepTable = new int[steps];
		// the step table is split into eight bands, measured from the far end in 12-bit fractions of the length
		int bandEnd0 = steps - (int) (steps * 409L / 4096L);
		// Band boundaries truncate. With steps = 100 they fall at 91, 85, 75, 61, 45, 31 and 15,
		// so entries 91..99 hold 0, 85..90 hold 1, and entries 0..14 end up as 7.
		for (int i = steps - 1; i >= bandEnd0; i--)
		{
			this.track.stepTable[i] = 0;
		}
		int bandEnd1 = steps - (int) (steps * 655L / 4096L);
		for (int i = bandEnd0 - 1; i >= bandEnd1; i--)
		{
			this.track.stepTable[i] = 1;
		}
		int bandEnd2 = steps - (int) (((long) steps << 10) / 4096L);
		for (int i = bandEnd1 - 1; i >= bandEnd2; i--)
		{
			this.track.stepTable[i] = 2;
		}
		int bandEnd3 = steps - (int) (steps * 1638L / 4096L);
		for (int i = bandEnd2 - 1; i >= bandEnd3; i--)
		{
			this.track.stepTable[i] = 3;
		}
		int bandEnd4 = steps - (int) (steps * 2253L / 4096L);
		for (int i = bandEnd3 - 1; i >= bandEnd4; i--)
		{
			this.track.stepTable[i] = 4;
		}
		int bandEnd5 = steps - (int) (steps * 2867L / 4096L);
		for (int i = bandEnd4 - 1; i >= bandEnd5; i--)
		{
			this.track.stepTable[i] = 5;
		}
		int bandEnd6 = steps - (int) (steps * 3482L / 4096L);
		for (int i = bandEnd5 - 1; i >= bandEnd6; i--)
		{
			this.track.stepTable[i] = 6;
		}
		for (int i = bandEnd6 - 1; i >= 0; i--)
		{
			this.track.stepTable[i] = 7;
		}
		// Camera reset. cameraY 21 shifts every later draw up by 21 pixels.
		this.trackPosition = 4096L;
		this.playerPosition = 0L;
		this.track.setCameraSegment(null);
		this.cameraY = 21;
	}

	/**
	 * Each rider gets the same mode, then the scene returns to the idle state.
	 */
	public final void stopRace(int mode)
	{
		for (int i = 0; i < this.riderCount; i++)
		{
			this.riders[i].stopRace(mode);
		}

		this.raceState = 0;
	}


	/**
	 * (x, y) is the bottom-centre anchor. A 40x30 image drawn at (100, 200) starts at (80, 170).
	 */
	private static void drawCentered(Image image, int x, int y, int transform)
	{
		x -= image.getWidth() / 2;
		y -= image.getHeight();
		GraphicsUtil.drawImageRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * The first tile starts at or left of x = 0, and tiles repeat until the right edge passes
	 * width. For example, with image width 64 and offset 70, startX is -6 and tiles fall at -6,
	 * 58, 122 and so on. The do-while draws at least one tile.
	 */
	private static void drawTiled(SpriteImage image, int width, int offset, int y)
	{
		int imageWidth = image.getImageWidth();
		int startX = offset % imageWidth;
		if (startX > 0)
		{
			startX = -startX;
		}
		do
		{
			GraphicsUtil.drawSprite(image, startX, y, Graphics.TOP | Graphics.LEFT);
			startX += imageWidth;
		}
		while (startX < width);
	}

	final void update()
	{
		// timeStep is set by the caller before each update; frameTime is zeroed by load and
		// startRace.
		frameTime += timeStep;

		for (int i = 0; i < riderCount; i++)
		{
			riders[i].update();
		}

		// The state goes from racing to finished only once, on the first frame the player reports
		// finished.
		if (raceState == 1 && riders[0].getState() == Rider.STATE_FINISHED)
		{
			raceState = 2;
			System.out.println("Change state to ENGINE2D_STATE_ON_FINISH");
		}

		// The camera trails the player by 0x19000, 25 units in fixed point.
		trackPosition = riders[0].getTrackPosition() - 0x19000L;
		playerPosition = riders[0].getLateralPosition();
		// The sampled height of the player's position is copied onto the player's track piece, so
		// it is projected at ground level.
		world.samplePosition(riders[0].getTrackPosition(), 0L, null, playerPoint, trackPoint);
		riders[0].getTrackPiece().posY = playerPoint.y;
		// Wraps the camera into 0..trackLength. For example, length 1000 and position 1020 give
		// 20. A forward wrap also restarts the camera at the start segment.
		if (trackPosition > world.trackLength)
		{
			trackPosition -= world.trackLength;
			track.setCameraSegment(world.startSegment);
		}
		else if (trackPosition < 0L)
		{
			trackPosition += world.trackLength;
		}
		// Copied into a scratch array because the sort below nulls entries as it picks them. The
		// array has 8 slots, which caps the rider count.
		for (int i = 0; i < riderCount; i++)
		{
			pendingRiders[i] = riders[i];
		}

		// sort riders from nearest to farthest
		for (int i = 0; i < riderCount; i++)
		{
			// Selection sort: each pass takes the largest remaining distance and fills slots from
			// the end. Distances 5, 9, 2 give slots [2, 5, 9]. With strict >, the lower index wins
			// a tie, and a distance at or below -4096 is never picked.
			int maxIndex = -1;
			long maxZ = -4096L;
			for (int j = 0; j < riderCount; j++)
			{
				if (pendingRiders[j] != null && pendingRiders[j].getDistance() > maxZ)
				{
					maxIndex = j;
					maxZ = pendingRiders[j].getDistance();
				}
			}

			if (maxIndex < 0)
			{
				break;
			}
			sortedObjects[riderCount - 1 - i] = pendingRiders[maxIndex].getTrackPiece();
			sortedIndices[riderCount - 1 - i] = maxIndex;
			pendingRiders[maxIndex] = null;
		}

		// collectVisible receives the sorted rider pieces and fills pathPoint. Its heading becomes
		// referenceAngle, which scrolls the horizon and turns rival sprites.
		Segment currentSegment = world.collectVisible(trackPosition, playerPosition, null, track.maxDistance, pathPoint, sortedObjects, riderCount);
		track.setCameraSegment(currentSegment);
		referenceAngle = Vector2.angleOf(pathPoint);
		if (backgroundImage != null)
		{
			int imageWidth = backgroundImage.image.getWidth();
			// Draws one extra copy to cover the remainder. A 240-wide view with a 100-wide image
			// gets copies at 0, 100 and 200.
			int repeatCount = track.viewWidth / imageWidth;
			for (int i = 0; i <= repeatCount; i++)
			{
				GraphicsUtil.drawSprite(backgroundImage, i * imageWidth, 0 - cameraY, Graphics.TOP | Graphics.LEFT);
			}

		}
		else
		{
			// Without a background image, two flat rectangles are filled: the bottom steps rows
			// and the area above them.
			GraphicsUtil.fillRectColor(-1, 0, track.viewHeight - track.steps - cameraY, track.viewWidth, track.steps);
			GraphicsUtil.fillRectColor(-7360513, 0, 0 - cameraY, track.viewWidth, track.viewHeight - track.steps);
		}

		if (horizonEnabled && horizonTexture1 != null && horizonTexture1.image != null)
		{
			long distanceLimit = world.distanceLimit;
			int horizonRows = track.steps;
			// dustCount still holds the previous frame's row count here, because it is reset only
			// after the horizon is drawn.
			if (dustCount < horizonRows)
			{
				horizonRows = dustCount;
			}

			// Angles are degrees times 4096. A 90-degree turn (368640) scrolls the near layer by
			// half its width, and the far layer by half that distance again.
			int scroll = (int) (referenceAngle / 180L * horizonTexture1.getImageWidth() / 4096L);
			int horizonTop;
			if (horizonTexture2 != null)
			{
				// Places the layer so its bottom edge overlaps the top ground row by 3 pixels.
				horizonTop = track.viewHeight - horizonRows - horizonTexture2.getImageHeight() + 3;
				sky.horizonHeight = track.viewHeight - horizonTop - horizonTexture2.getImageHeight();
				drawTiled(horizonTexture2, track.viewWidth, scroll / 2, horizonTop - cameraY);

			}
			horizonTop = track.viewHeight - horizonRows - horizonTexture1.getImageHeight() + 3;
			if (track.viewHeight - horizonTop - horizonTexture1.image.getHeight() > sky.horizonHeight)
			{
				sky.horizonHeight = track.viewHeight - horizonTop - horizonTexture1.getImageHeight();
			}

			drawTiled(horizonTexture1, track.viewWidth, scroll, horizonTop - cameraY);
			// Clouds sit a third of the way across the view, with their bottom at twice the near
			// layer's height.
			drawCentered(cloudsImage.image, track.viewWidth / 3, horizonTexture1.getImageHeight() << 1, Sprite.TRANS_NONE);

		}

		dustCount = 0;
		Segment segment = track.getCameraSegment();
		int lastStep = -1;
		int misses = 0;
		long lastDepth = -4096L;
		this.dustCount = 0;
		if (dustEnabled)
		{
			// cast a ray for every screen row and record where it meets the track
			for (int row = 0; row <= 300; row++)
			{
				// Rows count up from the bottom of the view. Each row's direction is normalised to
				// unit length, and the ray reaches track.maxDistance along it.
				int screenY = this.track.viewHeight - 1 - row;
				long rowZ = row << 12;
				long dy = this.track.originY << 12;
				long dx = row - this.track.originX << 12;
				long length = MathUtil.sqrt(dy * dy / 4096L + dx * dx / 4096L);
				long dirY = (dy << 12) / length;
				long dirX = (dx << 12) / length;
				long rayY = (long) (dirY * (this.track.maxDistance / 4096.0F));
				long rayX = (long) (dirX * (this.track.maxDistance / 4096.0F));
				long depth = this.world.traceRay(rowZ, 0L, rayX + rowZ, rayY, segment);
				// lastDepth starts negative and misses is never reset. The pass therefore stops at
				// the eleventh row whose depth and previous depth are both negative.
				if (depth < 0L && lastDepth < 0L && ++misses > 10)
				{
					break;
				}
				lastDepth = depth;
				// findSegment fills probePoint with the lateral offset at that depth. The found
				// segment seeds the next row's ray.
				Segment found = World.findSegment(depth, segment, this.probePoint);
				if (found == null)
				{
					break;
				}
				long probeX = this.probePoint.x;
				long probeY = this.probePoint.y;
				segment = found;
				int step = this.track.indexOfDistance(depth);
				// The step index may not decrease from row to row. Recorded rows therefore run
				// from near bands outward.
				if (step < lastStep)
				{
					break;
				}
				lastStep = step;
				int screenX = (int) (this.track.computeScale(probeX, depth) * this.track.scale / 16777216L);
				// A texture phase in 0..255. For example, a position plus depth of 1052672 gives
				// 257, which wraps to 1.
				long phase = (this.trackPosition + depth) / 4096L % 256L;
				this.dustParticles[this.dustCount].depth = depth;
				this.dustParticles[this.dustCount].step = step;
				this.dustParticles[this.dustCount].screenX = screenX + this.track.viewWidth / 2;
				this.dustParticles[this.dustCount].screenY = screenY - this.cameraY;
				this.dustParticles[this.dustCount].phase = phase;
				this.dustCount++;
			}
		}
		// Measured from the topmost recorded row, with a floor of a third of the screen. For
		// example, screen 320, cameraY 21 and row y 150 give 149, above the floor of 106.
		this.sky.horizonHeight = Engine.screenHeight - this.cameraY - this.dustParticles[this.dustCount - 1].screenY;
		if (this.sky.horizonHeight < Engine.screenHeight / 3)
		{
			this.sky.horizonHeight = Engine.screenHeight / 3;
		}
		int bottomY = this.track.viewHeight - this.cameraY;
		long farRed = this.sky.farRed;
		long farGreen = this.sky.farGreen;
		long farBlue = this.sky.farBlue;
		long nearRed = this.sky.nearRed;
		long nearGreen = this.sky.nearGreen;
		long nearBlue = this.sky.nearBlue;
		// lineCount only grows. The gradient keeps covering the largest row count seen so far.
		if (this.dustCount > this.sky.lineCount)
		{
			this.sky.lineCount = this.dustCount;
		}

		// blend line by line from the near colour up to the far colour
		long line = 0L;
		for (int y = bottomY; y >= bottomY - this.sky.lineCount; y--)
		{
			// blend runs from 0 at the bottom line toward 4096 at horizonHeight. With nearRed 255,
			// farRed 241 and blend 2048, red is 248.
			long blend = 4096L * line / this.sky.horizonHeight;
			int color = (int) ((blend * farRed + (4096L - blend) * nearRed) / 4096L) << 16
					| (int) ((blend * farGreen + (4096L - blend) * nearGreen) / 4096L) << 8
					| (int) ((blend * farBlue + (4096L - blend) * nearBlue) / 4096L);
			GraphicsUtil.drawLineColor(color, 0, y, this.track.viewWidth, y);
			line += 1L;
		}
		SpriteImage.drawMode = SpriteImage.DRAW_NORMAL;
		if (spritesEnabled)
		{
			// Rows go from the farthest to the nearest. Objects at or beyond a row's depth are
			// drawn, then that row is drawn, so nearer rows paint after them.
			for (int row = dustCount - 1; row >= 0; row--)
			{
				// Walking the vector downward keeps lower indices valid after removeElementAt.
				// Each drawn or culled object is removed, so it appears at most once.
				for (int obj = this.world.visibleObjects.size() - 1; obj >= 0; obj--)
				{
					TrackPiece currObject = (TrackPiece) this.world.visibleObjects.elementAt(obj);
					if (currObject.depth >= 0L && currObject.depth <= viewDistance << 12 && currObject.depth >= this.dustParticles[row].depth)
					{
						// The base screen row uses the same projection as getMinScale. The size
						// scale comes from the straight-line distance over elevation and depth.
						this.spriteCoords[3] = (int) (this.track.originX * 4096 * currObject.depth / (4096 * this.track.originY + currObject.depth) / 4096L);
						long objectScale = this.track.distanceToScale(MathUtil.sqrt(currObject.elevation * currObject.elevation / 4096L + currObject.depth * currObject.depth / 4096L));
						long halfWidth = currObject.width * (objectScale / 2L) / 4096L;
						long height = currObject.height * objectScale / 4096L;
						long lift = currObject.elevation * objectScale / 4096L;
						long halfWidthPx = halfWidth * this.track.scale / 4096L;
						long heightPx = height * this.track.scale / 4096L;
						this.spriteCoords[1] = this.spriteCoords[3] + (int) (heightPx / 4096L);
						this.spriteCoords[1] = (int) (this.spriteCoords[1] + lift / 4096L);
						this.spriteCoords[3] = (int) (this.spriteCoords[3] + lift / 4096L);
						int centerX = (int) (this.track.computeScale(currObject.lateralX, currObject.depth) * this.track.scale / 4096L / 4096L);
						this.spriteCoords[0] = centerX - (int) halfWidthPx / 4096;
						this.spriteCoords[2] = centerX + (int) halfWidthPx / 4096;

						this.spriteCoords[1] = this.track.viewHeight - this.spriteCoords[1];
						this.spriteCoords[3] = this.track.viewHeight - this.spriteCoords[3];
						this.spriteCoords[0] += this.track.viewWidth / 2;
						this.spriteCoords[2] += this.track.viewWidth / 2;
						// An object is removed undrawn if it lies wholly off the sides or its
						// centre is off screen.
						if (this.spriteCoords[0] <= this.track.viewWidth && this.spriteCoords[2] >= 0)
						{
							int spriteX = (this.spriteCoords[0] + this.spriteCoords[2]) / 2;
							if (spriteX <= this.track.viewWidth && spriteX >= 0)
							{
								int spriteY = this.spriteCoords[3];
								// Objects with kind above 0 are removed without being drawn.
								if (currObject.kind <= 0)
								{
									// Objects with rider number 0 draw in shadow mode. They use
									// frame 0 when the step scale is under 1024, a quarter in
									// fixed point, and frame 1 otherwise.
									if (currObject.riderNumber == 0)
									{
										SpriteImage.drawMode = SpriteImage.DRAW_SHADOW;
										if (currObject.sprite != null)
										{
											int stepIndex = this.track.indexOfDistance(currObject.depth);
											long stepScale = this.track.stepScale[stepIndex];
											int scaledFrame = 1;
											if (stepScale < 1024L)
											{
												scaledFrame = 0;
											}
											drawCentered(currObject.sprite.frames[scaledFrame], spriteX, spriteY - this.cameraY, currObject.transform);
										}
									}
									else
									{
										SpriteImage.drawMode = SpriteImage.DRAW_NORMAL;
										int stepIndex = this.track.indexOfDistance(currObject.depth);
										long stepScale = this.track.stepScale[stepIndex];
										int scaledFrame = 1;
										if (stepScale < 1024L)
										{
											scaledFrame = 0;
										}
										// Rider numbers start at 1, so 1 is the player in
										// riders[0].
										int rider = currObject.riderNumber - 1;
										int spriteFrame = 3;
										int spriteTransform = Sprite.TRANS_NONE;
										// angle relative to the camera, wrapped into -180..180 degrees
										long relativeAngle = Vector2.angleOf(riders[rider].direction) - this.referenceAngle;
										// 737280 is 180 degrees in fixed point; subtracting or
										// adding 1474560, a full turn, wraps the angle.
										if (relativeAngle > 737280L)
										{
											relativeAngle -= 1474560L;
										}
										else if (relativeAngle < -737280L)
										{
											relativeAngle += 1474560L;
										}
										// Rivals pick frames by relative angle. Above 35 degrees
										// gives frame 0, above 20 gives frame 1, and above 10 raw
										// units gives frame 2, all mirrored. Matching negative
										// angles give the same frames unmirrored. Within ±10
										// units, or after the finish, frame 3 is used.
										if (currObject.riderNumber > 1)
										{
											if (relativeAngle > 143360L)
											{
												spriteFrame = 0;
												spriteTransform = Sprite.TRANS_MIRROR;
											}
											else if (relativeAngle > 81920L)
											{
												spriteFrame = 1;
												spriteTransform = Sprite.TRANS_MIRROR;
											}
											else if (relativeAngle > 10L)
											{
												spriteFrame = 2;
												spriteTransform = Sprite.TRANS_MIRROR;
											}
											else if (relativeAngle < -143360L)
											{
												spriteFrame = 0;
											}
											else if (relativeAngle < -81920L)
											{
												spriteFrame = 1;
											}
											else if (relativeAngle < -10L)
											{
												spriteFrame = 2;
											}
											if (raceState == 2)
											{
												spriteFrame = 3;
											}
										}
										else if (riders[rider].getTurnLeft() > 0)
										{
											if (riders[rider].turnLeftTime < 600L)
											{
												spriteFrame = 2;
											}
											else
											{
												spriteFrame = 1;
											}

											riders[rider].leanFrame = spriteFrame;
										}
										else if (riders[rider].getTurnRight() > 0)
										{

											if (riders[rider].turnRightTime < 600L)
											{
												spriteFrame = 2;
											}
											else
											{
												spriteFrame = 1;
											}
											spriteTransform = Sprite.TRANS_MIRROR;

											riders[rider].leanFrame = -spriteFrame;

										}
										else
										{
											// With no turn, leanFrame eases back one frame per
											// update. For example, 1 shows frame 2 and then frame
											// 3, and -2 shows mirrored frame 3 before settling at
											// 3.
											riders[rider].settleLean();

											if (riders[rider].leanFrame == 1)
											{
												spriteFrame = 2;
												riders[rider].leanFrame = 2;
											}
											else if (riders[rider].leanFrame == -1)
											{
												spriteFrame = 2;
												riders[rider].leanFrame = -2;
												spriteTransform = Sprite.TRANS_MIRROR;
											}
											else if (riders[rider].leanFrame == 2)
											{
												spriteFrame = 3;
												riders[rider].leanFrame = 3;
											}
											else if (riders[rider].leanFrame == -2)
											{
												spriteFrame = 3;
												riders[rider].leanFrame = 3;
												spriteTransform = Sprite.TRANS_MIRROR;
											}
										}
										if (currObject.riderNumber == 1)
										{
											// A slide overrides the lean with frame 0, mirrored
											// when the slide is positive.
											if (riders[0].getSlide() != 0)
											{
												spriteFrame = 0;
												if (riders[0].getSlide() > 0)
												{
													spriteTransform = Sprite.TRANS_MIRROR;
												}
												else
												{
													spriteTransform = Sprite.TRANS_NONE;
												}
											}
											drawCentered(riders[rider].sprites[spriteFrame].frames[scaledFrame], spriteX, spriteY - this.cameraY, spriteTransform);
											// The player's screen anchor is stored for use outside
											// this method.
											riders[rider].setScreenPosition(spriteX, spriteY - this.cameraY);
										}
										else
										{
											drawCentered(riders[rider].sprites[spriteFrame].frames[scaledFrame], spriteX, spriteY - this.cameraY, spriteTransform);
										}
									}
								}
								this.world.visibleObjects.removeElementAt(obj);
							}
							else
							{
								this.world.visibleObjects.removeElementAt(obj);
							}
						}
						else
						{
							this.world.visibleObjects.removeElementAt(obj);
						}
					}
				}

				// The row is drawn after every object at or beyond its depth.
				this.sky.drawRow(this.dustParticles[row].step, this.dustParticles[row].depth, this.dustParticles[row].screenX, this.dustParticles[row].screenY, this.dustParticles[row].phase);
			}
		}

		SpriteImage.drawMode = SpriteImage.DRAW_NORMAL;

		if (soundEnabled && this.soundManager != null)
		{
			// Sound advances by the same timeStep after the frame is drawn.
			this.soundManager.update(this.timeStep);
			this.soundManager.render();
		}

	}

	public final void createRiders(int ridersCount)
	{
		this.riderCount = ridersCount;

		long[] initialX = new long[ridersCount];
		long[] initialY = new long[ridersCount];
		long[] topSpeeds = new long[ridersCount];
		long[] accelerations = new long[ridersCount];
		String[] riderNames = new String[ridersCount];
		// The tournament shows the profile name for the player; other modes use a localised
		// default name.
		if (RaceSettings.gameMode == RaceSettings.MODE_TOURNAMENT)
		{
			riderNames[0] = PlayerProfile.name;
		}
		else
		{
			riderNames[0] = Engine.texts.getText(OptionsScreen.language, "EDIT_PLAYERS_DEFAULT_PLAYER");
		}
		if (ridersCount > 1)
		{
			riderNames[1] = Engine.texts.getText(OptionsScreen.language, "RIDER_NAME_0");
		}
		if (ridersCount == 6)
		{
			riderNames[2] = Engine.texts.getText(OptionsScreen.language, "RIDER_NAME_1");
			riderNames[3] = Engine.texts.getText(OptionsScreen.language, "RIDER_NAME_2");
			riderNames[4] = Engine.texts.getText(OptionsScreen.language, "RIDER_NAME_3");
			riderNames[5] = Engine.texts.getText(OptionsScreen.language, "RIDER_NAME_4");
		}
		int i;
		// Only counts of 1, 2 and 6 have starting data. A single rider starts at lateral 0; with 2
		// or 6, riders alternate between +2457 and -2457.
		if (ridersCount == 1)
		{
			riderSetup = null;
			this.riderCount = ridersCount;

			initialX[0] = 1638400L;
			initialY[0] = 0L;
			topSpeeds[0] = 1843200L;
			accelerations[0] = 327680L;
			riders = new Rider[this.riderCount];
			for (i = 0; i < this.riderCount; i++)
			{
				this.riders[i] = new Rider(i);
			}
			this.riders[0].setControl(Rider.CONTROL_PLAYER);
		}
		else if (ridersCount == 2)
		{
			riderSetup = null;
			initialX[0] = 1638400L;
			initialX[1] = 1638400L;
			initialY[0] = 2457L;
			initialY[1] = -2457L;

			topSpeeds[0] = 1843200L;
			topSpeeds[1] = 1720320L;

			accelerations[0] = 327680L;
			accelerations[1] = 368640L;
			this.riderCount = ridersCount;
			riders = new Rider[this.riderCount];
			for (i = 0; i < this.riderCount; i++)
			{
				this.riders[i] = new Rider(i);
			}
			for (i = 0; i < this.riderCount; i++)
			{
				// Every rider gets the full array so it can see its rivals; a single rider gets
				// none.
				riders[i].setRivals(this.riderCount, riders);
			}
			riders[0].setControl(Rider.CONTROL_PLAYER);

		}
		else if (ridersCount == 6)
		{
			riderSetup = null;
			// On the six-rider grid, the player has the smallest initial x, and pairs share larger
			// values.
			initialX[0] = 1024000L;
			initialX[1] = 1064960L;
			initialX[2] = 1228800L;
			initialX[3] = 1228800L;
			initialX[4] = 1433600L;
			initialX[5] = 1433600L;

			initialY[0] = 2457L;
			initialY[1] = -2457L;
			initialY[2] = 2457L;
			initialY[3] = -2457L;
			initialY[4] = 2457L;
			initialY[5] = -2457L;

			topSpeeds[0] = 1843200L;
			topSpeeds[1] = 2252800L;
			topSpeeds[2] = 2048000L;
			topSpeeds[3] = 2129920L;
			topSpeeds[4] = 1843200L;
			topSpeeds[5] = 1433600L;

			accelerations[0] = 327680L;
			accelerations[1] = 368640L;
			accelerations[2] = 471040L;
			accelerations[3] = 491520L;
			accelerations[4] = 450560L;
			accelerations[5] = 430080L;
			this.riderCount = ridersCount;
			this.riders = new Rider[this.riderCount];
			for (i = 0; i < this.riderCount; i++)
			{
				this.riders[i] = new Rider(i);
			}
			for (i = 0; i < this.riderCount; i++)
			{
				this.riders[i].setRivals(this.riderCount, this.riders);
			}
			riders[0].setControl(Rider.CONTROL_PLAYER);

		}
		// Speeds, accelerations and names are applied in index order, so index 0 is always the
		// player.
		for (i = 0; i < this.riderCount; i++)
		{
			this.riders[i].setup(initialX[i], initialY[i], topSpeeds[i], accelerations[i]);
			this.riders[i].setName(riderNames[i]);
		}

		// New riders leave the race idle until startRace.
		raceState = 0;
	}

}
