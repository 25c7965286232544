package com.lannelor.vanalyasis;

import android.app.Activity;
import android.content.Intent;

import com.lannelor.vanalyasis.view.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher on the server
 * stand-in, prints the texts of each screen it reaches and photographs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        Activity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(splash);
        Activity login = AppDriver.next(splash);
        show(login);
        AppDriver.grantPermissions(login);
        AppDriver.typeLogin(login, AppDriver.TEL, AppDriver.PASSWORD);
        AppDriver.waitForStart(login);
        Activity main = AppDriver.next(login);
        show(main);
    }

    static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("=== " + name + " ===");
        System.out.print(AppDriver.texts(activity));
        AppDriver.photograph(activity, name);
    }
}
