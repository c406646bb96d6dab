package com.obvodex.android.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvodex.android.library.helpers.prefs.HSNPrefsUrl;
import com.obvodex.android.library.helpers.settings.HSNSettings;

import org.acra.ACRA;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/**
 * The host's part of a run under Robolectric: one replacement server for the whole run, the app's
 * five base URLs pointed at it through the app's own setters, and the settings loaded from it as
 * the settings screen does after an environment change.
 */
public final class AppHost {

    /**
     * One server for every test in the JVM. It is never stopped, so its request log keeps growing
     * across tests.
     */
    private static ShopServer _server;

    private AppHost() {
    }

    /**
     * Synchronized so that two callers can never start two servers.
     */
    public static synchronized ShopServer server() throws IOException {
        if (_server == null) {
            _server = ShopServer.start();
        }
        return _server;
    }

    /**
     * For a test: turns ACRA's reporter off, then points the app at the server. The app starts ACRA
     * in notification mode, whose handler ends the process (System.exit) after an uncaught crash
     * on any thread: in a test JVM that would end the whole run.
     */
    public static ShopServer pointAppAtServer() throws Exception {
        try {
            // getErrorReporter throws IllegalStateException when ACRA was never started.
            ACRA.getErrorReporter().setEnabled(false);
        } catch (IllegalStateException notStarted) {
            // nothing to turn off
        }
        return loadSettingsFromServer();
    }

    /**
     * Points the app's five base URLs at the server through its own setters, and waits until the
     * settings are loaded from it.
     */
    public static ShopServer loadSettingsFromServer() throws Exception {
        ShopServer server = server();
        // An earlier test may have left the server failing, and the settings must come from a
        // working one.
        server.setFailing(false);
        String url = server.baseUrl();
        // All five are set, so no request can reach a real host.
        HSNPrefsUrl.setMobileApiUrl(url);
        HSNPrefsUrl.setBrowseApiUrl(url);
        HSNPrefsUrl.setHSNApiUrl(url);
        HSNPrefsUrl.setImageServerUrl(url);
        HSNPrefsUrl.setCoreMetricsUrl(url);
        // Waits up to 20 s, retrying every 50 ms. Each pass asks again, so a request that failed
        // or began before the URLs changed does not stall the wait.
        long end = System.currentTimeMillis() + 20000;
        while (!HSNSettings.getIsSettingsLoaded() && System.currentTimeMillis() < end) {
            HSNSettings.refreshSettings2();
            Thread.sleep(50);
        }
        // Fails here rather than letting screens open without settings.
        if (!HSNSettings.getIsSettingsLoaded()) {
            throw new IllegalStateException("settings not loaded from " + url);
        }
        return server;
    }

    /** Runs the main looper, with real time passing for the app's threads, for the given time. */
    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // idle() runs what is posted to the main thread. The sleep gives background threads
            // real time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One last idle runs what arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the app starts an activity, and returns its intent (or null). */
    public static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the queue, so each one is returned
            // only once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        } while (next == null && System.currentTimeMillis() < end);
        return next;
    }

    /**
     * Runs the main looper, with real time passing for the app's threads, until the probe gives a
     * value other than null or false, and returns it; fails after 20 s.
     */
    public static <T> T until(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T value;
        // null and Boolean.FALSE both mean not yet. Any other value ends the wait. The probe runs
        // before the first idle, so a ready state returns at once.
        while ((value = probe.call()) == null || Boolean.FALSE.equals(value)) {
            // Exceptions from the probe are not caught and end the wait with that failure.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value;
    }

    /** Runs the app until it starts an activity of the given class (others are passed over). */
    public static Intent next(Class<?> type) throws Exception {
        return until(() -> {
            Intent started;
            // Drains the queue. Intents of other classes are consumed and lost to later calls.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped.
                if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                    return started;
                }
            }
            return null;
        });
    }

    /** The first view of the type in the tree, depth first; fails if there is none. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    /** The views of the type in the tree, depth first. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root is added before its children, which gives depth-first, pre-order results.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Starts the activity that an intent names, as the platform would, and runs it to resumed. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: a null component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
