package com.bririria.libplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;

import libraryserver.LibraryServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the library server stand-in on loopback, with the school-info host pointed at it. */
public abstract class ServerTestBase {
    static final String ID = "20231234";
    static final String PW = "pass1234";

    LibraryServer server;
    ActivityController<MainActivity> mainController;
    Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LibraryServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the app with a login saved by an earlier start, auto-login on and the device's
     * registration id, and lets the intro pass, up to the main menu.
     */
    MainActivity startLoggedIn() {
        app.getSharedPreferences("Login", Activity.MODE_PRIVATE).edit()
                .putString("SchoolName", "한빛고등학교").putString("SchoolIP", "127.0.0.1:" + server.port()).commit();
        app.getSharedPreferences("Config", Activity.MODE_PRIVATE).edit()
                .putString("LoginID", ID).putString("LoginPW", PW).putBoolean("AutoLogin", true).commit();
        GCMRegistrar.register(app, CommonUtilities.SENDER_ID);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2100);
        return mainController.get();
    }
}
