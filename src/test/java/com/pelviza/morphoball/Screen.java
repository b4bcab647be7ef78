package com.pelviza.morphoball;

/** Finds and taps what the device's screen text shows. */
final class Screen {

    /** The steps that take the Ball of level 1 to Ball2: grow, push past the pendulum, shrink twice, roll on. */
    static final String WIN_LEVEL_1 = "drag 400 300 400 100 1; frames 10; drag 200 300 300 300 60; frames 20; "
            + "drag 400 100 400 300 1; frames 10; drag 400 100 400 300 1; frames 12; drag 200 300 400 300 200";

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

    static void tap(Device device, String item) {
        int[] p = at(device, item);
        device.tap(p[0], p[1]);
    }
}
