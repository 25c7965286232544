/*
 * Robolectric tests of the unit list of an address and the add and edit unit form, run against a
 * local test server that is started and stopped around each test. The list is opened with the
 * extras of the doorplate screen; the form is opened from the list's add button, from a row's edit
 * button, or directly. Each test checks the shown rows, the latest toast, or the "units"
 * collection on the server. The photo tests install a camera on the form and wait for recognition
 * or uploads to fill it.
 */
package com.lannelor.vanalyasis.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;
import com.lannelor.vanalyasis.view.unit.AddActualUnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.freshEventBus();
        AppDriver.login();
        VanaUtils.putPreference(RuntimeEnvironment.getApplication(), "commonUserLatitude", "26.0802");
        VanaUtils.putPreference(RuntimeEnvironment.getApplication(), "commonUserLongitude", "119.3013");
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The unit list as the doorplate screen opens it. */
    static ActualUnitActivity openList(int idbzdz) {
        Intent intent = new Intent();
        // The address id is "DZ" followed by the number, so 100002 becomes DZ100002. No unit id is
        // passed, unlike the employee list.
        intent.putExtra("addressid", "DZ" + idbzdz);
        intent.putExtra("addressdata", "示例市城东区东街街道幸福社区幸福路1号1幢");
        intent.putExtra("idbzdz", idbzdz);
        intent.putExtra("sfsc", "0");
        return AppDriver.start(ActualUnitActivity.class, intent);
    }

    static int shown(ActualUnitActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Counts the adapter's data, so filtering shows without a layout pass.
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    static int unitCount() {
        // Counts the units the server holds; it stays at the seeded value until a submit succeeds.
        return AppDriver.server.collection("units").size();
    }

    /**
     * The legal representative's name also fills the personnel name field. No idle follows the
     * edits; submit idles after the click.
     */
    static void fill(AddActualUnitActivity form, String name, String legal, String licence, String phone, String id) {
        ((EditText) form.findViewById(R.id.add_unit_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_house_legal_representative)).setText(legal);
        ((EditText) form.findViewById(R.id.add_house_business_license_no)).setText(licence);
        ((EditText) form.findViewById(R.id.add_unit_personnel_name)).setText(legal);
        ((EditText) form.findViewById(R.id.add_unit_telephone)).setText(phone);
        ((EditText) form.findViewById(R.id.add_unit_card_num)).setText(id);
    }

    static void submit(AddActualUnitActivity form) {
        // The shared click guard is reset, so repeated submits in one test are each handled.
        AppDriver.forgetLastClick();
        form.findViewById(R.id.title_right).performClick();
        AppDriver.idle();
    }

    @Test
    public void listsTheUnitsOfAnAddressAndFilters() {
        ActualUnitActivity list = openList(100002);
        // Address 100002 has one seeded unit, and the filter checks start from it.
        AppDriver.waitFor(() -> shown(list) == 1);
        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("周强");
        AppDriver.idle();
        assertEquals(1, shown(list));
        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("没有这个");
        AppDriver.idle();
        assertEquals(0, shown(list));
        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("(");
        AppDriver.idle();
        // An unbalanced "(" would be an invalid pattern if the filter used regular expressions;
        // here it just matches nothing.
        assertEquals("a bracket is matched as text", 0, shown(list));
    }

    @Test
    public void anAddressWithoutUnitsSaysSo() {
        ActualUnitActivity list = openList(100003);
        // The empty address is reported with a toast, and the list stays empty.
        AppDriver.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shown(list));
    }

    @Test
    public void addsAUnitThatThenShowsInTheList() {
        ActualUnitActivity list = openList(100002);
        AppDriver.waitFor(() -> shown(list) == 1);
        list.findViewById(R.id.fab_unit_add).performClick();
        AddActualUnitActivity form = AppDriver.next(list);
        assertTrue("every option has room to be tapped", AppDriver.optionsTappable(form));
        assertTrue("shows the choice it submits", ((android.widget.RadioButton) form.findViewById(R.id.rb_move_no)).isChecked());
        assertFalse("no collection rows in a new form", form.findViewById(R.id.add_personnel_collection_per).isShown());

        fill(form, "", "林建国", "91350100MA2XYZ1234", "13812345678", "350102199003071234");
        submit(form);
        // An empty unit name is refused with the incomplete-information toast.
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());

        fill(form, "示例市幸福便利店有限公司", "林建国", "9135010", "13812345678", "350102199003071234");
        submit(form);
        assertEquals("营业执照号格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        // A licence number too short for its format is refused before sending, so the server still
        // has one unit.
        assertEquals(1, unitCount());

        fill(form, "示例市幸福便利店有限公司", "林建国", "91350100MA2XYZ1234", "13812345678", "350102199003071234");
        submit(form);
        AppDriver.waitFor(() -> unitCount() == 2);

        // The list is handed RESULT_OK for the form's intent, as if the form had returned, and the
        // list's reload then shows both units.
        shadowOf(list).receiveResult(form.getIntent(), android.app.Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> shown(list) == 2);
    }
    /** The unit list's row, laid out, for tapping its buttons. */
    static android.view.View row(ActualUnitActivity list, int position) {
        // AppDriver.row lays the list out so the row's buttons can be found and clicked.
        return AppDriver.row(list.findViewById(R.id.recyclerView), position);
    }

    static AddActualUnitActivity openForm() {
        // The form is started directly for address DZ100003, with no "sfsc" extra, and a camera is
        // installed for the photo tests.
        Intent intent = new Intent();
        intent.putExtra("addressid", "DZ100003");
        intent.putExtra("addressdata", "和平街8号");
        intent.putExtra("idbzdz", 100003);
        AddActualUnitActivity form = AppDriver.start(AddActualUnitActivity.class, intent);
        AppDriver.installCamera(form);
        return form;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editsAUnitAndRefusesAnUnchangedResubmit() {
        ActualUnitActivity list = openList(100002);
        AppDriver.waitFor(() -> shown(list) == 1);
        row(list, 0).findViewById(R.id.unit_edit_btn).performClick();
        AddActualUnitActivity form = AppDriver.next(list);

        // The title is found by a raw numeric id rather than an R constant.
        assertEquals("修改实有单位", text(form, 2131755405));
        assertEquals("示例市幸福五金店", text(form, R.id.add_unit_name));
        assertEquals("139****6666", text(form, R.id.add_unit_telephone));
        // The expected time uses the form's own formatTime on the stored millisecond value, so it
        // matches whatever formatting the screen applies.
        assertEquals(AddActualUnitActivity.formatTime(1716343200000L), text(form, R.id.add_personnel_collection_time));
        assertTrue("the stored collection rows show", form.findViewById(R.id.add_personnel_collection_time).isShown());
        assertFalse("no photo grid gap", form.findViewById(R.id.data_gridView).isShown());
        submit(form);
        // An unchanged form is refused as a repeat upload. After the name changes, the submit goes
        // through and the form finishes.
        assertEquals("请勿重复上传数据！", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.add_unit_name)).setText("示例市幸福五金商行");
        submit(form);
        AppDriver.waitFor(form::isFinishing);
        // Editing replaces the record in place: there is still one unit, now with the new
        // registered name.
        assertEquals(1, unitCount());
        assertEquals("示例市幸福五金商行", AppDriver.server.collection("units").get(0).getAsJsonObject().get("lvdwzcmc").getAsString());
    }

    @Test
    public void recognisesTheBusinessLicenceAndTheLegalPersonsCard() throws Exception {
        AddActualUnitActivity form = openForm();
        form.findViewById(R.id.add_unit_camera).performClick();
        // The camera button opens a chooser dialog, and btn_car_card picks the licence photo.
        // Recognition then fills the licence number and the unit name.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_car_card).performClick();
        AppDriver.takePicture(form, 0xC0392B);
        AppDriver.waitFor(() -> text(form, R.id.add_house_business_license_no).length() > 0);
        assertEquals("91350100MA2XYZ1234", text(form, R.id.add_house_business_license_no));
        assertEquals("示例市幸福便利店有限公司", text(form, R.id.add_unit_name));

        form.findViewById(R.id.add_unit_personnel_camera).performClick();
        // The legal person's camera fills the personnel name and card number, with the same values
        // as the ID card in the employee test.
        AppDriver.takePicture(form, 0x3C78D8);
        AppDriver.waitFor(() -> text(form, R.id.add_unit_personnel_name).length() > 0);
        assertEquals("王小明", text(form, R.id.add_unit_personnel_name));
        assertEquals("350102199003071234", text(form, R.id.add_unit_card_num));
    }

    @Test
    public void takesUnitPhotosUpToNine() throws Exception {
        AddActualUnitActivity form = openForm();
        GridView grid = form.findViewById(R.id.data_gridView);
        for (int n = 1; n <= 9; n++) {
            form.findViewById(R.id.add_actual_unit_camera).performClick();
            AppDriver.takePicture(form, 0x808080);
            // n changes in the loop, so the lambda takes a final copy. Each photo must appear in
            // the grid before the next is taken, giving counts of 1 to 9.
            final int want = n;
            AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == want);
        }
        assertTrue("the photos show", grid.isShown());
        form.findViewById(R.id.add_actual_unit_camera).performClick();
        // A tenth tap is refused with the maximum-count toast, and no capture intent is started.
        assertEquals("超过最大上传数量", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.nextCapture(form));
    }
}
