/*
 * Tests favourite addresses against the AppDriver server with a logged-in user. `star` opens the
 * house screen with a given starred flag and taps its star, waiting for the toast that ends the
 * request. `rows` waits for the favourite list's adapter data to reach a count, then lays rows out
 * so holders can be found by position. The seeded user has two favourites: starring 201111 makes
 * three, and cancelling from the list brings the server back to two. One test unstars an address
 * from the house screen behind the open list's back, so its later cancel is refused and the list
 * keeps its two rows.
 */
package com.lannelor.vanalyasis.fav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.view.fav.FavListActivity;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateListActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/** Favourite addresses: the star's requests, the list screen, its cancel and its rows. */
@RunWith(RobolectricTestRunner.class)
public class FavListTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        main = AppDriver.login();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    private FavListActivity open() {
        return AppDriver.start(FavListActivity.class, new Intent(main, FavListActivity.class));
    }

    private static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recycler_view000);
        // Counts the adapter's data rather than its items or laid-out children, so header or
        // footer views of the quick adapter do not count.
        AppDriver.waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == n);
        Screens.rows(rv);
        return rv;
    }

    private static View child(RecyclerView rv, int position, int id) {
        // Throws if the row at that position is not laid out, since the holder lookup then returns
        // null.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the star of the house screen of an address ("sfsc" "0": not starred yet, "1": starred). */
    private void star(String sfsc, String idbzdz) {
        // Builds the Intent the list screen would: "201111" becomes addressid "DZ201111" and
        // idbzdz 201111.
        Intent intent = new Intent(main, com.lannelor.vanalyasis.view.house.ActualHouseActivity.class);
        intent.putExtra("addressid", "DZ" + idbzdz);
        intent.putExtra("addressdata", "");
        intent.putExtra("idbzdz", Integer.parseInt(idbzdz));
        intent.putExtra("sfsc", sfsc);
        Activity house = AppDriver.start(com.lannelor.vanalyasis.view.house.ActualHouseActivity.class, intent);
        // Clears the remembered last click so the star tap is not dropped as a repeated click.
        AppDriver.forgetLastClick();
        // Without clearing, a toast left from an earlier step would end the wait below before the
        // star request had answered.
        org.robolectric.shadows.ShadowToast.reset();
        house.findViewById(R.id.item_fav_list_img1).performClick();
        AppDriver.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void starredAddressesAreListedCachedAndCancelledAfterAsking() throws Exception {
        star("0", "201111");
        FavListActivity fav = open();
        RecyclerView rv = rows(fav, 3);
        // All three favourites are also cached in the local database when the list loads.
        assertEquals(3, LocalDbManager.getDaoSession().getVanaAddressCollectionDBDao().count());
        // The address starred in this test is the last of the three rows, at position 2.
        assertEquals("示例市城东区东街街道幸福社区幸福小区1幢1单元1层101室",
                ((TextView) child(rv, 2, R.id.item_fav_lv_text_title)).getText().toString());

        child(rv, 2, R.id.item_fav_list_img1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消收藏吗?", shadowOf(ask).getMessage().toString());
        // Only after the confirmation does the list drop the row and the server's favourites for
        // the user fall to two.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(fav, 2);
        assertEquals(2, AppDriver.server.user(AppDriver.TEL).getAsJsonArray("favourites").size());
    }

    @Test
    public void aRowOpensTheLevelsOrTheScreenItsButtonNames() {
        FavListActivity fav = open();
        RecyclerView rv = rows(fav, 2);
        // A row tap expands it to show its buttons; `rows` is called again to lay out the expanded
        // row before its button is looked up.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, child(rows(fav, 2), 1, R.id.item_layout).getVisibility());

        child(rv, 1, R.id.item_house).performClick();
        Intent house = shadowOf(fav).getNextStartedActivity();
        assertEquals(ActualHouseActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("DZ100003", house.getStringExtra("addressid"));
        // Opened from the favourites, the house screen is told the address is already starred
        // ("1").
        assertEquals("1", house.getStringExtra("sfsc"));

        child(rv, 0, R.id.item_unit).performClick();
        Intent levels = shadowOf(fav).getNextStartedActivity();
        assertEquals(DoorplateListActivity.class.getName(), levels.getComponent().getClassName());
        assertEquals("DZ100001", levels.getStringExtra("systemid"));
        // A unit button opens the doorplate levels with type 3 and the address's systemid.
        assertEquals(3, levels.getIntExtra("type", 0));
    }

    @Test
    public void cancellingAnAddressThatIsNoLongerStarredIsRefused() throws Exception {
        FavListActivity fav = open();
        RecyclerView rv = rows(fav, 2);
        // Unstars 100003 directly on the house screen while the list still shows it, so the server
        // no longer has it as a favourite.
        star("1", "100003");
        child(rv, 1, R.id.item_fav_list_img1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancel is refused with an error toast, and the list keeps both rows.
        AppDriver.waitFor(() -> "错误信息：该地址未收藏".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    }
}
