package com.obvodex.android.tablet;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.obvodex.android.library.activities.shared.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartSmokeTest {
    @Test
    public void start() throws Exception {
        ShopServer server = AppHost.pointAppAtServer();
        Robolectric.buildActivity(SplashAct.class).setup();
        Intent next = AppHost.nextStartedActivity(10000);
        System.out.println("NEXT " + next);
        assertNotNull(next);
        Activity home = AppHost.launch(next);
        AppHost.pump(5000);
        System.out.println("REQ " + server.requests());
        System.out.println("HOME " + home);
    }
}
