package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static float ballX(Device device) {
        return device.game().bodyBall.getPosition().x;
    }

    private static float ballSize(Device device) {
        return ((GameObject) device.game().bodyBall.getUserData()).size * device.game().sc;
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
    public void aLevelBecomesBodiesJointsAndFansUnderTheHudWhileItsScoreCountsDown() {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        Array<Body> bodies = new Array<Body>();
        game.world.getBodies(bodies);
        // BlockD, BlockS, Ball, Ball2, three GreenBoxes and the ground body that anchors joints
        assertEquals(8, bodies.size);
        assertEquals(1, game.world.getJointCount());
        String screen = device.screen();
        for (String item : new String[] {"Image helpGame", "Label \"Level: 1\"", "Label \"Total: 0\"", "Ball data/images/ball.png",
                "Ball2 data/images/ball2.png"}) {
            assertTrue(screen, screen.contains(item));
        }
        int score = game.scoreLevel;
        assertTrue(score > 990 && score <= 1000);
        device.frames(60);
        assertTrue(device.screen().contains("Label \"Score: " + game.scoreLevel + "\""));
        assertTrue(game.scoreLevel < score);

        device.run("key NUM_0");
        assertEquals(2, game.masFan.size);
        assertEquals(20, game.masBubbles.size);
        assertFalse(device.screen().contains("helpGame"));
    }

    @Test
    public void aSidewaysDragPushesTheBallAndAnUpwardSwipeGrowsIt() {
        Device device = Screen.playLevel1();
        float x = ballX(device);
        device.run("drag 200 300 300 300 20");
        assertTrue(ballX(device) > x);

        device.run("drag 400 300 400 100 1; frames 12");
        assertEquals(80, ballSize(device), 0.01f);
    }

    @Test
    public void tiltingThePhonePushesTheBall() {
        Device device = Screen.playLevel1();
        float x = ballX(device);
        device.run("tilt 3 30");
        assertTrue(ballX(device) > x);
    }

    @Test
    public void aFanLiftsTheBallFallingIntoItsColumn() {
        Device device = Screen.playLevel1();
        device.run("key NUM_0 7; frames 5; drag 200 300 300 300 55");
        // Level 8: the Ball falls into the column over the left fan, bounces off the floor and is carried up.
        float lowest = Float.MAX_VALUE, highestAfter = 0;
        for (int i = 0; i < 120; i++) {
            device.frames(1);
            float y = device.game().bodyBall.getPosition().y;
            if (y < lowest) {
                lowest = y;
                highestAfter = y;
            }
            highestAfter = Math.max(highestAfter, y);
        }
        assertTrue(lowest < 8);
        assertTrue("a bounce alone rises about 2 units", highestAfter - lowest > 8);
    }

    @Test
    public void aSpringMakesTheBallJump() {
        Device device = Screen.playLevel1();
        device.run("key NUM_0 2; frames 5; drag 200 300 300 300 55");
        // Level 3: the Ball drops onto the spring at the bottom of the column.
        float fastestUp = 0;
        for (int i = 0; i < 60; i++) {
            device.frames(1);
            fastestUp = Math.max(fastestUp, device.game().bodyBall.getLinearVelocity().y);
        }
        assertTrue("the floor alone bounces it back at about 10", fastestUp > 20);
    }

    @Test
    public void aButtonPressedByAFallingBlockStartsItsPrismaticMotor() {
        Device device = Screen.playLevel1();
        device.run("key NUM_0 8; frames 5");
        // Level 9, whose motor starts off: the Ball, grown big to cross the gap, topples the row of blocks
        // along the top, and the last one falls onto the button.
        PrismaticJoint door = device.game().masJointPrizm.get(0);
        assertFalse(door.isMotorEnabled());
        device.run("drag 400 300 400 100 1; frames 12");
        for (int tries = 0; tries < 4 && !door.isMotorEnabled(); tries++) device.run("drag 200 300 400 300 100");
        assertTrue(door.isMotorEnabled());
    }

    @Test
    public void levelTwentyThreesElevatorTurnsBackOnceAtTheBottom() {
        Device device = Screen.playLevel1();
        device.run("key NUM_0 22");
        MorphoBall game = device.game();
        // One more box, falling clear of the level, makes the count of moving bodies even.
        device.onGlThread(() -> game.CreateBox(game.imgBox, -500, 100, 20, 20, 0, false));
        PrismaticJoint elevator = game.masJointPrizm.get(2);
        device.frames(340);
        assertTrue(elevator.getMotorSpeed() < 0);
        assertTrue(elevator.getUpperLimit() - elevator.getJointTranslation() > 1);
    }

    @Test
    public void theBallFallingOntoTheGroundMakesAHitSound() throws ReflectiveOperationException {
        Device device = Screen.playLevel1();
        device.run("key NUM_0; frames 20");
        soundsPlayed();
        // On level 2 nothing but the ground is hit when the Ball rolls off its ledge.
        device.run("drag 200 300 300 300 40; frames 60");
        assertTrue(soundsPlayed() > 0);
    }
}
