package com.pelviza.morphoball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static Device playLevel1() {
        Device device = new Device(false);
        Screen.tap(device, "Label \"PLAY\"");
        Screen.tap(device, "Label \"1\"");
        return device;
    }

    /** The sounds played since the last call; the framework's sound pool gives every asset sound id 0 here. */
    private static int soundsPlayed() throws ReflectiveOperationException {
        Field pool = Gdx.audio.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(Gdx.audio));
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        int n = ((List<?>) played.get(shadow)).size();
        shadow.clearPlayed();
        return n;
    }

    @Test
    public void theBallFallingOntoTheGroundMakesAHitSound() throws ReflectiveOperationException {
        Device device = playLevel1();
        device.run("key NUM_0; frames 20");
        soundsPlayed();
        // On level 2 nothing but the ground is hit when the Ball rolls off its ledge.
        device.run("drag 200 300 300 300 40; frames 60");
        assertTrue(soundsPlayed() > 0);
    }
}
