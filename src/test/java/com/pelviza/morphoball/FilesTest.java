package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Test
    public void initParticlesLoadsBothEffectsAndTheyEmit() {
        Device device = new Device(false);
        MorphoBall game = device.game();
        device.onGlThread(() -> {
            game.InitParticles();
            game.parEffect.update(0.5f);
            game.parEffect2.update(0.5f);
        });
        assertEquals(1, game.parEffect.getEmitters().size);
        assertEquals(1, game.parEffect2.getEmitters().size);
        assertTrue(game.parEffect.getEmitters().first().getActiveCount() > 0);
        assertTrue(game.parEffect2.getEmitters().first().getActiveCount() > 0);
    }
}
