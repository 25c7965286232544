/*
 * Robolectric tests of a unit's employee list and its add and edit form, run against the local
 * test server that AppDriver starts before each test and stops after it. Each test opens the list
 * with the extras a unit row would pass, drives the screens through their views, and checks either
 * the latest toast or the employee records the server has stored. Static helpers find views, type
 * text, submit with the click guard reset, and look up stored employees by name. setUp stores a
 * location after logging in, because submitting needs one.
 */
package com.lannelor.vanalyasis.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.unit.AddEmployeeActivity;
import com.lannelor.vanalyasis.view.unit.EmployedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.freshEventBus();
        // Login runs after the server and event bus are fresh, so its requests reach this test's
        // server.
        AppDriver.login();
        // the submit needs a located device
        VanaUtils.putPreference(RuntimeEnvironment.getApplication(), "commonUserLatitude", "26.0802");
        VanaUtils.putPreference(RuntimeEnvironment.getApplication(), "commonUserLongitude", "119.3013");
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test start its own with fresh seed data.
        AppDriver.stopServer();
    }

    /** The employees of the seed unit 1, as the unit list's row opens them. */
    static EmployedActivity openList() {
        // Unit 1 at address DZ100002 is passed as a long ("sydwid" 1L), and "sfsc" is passed as
        // the string "0". The wait for two rows matches the two seeded employees that
        // editsAnEmployee later counts on the server.
        Intent intent = new Intent();
        intent.putExtra("addressid", "DZ100002");
        intent.putExtra("addressdata", "幸福路1号1幢");
        intent.putExtra("idbzdz", 100002);
        intent.putExtra("sydwid", 1L);
        intent.putExtra("sfsc", "0");
        EmployedActivity list = AppDriver.start(EmployedActivity.class, intent);
        AppDriver.waitFor(() -> shown(list) == 2);
        return list;
    }

    static RecyclerView rows(EmployedActivity list) {
        return list.findViewById(R.id.net_sourch_rv);
    }

    static int shown(EmployedActivity list) {
        // Counts the adapter's data and not the laid-out children, so it reflects the search
        // filter without any layout pass.
        return ((BaseQuickAdapter<?, ?>) rows(list).getAdapter()).getData().size();
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idle lets work posted by the text change, such as list filtering, run before the caller
        // asserts.
        AppDriver.idle();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void submit(AddEmployeeActivity form) {
        // The click guard is reset first, so a second submit in the same test is not dropped as a
        // repeat tap.
        AppDriver.forgetLastClick();
        form.findViewById(R.id.title_right).performClick();
        AppDriver.idle();
    }

    static JsonObject employee(String name) {
        // This is a linear scan by the "lvxm" name property that returns the first match. Null
        // means no such record yet, which the waitFor conditions depend on.
        for (com.google.gson.JsonElement e : AppDriver.server.collection("employees")) {
            if (name.equals(((JsonObject) e).get("lvxm").getAsString())) return (JsonObject) e;
        }
        return null;
    }

    static AddEmployeeActivity openAddForm() {
        EmployedActivity list = openList();
        list.findViewById(R.id.fab_personnel_add).performClick();
        // AppDriver.next gives the activity the list started. installCamera is applied before any
        // test takes a picture on the form.
        AddEmployeeActivity form = AppDriver.next(list);
        AppDriver.installCamera(form);
        return form;
    }

    @Test
    public void listsAUnitsEmployeesAndFiltersByNamePhoneOrId() {
        EmployedActivity list = openList();
        // Each search term matches exactly one of the two employees: a name, a full phone number,
        // and a substring of an ID number. An unmatched text leaves none.
        type(list, R.id.work_sourch_edittext, "吴敏");
        assertEquals(1, shown(list));
        type(list, R.id.work_sourch_edittext, "13500001234");
        assertEquals(1, shown(list));
        type(list, R.id.work_sourch_edittext, "199210150031");
        assertEquals(1, shown(list));
        type(list, R.id.work_sourch_edittext, "没有这个人");
        assertEquals(0, shown(list));
    }

    @Test
    public void addsAnEmployeeAndALeaverNeedsALeaveDate() {
        AddEmployeeActivity form = openAddForm();
        type(form, R.id.add_personnel_idCard_et, "350102199003071234");
        type(form, R.id.add_personnel_phone_et, "13912345678");
        // With ID and phone filled but no name, the form refuses to submit and shows the
        // required-fields toast.
        submit(form);
        assertEquals("请输入必填信息！", ShadowToast.getTextOfLatestToast());

        type(form, R.id.add_personnel_name_et, "王小明");
        assertTrue("every option has room to be tapped", AppDriver.optionsTappable(form));
        for (int id : new int[]{R.id.rb_chin, R.id.rb_status_live, R.id.rb_gender_man}) {
            assertTrue("shows the choice it submits", ((RadioButton) form.findViewById(id)).isChecked());
        }
        for (int id : new int[]{R.id.add_personnel_collection_per, R.id.add_personnel_data_source,
                R.id.add_personnel_gender_et, R.id.add_personnel_date_birth_et, R.id.add_personnel_our_time_et}) {
            assertFalse("hidden in a new form", form.findViewById(id).isShown());
        }
        ((RadioButton) form.findViewById(R.id.rb_chout)).setChecked(true);
        assertTrue(form.findViewById(R.id.add_personnel_gender_et).isShown() && form.findViewById(R.id.add_personnel_date_birth_et).isShown());
        ((RadioButton) form.findViewById(R.id.rb_chin)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_status_off)).setChecked(true);
        assertTrue("a leaver shows the leave date", form.findViewById(R.id.add_personnel_our_time_et).isShown());
        submit(form);
        // A leaver without a leave date is refused with the same required-fields toast.
        assertEquals("请输入必填信息！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.add_personnel_our_time_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months start at 0, so month 5 is the sixth month, and the field shows 06 in the
        // month place of the yyyyMMdd text.
        picker.updateDate(2024, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("20240630", text(form, R.id.add_personnel_our_time_et));
        form.findViewById(R.id.add_personnel_post_date_et).performClick();
        // The post date field opens an AlertDialog with that title. It is dismissed without a
        // choice, so the post date stays empty and the submit still goes through.
        assertEquals("上岗时间", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        submit(form);
        AppDriver.waitFor(() -> employee("王小明") != null);

        JsonObject saved = employee("王小明");
        // idsydw comes from the "sydwid" extra of the list. cyzt is "2" after choosing the leaving
        // status. The birth date equals characters 7 to 14 of ID 350102199003071234, which is
        // 19900307.
        assertEquals("1", saved.get("idsydw").getAsString());
        assertEquals("2", saved.get("cyzt").getAsString());
        assertEquals("1", saved.get("lvxbdm").getAsString());
        assertEquals("19900307", saved.get("lvcsrq").getAsString());
    }

    @Test
    public void editsAnEmployee() {
        EmployedActivity list = openList();
        // Tapping the first row opens the same form in edit mode for 吴敏, the employee checked
        // below.
        AppDriver.row(rows(list), 0).performClick();
        AddEmployeeActivity form = AppDriver.next(list);
        assertEquals("修改从业人员", text(form, R.id.title));
        // The phone is shown masked, with the middle four digits as stars. After saving, the
        // server still has the full number, so the masked text does not overwrite it.
        assertEquals("136****8888", text(form, R.id.add_personnel_phone_et));
        assertTrue("the stored collection rows show", form.findViewById(R.id.add_personnel_collection_per).isShown());

        type(form, R.id.add_personnel_post_et, "收银员");
        submit(form);
        AppDriver.waitFor(() -> "收银员".equals(employee("吴敏").get("lvgw").getAsString()));
        assertEquals("13677778888", employee("吴敏").get("lvlxdh").getAsString());
        // Editing updates the existing record in place; the server still holds two employees.
        assertEquals(2, AppDriver.server.collection("employees").size());
    }

    @Test
    public void recognisesTheCardPhotoAndChecksTheFaceAgainstIt() throws Exception {
        AddEmployeeActivity form = openAddForm();
        form.findViewById(R.id.add_personnel_camera).performClick();
        // The name field is read right after this picture, and the test waits until recognition
        // fills it. The expected name and number are those of the ID card.
        AppDriver.takePicture(form, 0x3C78D8);
        AppDriver.waitFor(() -> text(form, R.id.add_personnel_name_et).length() > 0);
        assertEquals("王小明", text(form, R.id.add_personnel_name_et));
        assertEquals("350102199003071234", text(form, R.id.add_personnel_idCard_et));

        form.findViewById(R.id.add_personnel_avatar).performClick();
        // The avatar photo is the second upload. The test waits until both uploads are in the
        // form's list before submitting, so both go with the record, as the rkdjzps size of 2
        // checks.
        AppDriver.takePicture(form, 0x3C78D8);
        type(form, R.id.add_personnel_phone_et, "13912345678");
        AppDriver.waitFor(() -> uploads(form) == 2);
        submit(form);
        AppDriver.waitFor(() -> employee("王小明") != null);
        assertEquals("1", employee("王小明").get("bdrzsfyz").getAsString());
        assertEquals(2, employee("王小明").getAsJsonArray("rkdjzps").size());
    }

    /** The photos the form has uploaded so far (they go with the record). */
    static int uploads(AddEmployeeActivity form) {
        try {
            // rkzpList is a private field of the form, read by reflection.
            java.lang.reflect.Field f = AddEmployeeActivity.class.getDeclaredField("rkzpList");
            f.setAccessible(true);
            return ((java.util.List<?>) f.get(form)).size();
        } catch (ReflectiveOperationException e) {
            // A reflection failure is wrapped in AssertionError, so callers such as waitFor
            // lambdas need no throws clause and the test fails outright.
            throw new AssertionError(e);
        }
    }

    @Test
    public void editsAnEmployeesIdNumberAndTakesTheBirthDateFromIt() {
        EmployedActivity list = openList();
        AppDriver.row(rows(list), 0).performClick();
        AddEmployeeActivity form = AppDriver.next(list);
        // Here, changing the ID number of an existing employee leaves a third record on the
        // server, which is read as the last element at index 2. That differs from editsAnEmployee,
        // where the count stays at two.
        type(form, R.id.add_personnel_idCard_et, "350102199003071234");
        submit(form);
        AppDriver.waitFor(() -> AppDriver.server.collection("employees").size() == 3);
        JsonObject saved = AppDriver.server.collection("employees").get(2).getAsJsonObject();
        assertEquals("350102199003071234", saved.get("lvgmsfhm").getAsString());
        // As with the new employee, the birth date is taken from characters 7 to 14 of the new ID
        // number.
        assertEquals("19900307", saved.get("lvcsrq").getAsString());
    }
}
