/*
 * Robolectric tests that drive the login flows end to end: an online login, a rejected password,
 * an offline login checked against the last online credentials, a splash-screen login for a
 * remembered user, and MainActivity's fragments after it is recreated. Each test checks what the
 * app leaves behind: the started Intent, the toast text, the stored preferences and the row counts
 * in the local database. The server is started in setUp and stopped in tearDown around every test.
 */
package com.lannelor.vanalyasis.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.MainActivity;
import com.lannelor.vanalyasis.view.SplashActivity;
import com.lannelor.vanalyasis.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Paired with tearDown, so every test runs with the server up and leaves it stopped.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Shared by the tests that begin on the login screen, so permissions are granted before any
     * typing or clicking.
     */
    private LoginActivity loginScreen() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
        AppDriver.grantPermissions(login);
        return login;
    }

    @Test
    public void onlineLoginStoresTheUserAndOpensMain() throws Exception {
        LoginActivity login = loginScreen();
        AppDriver.typeLogin(login, AppDriver.TEL, AppDriver.PASSWORD);
        // The online login answers asynchronously, so the test waits for the next started Intent
        // instead of reading it at once.
        Intent started = AppDriver.waitForStart(login);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // An online login stores the user id "10001" and an offline flag of "1". The offline test
        // expects "2" under the same key.
        assertEquals("10001", VanaUtils.getPreference(login, "commonUserId"));
        assertEquals("1", VanaUtils.getPreference(login, "COMMON_OFFLINE_FLAG"));
        assertEquals(AppDriver.TEL, VanaUtils.getUserPreference(login, "commonUserPhone"));
        // After the login the local database holds exactly six function rows and two address
        // collection rows, plus at least one JwwgDB row.
        assertEquals(6, LocalDbManager.getDaoSession().getAppFuncDBDao().count());
        assertTrue(LocalDbManager.getDaoSession().getJwwgDBDao().count() > 0);
        assertEquals(2, LocalDbManager.getDaoSession().getVanaAddressCollectionDBDao().count());

        // next(login) opens the started activity so that the home tab's selection can be checked
        // on a real screen.
        MainActivity main = AppDriver.next(login);
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTabAndShowsOnlyTheSelected() throws Exception {
        AppDriver.login();
        // setup() runs the activity through create, start and resume. settleRequests lets its
        // startup requests finish before recreate tears it down and rebuilds it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AppDriver.settleRequests();
        controller.recreate();
        AppDriver.idle();
        // Four fragments, one per tab, with only one of them not hidden. Fragments restored and
        // then added again would push the count above four.
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        assertEquals(1, fragments.stream().filter(f -> !f.isHidden()).count());
        assertTrue(controller.get().findViewById(R.id.main_tab_home).isSelected());
        assertFalse(AppDriver.home(controller.get()).isHidden());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = loginScreen();
        AppDriver.typeLogin(login, AppDriver.TEL, "wrong-password");
        // The error arrives as a toast once the server answers, so the test polls for any toast
        // before comparing its text.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("错误信息：密码错误", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginNeedsTheLastOnlineCredentials() throws Exception {
        AppDriver.login();
        // With no active network the device counts as offline for the rest of the test. The online
        // login just before stored the credentials that the offline login compares against.
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity login = loginScreen();
        ((android.widget.TextView) login.findViewById(R.id.userid)).setText(AppDriver.TEL);
        ((android.widget.TextView) login.findViewById(R.id.password)).setText("other");
        // A password that differs from the one used online gives a mismatch toast and starts
        // nothing.
        login.findViewById(R.id.offline_login).performClick();
        assertEquals("与之前登录账号密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((android.widget.TextView) login.findViewById(R.id.password)).setText(AppDriver.PASSWORD);
        // With the matching password the offline login starts MainActivity right away, with no
        // waiting, and sets the offline flag to "2" instead of "1".
        login.findViewById(R.id.offline_login).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", VanaUtils.getPreference(login, "COMMON_OFFLINE_FLAG"));
    }

    @Test
    public void splashLogsInARememberedUser() throws Exception {
        // AppDriver.login() leaves a remembered user. The splash screen, started with ACTION_MAIN,
        // then goes straight to MainActivity.
        AppDriver.login();
        SplashActivity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent started = AppDriver.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
