/*
 * Calls the activity's ad and link methods directly and observes their effects through
 * Robolectric: banner visibility, the log and started intents. Each ad call is followed by one
 * frame before the check.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * True if any captured log entry's message equals the text exactly; partial matches do not
     * count.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void showAdsHidesAndShowsTheBannerAndShowInterShowsTheLoadedInterstitialAndLoadsTheNext() {
        Device device = new Device(false);
        device.activity.showAds(false);
        device.frames(1);
        assertEquals(View.GONE, device.banner().getVisibility());
        device.activity.showAds(true);
        device.frames(1);
        assertEquals(View.VISIBLE, device.banner().getVisibility());

        device.activity.showInter();
        device.frames(1);
        assertTrue(logged("interstitial shown"));
        // Clearing the log means the second "interstitial shown" can only come from the second
        // call, so another interstitial must have been loaded after the first was shown.
        ShadowLog.clear();
        device.activity.showInter();
        device.frames(1);
        assertTrue(logged("interstitial shown"));
    }

    @Test
    public void openUrlAndOpenLinkViewTheirLinks() {
        Device device = new Device(false);
        device.activity.openURL("https://www.gamestudio.example/");
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the intent started by OpenLink.
        Intent intent = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.gamestudio.example/", intent.getDataString());

        device.activity.OpenLink();
        intent = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // OpenLink takes no argument and opens a fixed store address.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzlegame", intent.getDataString());
    }
}
