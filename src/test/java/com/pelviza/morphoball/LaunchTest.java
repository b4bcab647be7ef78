/*
 * Starts the app activity and checks its first frame. The window must be fullscreen and the menu
 * must show its title, its three labels and looping music, with the ad banner visible at the
 * bottom centre.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void opensFullscreenOnTheMenuWithMusicAndTheBannerAtBottomCentre() {
        Device device = new Device(false);
        device.frames(1);
        String screen = device.screen();

        // The fullscreen bit is tested alone, since the window flags hold other bits as well.
        assertTrue((device.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(screen, screen.startsWith("status menu"));
        assertTrue(screen, screen.contains("Image data/images/title.png"));
        for (String item : new String[] {"PLAY", "SCORES", "INFO"}) assertTrue(screen, screen.contains("Label \"" + item + "\""));
        assertTrue(device.game().music.isPlaying());
        assertTrue(device.game().music.isLooping());
        AdView banner = device.banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Device.HEIGHT, banner.getBottom());
        // The banner's horizontal midpoint must equal half the device width, using integer
        // division on both sides.
        assertEquals(Device.WIDTH / 2, (banner.getLeft() + banner.getRight()) / 2);
    }
}
