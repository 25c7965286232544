/*
 * Robolectric tests of the home tab, covering three things. The first is the banner's collection
 * and audit counts and the pending badge, which opens the audit list. The second is the home
 * buttons, including the warning shown when the collection period has expired. The third is the
 * upgrade dialog offered for a newer app version. Each test starts the server itself rather than
 * in a @Before, because one test starts it from edited seed JSON. tearDown stops it every time.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.service.ApkUpdateService;
import com.lannelor.vanalyasis.view.fragment.HomeFragment;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.sidebar.BadgeView;
import com.lannelor.vanalyasis.view.video.VideoListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Reads the text of the TextView with that id under root. It throws ClassCastException if the
     * view is not a TextView and NullPointerException if the id is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsTodaysAndThisMonthsCountsAndThePendingBadge() throws Exception {
        AppDriver.startServer();
        Activity main = AppDriver.login();
        HomeFragment home = AppDriver.home(main);
        View banner = home.getView().findViewById(R.id.cycle_view_pager);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner;
        // Page 0 of the banner holds today's and this month's collection figures. They arrive
        // after a request, so the test waits until the month total is filled before checking the
        // rest.
        View day = pager.getChildAt(0);
        AppDriver.waitFor(() -> text(day, R.id.home_collect_count_month).equals("本月采集总数：7"));
        // seed: today 2 residents + 1 employee, 3 houses, 1 unit
        assertEquals("今日采集总数：7", text(day, R.id.home_collect_count));
        assertEquals("3", text(day, R.id.home_person_count));
        assertEquals("3", text(day, R.id.home_house_count));
        assertEquals("1", text(day, R.id.home_unit_count));
        assertEquals(View.VISIBLE, day.findViewById(R.id.home_person_count_month).getVisibility());
        assertEquals(View.VISIBLE, day.findViewById(R.id.home_collect_count_month).getVisibility());
        View monthFigures = (View) day.findViewById(R.id.home_person_count_month).getParent();
        // The bottom of the month figures' parent must lie within the pager's height, meaning
        // those rows are not cut off by the banner.
        assertTrue("the month's figures fit the banner", monthFigures.getBottom() > 0 && monthFigures.getBottom() <= pager.getHeight());

        // The ViewPager may not have built page 1 yet. If it holds only one child, the test moves
        // to item 1 and idles so that page is created.
        View month = ((android.view.ViewGroup) pager).getChildCount() > 1 ? pager.getChildAt(1) : null;
        if (month == null) {
            pager.setCurrentItem(1);
            AppDriver.idle();
            month = pager.getChildAt(1);
        }
        // A final copy for the lambda, because month may be reassigned above.
        View audits = month;
        // Page 1 reuses the same view ids, here for today's audit figures.
        AppDriver.waitFor(() -> text(audits, R.id.home_collect_count).equals("今日审核总数：2"));
        assertEquals("2", text(audits, R.id.home_person_count)); // declared today, still pending

        // The badge is found by walking the home view tree instead of by id.
        BadgeView badge = findBadge(home.getView());
        // The badge shows the pending count "3". Tapping it opens the audit list with type "1" and
        // the count text "  3条".
        AppDriver.waitFor(() -> "3".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseAuditRecordActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("1", pending.getStringExtra("type"));
        assertEquals("  3条", pending.getStringExtra("tv_num"));
    }

    @Test
    public void homeButtonsOpenTheirScreensBehindGrantAndExpiry() throws Exception {
        AppDriver.startServer();
        Activity main = AppDriver.login();
        View page = AppDriver.home(main).getView();
        // The work-record button opens VideoListActivity directly. The house button below starts
        // nothing and shows the expiry warning dialog instead.
        page.findViewById(R.id.btn_work_record).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the seed account's collection end date has passed
        page.findViewById(R.id.btn_house).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!",
                shadowOf(warning).getMessage().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
        // Reads the seed relative to the working directory and swaps its version entry for version
        // "1.2", publishno 12 and ifupdate "1". If that exact text is not found, replace leaves
        // the seed unchanged and no upgrade dialog appears.
        String text = Files.readString(Path.of("stubs/server/seed.json"), StandardCharsets.UTF_8);
        AppDriver.startServer(text.replace("\"version\": \"1.0\", \"publishno\": 10, \"ifupdate\": \"0\"",
                "\"version\": \"1.2\", \"publishno\": 12, \"ifupdate\": \"1\""));
        Activity main = AppDriver.login();
        // Calls the version check directly.
        AppDriver.home(main).checkAppVersion(); // as on entering the home tab
        // Polls until the latest dialog is the upgrade dialog, recognised by its tv_info view,
        // rather than stopping at any dialog.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_info) != null);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        // tv_info shows the publish number "12". With ifupdate "1", tv_1 and the close icon are
        // both gone, so the forced update cannot be dismissed.
        assertEquals("12", ((TextView) upgrade.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_1).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.iv_close).getVisibility());

        // Accepting on a non-WiFi network asks for a second confirmation, and its positive button
        // starts the download service.
        upgrade.findViewById(R.id.tv_2).performClick();
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非WiFi网络下，是否进行更新？", shadowOf(mobile).getMessage().toString());
        mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Started services are read in order until ApkUpdateService appears. If none is found the
        // loop ends at null and the next assertion fails.
        Intent service = shadowOf(main).getNextStartedService();
        while (service != null && !ApkUpdateService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(main).getNextStartedService(); // the location service starts first
        }
        assertTrue(service != null);
        assertTrue(service.getStringExtra("url").endsWith("/download/app.apk"));
    }

    /**
     * Depth-first search that returns the first BadgeView in the tree under view, including view
     * itself, or null when there is none.
     */
    private static BadgeView findBadge(View view) {
        if (view instanceof BadgeView) return (BadgeView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BadgeView found = findBadge(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
