/*
 * Runs the offline-record screens against a local server and the greenDAO table of
 * VanaPersonnelWorkDB rows. setUp empties that table after logging in, so each test sees only the
 * rows it inserts. record writes a row straight through the DAO; screens are then opened with
 * AppDriver.start or reached by tapping, and Screens types into fields and taps buttons. Results
 * are read from toasts, from the DAO and from the server's residents collection. The area-picker
 * tests write an area file to external storage, clear the loader's static cache, and drive the
 * picker's three ListViews through reflection.
 */
package com.lannelor.vanalyasis.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.view.MainActivity;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lannelor.vanalyasis.view.offline.AddOfflinePersonnelActivity;
import com.lannelor.vanalyasis.view.offline.OfflinePersonnelListActivity;
import com.lannelor.vanalyasis.view.personnel.AreaDataLoader;
import com.lannelor.vanalyasis.view.personnel.PersonnelAreaActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaListData;
import com.lannelor.vanalyasis.view.threemenu.MenuData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Offline records: the offline home, saving locally, the list and its update, uploading later; the area picker. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private VanaPersonnelWorkDBDao dao;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshEventBus();
        Screens.noOutsideHosts(true);
        AppDriver.startServer();
        AppDriver.login();
        dao = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        // Emptying the table makes counts such as dao.count() depend only on rows the test itself
        // inserts.
        dao.deleteAll();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        Screens.noOutsideHosts(false);
    }

    /**
     * Inserts a complete row for address DZ100001 and returns it so tests can change and update
     * it.
     */
    private VanaPersonnelWorkDB record(String name, String id) {
        VanaPersonnelWorkDB r = new VanaPersonnelWorkDB();
        r.setSystemIdto("DZ100001");
        r.setLvxm(name);
        r.setLvgmsfhm(id);
        r.setLvzjzl("10");
        r.setLvrylx("0");
        r.setLvxbdm("1");
        // The birth date is cut from the ID number: for "350102198808081232", substring(6, 14) is
        // "19880808", stored as 19880808.
        r.setLvcsrq(Integer.parseInt(id.substring(6, 14)));
        r.setJzzt("0");
        dao.insert(r);
        return r;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineHomeCountsRecordsAndSavesANewOneLocally() throws Exception {
        record("孙七", "350102198808081232");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the login screen starts, so
        // the offline login is the path taken.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
        Screens.type(login.findViewById(R.id.userid), AppDriver.TEL);
        Screens.type(login.findViewById(R.id.password), AppDriver.PASSWORD);
        Screens.tap(login.findViewById(R.id.offline_login));
        MainActivity main = AppDriver.next(login);
        // The count 1 comes from the single row inserted at the start of this test.
        assertTrue(AppDriver.texts(main).contains("今日采集总数：1"));

        Screens.tapRow(main.findViewById(R.id.recyclerView), 0);
        AddOfflinePersonnelActivity form = AppDriver.next(main);
        Screens.type(form.findViewById(R.id.add_personnel_name_et), "周八");
        Screens.type(form.findViewById(R.id.add_personnel_idCard_et), "350102199501010012");
        // Saving with no address code yet is refused with a toast, and nothing is written.
        Screens.tap(form.findViewById(R.id.title_right));
        assertEquals("地址编码不能为空!", ShadowToast.getTextOfLatestToast());

        Screens.tap(form.findViewById(R.id.address_qrcode));
        // The address button starts a scanner for a result; the test answers with a scanned link
        // whose id parameter is DZ100001, and the field keeps only that id.
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("CaptureIsbn", "http://qr.example/addr?id=DZ100001"));
        assertEquals("DZ100001", text(form, R.id.address_qrcode_tv));
        // The time field opens a dialog, which is dismissed without a choice, so the save below
        // succeeds with that time left empty.
        form.findViewById(R.id.add_personnel_our_time_et).performClick();
        assertEquals("来我街道时间", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(form.findViewById(R.id.title_right));
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast());
        // Two rows means the inserted row plus the new one, and the name field is cleared for the
        // next entry.
        assertEquals(2, dao.count());
        assertEquals("", text(form, R.id.add_personnel_name_et));
    }

    @Test
    public void offlineListShowsTheRecordsAndUpdatesOne() throws Exception {
        // With the table empty, the list screen reports that there is no data in a toast.
        AppDriver.start(OfflinePersonnelListActivity.class, new Intent());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        record("孙七", "350102198808081232");
        OfflinePersonnelListActivity list = AppDriver.start(OfflinePersonnelListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_offline_list);
        assertEquals(1, Screens.rows(rows));
        Screens.tapRow(rows, 0);
        AddOfflinePersonnelActivity form = AppDriver.next(list);
        assertEquals("孙七", text(form, R.id.add_personnel_name_et));
        Screens.type(form.findViewById(R.id.add_personnel_name_et), "孙七七");
        Screens.tap(form.findViewById(R.id.title_right));
        assertEquals("修改数据成功", ShadowToast.getTextOfLatestToast());
        assertEquals("孙七七", dao.loadAll().get(0).getLvxm());
        // The count stays at 1, so saving from the list updated the row instead of inserting a
        // second one.
        assertEquals(1, dao.count());
    }

    @Test
    public void editingAPassportRecordKeepsItsCardAndPersonType() throws Exception {
        VanaPersonnelWorkDB r = record("孙七", "350102198808081232");
        // Card type "14" and person type "1" are set before the form opens; the form must show the
        // passport label for "14", and saving must keep both codes instead of resetting them.
        r.setLvzjzl("14");
        r.setLvrylx("1");
        dao.update(r);
        OfflinePersonnelListActivity list = AppDriver.start(OfflinePersonnelListActivity.class, new Intent());
        Screens.tapRow(list.findViewById(R.id.rv_offline_list), 0);
        AddOfflinePersonnelActivity form = AppDriver.next(list);
        assertEquals("护照", ((EditSpinner) form.findViewById(R.id.spinner_human_card_type)).getText().toString());
        Screens.tap(form.findViewById(R.id.title_right));
        assertEquals("修改数据成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14", dao.loadAll().get(0).getLvzjzl());
        assertEquals("1", dao.loadAll().get(0).getLvrylx());
    }

    @Test
    public void uploadsAnOfflineRecordAndDeletesTheLocalRow() throws Exception {
        VanaPersonnelWorkDB r = record("钱九", "350102198808081232");
        // The record reaches the form only as this sticky event; the intent carries nothing but
        // upload = 1.
        EventBus.getDefault().postSticky(r);
        AddOfflinePersonnelActivity form = AppDriver.start(AddOfflinePersonnelActivity.class,
                new Intent().putExtra("upload", 1));
        Screens.tap(form.findViewById(R.id.title_right));
        AppDriver.waitFor(form::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // A successful upload deletes the local row and adds the person to the server's residents.
        assertEquals(0, dao.count());
        assertTrue(AppDriver.server.collection("residents").toString().contains("钱九"));
    }

    /** The picker's three lists sit on pages of its pager, not all attached at once. */
    private static ListView list(PersonnelAreaActivity picker, String field) throws Exception {
        // The field is looked up by its name, so renaming it in PersonnelAreaActivity breaks this
        // helper.
        java.lang.reflect.Field f = PersonnelAreaActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (ListView) f.get(picker);
    }

    /** Opens the picker on these areas and taps the first province and its first city. */
    private static PersonnelAreaActivity pickerAtFirstCity(String areas) throws Exception {
        // Each area entry is "code,name,parent code" separated by ";", with parent 0 for a
        // province and "end" closing the list.
        File data = new File(Environment.getExternalStorageDirectory(), "area/data.txt");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), areas.getBytes(StandardCharsets.UTF_8));
        AreaDataLoader.rootAreas = null; // the loader keeps what an earlier test read
        PersonnelAreaActivity picker = AppDriver.start(PersonnelAreaActivity.class, new Intent());
        ListView provinces = list(picker, "provinceList");
        // The province list gets its adapter only after the file is read, so taps wait for it.
        AppDriver.waitFor(() -> provinces.getAdapter() != null);
        // The taps pass a null view and position 0, which selects the first entry of each list.
        provinces.performItemClick(null, 0, 0);
        list(picker, "cityList").performItemClick(null, 0, 0);
        return picker;
    }

    @Test
    public void picksAProvinceCityAndCounty() throws Exception {
        PersonnelAreaActivity picker = pickerAtFirstCity("1,甲省,0;11,乙市,1;111,丙县,11;end");
        list(picker, "countyList").performItemClick(null, 0, 0);
        Screens.tap(picker.findViewById(R.id.title_right));
        Intent result = shadowOf(picker).getResultIntent();
        // Flag 3 comes back when a county was picked, with the menu extra an AreaListData naming
        // the province and the district.
        assertEquals(3, result.getIntExtra("flag", 0));
        AreaListData area = (AreaListData) result.getSerializableExtra("menu");
        assertEquals("甲省", area.getProvince());
        assertEquals("丙县", area.getDistrict());
    }

    @Test
    public void picksACityWithoutCountiesAfterOneWithCounties() throws Exception {
        PersonnelAreaActivity picker = pickerAtFirstCity("1,甲省,0;11,乙市,1;12,丁市,1;111,丙县,11;end");
        // The second city has no counties, unlike the first city selected by the helper.
        list(picker, "cityList").performItemClick(null, 1, 0);
        // Idling the main looper for a second runs work posted with a delay before the confirm
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(picker.findViewById(R.id.title_right));
        Intent result = shadowOf(picker).getResultIntent();
        // For a city with no counties, flag 2 comes back with a MenuData for that city.
        assertEquals(2, result.getIntExtra("flag", 0));
        assertEquals("丁市", ((MenuData) result.getSerializableExtra("menu")).name);
    }
}
