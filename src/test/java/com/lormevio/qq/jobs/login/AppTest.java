package com.lormevio.qq.jobs.login;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each job test starts the app as a new process would, against the server stand-in. Subclasses add
 * {@code @ConscryptMode(OFF)} (not inherited): the JDK's TLS for the websocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    @BeforeClass
    public static void serverUp() {
        Jobs.serverUp();
    }

    @Before
    @After
    public void newProcess() throws Exception {
        Jobs.newProcess();
    }
}
