/*
 * Plays level 1 through to its goal and checks the finish splash together with the transition it
 * starts. Tapping NEXT is expected to unlock, save and load the following level. After the last
 * level, the end screen appears with ten hearts that keep moving from frame to frame.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {

    @Test
    public void reachingBall2ShowsTheSplashAndNextUnlocksSavesAndLoadsTheNextLevel() {
        Device device = Screen.playLevel1();
        Screen.winLevel1(device);
        MorphoBall game = device.game();
        String splash = device.screen();
        assertTrue(splash, splash.startsWith("status game, level 1, paused true"));
        assertTrue(splash, splash.contains("Ball2 data/images/ball2happy.png"));
        // On the first finished level the running total equals this level's score, so both labels
        // carry scoreLevel.
        assertTrue(splash, splash.contains("Label \"Score: " + game.scoreLevel + "\" at 400"));
        assertTrue(splash, splash.contains("Label \"Total: " + game.scoreLevel + "\" at 400"));

        Screen.tap(device, "Label \"NEXT\"");
        assertTrue(device.screen().startsWith("status game, level 2, paused false"));
        assertEquals(2, game.levelSaved);
        // The unlock has to reach the morphoball preferences so that it survives a restart, and
        // not just the in-memory levelSaved.
        assertEquals(2, Gdx.app.getPreferences("morphoball").getInteger("level"));
    }

    @Test
    public void afterTheLastLevelComesTheEndScreenWithFloatingHearts() {
        Device device = Screen.playLevel1();
        // Pressing NUM_0 twenty-three times steps from level 1 to 24, the last level. The frames
        // let that level settle before the roll.
        device.run("key NUM_0 23; frames 10");
        Screen.rollRightUntilFinished(device);
        assertTrue(device.screen().startsWith("status game, level 24, paused true"));
        Screen.tap(device, "Label \"NEXT\"");
        String end = device.screen();
        assertTrue(end, end.startsWith("status end"));
        // Splitting on the heart entry gives one more piece than there are hearts, so ten hearts
        // leave eleven pieces.
        assertEquals(10, end.split("Image data/images/heart.png").length - 1);

        float y = device.game().masHearts.first().img.getY();
        device.frames(10);
        // Any change in the first heart's y over ten frames shows the hearts are animated rather
        // than static.
        assertTrue(device.game().masHearts.first().img.getY() != y);
    }
}
