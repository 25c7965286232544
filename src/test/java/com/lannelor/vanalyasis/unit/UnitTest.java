package com.lannelor.vanalyasis.unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
        intent.putExtra("addressid", "DZ" + idbzdz);
        intent.putExtra("addressdata", "示例市城东区东街街道幸福社区幸福路1号1幢");
        intent.putExtra("idbzdz", idbzdz);
        intent.putExtra("sfsc", "0");
        return AppDriver.start(ActualUnitActivity.class, intent);
    }

    static int shown(ActualUnitActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    static int unitCount() {
        return AppDriver.server.collection("units").size();
    }

    static void fill(AddActualUnitActivity form, String name, String legal, String licence, String phone, String id) {
        ((EditText) form.findViewById(R.id.add_unit_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_house_legal_representative)).setText(legal);
        ((EditText) form.findViewById(R.id.add_house_business_license_no)).setText(licence);
        ((EditText) form.findViewById(R.id.add_unit_personnel_name)).setText(legal);
        ((EditText) form.findViewById(R.id.add_unit_telephone)).setText(phone);
        ((EditText) form.findViewById(R.id.add_unit_card_num)).setText(id);
    }

    static void submit(AddActualUnitActivity form) {
        AppDriver.forgetLastClick();
        form.findViewById(R.id.title_right).performClick();
        AppDriver.idle();
    }

    @Test
    public void listsTheUnitsOfAnAddressAndFilters() {
        ActualUnitActivity list = openList(100002);
        AppDriver.waitFor(() -> shown(list) == 1);
        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("周强");
        AppDriver.idle();
        assertEquals(1, shown(list));
        ((EditText) list.findViewById(R.id.work_sourch_edittext)).setText("没有这个");
        AppDriver.idle();
        assertEquals(0, shown(list));
    }

    @Test
    public void anAddressWithoutUnitsSaysSo() {
        ActualUnitActivity list = openList(100003);
        AppDriver.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shown(list));
    }

    @Test
    public void addsAUnitThatThenShowsInTheList() {
        ActualUnitActivity list = openList(100002);
        AppDriver.waitFor(() -> shown(list) == 1);
        list.findViewById(R.id.fab_unit_add).performClick();
        AddActualUnitActivity form = AppDriver.next(list);

        fill(form, "", "林建国", "91350100MA2XYZ1234", "13812345678", "350102199003071234");
        submit(form);
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());

        fill(form, "示例市幸福便利店有限公司", "林建国", "9135010", "13812345678", "350102199003071234");
        submit(form);
        assertEquals("营业执照号格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unitCount());

        fill(form, "示例市幸福便利店有限公司", "林建国", "91350100MA2XYZ1234", "13812345678", "350102199003071234");
        submit(form);
        AppDriver.waitFor(() -> unitCount() == 2);

        shadowOf(list).receiveResult(form.getIntent(), android.app.Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> shown(list) == 2);
    }
}
