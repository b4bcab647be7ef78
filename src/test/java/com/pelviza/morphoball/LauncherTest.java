package com.pelviza.morphoball;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void showInterShowsTheLoadedInterstitialAndLoadsTheNext() {
        Device device = new Device(false);
        device.activity.showInter();
        device.frames(1);
        assertTrue(logged("interstitial shown"));

        ShadowLog.clear();
        device.activity.showInter();
        device.frames(1);
        assertTrue(logged("interstitial shown"));
    }
}
