/*
 * Checks the unit-filing review screen against a local server. setUp starts the server and logs
 * in. openEvent then launches the screen with an EHouseReviewEntity, as the pending list would,
 * and waits for the detail to load. Each test either passes or rejects the event, then reads the
 * outcome back from the server's audit row FA1003 through AuditReviewTest.audit, where ifverify
 * changes from "0" to "2" on pass and to "3" on reject.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.view.message.HouseNotPassedActivity;
import com.lannelor.vanalyasis.view.message.HouseReviewLargeImageActivity;
import com.lannelor.vanalyasis.view.message.UnitReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnitReviewTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Logging in comes after the server starts, so the session belongs to this test's server.
        AppDriver.login();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The unit event as the pending list hands it over. */
    private UnitReviewActivity openEvent() {
        // eventid 5003 is what a rejection later hands on, fwauditid FA1003 names the audit row
        // the tests read back, and ifverify "0" is the state before review.
        EHouseReviewEntity event = new EHouseReviewEntity();
        event.setEventid(5003L);
        event.setEventtype("C0001");
        event.setFwauditid("FA1003");
        event.setIfverify("0");
        UnitReviewActivity review = AppDriver.start(UnitReviewActivity.class, new Intent().putExtra("obj", event));
        EditText name = review.findViewById(R.id.add_unit_name);
        // The name field fills only once the detail arrives from the server, so waiting on it
        // means every later read sees loaded data.
        AppDriver.waitFor(() -> name.getText().length() > 0);
        return review;
    }

    @Test
    public void theEventsDetailAndImagesAreShownAndItPasses() throws Exception {
        UnitReviewActivity review = openEvent();
        assertEquals("企业单位备案申报审核", ((TextView) review.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("幸福便利店", ((EditText) review.findViewById(R.id.add_unit_name)).getText().toString());
        assertEquals("91350100MA0000001X", ((EditText) review.findViewById(R.id.add_unit_zz)).getText().toString());

        review.findViewById(R.id.iv_house).performClick();
        // shadowOf reads the intent the click tried to start without running that activity, so its
        // extras can be checked directly.
        Intent large = shadowOf(review).getNextStartedActivity();
        assertEquals(HouseReviewLargeImageActivity.class.getName(), large.getComponent().getClassName());
        ArrayList<String> urls = large.getStringArrayListExtra("imgUrl");
        assertEquals(2, urls.size());
        // Position 1 means the viewer opens on the second of the two pictures.
        assertEquals(1, large.getIntExtra("position", -1));
        assertEquals(true, AppDriver.fileStored(urls.get(0)) && AppDriver.fileStored(urls.get(1)));

        review.findViewById(R.id.pass).performClick();
        // Waiting on isFinishing lets the pass request complete before the server's audit row is
        // read.
        AppDriver.waitFor(review::isFinishing);
        assertEquals("2", AuditReviewTest.audit("FA1003").get("ifverify").getAsString());
    }

    @Test
    public void rejectHandsTheEventOverWithItsId() {
        UnitReviewActivity review = openEvent();
        review.findViewById(R.id.reject).performClick();
        Intent intent = shadowOf(review).getNextStartedActivity();
        assertEquals(HouseNotPassedActivity.class.getName(), intent.getComponent().getClassName());
        // The entity holds eventid as a Long, but it is handed on as the string "5003".
        assertEquals("5003", intent.getStringExtra("eventid"));

        // Starting the reject screen from the captured intent repeats the real hand-over, extras
        // included.
        HouseNotPassedActivity reject = AppDriver.start(HouseNotPassedActivity.class, intent);
        reject.findViewById(R.id.btn_condition).performClick(); // the preselected first reason
        AppDriver.waitFor(reject::isFinishing);
        // Rejecting sets ifverify to "3" and stores the preselected reason as verifydesc.
        assertEquals("3", AuditReviewTest.audit("FA1003").get("ifverify").getAsString());
        assertEquals("联系方式无效", AuditReviewTest.audit("FA1003").get("verifydesc").getAsString());
    }
}
