/*
 * Finishes level 1, then restarts the app and checks that level select reads the saved progress
 * back. Level 2 must be unlocked, and level 1's splash score must show beneath its button.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Test
    public void aFinishedLevelStaysUnlockedWithItsScoreAfterARestart() {
        Device device = Screen.playLevel1();
        Screen.winLevel1(device);
        // Dot-all mode lets the pattern span the whole multi-line screen text, leaving only the
        // digits of the splash score.
        String score = device.screen().replaceAll("(?s).*Label \"Score: (\\d+)\" at 400.*", "$1");
        Screen.tap(device, "Label \"NEXT\"");

        device.restart();
        Screen.tap(device, "Label \"PLAY\"");
        String levels = device.screen();
        assertTrue(levels, levels.contains("Label \"2\""));
        // Level 2's slot now ends with touch, so it can be tapped.
        assertTrue(levels, levels.contains("Image 1 at 296,106 size 64x64 touch"));
        // 227,151 is below level 1's image at 227,106.
        assertTrue(levels, levels.contains("Label \"" + score + "\" at 227,151"));
    }
}
