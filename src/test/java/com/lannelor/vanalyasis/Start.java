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
        int[] tabs = {R.id.main_tab_message, R.id.main_tab_notice, R.id.main_tab_mine};
        String[] names = {"MainActivity-messages", "MainActivity-notices", "MainActivity-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppDriver.idle();
            Thread.sleep(300);
            AppDriver.idle();
            show(main, names[i]);
        }
    }

    static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("=== " + name + " ===");
        System.out.print(AppDriver.texts(activity));
        AppDriver.photograph(activity, name);
    }
}
