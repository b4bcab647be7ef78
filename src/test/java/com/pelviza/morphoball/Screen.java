package com.pelviza.morphoball;

/** Finds and taps what the device's screen text shows. */
final class Screen {

    private static final String GROW = "drag 400 300 400 100 1; frames 12", SHRINK = "drag 400 100 400 300 1; frames 12";

    private Screen() {
    }

    /** The centre of the first item on screen whose line starts with the given text, such as Label "PLAY". */
    static int[] at(Device device, String item) {
        String screen = device.screen();
        for (String line : screen.split("\n")) {
            if (line.startsWith(item + " at ")) {
                String[] xy = line.substring(item.length() + 4).split("[ ,]");
                return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
            }
        }
        throw new AssertionError(item + " is not on the screen:\n" + screen);
    }

    /** Opens the app and plays level 1 as a user would: PLAY, then the level's button. */
    static Device playLevel1() {
        Device device = new Device(false);
        tap(device, "Label \"PLAY\"");
        tap(device, "Label \"1\"");
        return device;
    }

    /**
     * Takes the Ball of level 1 to Ball2 as a player would, looking at where it is: big, it pushes the pendulum
     * aside; small, it rolls under the wall to Ball2.
     */
    static void winLevel1(Device device) {
        MorphoBall game = device.game();
        for (int tries = 0; tries < 12 && !game.paused; tries++) {
            boolean pastPendulum = game.bodyBall.getPosition().x * game.sc > 300;
            int size = pastPendulum ? game.BALL_SIZE_SMALL : game.BALL_SIZE_BIG;
            if (game.ballSizeType != size) device.run(pastPendulum ? SHRINK : GROW);
            device.run(pastPendulum ? "drag 200 300 400 300 60" : "drag 200 300 300 300 30");
        }
    }

    /** Rolls the Ball right until the level is finished, as a player keeps trying. */
    static void rollRightUntilFinished(Device device) {
        for (int tries = 0; tries < 6 && !device.game().paused; tries++) device.run("drag 200 300 400 300 100");
    }

    static void tap(Device device, String item) {
        int[] p = at(device, item);
        device.tap(p[0], p[1]);
    }
}
