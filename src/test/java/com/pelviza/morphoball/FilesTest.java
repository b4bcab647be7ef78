/*
 * Checks the game's file input and output against a real level on a Robolectric device. An XML
 * level is written into a per-test temporary folder, loaded on the GL thread with standard output
 * captured, and then judged by the world's body and joint counts and by the rows the game printed.
 * A missing file and a malformed number are both covered. A score file kept on external storage is
 * round-tripped, and the two particle effects are started and stepped.
 */
package com.pelviza.morphoball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards. Because xml always
     * creates level.xml and newFile throws if the file exists, xml can be called only once per
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Loads the XML level on the GL thread and returns what the game printed. */
    private static String loadXml(Device device, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Keep the real stream so the finally block can put it back; otherwise a failing load
        // would leave System.out redirected for every later test.
        PrintStream console = System.out;
        // The autoflush flag pushes each println into the buffer before out is read.
        System.setOut(new PrintStream(out, true));
        try {
            // Everything printed while the level loads, including its error messages, lands in
            // out.
            device.onGlThread(() -> device.game().LoadXml(path));
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    /**
     * Wraps the given object elements in a single level root and writes them as UTF-8, returning
     * the file for LoadXml.
     */
    private File xml(String objects) throws IOException {
        File file = folder.newFile("level.xml");
        Files.write(file.toPath(), ("<level>" + objects + "</level>").getBytes("UTF-8"));
        return file;
    }

    @Test
    public void loadXmlAddsItsObjectsAndJointsToTheWorldAndEchoesThemAsTableRows() throws IOException {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        // Level 1 already has bodies and a joint, so the later checks compare against these counts
        // rather than zero.
        int bodies = game.world.getBodyCount(), joints = game.world.getJointCount();
        File file = xml("<o name=\"Box\" x=\"100\" y=\"300\" w=\"40\" h=\"40\" rot=\"0\"/>"
                + "<o name=\"Box\" x=\"100\" y=\"250\" w=\"40\" h=\"40\" rot=\"0\"/>"
                + "<o name=\"JointWeld\" x=\"100\" y=\"275\" w=\"10\" h=\"10\" rot=\"0\"/>");

        String echo = loadXml(device, file.getPath());
        assertEquals(bodies + 2, game.world.getBodyCount());
        assertEquals(joints + 1, game.world.getJointCount());
        // The expected rows show y flipped against a 480 height: 300 becomes 180 and 275 becomes
        // 205. A rot of 0 is echoed as -0.0.
        assertTrue(echo, echo.contains("{ \"Box\",\"100.0\",\"180.0\",\"40.0\",\"40.0\",\"-0.0\" },"));
        assertTrue(echo, echo.contains("{ \"JointWeld\",\"100.0\",\"205.0\",\"10.0\",\"10.0\",\"-0.0\" },"));
    }

    @Test
    public void loadXmlReportsAMissingFileAndStopsAtABadNumberKeepingWhatItMade() throws IOException {
        Device device = Screen.playLevel1();
        MorphoBall game = device.game();
        int bodies = game.world.getBodyCount();
        String missing = new File(folder.getRoot(), "none.xml").getPath();
        // A missing path must only print the not-found message and add nothing to the world.
        assertTrue(loadXml(device, missing).contains("xml file: \"" + missing + "\" not found"));
        assertEquals(bodies, game.world.getBodyCount());

        File file = xml("<o name=\"Box\" x=\"100\" y=\"300\" w=\"40\" h=\"40\" rot=\"0\"/>"
                + "<o name=\"Box\" x=\"1o0\" y=\"250\" w=\"40\" h=\"40\" rot=\"0\"/>");
        // The second box's x cannot be parsed, so loading stops there. The first box stays in the
        // world, which gives bodies + 1.
        assertTrue(loadXml(device, file.getPath()).contains("Error: For input string: \"1o0\""));
        assertEquals(bodies + 1, game.world.getBodyCount());
    }

    @Test
    public void saveToFileKeepsANumberOnExternalStorageThatLoadFromFileReadsBack() {
        Device device = new Device(false);
        MorphoBall game = device.game();
        // Reading a file that was never written is expected to give 0.
        assertEquals(0, game.LoadFromFile("best.txt"));
        game.SaveToFile("best.txt", 4321);
        assertTrue(Gdx.files.external("gamestudio/morphoball/best.txt").exists());
        assertEquals(4321, game.LoadFromFile("best.txt"));
        // A second save must replace the stored number rather than append to it.
        game.SaveToFile("best.txt", 7);
        assertEquals(7, game.LoadFromFile("best.txt"));
    }

    @Test
    public void initParticlesLoadsBothEffectsAndTheyEmit() {
        Device device = new Device(false);
        MorphoBall game = device.game();
        // Particle files and textures must be loaded on the GL thread. Half a second of update is
        // enough for each single emitter to have live particles.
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
