/*
 * Tests the "mine" tab of the main screen under Robolectric against the driver's server. setUp
 * logs in and taps the tab, so every test starts on that tab of the activity it gets back.
 * tearDown stops the server after each test. The open helper taps a row and checks the exact class
 * of the screen that follows, so a wrong navigation fails at the tap. The tests cover the tab's
 * rows and the screens they open, logout through the settings confirmation dialog, and choosing a
 * jurisdiction in the area picker, checking the server's user record, local greenDAO tables and
 * preferences.
 */
package com.lannelor.vanalyasis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.card.CardFeedBackActivity;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lannelor.vanalyasis.view.setting.CommonProblemActivity;
import com.lannelor.vanalyasis.view.setting.ContactUsActivity;
import com.lannelor.vanalyasis.view.setting.HelpOrFeedBackActivity;
import com.lannelor.vanalyasis.view.setting.SettingActivity;
import com.lannelor.vanalyasis.view.setting.UpdateUserActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaDataLoader;
import com.lannelor.vanalyasis.view.threemenu.AreaSelectActivity;
import com.lannelor.vanalyasis.view.threemenu.MenuData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Activity returned by AppDriver.login(); each test reads views on it and clicks them.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Lets the work queued by the tab click run before any test reads the tab's views.
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Casts the view to TextView, so an id of another view type throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it opened. */
    private <T extends Activity> T open(Activity screen, int id, Class<T> expected) {
        screen.findViewById(id).performClick();
        T next = AppDriver.next(screen);
        // Compares exact classes, so a subclass of the expected screen fails here.
        assertEquals(expected, next.getClass());
        return next;
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsRows() {
        // Before any jurisdiction is chosen, the label shows the change prompt rather than a
        // station name; the date and user fields below match the seeded login account.
        assertEquals("更换辖区", text(main, R.id.tv_jwwg));
        assertEquals("2024-12-31", text(main, R.id.tv_dendate));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_setting_select_jwwg).getVisibility());

        UpdateUserActivity user = open(main, R.id.layout_setting_user, UpdateUserActivity.class);
        assertEquals("张*官", text(user, R.id.user_data_username_text));
        assertEquals("1380000****", text(user, R.id.user_data_userphone_text));
        assertEquals("35010219850615****", text(user, R.id.user_data_cardno_text));
        assertEquals("所领导/大队领导", text(user, R.id.user_data_job_text));

        HelpOrFeedBackActivity help = open(main, R.id.layout_setting_help, HelpOrFeedBackActivity.class);
        // Each child screen opens from the same help activity, which stays open between the three
        // taps.
        assertEquals("常见问题", text(open(help, R.id.layout_question, CommonProblemActivity.class), R.id.title_name));
        assertEquals("联系我们", text(open(help, R.id.layout_setting_feedback, ContactUsActivity.class), R.id.title_name));
        assertEquals("意见反馈", text(open(help, R.id.layout_feedback_suggest, CardFeedBackActivity.class), R.id.title_name));

        open(main, R.id.layout_setting_title, SettingActivity.class);
        // The offline row is tapped on the main tab itself; the settings screen opened just above
        // is not used further.
        main.findViewById(R.id.layout_setting_dir).performClick();
        // The started intent is read straight from the shadow, so only its class name and its
        // "flag" extra are checked.
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lannelor.vanalyasis.view.offline.OfflinePersonnelListActivity", offline.getComponent().getClassName());
        assertTrue(offline.getBooleanExtra("flag", false));
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLoginWithThePhone() {
        SettingActivity settings = open(main, R.id.layout_setting_title, SettingActivity.class);
        settings.findViewById(R.id.setting_exit_btn).performClick();
        // Takes the most recent dialog, which must be the exit confirmation; any other dialog type
        // fails the cast.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the logout work the positive button queued before the state is checked.
        AppDriver.idle();

        assertTrue(settings.isFinishing());
        // Logout must leave the user id and token preferences empty and both local tables with
        // zero rows.
        assertEquals("", VanaUtils.getPreference(settings, "commonUserId"));
        assertEquals("", VanaUtils.getPreference(settings, "commonApiAuthToken"));
        assertEquals(0, LocalDbManager.getDaoSession().getJwwgDBDao().count());
        assertEquals(0, LocalDbManager.getDaoSession().getVanaAddressCollectionDBDao().count());
        LoginActivity login = AppDriver.next(settings);
        // The login screen comes back with the logged-in phone already filled in.
        assertEquals(AppDriver.TEL, text(login, R.id.userid));
    }

    @Test
    public void chosenJurisdictionIsSentAndItsGridsStored() {
        AreaDataLoader.allItems = null; // the loader keeps the first file it read for the process
        main.findViewById(R.id.layout_setting_select_jwwg).performClick();
        // The picker starts asynchronously, so the test waits for the start before taking the next
        // activity.
        AppDriver.waitForStart(main);
        AreaSelectActivity picker = AppDriver.next(main);

        // the org list file holds the user's org's two stations, the last one included
        ViewGroup pages = picker.findViewById(R.id.viewpager);
        // The loop leaves first holding the last page whose list has an adapter; pages whose
        // adapter is still null are skipped.
        ListView first = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = pages.getChildAt(i).findViewById(R.id.listview);
            if (list.getAdapter() != null) first = list;
        }
        assertEquals(2, first.getAdapter().getCount());
        // Stays -1 if no item carries the name; if the name appears twice, the last match wins.
        int west = -1;
        for (int i = 0; i < first.getAdapter().getCount(); i++) {
            if (((MenuData) first.getAdapter().getItem(i)).getName().equals("西街派出所")) west = i;
        }
        assertTrue("西街派出所 listed", west >= 0);
        // getView with a null convertView builds a fresh row, so the text colour is the adapter's
        // own rather than a recycled view's.
        TextView name = first.getAdapter().getView(west, null, first).findViewById(R.id.menu_item_textview);
        assertTrue("the names read on the page", AppDriver.readableOn(name.getCurrentTextColor(), first));
        // Selects the station by position with a null view; the position doubles as the row id.
        first.performItemClick(null, west, west);
        picker.findViewById(R.id.title_right).performClick();
        assertTrue(picker.isFinishing());

        // Polls until the server's user record has curorgid "3503"; the null check keeps the poll
        // from throwing before the field exists.
        AppDriver.waitFor(() -> "3503".equals(AppDriver.server.user(AppDriver.TEL).get("curorgid") == null
                ? null : AppDriver.server.user(AppDriver.TEL).get("curorgid").getAsString()));
        // Once the server has the choice, the app stores the station's grids locally; this station
        // has exactly one.
        AppDriver.waitFor(() -> LocalDbManager.getDaoSession().getJwwgDBDao().count() == 1);
        List<JwwgDB> grids = LocalDbManager.getDaoSession().getJwwgDBDao().loadAll();
        assertEquals("西街第一警务网格", grids.get(0).getJwwgmc());
        assertEquals("辖区：西街派出所", text(main, R.id.tv_jwwg));
        assertEquals("3503", VanaUtils.getPreference(main, "settingjwwgid"));
    }

}
