package com.veldatro.ibbaj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): runs the app under Robolectric from its launcher against the
 * stand-in backend and plays the steps file named by -Dsteps=FILE. A step it cannot do fails the run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        Host host = new Host(System.out);
        try {
            host.launch();
            host.run(Files.readAllLines(Paths.get(System.getProperty("steps", "steps.txt")), StandardCharsets.UTF_8));
        } finally {
            host.stop();
        }
    }
}
