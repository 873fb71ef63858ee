package com.midaza.timchat;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** A test class that runs the app against the stand-in server, set up as {@link HostSetup} describes. */
public abstract class HostedTest {
    /**
     * JUnit runs this once per subclass. The server itself is started only once while it runs.
     */
    @BeforeClass
    public static void host() {
        HostSetup.start();
    }

    @AfterClass
    public static void hostDone() {
        HostSetup.stop();
    }

    @Before
    public void install() {
        HostSetup.prepare();
    }
}
