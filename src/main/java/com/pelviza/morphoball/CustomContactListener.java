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
     * Fixtures of the latest contact; every beginContact and endContact overwrites them, so they
     * hold valid values only during that call.
     */
    Fixture fixtureA, fixtureB;

    /**
     * Box2D gives no fixed A/B order, so each rule is checked both ways round. Flags are only ever
     * set to true here; this listener never clears them.
     */
    @Override
    public void beginContact(Contact contact) {

        fixtureA = contact.getFixtureA();
        fixtureB = contact.getFixtureB();
        if (fixtureA == null || fixtureB == null) return;

        GameObject temp = new GameObject();
        GameObject temp2 = new GameObject();

        // Every body's user data must be a GameObject with a non-null name, or the cast or equals
        // call fails.
        temp = (GameObject) fixtureA.getBody().getUserData();
        temp2 = (GameObject) fixtureB.getBody().getUserData();

        // ball reached the second ball: level end
        if (temp.name.equals("Ball") && temp2.name.equals("Ball2")) temp.end = true;
        if (temp2.name.equals("Ball") && temp.name.equals("Ball2")) temp2.end = true;

        // check sensors
        if (temp.name.equals("Ball") && fixtureB.isSensor()) temp.sensor = true;
        // Set whenever the other fixture is a sensor, whatever its name.
        if (temp2.name.equals("Ball") && fixtureA.isSensor()) temp2.sensor = true;

        // check ball collision with spring
        if (temp.name.equals("Ball") && (temp2.name.equals("Spring"))) temp.hitSpring = true;
        if (temp2.name.equals("Ball") && (temp.name.equals("Spring"))) temp2.hitSpring = true;

        if (temp.name.equals("Ball") && (temp2.name.equals("Box"))) temp.hitWood = true;
        if (temp2.name.equals("Ball") && (temp.name.equals("Box"))) temp2.hitWood = true;

        // whatever touches a green box (ground and walls) gets its hit sound
        if (temp2.name.equals("GreenBox")) temp.hitGreenBox = true;
        if (temp.name.equals("GreenBox")) temp2.hitGreenBox = true;

        // buttons are activated by anything except a green box
        if (!temp.name.equals("GreenBox") && (temp2.name.equals("Button"))) temp2.active = true;
        if (!temp2.name.equals("GreenBox") && (temp.name.equals("Button"))) temp.active = true;

        if (!temp.name.equals("GreenBox") && (temp2.name.equals("Button2"))) temp2.active = true;
        if (!temp2.name.equals("GreenBox") && (temp.name.equals("Button2"))) temp.active = true;

        if (!temp.name.equals("GreenBox") && (temp2.name.equals("Button3"))) temp2.active = true;
        if (!temp2.name.equals("GreenBox") && (temp.name.equals("Button3"))) temp.active = true;

        // Any body named "Sensor" is marked for removal on any contact, whatever touched it.
        if (temp2.name.equals("Sensor")) temp2.remove = true;

        temp2 = (GameObject) fixtureB.getBody().getUserData();
        temp = (GameObject) fixtureA.getBody().getUserData();

        if (temp.name.equals("Sensor")) temp.remove = true;

        if (temp2.name.equals("Ball") && (temp.name.equals("BlockD") || temp.name.equals("BlockS") ||
                temp.name.equals("LineD") || temp.name.equals("LineS")
        )) temp2.hitMetal = true;

        if (temp.name.equals("Ball") && (temp2.name.equals("BlockD") || temp2.name.equals("BlockS") ||
                temp2.name.equals("LineD") || temp2.name.equals("LineS")
        )) temp.hitMetal = true;

        // Exact match: "Line" does not cover "LineD" or "LineS", which count as metal above.
        if (temp2.name.equals("Box") && (temp.name.equals("Line"))) temp2.hitWood = true;
        if (temp.name.equals("Box") && (temp2.name.equals("Line"))) temp.hitWood = true;

    }

    @Override
    public void endContact(Contact contact) {
        // Only records the fixtures; no flag is reset when a contact ends.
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
