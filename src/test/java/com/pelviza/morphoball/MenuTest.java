/*
 * Walks the menu screens by tapping their labels and reads the device's screen text. It covers
 * navigation and banner visibility, locked levels on level select, the ten-place score table with
 * a finished run inserted and saved, and the info text.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Counts lines that start with item, other than the first line. Pattern.quote keeps characters
     * such as the dot in "1." literal. The -1 limit keeps trailing empty pieces, so a match on the
     * last line still counts. For example, "a\nX\nX" splits into three pieces, giving 2.
     */
    private static int count(String screen, String item) {
        return screen.split("\n" + java.util.regex.Pattern.quote(item), -1).length - 1;
    }

    @Test
    public void playScoresAndInfoOpenTheirScreensAndHideTheAds() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"PLAY\"");
        assertTrue(device.screen().startsWith("status levels"));
        assertTrue(device.screen().contains("banner: in layout, hidden"));
        Screen.tap(device, "Label \"MENU\"");
        Screen.tap(device, "Label \"SCORES\"");
        assertTrue(device.screen().startsWith("status scores"));
        Screen.tap(device, "Label \"MENU\"");
        Screen.tap(device, "Label \"INFO\"");
        assertTrue(device.screen().startsWith("status info"));
    }

    @Test
    public void levelSelectLocksEveryLevelPastTheSavedOne() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"PLAY\"");
        String screen = device.screen();
        for (int n = 0; n < 24; n++) assertTrue(screen, screen.contains("\nImage " + n + " at "));
        // Only level 1's image, at its top-left slot, ends with touch.
        assertEquals(1, count(screen, "Image 0 at 227,106 size 64x64 touch"));
        assertEquals(1, count(screen, "Label \"1\""));
        assertFalse(screen, screen.contains("Label \"2\""));
        // A line ending right after "size 64x64" has no touch marker; twenty-three of these are
        // the locked levels.
        assertEquals(23, screen.split("size 64x64\n", -1).length - 1);
        assertEquals(24, count(screen, "Label \"0\""));

        // This is level 2's slot, the one right of level 1. Because level 2 is locked, the tap
        // must leave the level-select screen in place.
        device.tap(296, 106);
        assertTrue(device.screen().startsWith("status levels"));
    }

    @Test
    public void menuButtonAndBackKeyReturnToTheMenuAndShowTheAds() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"PLAY\"");
        Screen.tap(device, "Label \"MENU\"");
        assertTrue(device.screen().startsWith("status menu"));
        assertTrue(device.screen().contains("banner: in layout, visible"));

        Screen.tap(device, "Label \"PLAY\"");
        Screen.tap(device, "Label \"1\"");
        // BACK from inside a level returns to the menu just as the MENU label does.
        device.run("key BACK");
        assertTrue(device.screen().startsWith("status menu"));
        assertTrue(device.screen().contains("banner: in layout, visible"));
    }

    @Test
    public void scoresShowTheTopTenWithAFinishedRunsTotalInsertedAndSaved() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"SCORES\"");
        String screen = device.screen();
        for (int place = 1; place <= 10; place++) assertTrue(screen, screen.contains("Label \"" + place + ".\""));
        // With nothing saved, all ten places hold 0.
        assertEquals(10, count(screen, "Label \"0\""));

        Screen.tap(device, "Label \"MENU\"");
        Screen.tap(device, "Label \"PLAY\"");
        Screen.tap(device, "Label \"1\"");
        Screen.winLevel1(device);
        Screen.tap(device, "Label \"NEXT\"");
        int total = device.game().score;
        Screen.tap(device, "Label \"MENU\"");
        Screen.tap(device, "Label \"SCORES\"");
        screen = device.screen();
        assertTrue(total > 0);
        assertTrue(screen, screen.contains("Label \"Player\""));
        // The total shares the first place's y, so it sits on the top row.
        assertEquals(Screen.at(device, "Label \"1.\"")[1], Screen.at(device, "Label \"" + total + "\"")[1]);
        // The new score displaced one zero, leaving nine.
        assertEquals(9, count(screen, "Label \"0\""));
        // Score keys count from 1, so scores1 is the top place.
        assertEquals(total, Gdx.app.getPreferences("morphoball").getInteger("scores1"));
    }

    @Test
    public void infoShowsTheHelpLinesAndCredits() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"INFO\"");
        String screen = device.screen();
        for (String line : new String[] {"Help the Ball to save his girlfriend.", "He can move and change the size.",
                "Pass the levels as fast as you can.", "Ivan Petrov (c) 2011", "www.gamestudio.example"}) {
            assertTrue(screen, screen.contains("Label \"" + line + "\""));
        }
    }
}
