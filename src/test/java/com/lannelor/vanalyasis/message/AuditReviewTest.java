/*
 * Robolectric tests of reviewing pending house declarations: passing one from its review screen,
 * bulk-passing checked rows, and rejecting one with a written reason. Each test logs in, opens the
 * pending list, acts through the UI, and then reads the server's "audits" collection directly.
 * That collection shows the stored ifverify state: "0" while pending, "2" once passed and "3" once
 * rejected.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.message.HouseReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuditReviewTest {

    /**
     * Every test works on audit screens that need a logged-in user, so login runs here after the
     * server starts.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.login();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Walks the server's audits collection and returns the record whose fwauditid matches. It
     * returns null when none matches, so a caller chaining .get(...) would throw a
     * NullPointerException.
     */
    static JsonObject audit(String fwauditid) {
        for (JsonElement e : AppDriver.server.collection("audits")) {
            if (fwauditid.equals(e.getAsJsonObject().get("fwauditid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private HouseAuditRecordActivity pendingList() {
        // type "1" opens the pending list, and tv_num is passed through as the count text shown at
        // the top, leading spaces included.
        HouseAuditRecordActivity list = AppDriver.start(HouseAuditRecordActivity.class,
                new Intent().putExtra("type", "1").putExtra("tv_num", "  3条"));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The list fills asynchronously. The seed gives three rows, and idle() lets them lay out
        // before any test clicks them.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        AppDriver.idle();
        return list;
    }

    /**
     * Returns the laid-out view at that position, so clicks and lookups act on what is actually
     * shown.
     */
    private static android.view.View row(HouseAuditRecordActivity list, int position) {
        return AppDriver.row(list.findViewById(R.id.recyclerview), position);
    }

    @Test
    public void aPendingHouseIsReviewedAndPassed() {
        HouseAuditRecordActivity list = pendingList();
        assertEquals("  3条", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("备案人：王房东", ((TextView) row(list, 0).findViewById(R.id.id_treenode_label)).getText().toString());

        row(list, 0).performClick();
        // Under Robolectric a row tap only records the Intent. The review screen is then started
        // separately from that Intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseReviewActivity.class.getName(), intent.getComponent().getClassName());

        HouseReviewActivity review = AppDriver.start(HouseReviewActivity.class, intent);
        assertTrue(AppDriver.texts(review).contains("王房东"));
        review.findViewById(R.id.pass).performClick();
        // The review screen finishes once the pass is acknowledged. Only FA1001 changes, to "2"
        // with the logged-in user's id "10001" as verifier, while FA1002 stays "0".
        AppDriver.waitFor(review::isFinishing);
        assertEquals("2", audit("FA1001").get("ifverify").getAsString());
        assertEquals("10001", audit("FA1001").get("verifyperson").getAsString());
        assertEquals("0", audit("FA1002").get("ifverify").getAsString());
    }

    @Test
    public void bulkPassNeedsACheckedRowAndPassesTheChecked() {
        HouseAuditRecordActivity list = pendingList();
        // With no row checked, bulk pass shows a toast and stores nothing; even after idle()
        // FA1001 is still "0".
        list.findViewById(R.id.bulk_pass).performClick();
        assertEquals("至少选中一个待审核列表", ShadowToast.getTextOfLatestToast());
        AppDriver.idle();
        assertEquals("0", audit("FA1001").get("ifverify").getAsString());

        // Checking rows 0 and 1 selects FA1001 and FA1002. The wait ends only when the server has
        // FA1002 as passed and the list has reloaded down to the single remaining row.
        row(list, 0).findViewById(R.id.cb_select_tree).performClick();
        row(list, 1).findViewById(R.id.cb_select_tree).performClick();
        list.findViewById(R.id.bulk_pass).performClick();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> "2".equals(audit("FA1002").get("ifverify").getAsString())
                && rows.getAdapter().getItemCount() == 1);
        assertEquals("2", audit("FA1001").get("ifverify").getAsString());
        // FA1003 was left unchecked, so it stays pending, and the count text drops from "  3条" to
        // "  1条".
        assertEquals("0", audit("FA1003").get("ifverify").getAsString());
        assertEquals("  1条", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aRejectionNeedsItsReasonAndIsStored() {
        HouseAuditRecordActivity list = pendingList();
        // Row 1 is FA1002, the declaration this test rejects.
        row(list, 1).performClick();
        HouseReviewActivity review = AppDriver.next(list);
        review.findViewById(R.id.reject).performClick();
        // Reject first asks for confirmation in an AlertDialog; its positive button leads on to
        // the reason screen.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        com.lannelor.vanalyasis.view.message.HouseNotPassedActivity reject = AppDriver.next(review);
        com.zhy.view.flowlayout.TagFlowLayout reasons = reject.findViewById(R.id.flowlayout_ehouse_select);
        reasons.getChildAt(reasons.getChildCount() - 1).performClick(); // 其它原因
        reject.findViewById(R.id.btn_condition).performClick();
        // Choosing the last tag without writing a description is refused with a toast, and after
        // idle() FA1002 is still "0" on the server.
        assertEquals("请输入补充描述", ShadowToast.getTextOfLatestToast());
        AppDriver.idle();
        assertEquals("0", audit("FA1002").get("ifverify").getAsString());

        ((TextView) reject.findViewById(R.id.et_feedbook)).setText("房屋照片与地址不符");
        reject.findViewById(R.id.btn_condition).performClick();
        AppDriver.waitFor(reject::isFinishing);
        // Once a description is filled in, the record becomes "3" with that text stored as
        // verifydesc. The reason screen then finishes without starting another activity.
        assertEquals("3", audit("FA1002").get("ifverify").getAsString());
        assertEquals("房屋照片与地址不符", audit("FA1002").get("verifydesc").getAsString());
        assertNull(shadowOf(reject).getNextStartedActivity());
    }
}
