/*
 * The start, part of stubs/host (not the shop's code and not a test): runs the app under
 * Robolectric as a tablet, from the application class and launcher activity of its manifest,
 * against the replacement server of stubs/server. It does the host's part only: it starts the
 * server, points the five base URLs at it and has the settings reloaded from it (AppHost),
 * launches each screen the app starts, and prints each one and writes a PNG of it under
 * target/start/. Run: mvn -B -ntp test -Pstart
 */
package com.obvodex.android.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obvodex.android.library.helpers.act.HSNAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The application's own first settings load (in its onCreate) goes to the default hosts,
        // before any host can set the URLs; AppHost reloads them as the settings screen does
        // after a base-URL change, and the launcher then waits for them.
        ShopServer server = AppHost.loadSettingsFromServer();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("START server " + server.baseUrl() + ", application " + app.getClass().getName());
        Class<?> home = HSNAct.getAppNewActivityListener().getHomeAct();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int n = 0;
        while (next != null) {
            Activity screen = AppHost.launch(next);
            AppHost.pump(home.isInstance(screen) ? 5000 : 500);
            show(screen, ++n, "");
            if (home.isInstance(screen)) {
                // As a user would: the action bar's menu button opens the drawer.
                shadowOf(screen).clickMenuItem(R.id.options_menu_hamburger);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(screen, ++n, "-drawer");
                break;
            }
            next = AppHost.nextStartedActivity(15000);
        }
        System.out.println("START requests " + server.requests());
    }

    private static void show(Activity screen, int n, String what) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + n + "-" + screen.getClass().getSimpleName() + what + ".png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("START screen " + screen.getClass().getName() + what + " \"" + screen.getTitle() + "\" -> " + png);
    }
}
