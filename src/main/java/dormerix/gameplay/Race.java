/*
 * sets up the race scene once from the screen size, then for each race loads the chosen track's
 * data file into it, makes and starts the riders and switches the engine to race state. Each
 * frame, update advances the scene with a capped time step, records the finishing order and the
 * player's place once the scene reports the finish, and draws the HUD over the road. Input either
 * pauses the race or, once finished, leaves for the menu screen of the game mode
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.graphics.GraphicsUtil;
import dormerix.save.RaceSettings;
import dormerix.save.SaveData;
import dormerix.screens.FreeRaceScreen;
import dormerix.screens.TournamentScreen;
import dormerix.system.OptionsScreen;
import dormerix.system.UiImages;
import dormerix.ui.Screen;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

// Runs a race for the engine: the scene, its start, every frame with the rider's place, and its end
public final class Race
{
    /**
     * the count handed to createRiders and the size of finishOrder
     */
    public static final int RIDER_COUNT = 6;
    public static RaceScene scene;
    public static int trackIndex;
    public static int specialMode;
    // the player's place once finished, 0 while racing
    private static int place;
    // the riders' indices in the order of the line, furthest first, kept when the player finishes
    static final int[] finishOrder = new int[RIDER_COUNT];
    
    // the scene and its projection, sized from the screen
    public static void init() {
        Race.scene = new RaceScene();
        // on a 240x320 screen steps is 100, so setupTrack gets 100 and 105, a width of 150 and
        // 4096 for the last long; that 4096 follows the screen width, e.g. 2048 at 120
        final int steps = Engine.screenHeight * 5 / 16;
        Race.scene.setupTrack(Engine.screenWidth, Engine.screenHeight, steps, steps + 5, Engine.screenWidth * 5 / 8, 4096L * Engine.screenWidth / 240L, 0);
    }
    
    public static void start(final int raceIndex) {
        // three races share each track: indices 0 to 2 read track1.bin, 3 to 5 track2.bin
        Race.trackIndex = raceIndex / 3;
        // a zero place lets update notice the finish of this new race and record it
        Race.place = 0;
        final DataInputStream dataInputStream = new DataInputStream(Race.class.getResourceAsStream("/gameplay/track" + (Race.trackIndex + 1) + ".bin"));
        Race.scene.load(dataInputStream, raceIndex);
        // a failed close is ignored; the data has been read by then
        try {
            dataInputStream.close();
        }
        catch (Exception ex) {}
        // riders are created after the track is loaded; each Rider constructor reads the scene's
        // min scale and track scale to size its sprite frames
        Race.scene.createRiders(RIDER_COUNT);
        Race.scene.startRace();
        Engine.sound.stop();
        Engine.state = Engine.STATE_RACE;
        // clears the menu screen while the race runs
        Screen.setScreen(null);
    }
    
    public static void update(final int deltaTime) {
        // a long frame is capped at 100 ms of simulation, so a 250 ms hitch moves riders only as
        // far as 100 ms would
        Race.scene.timeStep = Math.min(deltaTime, 100);
        Race.scene.update();
        // runs once per race: place becomes nonzero here, and placeOf always returns at least 1
        if (Race.place == 0 && Race.scene.getRaceState() == 2) {
            Race.place = placeOf(0);
            // insertion sort by distance, furthest first; the strict < keeps the lower index ahead
            // on ties. Distances 10, 30, 20 for riders 0, 1, 2 give the order 1, 2, 0
            for (int i = 0; i < Race.scene.riderCount; ++i) {
                int j = i;
                for (; j > 0 && Race.scene.getRider(Race.finishOrder[j - 1]).getDistance() < Race.scene.getRider(i).getDistance(); --j) {
                    Race.finishOrder[j] = Race.finishOrder[j - 1];
                }
                Race.finishOrder[j] = i;
            }
            if (RaceSettings.gameMode == RaceSettings.MODE_TOURNAMENT) {
                // tournament results are saved once, at the moment of the finish
                SaveData.addRaceResult(Race.place);
            }
        }
        drawHud();
    }
    
    // 1 for the rider furthest along the race
    static int placeOf(final int rider) {
        // counts the riders strictly further along, so tied riders share a place: distances 50,
        // 50, 40 give places 1, 1 and 3
        int place = 1;
        for (int i = 0; i < Race.scene.riderCount; ++i) {
            if (Race.scene.getRider(i).getDistance() > Race.scene.getRider(rider).getDistance()) {
                ++place;
            }
        }
        return place;
    }
    
    public static int getPlace() {
        return Race.place;
    }
    
    // after the finish any key returns to the menus; during the race the right soft key pauses
    public static void handleInput(final int keyCode) {
        // once the player has finished, any key leaves; the screen to return to follows the game
        // mode
        if (Race.place > 0) {
            leave((RaceSettings.gameMode == RaceSettings.MODE_TOURNAMENT) ? new TournamentScreen() : new FreeRaceScreen());
        }
        else if (keyCode == Screen.KEY_SOFT_RIGHT) {
            Engine.showPauseMenu();
        }
    }
    
    public static void leave(final Screen next) {
        // stops the scene's race, then hands control back to the menus and their music
        Race.scene.stopRace(0);
        Engine.state = Engine.STATE_MENU;
        Screen.setScreen(next);
        Engine.playMusic();
    }
    
    private static String text(final String id) {
        return Engine.texts.getText(OptionsScreen.language, id);
    }
    
    private static void drawHud() {
        final Rider player = Race.scene.getPlayerRider();
        final int line = Engine.font.getHeight();
        // the strip below the road, under the speed and the pause button
        GraphicsUtil.setColor(0);
        // the strip is scene.cameraY pixels tall, at the bottom of the screen
        GraphicsUtil.fillRect(0, Engine.screenHeight - Race.scene.cameraY, Engine.screenWidth, Race.scene.cameraY);
        // dust at the wheels off the road
        if (Math.abs(player.getLateralPosition()) > Rider.ROAD_HALF_WIDTH && player.getSpeed() > 0L && Race.scene.dustImages[0] != null) {
            // cycles the three dust frames every 100 ms: a frameTime of 250 shows frame 2
            GraphicsUtil.drawSprite(Race.scene.dustImages[(int)(Race.scene.frameTime / 100L % 3L)], player.screenX, player.screenY, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // the finish view replaces the racing HUD: a title, the place, a prompt, then the ranked
        // names from the fourth row on, half a line lower, with rider 0 highlighted
        if (Race.place > 0) {
            TextRenderer.drawString(text("ID_FINISH"), Engine.screenWidth / 2, Engine.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_SELECTED);
            TextRenderer.drawString(text("ID_PLACE") + " " + Race.place + "/" + Race.scene.riderCount, Engine.screenWidth / 2, Engine.screenHeight / 3 + line, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN);
            TextRenderer.drawString(text("ID_PRESS_KEY"), Engine.screenWidth / 2, Engine.screenHeight / 3 + 2 * line, Graphics.TOP | Graphics.HCENTER, TextRenderer.STYLE_PLAIN);
            for (int i = 0; i < Race.scene.riderCount; ++i) {
                TextRenderer.drawString(i + 1 + ". " + Race.scene.getRider(Race.finishOrder[i]).getName(), Engine.screenWidth / 2, Engine.screenHeight / 3 + (i + 3) * line + line / 2, Graphics.TOP | Graphics.HCENTER, (Race.finishOrder[i] == 0) ? TextRenderer.STYLE_SELECTED : TextRenderer.STYLE_PLAIN);
            }
            // skips the lap, place and speed texts after the finish
            return;
        }
        // lap+1 is capped at Settings.laps, so after the final wrap it reads 2/2 rather than 3/2
        TextRenderer.drawString(text("ID_LAP") + " " + Math.min(player.getLap() + 1, Settings.laps) + "/" + Settings.laps, 2, 2, Graphics.TOP | Graphics.LEFT, TextRenderer.STYLE_PLAIN);
        TextRenderer.drawString(text("ID_PLACE") + " " + placeOf(0) + "/" + Race.scene.riderCount, Engine.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT, TextRenderer.STYLE_PLAIN);
        // speed divided by 12288 is shown as km/h: a speed of 1228800 reads 100 km/h
        TextRenderer.drawString(player.getSpeed() / 12288L + " km/h", 2, Engine.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT, TextRenderer.STYLE_PLAIN);
        GraphicsUtil.drawSprite(UiImages.sbPause, Engine.screenWidth, Engine.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
