package com.lormevio.qq.start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as the phone: the server stand-in comes up first (unless one
 * already answers on its port), Android creates com.lormevio.qq.core.App, and the launcher activity
 * of the manifest opens. Then the user steps of the file named by -Dsteps are played, one a line:
 * tap ID-or-text, hold ID-or-text, type ID text, swipe ID-or-text left|right|up|down [N%], back,
 * grant, deny, pick FILE, wait MS; "#" starts a comment line; a target ending in " #N" is the N-th
 * match on screen. After each step the screen is printed and a screenshot saved under target/start/.
 * When the app ends its process, a new one starts on the same data.
 * Run: mvn -q test -Dtest=StartApp [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF) // TLS from the JDK, as the in-process server stand-in uses it
public class StartApp {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void start() throws Exception {
        Phone phone = new Phone(new File("target/start"));
        phone.launch();
        phone.settle(5000);
        phone.report("launch");
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            phone.step(line);
            phone.report(line.trim());
        }
    }
}
