/*
 * Drives the work-record screen, VideoListActivity, under Robolectric. Each test seeds data
 * through Backend or straight into the offline greenDAO table, opens the screen with
 * workRecords(), then types and taps through Screens. It then asserts on row counts, row texts,
 * toasts, the adapter in use and the activity started next. setUp starts a server, logs in and
 * empties the offline and work-info tables so counts begin at zero; tearDown stops that server and
 * calls noOutsideHosts(false). Results that arrive later are awaited with AppDriver.waitFor before
 * they are checked, and Screens.rows is called before each getChildAt so the list has child views
 * to read.
 */
package com.lannelor.vanalyasis.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.view.offline.AddOfflinePersonnelActivity;
import com.lannelor.vanalyasis.view.offline.OfflineWorkCheckAdapter;
import com.lannelor.vanalyasis.view.personnel.AddActualPopulationActivity;
import com.lannelor.vanalyasis.view.video.VideoListActivity;
import com.lannelor.vanalyasis.view.video.WorkInfoNoAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Work records: standard and non-standard, the filter drawer, offline records, a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class WorkRecordTest {
    /**
     * The offline work-record DAO: record() inserts through it, and the tests check its count to
     * see that deletes and uploads reach the table.
     */
    private VanaPersonnelWorkDBDao offline;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshEventBus();
        Screens.noOutsideHosts(true);
        AppDriver.startServer();
        AppDriver.login();
        offline = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        offline.deleteAll();
        LocalDbManager.getDaoSession().getVanaWorkInfoDBDao().deleteAll();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        Screens.noOutsideHosts(false);
    }

    private static RecyclerView list(VideoListActivity screen) {
        return screen.findViewById(R.id.work_recycler_view);
    }

    /**
     * Counts data rows, not adapter items, because BaseQuickAdapter's getItemCount adds a
     * load-more footer: with 50 records and load more on, getItemCount gives 51 while this gives
     * 50. Other adapters fall back to getItemCount.
     */
    private static int rows(VideoListActivity screen) {
        RecyclerView.Adapter<?> adapter = list(screen).getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getData().size() : adapter.getItemCount();
    }

    /**
     * Opens the screen with an empty intent and returns only once the swipe layout has stopped
     * refreshing, so the first load is done before anything is counted.
     */
    private VideoListActivity workRecords() {
        VideoListActivity screen = AppDriver.start(VideoListActivity.class, new Intent());
        AppDriver.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout)).isRefreshing());
        return screen;
    }

    @Test
    public void showsThisMonthsStandardRecordsAndSwitchesToNonStandardOnes() throws Exception {
        Backend.registerResident("赵六", "350102199501010012", "0");
        Backend.collectCar("闽A12345");
        VideoListActivity screen = workRecords();
        assertEquals("only this month's record, not the seed's of 2024", 1, rows(screen));
        assertEquals(1, LocalDbManager.getDaoSession().getVanaWorkInfoDBDao().count());
        Screens.rows(list(screen));
        // The ID number 350102199501010012 is shown with four of its digits masked: the first ten
        // and last four stay, giving 3501021995****0012.
        assertTrue(AppDriver.texts(screen).contains("证件号码：3501021995****0012"));
        View row = list(screen).getChildAt(0);
        // The date view must begin to the right of where the kind view ends, so the two texts
        // cannot overlap.
        assertTrue("kind and date apart", row.findViewById(R.id.tv_work_datetime).getLeft() > row.findViewById(R.id.tv_status_djlx).getRight());
        // A street that none of the seeded data uses empties the list after the search.
        Screens.type(screen.findViewById(R.id.work_sourch_edittext), "和平街");
        Screens.tap(screen.findViewById(R.id.work_sourch_btn));
        AppDriver.waitFor(() -> rows(screen) == 0);

        Screens.tap(screen.findViewById(R.id.title_right));
        // The category popup is a private field of the screen, read by reflection to see that the
        // title tap opened it.
        PopupWindow popup = (PopupWindow) field(screen, "categoryPopup");
        assertTrue(popup.isShowing());
        // Choosing non-standard addresses swaps the list's adapter, so the wait checks both the
        // adapter type and the single collected car.
        Screens.tap(popup.getContentView().findViewById(R.id.tv_address_no));
        AppDriver.waitFor(() -> list(screen).getAdapter() instanceof WorkInfoNoAdapter && rows(screen) == 1);
        Screens.rows(list(screen));
        assertTrue("a row as tall as its content", list(screen).getChildAt(0).getHeight() < list(screen).getHeight());
        assertEquals("非标准地址", ((TextView) screen.findViewById(R.id.title_right)).getText().toString());
        assertTrue(AppDriver.texts(screen).contains("车牌号码:   闽A12345"));
    }

    @Test
    public void filtersRecordsInTheDrawer() throws Exception {
        Backend.registerResident("赵六", "350102199501010012", "0");
        VideoListActivity screen = workRecords();
        // A begin date far past the end date is refused with a toast and no search is made.
        Screens.type(screen.findViewById(R.id.tv_begin_time), "2099-01-01");
        Screens.tap(screen.findViewById(R.id.btn_condition));
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());

        // A valid range with an address that no record has gives the no-data toast rather than
        // rows.
        Screens.type(screen.findViewById(R.id.tv_begin_time), "2024-01-01");
        Screens.type(screen.findViewById(R.id.et_work_address), "和平街");
        Screens.tap(screen.findViewById(R.id.btn_condition));
        AppDriver.waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));

        // The seeded street matches two records; picking the house kind then narrows them to the
        // one titled 实有房屋.
        Screens.type(screen.findViewById(R.id.et_work_address), "幸福路");
        Screens.tap(screen.findViewById(R.id.btn_condition));
        AppDriver.waitFor(() -> rows(screen) == 2);

        Screens.tap(screen.findViewById(R.id.tv_house));
        Screens.tap(screen.findViewById(R.id.btn_condition));
        AppDriver.waitFor(() -> rows(screen) == 1);
        Screens.rows(list(screen));
        assertEquals("实有房屋", ((TextView) list(screen).getChildAt(0).findViewById(R.id.tv_work_title)).getText().toString());
    }

    /**
     * Builds and inserts one offline record. The birth date is taken from characters 6 to 13 of
     * the ID, so 350102198808081232 gives 19880808. The entity is returned so a caller can change
     * it and call update.
     */
    private VanaPersonnelWorkDB record(String name, String id) {
        VanaPersonnelWorkDB r = new VanaPersonnelWorkDB();
        r.setSystemIdto("DZ100001");
        r.setLvxm(name);
        r.setLvgmsfhm(id);
        r.setLvzjzl("10");
        r.setLvrylx("0");
        r.setLvcsrq(Integer.parseInt(id.substring(6, 14)));
        r.setJzzt("0");
        offline.insert(r);
        return r;
    }

    @Test
    public void selectsDeletesUploadsAndOpensOfflineRecords() throws Exception {
        VanaPersonnelWorkDB withPhoto = record("孙七", "350102198808081232");
        // An 8 by 8 bitmap is saved as an offline photo, and its file name is attached to the
        // first record; the upload check later expects it in zplist.
        String photo = FileUtils.saveBitmapOffline(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "face_").getName();
        withPhoto.setZplist(new ArrayList<>(Arrays.asList(new VanaPersonnelZpList(null, photo, "1"))));
        offline.update(withPhoto);
        record("钱九", "350102199501010012");
        record("吴十", "350102199206150020");
        VideoListActivity screen = workRecords();
        TagFlowLayout kinds = screen.findViewById(R.id.id_flowlayout_business_type);
        // The third business-type tag selects offline records; the search then shows them in an
        // OfflineWorkCheckAdapter with the bottom bar visible.
        Screens.tap(kinds.getChildAt(2));
        Screens.tap(screen.findViewById(R.id.btn_condition));
        assertTrue(list(screen).getAdapter() instanceof OfflineWorkCheckAdapter);
        assertEquals(3, Screens.rows(list(screen)));
        assertEquals("a row fills the list", list(screen).getWidth(), list(screen).getChildAt(0).getWidth());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bottom).getVisibility());

        // Deleting the third row also removes it from the offline table, leaving two.
        Screens.tap(list(screen).getChildAt(2).findViewById(R.id.right));
        assertEquals("数据删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, offline.count());

        // The first row holds 孙七, the record with the photo; ticking its box makes the selected
        // count read 1.
        Screens.rows(list(screen));
        Screens.tap(list(screen).getChildAt(0).findViewById(R.id.check_box));
        assertEquals("已选中地址：1个", ((TextView) screen.findViewById(R.id.tv_all_selected_count)).getText().toString());
        // Batch upload sends the ticked record and drops it from the offline table, so the wait is
        // for one record left; afterwards the server's residents include 孙七.
        Screens.tap(screen.findViewById(R.id.btn_batch_collection_activity));
        AppDriver.waitFor(() -> offline.count() == 1);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server.collection("residents").toString().contains("孙七"));
        // Finds 孙七 among the uploaded residents and checks that its single photo went with it.
        for (JsonElement resident : AppDriver.server.collection("residents")) {
            if (resident.toString().contains("孙七")) assertEquals("its photo sent along", 1, resident.getAsJsonObject().getAsJsonArray("zplist").size());
        }

        Screens.rows(list(screen));
        // 钱九 is now first; tapping the row opens the offline form filled from that record.
        Screens.tap(list(screen).getChildAt(0).findViewById(R.id.ll));
        AddOfflinePersonnelActivity form = AppDriver.next(screen);
        assertEquals("钱九", ((TextView) form.findViewById(R.id.add_personnel_name_et)).getText().toString());
    }

    @Test
    public void opensARecordsResidentOrSaysTheyLeft() throws Exception {
        Backend.registerResident("赵六", "350102199501010012", "0");
        VideoListActivity screen = workRecords();
        Screens.rows(list(screen));
        // The form starts asynchronously, so the test waits for a started activity; after next()
        // takes it, none is left, which shows it was started once.
        Screens.tap(list(screen).getChildAt(0).findViewById(R.id.iv_work_img));
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AddActualPopulationActivity form = AppDriver.next(screen);
        assertEquals("赵六", ((TextView) form.findViewById(R.id.add_personnel_name_et)).getText().toString());
        assertEquals("started once", null, shadowOf(screen).getNextStartedActivity());

        // A resident registered with "1" as the last argument, rather than "0", is refused with a
        // toast instead of a form.
        Backend.registerResident("郑十一", "350102198808081232", "1");
        VideoListActivity again = workRecords();
        Screens.rows(list(again));
        Screens.tap(list(again).getChildAt(0).findViewById(R.id.iv_work_img));
        assertEquals("该人员已经离开，无法操作", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a field by name with getDeclaredField, which finds only fields declared on the exact
     * class of owner, not inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void showsFiftyRecordsAndLoadsTheNextOnesAtTheEnd() throws Exception {
        // 51 records, one more than the first page of 50.
        for (int i = 0; i < 51; i++) {
            Backend.registerResident("赵六", "350102199501010012", "0");
        }
        VideoListActivity screen = workRecords();
        assertEquals(50, rows(screen));
        // Position 50 is the load-more footer, since rows() leaves it out; binding it asks the
        // adapter's listener for the next page, which brings in the 51st row.
        list(screen).scrollToPosition(50);
        Screens.rows(list(screen));
        AppDriver.waitFor(() -> rows(screen) == 51);
    }
}
