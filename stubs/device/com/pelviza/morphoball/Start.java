/*
 * The start: opens the app on the device stand-in and plays the user's steps from -Dsteps, printing the
 * screen after the start and after each step. Run it with mvn test -Dtest=Start -Dsteps="...".
 */
package com.pelviza.morphoball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Device device = new Device(true);
        device.run(System.getProperty("steps", ""));
    }
}
