package com.obvodex.android.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.settings.HSNSettings;

import org.acra.ACRA;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubserver.ShopServer;

/**
 * The host's part of a run under Robolectric: one replacement server for the whole run, the app's
 * five base URLs pointed at it through the app's own setters, and the settings loaded from it as
 * the settings screen does after an environment change.
 */
public final class AppHost {

    private static ShopServer _server;

    private AppHost() {
    }

    public static synchronized ShopServer server() throws IOException {
        if (_server == null) {
            _server = ShopServer.start();
        }
        return _server;
    }

    /** Points the app's five base URLs at the server (the settings are left to the app). */
    public static ShopServer pointUrlsAtServer() throws IOException {
        ShopServer server = server();
        server.setFailing(false);
        String url = server.baseUrl();
        HSNPrefsUrl.setMobileApiUrl(url);
        HSNPrefsUrl.setBrowseApiUrl(url);
        HSNPrefsUrl.setHSNApiUrl(url);
        HSNPrefsUrl.setImageServerUrl(url);
        HSNPrefsUrl.setCoreMetricsUrl(url);
        return server;
    }

    /** Points the app at the server and waits until the settings are loaded from it. */
    public static ShopServer pointAppAtServer() throws Exception {
        // The app starts ACRA in notification mode, whose handler ends the process (System.exit)
        // after an uncaught crash on any thread: in a test JVM that would end the whole run.
        try {
            ACRA.getErrorReporter().setEnabled(false);
        } catch (IllegalStateException notStarted) {
            // nothing to turn off
        }
        ShopServer server = pointUrlsAtServer();
        String url = server.baseUrl();
        long end = System.currentTimeMillis() + 20000;
        while (!HSNSettings.getIsSettingsLoaded() && System.currentTimeMillis() < end) {
            HSNSettings.refreshSettings2();
            Thread.sleep(50);
        }
        if (!HSNSettings.getIsSettingsLoaded()) {
            throw new IllegalStateException("settings not loaded from " + url);
        }
        return server;
    }

    /** Runs the main looper, with real time passing for the app's threads, for the given time. */
    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the app starts an activity, and returns its intent (or null). */
    public static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        } while (next == null && System.currentTimeMillis() < end);
        return next;
    }

    /** Starts the activity that an intent names, as the platform would, and runs it to resumed. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
