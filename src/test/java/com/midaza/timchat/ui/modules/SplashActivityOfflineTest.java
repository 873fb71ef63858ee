/*
 * Starts the splash screen while the server's address points at a local port with nothing
 * listening, so the config request fails. The class setup opens a socket on port 0 to get a free
 * port, closes it again and stores that address in the base-URL system property; the class
 * teardown clears it so later test classes see the default. The test checks that the agreement
 * links then start nothing, and that agreeing still opens the login screen after one second.
 */
package com.midaza.timchat.ui.modules;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A start while the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityOfflineTest {
    @BeforeClass
    public static void noServer() throws IOException {
        int closedPort;
        // Port 0 lets the system pick a free port; leaving the try block closes the socket, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(HostSetup.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort);
    }

    @AfterClass
    public static void done() {
        System.clearProperty(HostSetup.BASE_URL_PROPERTY);
    }

    @Before
    public void install() {
        HostSetup.prepare();
    }

    @Test
    public void reachesLoginAndTheLinksDoNothingWithoutAConfig() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real time passes before the UI clock is advanced, giving the request to the closed port
        // a chance to fail before the links are tapped.
        Thread.sleep(300);
        Ui.advance(100);

        SplashActivityTest.tapLink(SplashActivityTest.agreementText(), "《用户协议》");
        SplashActivityTest.tapLink(SplashActivityTest.agreementText(), "《隐私政策》");
        // Neither link started a screen, because no config arrived to supply the texts they would
        // open.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Agreeing still works without a config, and the login screen follows on the same
        // one-second schedule as in the online case.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        SplashActivityTest.assertLoginAfterOneSecond(splash);
    }
}
