/*
 * Tests the house screens: the house list of an address, the add and edit form, batch adding to
 * several addresses, house photos and ID card recognition. setUp starts the AppDriver server, logs
 * in and stores a latitude and longitude, since the form's submit needs a located device. Most
 * tests go through `openList` for address 100002, which holds two seeded houses, and `editForm`,
 * which opens a row's form from there. `houseCount` reads the server's collection directly, so
 * assertions check what was stored rather than what the screen shows. `submit` clears the
 * last-click time first, so several submits in one test each reach the app.
 */
package com.lannelor.vanalyasis.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.activity.PhotoViewActivity;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.house.AddCollectionHouseActivity;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.freshEventBus();
        AppDriver.login();
        // the submit needs a located device
        VanaUtils.putPreference(org.robolectric.RuntimeEnvironment.getApplication(), "commonUserLatitude", "26.0802");
        VanaUtils.putPreference(org.robolectric.RuntimeEnvironment.getApplication(), "commonUserLongitude", "119.3013");
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The house list as the doorplate screen opens it for the address 100002. */
    static ActualHouseActivity openList() {
        Intent intent = new Intent();
        intent.putExtra("addressid", "DZ100002");
        intent.putExtra("addressdata", "示例市城东区东街街道幸福社区幸福路1号1幢");
        intent.putExtra("dataname", "幸福路1号1幢");
        intent.putExtra("idbzdz", 100002);
        intent.putExtra("sfsc", "0");
        ActualHouseActivity list = AppDriver.start(ActualHouseActivity.class, intent);
        // At least two because the address has two seeded houses; `listsTheHouses...` checks the
        // exact count.
        AppDriver.waitFor(() -> shown(list) >= 2);
        return list;
    }

    /** The edit form of the house in the given row of the list. */
    static AddCollectionHouseActivity editForm(int row) {
        ActualHouseActivity list = openList();
        // The tapped row's form is the next activity the list started.
        AppDriver.row(rows(list), row).performClick();
        return AppDriver.next(list);
    }

    /** The houses the list shows (without its load-more footer). */
    static int shown(ActualHouseActivity list) {
        return ((BaseQuickAdapter<?, ?>) rows(list).getAdapter()).getData().size();
    }

    static RecyclerView rows(ActualHouseActivity list) {
        return list.findViewById(R.id.list_view);
    }

    static int houseCount(String idbzdz) {
        int n = 0;
        for (com.google.gson.JsonElement e : AppDriver.server.collection("houses")) {
            // Compared as strings so a stored idbzdz matches whether it is a JSON number or text;
            // records without the field would throw here.
            if (idbzdz.equals(((JsonObject) e).get("idbzdz").getAsString())) n++;
        }
        return n;
    }

    /** Fills the owner part of the form and marks the agent as the owner. */
    static void fillOwner(AddCollectionHouseActivity form, String name, String phone, String id) {
        ((EditText) form.findViewById(R.id.add_house_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_house_telephone)).setText(phone);
        ((EditText) form.findViewById(R.id.add_house_card_num)).setText(id);
        ((RadioButton) form.findViewById(R.id.rb_rent_yes2)).setChecked(true);
    }

    /** Taps the form's upload word (clicks closer than 2 s apart are dropped by the app). */
    static void submit(AddCollectionHouseActivity form) {
        // Submits within 2 s of each other would be dropped, and the tests submit the same form
        // several times in a row.
        AppDriver.forgetLastClick();
        form.findViewById(R.id.title_right).performClick();
        AppDriver.idle();
    }

    @Test
    public void addsAHouseThatThenShowsInTheList() {
        ActualHouseActivity list = openList();
        list.findViewById(R.id.fab_house_add).performClick();
        AddCollectionHouseActivity form = AppDriver.next(list);
        // A new form comes with its nature preset, and the radio buttons checked by default are
        // the choices it submits.
        assertEquals("私有(个人)", ((EditSpinner) form.findViewById(R.id.add_actual_house_nature)).getText().toString());
        assertTrue("every option has room to be tapped", AppDriver.optionsTappable(form));
        for (int id : new int[]{R.id.rbCHin2, R.id.rb_rent_yes2, R.id.rb_programmer_no}) {
            assertTrue("shows the choice it submits", ((RadioButton) form.findViewById(id)).isChecked());
        }
        // split gives two pieces when the word occurs exactly once and not at the very end of the
        // text.
        assertEquals("the owner's group shows once", 2, AppDriver.texts(form).split("境内人员").length);
        for (int id : new int[]{R.id.add_house_name2, R.id.add_house_rental_num, R.id.add_personnel_collection_per}) {
            assertFalse("hidden in a new form", form.findViewById(id).isShown());
        }
        ((RadioButton) form.findViewById(R.id.rb_rent_no2)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_rent_yes)).setChecked(true);
        // Choosing "not the owner" for the agent and "let" for the house reveals the agent-name
        // and rental-number fields; the house is set back to not let afterwards.
        assertTrue(form.findViewById(R.id.add_house_name2).isShown() && form.findViewById(R.id.add_house_rental_num).isShown());
        ((RadioButton) form.findViewById(R.id.rb_rent_no)).setChecked(true);

        // An empty owner name is refused before the phone is checked.
        fillOwner(form, "", "13912345678", "350102199003071234");
        submit(form);
        assertEquals("请输入必填项！", ShadowToast.getTextOfLatestToast());

        // A four-digit phone is refused, and nothing reaches the server: still two houses.
        fillOwner(form, "钱多多", "1391", "350102199003071234");
        submit(form);
        assertEquals("房主联系方式不合法，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, houseCount("100002"));

        fillOwner(form, "钱多多", "13912345678", "350102199003071234");
        submit(form);
        // A valid form finishes itself after the server has saved it, raising the address's houses
        // from 2 to 3.
        AppDriver.waitFor(form::isFinishing);
        assertEquals(3, houseCount("100002"));

        // Hands the form's result back to the list as RESULT_OK, which makes the list reload and
        // show the new owner.
        shadowOf(list).receiveResult(form.getIntent(), android.app.Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> shown(list) == 3);
        boolean found = false;
        for (Object h : ((BaseQuickAdapter<?, ?>) rows(list).getAdapter()).getData()) {
            found |= "钱多多".equals(((com.lannelor.vanalyasis.bean.VanaHouseEntity) h).getLvfzxm());
        }
        assertTrue(found);
    }

    @Test
    public void editsAHouseAndRefusesAnUnchangedResubmit() {
        AddCollectionHouseActivity form = editForm(0);

        assertEquals("修改实有房屋", ((TextView) form.findViewById(R.id.title)).getText().toString());
        // The edit form shows owner name and phone masked, as the list does.
        assertEquals("赵*海", ((EditText) form.findViewById(R.id.add_house_name)).getText().toString());
        assertEquals("139****2222", ((EditText) form.findViewById(R.id.add_house_telephone)).getText().toString());
        assertEquals("单元楼、公寓楼", ((EditSpinner) form.findViewById(R.id.add_actual_house_type)).getText().toString());
        assertTrue("the stored collection rows show", form.findViewById(R.id.add_personnel_collection_per).isShown());

        submit(form);
        // Submitting an edit form without changing anything is refused, and the server still holds
        // two houses.
        assertEquals("请勿重复上传数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, houseCount("100002"));
    }

    @Test
    public void aRentedHomeStoredAsNotOpenShowsSo() {
        // Row 1 is stored as rented and not open; the form shows that use and checks the matching
        // radio button.
        AddCollectionHouseActivity form = editForm(1);
        assertEquals("租(借)用房屋", ((EditSpinner) form.findViewById(R.id.add_actual_house_use_nature)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.rb_programmer_no)).isChecked());
    }

    @Test
    public void batchAddsOneHouseToSeveralAddresses() {
        Intent intent = new Intent();
        // The three lists run in parallel by index: DZ100003 goes with the first address text and
        // "100003".
        intent.putStringArrayListExtra("addressidList", new ArrayList<>(Arrays.asList("DZ100003", "DZ100002")));
        intent.putStringArrayListExtra("addressdataList", new ArrayList<>(Arrays.asList("和平街8号", "幸福路1号1幢")));
        intent.putStringArrayListExtra("idbzdzList", new ArrayList<>(Arrays.asList("100003", "100002")));
        AddCollectionHouseActivity form = AppDriver.start(AddCollectionHouseActivity.class, intent);

        fillOwner(form, "李批量", "13800001111", "350102199003071234");
        submit(form);
        AppDriver.waitFor(form::isFinishing);
        // One submit saves a house at each listed address: 100003 goes from 0 to 1 and 100002 from
        // 2 to 3.
        assertEquals(1, houseCount("100003"));
        assertEquals(3, houseCount("100002"));
    }

    @Test
    public void listsTheHousesOfAnAddressFiltersAndOpensTheResidents() throws Exception {
        // Restarts the server with a seed where the record matching that text has its source
        // changed from "1" to "3", so one of the two rows shows a data-source label.
        AppDriver.startServer(java.nio.file.Files.readString(java.nio.file.Path.of("stubs/server/seed.json"))
                .replace("\"cjsj\": \"2024-05-20 10:00:00\", \"sjcjly\": \"1\"", "\"cjsj\": \"2024-05-20 10:00:00\", \"sjcjly\": \"3\""));
        AppDriver.login();
        ActualHouseActivity list = openList();
        assertEquals(2, shown(list));
        assertEquals("实有房屋", ((TextView) list.findViewById(R.id.title_txt_tv)).getText().toString());
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("房主姓名：赵*海"));
        // Three pieces means the word occurs twice, once in each of the two rows.
        assertEquals("each row says once whether it is let", 3, AppDriver.texts(list).split("是否出租").length);
        TextView source = AppDriver.row(rows(list), 0).findViewById(R.id.item_house_data_source);
        // The changed record may be shown in either row, so the second row is read when the first
        // hides its label.
        if (!source.isShown()) source = AppDriver.row(rows(list), 1).findViewById(R.id.item_house_data_source);
        assertEquals("信息来源：出租房屋自主申报小程序", source.getText().toString());

        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("孙");
        AppDriver.idle();
        assertEquals(1, shown(list));

        // The residents button of the remaining row opens the personnel screen in house mode with
        // that house's id, 2.
        AppDriver.row(rows(list), 0).findViewById(R.id.item_house_personnel).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonnelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("house", started.getStringExtra("type"));
        assertEquals(2L, started.getLongExtra("idsyfw", -1));
    }
    /** A new-house form at the address 100002, with a camera app on the device. */
    static AddCollectionHouseActivity openForm() {
        Intent intent = new Intent();
        intent.putExtra("addressid", "DZ100002");
        intent.putExtra("addressdata", "幸福路1号1幢");
        intent.putExtra("idbzdz", 100002);
        AddCollectionHouseActivity form = AppDriver.start(AddCollectionHouseActivity.class, intent);
        // Installed so the form's camera buttons find a camera app to start.
        AppDriver.installCamera(form);
        return form;
    }

    static int photos(android.app.Activity form) {
        GridView grid = form.findViewById(R.id.data_gridView);
        return grid.getAdapter().getCount();
    }

    @Test
    public void takesHousePhotosUpToNineAndShowsOneLarge() throws Exception {
        AddCollectionHouseActivity form = openForm();
        // Takes nine photos one at a time, waiting until the grid holds n of them before the next.
        for (int n = 1; n <= 9; n++) {
            form.findViewById(R.id.add_actual_house_camera).performClick();
            AppDriver.takePicture(form, 0x808080);
            final int want = n;
            AppDriver.waitFor(() -> photos(form) == want);
        }
        form.findViewById(R.id.add_actual_house_camera).performClick();
        assertEquals("超过最大上传数量", ShadowToast.getTextOfLatestToast());
        // The tenth tap is refused with a toast, and no capture is started.
        assertEquals(null, AppDriver.nextCapture(form));

        GridView grid = form.findViewById(R.id.data_gridView);
        // getView builds the cell for position 2 directly, without laying out the grid; the large
        // view numbers from 1, so it shows 3 of 9.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.grid_image).performClick();
        PhotoViewActivity large = AppDriver.next(form);
        assertTrue(AppDriver.texts(large), AppDriver.texts(large).contains("3/9"));
    }

    @Test
    public void recognisesTheOwnersIdCardAndDeletesTheReplacedPhoto() throws Exception {
        AddCollectionHouseActivity form = openForm();
        form.findViewById(R.id.add_personnel_camera).performClick();
        // The first card picture is recognised: name and ID number are filled, and its image
        // becomes the first grid item, stored on the file server.
        AppDriver.takePicture(form, 0x3C78D8);
        EditText name = form.findViewById(R.id.add_house_name);
        AppDriver.waitFor(() -> name.getText().length() > 0);
        assertEquals("王小明", name.getText().toString());
        assertEquals("350102199003071234", ((EditText) form.findViewById(R.id.add_house_card_num)).getText().toString());
        String first = ((com.lannelor.vanalyasis.bean.VanaPicture) ((GridView) form.findViewById(R.id.data_gridView))
                .getAdapter().getItem(0)).getUrlpath();
        assertTrue(AppDriver.fileStored(first));

        // a new card photo replaces the first on the file server; an unknown card is not recognised
        form.findViewById(R.id.add_personnel_camera).performClick();
        AppDriver.takePicture(form, 0x101010);
        AppDriver.waitFor(() -> "识别失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A second card picture replaces the first, so the first file is deleted from the file
        // server even though the new card is not recognised.
        assertFalse(AppDriver.fileStored(first));
    }

    @Test
    public void anEditedOwnerWhoIsTheAgentIsSavedAsBoth() {
        // Row 0 is stored with its owner marked as the agent, so changing the owner's name saves
        // it as the agent's name too.
        AddCollectionHouseActivity form = editForm(0);
        ((EditText) form.findViewById(R.id.add_house_name)).setText("赵小海");
        submit(form);
        AppDriver.waitFor(form::isFinishing);
        JsonObject saved = AppDriver.server.collection("houses").get(0).getAsJsonObject();
        assertEquals("赵小海", saved.get("lvfzxm").getAsString());
        assertEquals("赵小海", saved.get("lvtgrxm").getAsString());
    }
}
