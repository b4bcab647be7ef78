/*
 * Turns Box2D contact starts into flags on the GameObject stored as each body's user data, which
 * the game can then read to end a level, play hit sounds, press buttons or drop sensors. The world
 * calls beginContact during a step with the two touching fixtures. Each rule is checked in both
 * orders because Box2D gives the two fixtures in no fixed order. Flags are only ever set to true
 * here, nothing in this class clears them, and the other three callbacks change no object.
 */
package com.pelviza.morphoball;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Class to process Box2D world events (collisions)
 */
public class CustomContactListener implements ContactListener {

    /**
     * Fixtures of the latest contact, overwritten on every begin and end call, so they carry no
     * lasting state from one contact to the next.
     */
    Fixture fixtureA, fixtureB;

    @Override
    public void beginContact(Contact contact) {

        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        if (fixtureA == null || fixtureB == null) return;

        // Every body in the world must carry a GameObject with a non-null name as user data, or
        // the cast or the name checks below throw.
        GameObject objA = (GameObject) fixtureA.getBody().getUserData();
        GameObject objB = (GameObject) fixtureB.getBody().getUserData();

        // ball reached the second ball: level end
        if (objA.name.equals("Ball") && objB.name.equals("Ball2")) objA.end = true;
        // Example: with A named Ball2 and B named Ball, only this line matches, and it sets end on
        // the Ball object.
        if (objB.name.equals("Ball") && objA.name.equals("Ball2")) objB.end = true;

        // check sensors
        if (objA.name.equals("Ball") && fixtureB.isSensor()) objA.sensor = true;
        // Any sensor fixture counts here, whatever the other object's name.
        if (objB.name.equals("Ball") && fixtureA.isSensor()) objB.sensor = true;

        // check ball collision with spring
        if (objA.name.equals("Ball") && (objB.name.equals("Spring"))) objA.hitSpring = true;
        if (objB.name.equals("Ball") && (objA.name.equals("Spring"))) objB.hitSpring = true;

        if (objA.name.equals("Ball") && (objB.name.equals("Box"))) objA.hitWood = true;
        if (objB.name.equals("Ball") && (objA.name.equals("Box"))) objB.hitWood = true;

        // whatever touches a green box (ground and walls) gets its hit sound
        if (objB.name.equals("GreenBox")) objA.hitGreenBox = true;
        // This is not limited to balls: when two green boxes touch, the flag is set on both.
        if (objA.name.equals("GreenBox")) objB.hitGreenBox = true;

        // buttons are activated by anything except a green box
        if (!objA.name.equals("GreenBox") && (objB.name.equals("Button"))) objB.active = true;
        if (!objB.name.equals("GreenBox") && (objA.name.equals("Button"))) objA.active = true;

        if (!objA.name.equals("GreenBox") && (objB.name.equals("Button2"))) objB.active = true;
        if (!objB.name.equals("GreenBox") && (objA.name.equals("Button2"))) objA.active = true;

        if (!objA.name.equals("GreenBox") && (objB.name.equals("Button3"))) objB.active = true;
        if (!objB.name.equals("GreenBox") && (objA.name.equals("Button3"))) objA.active = true;

        // Any contact with a Sensor object marks it for removal. Only a flag is set because Box2D
        // does not allow bodies to be destroyed while the world is stepping and calling this
        // listener.
        if (objB.name.equals("Sensor")) objB.remove = true;
        if (objA.name.equals("Sensor")) objA.remove = true;

        if (objB.name.equals("Ball") && (objA.name.equals("BlockD") || objA.name.equals("BlockS") ||
                objA.name.equals("LineD") || objA.name.equals("LineS")
        )) objB.hitMetal = true;

        if (objA.name.equals("Ball") && (objB.name.equals("BlockD") || objB.name.equals("BlockS") ||
                objB.name.equals("LineD") || objB.name.equals("LineS")
        )) objA.hitMetal = true;

        if (objB.name.equals("Box") && (objA.name.equals("Line"))) objB.hitWood = true;
        if (objA.name.equals("Box") && (objB.name.equals("Line"))) objA.hitWood = true;

    }

    @Override
    public void endContact(Contact contact) {
        // When contacts end, only the stored fixtures are updated and no flag is reset.
        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
    }


    @Override
    public void preSolve(Contact contact, Manifold manifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
    }

}
