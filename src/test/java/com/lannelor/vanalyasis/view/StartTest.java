/*
 * Robolectric tests of app start-up: the application objects and the local database are ready, the
 * splash screen passes on to login, and an empty login is refused without leaving the screen.
 */
package com.lannelor.vanalyasis.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromItsLauncherAndOpensLogin() {
        // Robolectric builds the application class named in the manifest, so the application is a
        // VTinkerApplication. Its start-up has already set the VApplication instance and opened
        // the local database.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VTinkerApplication);
        assertNotNull("VApplication ran", VApplication.getInstances());
        assertNotNull("local database opened", LocalDbManager.getDaoSession());
        // The launch has already stored the COMMON_BASEURL preference with exactly this text.
        assertEquals("拍拍采", VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL"));

        // The splash starts with an ACTION_MAIN intent, as the launcher sends, and its next
        // started activity is login.
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        LoginActivity login = AppDriver.next(splash);
        assertNotNull(login.findViewById(R.id.userid));
    }

    @Test
    public void loginWithEmptyFieldsShowsToastAndSendsNothing() {
        // Login is started on its own, with no server running in this test.
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
        ((Button) login.findViewById(R.id.login)).performClick();
        assertEquals("请填写正确的用户名和密码", ShadowToast.getTextOfLatestToast());
        // Nothing else is started, so the screen stays on login.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("no request was started", null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
