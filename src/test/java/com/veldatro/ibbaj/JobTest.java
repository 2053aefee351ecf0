package com.veldatro.ibbaj;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A job played as a user would, through the start command's host; the log is printed when it fails. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private int read;
    protected Host host;

    @Rule
    public final TestWatcher dump = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description d) {
            System.out.println(new String(log.toByteArray(), StandardCharsets.UTF_8));
        }
    };

    @Before
    public void startApp() throws Exception {
        host = new Host(new PrintStream(log, true, "UTF-8"));
        host.launch();
    }

    @After
    public void stopApp() {
        host.stop();
    }

    /** Plays the steps and returns what they printed. */
    protected String play(String... steps) {
        host.run(Arrays.asList(steps));
        String all = new String(log.toByteArray(), StandardCharsets.UTF_8);
        String out = all.substring(read);
        read = all.length();
        return out;
    }

    /** Agrees on first launch and logs in with phone and password; more steps may follow. */
    protected String login(String phone, String password, String... then) {
        List<String> steps = new ArrayList<>(Arrays.asList("tapText 同意", "wait",
                "type nameEd " + phone, "type passwordEd " + password, "tap loginAgerrmentCheck",
                "tap namePwdloginBtn", "wait"));
        steps.addAll(Arrays.asList(then));
        return play(steps.toArray(new String[0]));
    }
}
