/*
 * Tests AddressTest's screen, AddressActivity, opened with type 1, 2 or 3 after login. setUp
 * clears the static caches of two area loaders so each test reads its own files. On open, the
 * screen shows a popup of grids; picking one loads addresses into the recycler and the local
 * address table. Typed text filters the rows, and a tapped row starts DoorplateListActivity or
 * ActualUnitActivity, depending on the address. Other tests walk the community search panel
 * through the area picker and two village dialogs, list nearby addresses from a stored position,
 * and scan a QR code. Private views are reached by reflection, popups through the application
 * shadow, and row holders only after Screens.rows.
 */
package com.lannelor.vanalyasis.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity2;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.address.AddressActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateListActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaSelectActivity;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Address search (AddressActivity, as the home screen opens it with type 1/2/3). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Activity from AppDriver.login(); open uses it as the context of the intent.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login();
        // the area loaders keep the first file they read for the process
        com.lannelor.vanalyasis.view.threemenu.AreaDataLoader.allItems = null;
        com.lannelor.vanalyasis.view.personnel.AreaDataLoader.rootAreas = null;
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    private AddressActivity open(int type) {
        // The type goes in as an int extra named "type".
        return AppDriver.start(AddressActivity.class, new Intent(main, AddressActivity.class).putExtra("type", type));
    }

    /** Lets the 2-second guard of the debounced buttons pass, as a user who waits would. */
    private static void later() throws Exception {
        // lastClickTime is a static field, so null is the target, and 0 makes the previous tap
        // look long past.
        java.lang.reflect.Field last = com.lannelor.vanalyasis.click.DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses; the unchecked
        // cast is checked only where the caller uses the result.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The community search panel of the screen, opened from its button. */
    private static View searchPanel(AddressActivity a) {
        // Dismisses the popup currently shown, such as the grid popup from opening, so that
        // popup() then returns the panel the button opens.
        popup().dismiss();
        a.findViewById(R.id.btn_grid_search).performClick();
        return popup().getContentView();
    }

    /** Taps the panel's city field and returns the first list of the area picker it opens, once filled. */
    private static ListView cityPicker(AddressActivity a, View panel) throws Exception {
        // Clears the debounce so the city tap is not swallowed after an earlier debounced tap.
        later();
        panel.findViewById(R.id.es_city_level).performClick();
        AppDriver.waitForStart(a);
        // firstListView is a private field of the picker, read by reflection.
        ListView districts = field(AppDriver.next(a), "firstListView");
        // The picker fills its list asynchronously, so the list is returned only once its adapter
        // is set.
        AppDriver.waitFor(() -> districts.getAdapter() != null);
        return districts;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(AdapterView<?> list, int position) {
        // Clicks by position with a null view, then idles so the click's queued work runs.
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.address_rv);
        // Called before rows are read, since findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        Screens.rows(rv);
        return rv;
    }

    private static int rowCount(RecyclerView rv) {
        // Counts the adapter's data, not laid-out views, so it works before any layout.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String rowText(RecyclerView rv, int i) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_choose_list_lv_text_name)).getText().toString();
    }

    @Test
    public void searchWithoutAChosenGridAsksForOne() throws Exception {
        AddressActivity a = open(1);
        // Clears the debounce so the search tap is handled.
        later();
        a.findViewById(R.id.work_sourch_btn).performClick();
        assertEquals("请先选择警务网格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchInTheChosenGridCachesFiltersAndOpensTheDoorplates() {
        AddressActivity a = open(2);
        // The grid popup is shown as soon as the screen opens; position 0 is the first grid.
        pick(popup().getContentView().findViewById(R.id.data_gridView), 0);
        RecyclerView rv = a.findViewById(R.id.address_rv);
        // Loading is asynchronous; both addresses of the grid appear as rows and are stored in the
        // local table.
        AppDriver.waitFor(() -> rowCount(rv) == 2);
        assertEquals("东街第一", ((TextView) a.findViewById(R.id.menu_button)).getText().toString());
        assertEquals(2, LocalDbManager.getDaoSession().getAddressInfoDBDao().count());

        ((EditText) a.findViewById(R.id.work_sourch_edittext)).setText("小区");
        assertEquals(1, rowCount(rv));
        assertEquals("示例市城东区东街街道幸福社区幸福小区", rowText(rows(a), 0));
        rows(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent doorplates = shadowOf(a).getNextStartedActivity();
        assertEquals(DoorplateListActivity.class.getName(), doorplates.getComponent().getClassName());
        // The row's system id and the screen's type 2 are passed on to the doorplate list.
        assertEquals("DZ200001", doorplates.getStringExtra("systemid"));
        assertEquals(2, doorplates.getIntExtra("type", 0));
    }

    @Test
    public void aLastLevelAddressOpensTheScreenOfTheType() {
        AddressActivity a = open(3);
        // The second grid holds one last-level address, which opens the unit screen instead of a
        // doorplate list.
        pick(popup().getContentView().findViewById(R.id.data_gridView), 1);
        RecyclerView rv = a.findViewById(R.id.address_rv);
        AppDriver.waitFor(() -> rowCount(rv) == 1);
        rows(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent unit = shadowOf(a).getNextStartedActivity();
        assertEquals(ActualUnitActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("DZ100003", unit.getStringExtra("addressid"));
        assertEquals("示例市城东区东街街道和平社区和平街8号", unit.getStringExtra("addressdata"));
        assertEquals("1", unit.getStringExtra("sfsc"));
    }

    @Test
    public void workAreaChosenInTheAreaPickerRefillsTheGrids() throws Exception {
        // With no grids stored, opening the screen asks for a work area in a dialog.
        LocalDbManager.getDaoSession().getJwwgDBDao().deleteAll();
        AddressActivity a = open(1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请选择进入工作辖区", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The left button of that dialog starts the area picker.
        ask.findViewById(R.id.splash_dialog_left).performClick();
        AppDriver.waitForStart(a);
        AreaSelectActivity picker = AppDriver.next(a);
        ListView first = field(picker, "firstListView");
        assertEquals("东街派出所", ((com.lannelor.vanalyasis.view.threemenu.MenuData) first.getAdapter().getItem(0)).getName());
        pick(first, 0);
        picker.findViewById(R.id.title_right).performClick();
        assertTrue(picker.isFinishing());

        // The chosen station's two grids are stored, and both the preference and the server record
        // take its id.
        AppDriver.waitFor(() -> LocalDbManager.getDaoSession().getJwwgDBDao().count() == 2);
        assertEquals("3502", VanaUtils.getPreference(a, "settingjwwgid"));
        assertEquals("3502", AppDriver.server.user(AppDriver.TEL).get("curorgid").getAsString());
    }

    @Test
    public void communitySearchGoesCityDistrictTownshipVillage() throws Exception {
        com.lannelor.vanalyasis.view.personnel.AreaDataLoader.rootAreas = null; // the loader keeps what an earlier test read
        AddressActivity a = open(1);
        View panel = searchPanel(a);
        later();
        // Choosing a district before a city is refused with a toast.
        panel.findViewById(R.id.es_district).performClick();
        assertEquals("请选择市级地区", ShadowToast.getTextOfLatestToast());

        ListView districts = cityPicker(a, panel);
        // the area file written from the server's answer keeps its last record
        assertEquals("示例市城西区", ((com.lannelor.vanalyasis.view.threemenu.MenuData) districts.getAdapter().getItem(1)).getName());
        // Picking the first district fills the panel field and then opens a town dialog.
        pick(districts, 0);
        assertEquals("示例市城东区", ((EditText) panel.findViewById(R.id.es_district)).getText().toString());

        // Waits for the town dialog, which appears asynchronously after the district pick.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.lannelor.vanalyasis.view.dialog.VillageSelectDialog);
        Dialog towns = ShadowDialog.getLatestDialog();
        pick(towns.findViewById(R.id.village_select_list), 0);
        // Waits for a new dialog instance, so the town dialog itself does not satisfy the wait.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != towns
                && ShadowDialog.getLatestDialog() instanceof com.lannelor.vanalyasis.view.dialog.VillageSelectDialog);
        ListView villages = ShadowDialog.getLatestDialog().findViewById(R.id.village_select_list);
        assertEquals(2, villages.getAdapter().getCount());
        pick(villages, 0);

        RecyclerView rv = a.findViewById(R.id.address_rv);
        // Choosing a village loads its two addresses and shows the community name on the menu
        // button.
        AppDriver.waitFor(() -> rowCount(rv) == 2);
        assertEquals("幸福社区", ((TextView) a.findViewById(R.id.menu_button)).getText().toString());
        assertEquals("csqss", VanaUtils.getPreference(a, "settingcsqflag"));
    }

    @Test
    public void anAreaOfIdZeroIsTakenAsItIs() throws Exception {
        // Restarts the server with a seed in which every record matching that opening areacode
        // text has the code "0".
        AppDriver.startServer(java.nio.file.Files.readString(java.nio.file.Path.of("stubs/server/seed.json"))
                .replace("{\"areacode\": \"350102\"", "{\"areacode\": \"0\""));
        main = AppDriver.login();
        AddressActivity a = open(1);
        View panel = searchPanel(a);
        // Position 1 is picked, and the district field still takes its name.
        pick(cityPicker(a, panel), 1);
        assertEquals("示例市城西区", ((EditText) panel.findViewById(R.id.es_district)).getText().toString());
    }

    @Test
    public void nearbyAddressesComeNearestFirst() {
        // The stored position is what the nearby query sorts from.
        VanaUtils.putPreference(main, "commonUserLongitude", "119.3054");
        VanaUtils.putPreference(main, "commonUserLatitude", "26.0832");
        AddressActivity a = open(1);
        popup().dismiss();
        a.findViewById(R.id.img_button).performClick();
        RecyclerView rv = a.findViewById(R.id.address_rv);
        AppDriver.waitFor(() -> rowCount(rv) > 0);
        assertEquals("示例市城东区东街街道和平社区和平街8号", rowText(rows(a), 0));
        // All 13 seeded addresses come back, with the nearest first.
        assertEquals(13, rowCount(rv));
    }

    @Test
    public void scannedDoorplateCodeOpensItsLevelsAndAForeignCodeFails() throws Exception {
        // Permissions are granted first, so the scan button starts the capture screen directly.
        AppDriver.grantPermissions(main);
        AddressActivity a = open(2);
        popup().dismiss();
        a.findViewById(R.id.address_qrcode).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());

        // A scan result outside the expected address form gives a failure toast and starts
        // nothing.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "http://other.example/x?y=1"));
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(a).peekNextStartedActivity() != null);

        // A code carrying an address id opens that address's doorplates with the screen's type.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "http://qr.example/addr?id=DZ200001"));
        Intent doorplates = shadowOf(a).getNextStartedActivity();
        assertEquals(DoorplateListActivity.class.getName(), doorplates.getComponent().getClassName());
        assertEquals("DZ200001", doorplates.getStringExtra("systemid"));
        assertEquals(2, doorplates.getIntExtra("type", 0));
    }
}
