/*
 * Tests the contact listener's flags in a small Box2D world, plus the score table, the bounds on
 * the stored level and the Ball's size steps. touch builds two overlapping boxes, steps once so
 * the listener sees their contact, and returns their GameObjects for flag checks. rule runs each
 * pairing in both creation orders, so a flag must be set whichever body Box2D reports first. The
 * other tests change the game through its GL thread and read its fields and preferences.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Two overlapping bodies in a real Box2D world, made in the given order (Box2D lists the first one as A). */
    private static GameObject[] touch(String first, String second, boolean secondIsSensor) {
        // Zero gravity keeps the boxes where they were placed, so their overlap alone produces the
        // contact.
        World world = new World(new Vector2(0, 0), false);
        world.setContactListener(new CustomContactListener());
        GameObject[] objects = {body(world, first, 0, false), body(world, second, 1, secondIsSensor)};
        // One step is enough for the listener's begin-contact to fire. The flags live on the
        // GameObjects, so they can still be read after the world is disposed.
        world.step(1 / 60f, 8, 3);
        world.dispose();
        return objects;
    }

    private static GameObject body(World world, String name, float x, boolean sensor) {
        GameObject object = new GameObject();
        object.name = name;
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, 0);
        Body body = world.createBody(def);
        PolygonShape box = new PolygonShape();
        // Half extents of 1 make a 2 by 2 box. With centres at x 0 and 1 the two boxes overlap by
        // one unit.
        box.setAsBox(1, 1);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = box;
        fixture.isSensor = sensor;
        body.createFixture(fixture);
        box.dispose();
        body.setUserData(object);
        return object;
    }

    /** The rule holds whichever of the two Box2D reports first; flagged is the body the flag belongs on. */
    private static void rule(String flagged, String other, boolean otherIsSensor, Predicate<GameObject> flag) {
        GameObject[] flaggedFirst = touch(flagged, other, otherIsSensor);
        assertTrue(flagged + " after " + other, flag.test(flaggedFirst[0]));
        // The reversed run never makes either body a sensor, so a rule that needs the sensor
        // fixture is checked in one order only.
        GameObject[] otherFirst = touch(other, flagged, false);
        if (!otherIsSensor) assertTrue(flagged + " before " + other, flag.test(otherFirst[1]));
    }

    @Test
    public void eachContactRuleSetsItsFlagWhicheverBodyComesFirst() {
        rule("Ball", "Ball2", false, o -> o.end);
        rule("Ball", "Sensor", true, o -> o.sensor);
        // The same contact as the previous line, seen from the sensor's side: the sensor body is
        // marked for removal.
        rule("Sensor", "Ball", false, o -> o.remove);
        rule("Ball", "Spring", false, o -> o.hitSpring);
        rule("Ball", "Box", false, o -> o.hitWood);
        // Line counts as wood when a Box hits it, but the next test expects a Ball hitting it to
        // set neither wood nor metal.
        rule("Box", "Line", false, o -> o.hitWood);
        for (String metal : new String[] {"BlockD", "BlockS", "LineD", "LineS"}) rule("Ball", metal, false, o -> o.hitMetal);
        for (String button : new String[] {"Button", "Button2", "Button3"}) rule(button, "Ball", false, o -> o.active);
        rule("Box", "GreenBox", false, o -> o.hitGreenBox);
        rule("Ball", "GreenBox", false, o -> o.hitGreenBox);
    }

    @Test
    public void aGreenBoxNeverPressesAButtonAndLineIsNotMetal() {
        for (String button : new String[] {"Button", "Button2", "Button3"}) {
            // A GreenBox must not press any button in either creation order.
            assertFalse(touch(button, "GreenBox", false)[0].active);
            assertFalse(touch("GreenBox", button, false)[1].active);
        }
        GameObject ball = touch("Ball", "Line", false)[0];
        assertFalse(ball.hitMetal || ball.hitWood);
    }

    /**
     * Sets the run's score and player on the GL thread, then inserts them via SaveScores.
     */
    private static void saveScore(Device device, int score, String player) {
        MorphoBall game = device.game();
        device.onGlThread(() -> {
            game.score = score;
            game.playerName = player;
            game.SaveScores();
        });
    }

    @Test
    public void aScoreGoesAboveTheFirstItTiesOrBeatsZeroNeverEntersAndTheTableStaysTen() {
        Device device = new Device(false);
        MorphoBall game = device.game();
        saveScore(device, 900, "A");
        saveScore(device, 500, "B");
        // C ties B's 500 and is placed above it, so the order becomes A, C, B.
        saveScore(device, 500, "C");
        saveScore(device, 0, "Z");
        assertEquals("A", game.masScores.get(0).textUser);
        assertEquals("C", game.masScores.get(1).textUser);
        assertEquals("B", game.masScores.get(2).textUser);
        // A score of 0 never enters, so the first empty place after the three entries still holds
        // 0.
        assertEquals(0, game.masScores.get(3).score);

        // Each 100 beats the zeros and goes at index 3. Seven fill the table, and the eighth
        // pushes the last entry out so the size stays ten.
        for (int i = 0; i < 8; i++) saveScore(device, 100, "D");
        assertEquals(10, game.masScores.size);
        assertEquals("B", game.masScores.get(2).textUser);
        assertEquals(100, game.masScores.get(9).score);
        Preferences prefs = Gdx.app.getPreferences("morphoball");
        // The second place, C with 500, is stored under 1-based keys as scores2 and player2.
        assertEquals(500, prefs.getInteger("scores2"));
        assertEquals("C", prefs.getString("player2"));
    }

    @Test
    public void aStoredLevelOfZeroOrPastTwentyFourFallsBackToLevelOne() {
        Device device = new Device(false);
        MorphoBall game = device.game();
        for (int stored : new int[] {0, 25, 24}) {
            // Flushing first ensures LoadInfo reads the planted value.
            Gdx.app.getPreferences("morphoball").putInteger("level", stored).flush();
            device.onGlThread(game::LoadInfo);
            // 0 and 25 are out of range and fall back to 1; 24 is the last valid level and is
            // kept.
            assertEquals(stored == 24 ? 24 : 1, game.levelSaved);
        }
    }

    @Test
    public void swipesChangeTheBallSizeOneStepAtATimeAndNoFurtherThanBigOrSmall() {
        Device device = Screen.playLevel1();
        String up = "drag 400 300 400 100 1; frames 12", down = "drag 400 100 400 300 1; frames 12";
        // The size is scaled by sc into screen units. Starting at 40, two ups stop at 80 and three
        // downs stop at 20, so each swipe moves one step and the ends do not go further.
        float[] expected = {80, 80, 40, 20, 20, 40};
        String[] swipes = {up, up, down, down, down, up};
        for (int i = 0; i < swipes.length; i++) {
            device.run(swipes[i]);
            GameObject ball = (GameObject) device.game().bodyBall.getUserData();
            assertEquals("after swipe " + (i + 1), expected[i], ball.size * device.game().sc, 0.01f);
        }
    }
}
