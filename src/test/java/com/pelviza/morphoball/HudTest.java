/*
 * Drives the in-game HUD of level 1 by tapping its buttons and sending key commands through the
 * device, then checks the game's state fields. Restart must return the Ball to its loaded position
 * without leaking textures or shaders. Pause must freeze physics, the score countdown and music
 * until it is tapped again. Music and sound buttons toggle, and the number and O keys step levels
 * and switch debug drawing.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudTest {

    /**
     * Screen-text prefixes of the four HUD buttons, as Screen.tap expects them.
     */
    private static final String RESTART = "Image data/images/ButtonRestart.png", PAUSE = "Image data/images/ButtonPause.png",
            MUSIC = "Image data/images/ButtonMusic.png", SOUND = "Image data/images/ButtonSound.png";

    @Test
    public void restartPutsTheLevelBackAsItLoaded() {
        Device device = Screen.playLevel1();
        float startX = device.game().bodyBall.getPosition().x;
        device.run("drag 200 300 300 300 20");
        // The drag must first move the Ball by more than a unit, or the restart check below would
        // prove nothing.
        assertTrue(device.game().bodyBall.getPosition().x > startX + 1);
        Screen.tap(device, RESTART);
        assertEquals(startX, device.game().bodyBall.getPosition().x, 0.1f);
    }

    @Test
    public void restartFreesTheOldLevelsDebugRendererAndTextures() {
        Device device = Screen.playLevel1();
        // If reloading the level creates textures or shader programs without freeing the old ones,
        // these managed counts grow and the equality checks fail.
        int textures = Texture.getNumManagedTextures(), shaders = ShaderProgram.getNumManagedShaderPrograms();
        Screen.tap(device, RESTART);
        assertEquals(textures, Texture.getNumManagedTextures());
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void pauseFreezesPhysicsTimerAndMusicUntilResumed() {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        Screen.tap(device, PAUSE);
        assertTrue(game.paused);
        assertFalse(game.music.isPlaying());
        float x = game.bodyBall.getPosition().x;
        int score = game.scoreLevel;
        device.run("drag 200 300 300 300 60");
        // A zero tolerance: while paused the Ball must not move at all, even under a drag.
        assertEquals(x, game.bodyBall.getPosition().x, 0f);
        assertEquals(score, game.scoreLevel);

        Screen.tap(device, PAUSE);
        assertFalse(game.paused);
        assertTrue(game.music.isPlaying());
        device.run("drag 200 300 300 300 20");
        assertTrue(game.bodyBall.getPosition().x > x);
    }

    @Test
    public void musicAndSoundButtonsSwitchThemOffAndOn() {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        Screen.tap(device, MUSIC);
        assertFalse(game.music.isPlaying());
        Screen.tap(device, MUSIC);
        assertTrue(game.music.isPlaying());

        Screen.tap(device, SOUND);
        assertFalse(game.soundPlay);
        Screen.tap(device, SOUND);
        assertTrue(game.soundPlay);
    }

    @Test
    public void keysZeroAndNineStepTheLevelAndOTogglesDebugDrawing() {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        // NUM_9 at level 1 leaves the level at 1, so stepping down stops at the first level. The
        // later presses go 1 to 4 and back to 3.
        device.run("key NUM_9");
        assertEquals(1, game.level);
        device.run("key NUM_0 3");
        assertEquals(4, game.level);
        assertTrue(device.screen().contains("Label \"Level: 4\""));
        device.run("key NUM_9");
        assertEquals(3, game.level);

        device.run("key O");
        assertTrue(game.drawDebug);
        device.run("key O");
        assertFalse(game.drawDebug);
    }
}
