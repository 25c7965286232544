/*
 * Drives the doorplate address levels in Robolectric. Each test starts the AppDriver server and
 * logs in, keeping the returned activity as `main` so `open` can build the same Intent the address
 * screen builds. A test opens the top list with a systemid and a type and waits for its grid to
 * hold a known number of rows. It then taps a name or a whole row and checks the Intent the last
 * screen started: the house screen at a leaf for type 2, the personnel screen for type 1, or the
 * batch house screen in batch mode. tearDown stops the server after every test.
 */
package com.lannelor.vanalyasis.doorplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.house.AddCollectionHouseActivity;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateChildActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateFourActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateListActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateThridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The doorplate levels (List → Child → Thrid → Four), started as the address screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class DoorplateTest {
    /**
     * Address prefix of DZ200001: the top list shows it as its title, and leaf and batch extras
     * start with it, e.g. the second leaf's addressdata is P followed by its building, unit, floor
     * and room.
     */
    private static final String P = "示例市城东区东街街道幸福社区幸福小区";
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Started per test before login, so login and every screen below reach this test's server;
        // tearDown stops it again.
        AppDriver.startServer();
        main = AppDriver.login();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * `systemid` picks the parent address and `data` stays empty; `type` decides what a leaf
     * opens: type 2 gives the house screen and type 1 the personnel screen in these tests, type 1
     * also being the one whose re-search dialog is checked below.
     */
    private DoorplateListActivity open(String systemid, int type) {
        return AppDriver.start(DoorplateListActivity.class, new Intent(main, DoorplateListActivity.class)
                .putExtra("systemid", systemid).putExtra("data", "").putExtra("type", type));
    }

    /** The grid of the screen, laid out, once it shows {@code n} rows. */
    private static RecyclerView grid(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits on the adapter's item count rather than on laid-out children, since the adapter
        // can be attached before its rows arrive; the null check covers the moment before it is
        // attached.
        AppDriver.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Rows must be laid out before findViewHolderForAdapterPosition can return a holder; for a
        // position that is not laid out it returns null and `name` throws.
        return laidOut(rv);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        Screens.rows(rv);
        return rv;
    }

    private static TextView name(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_choose_list_lv_text_name);
    }

    @Test
    public void walkTheLevelsToALeafThatOpensTheScreenOfTheType() {
        // DZ200001 with type 2 lists three buildings, and only then is the batch-collection button
        // expected to show.
        DoorplateListActivity list = open("DZ200001", 2);
        RecyclerView rv = grid(list, R.id.recyclerview, 3);
        assertEquals(P, ((TextView) list.findViewById(R.id.data_gridView_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_batch_collection).getVisibility());
        assertEquals("1幢", name(rv, 0).getText().toString());
        // Tapping a row's name, not the row, descends one level; the child screen receives the
        // tapped building's id as m_systemid.
        name(rv, 0).performClick();

        DoorplateChildActivity child = AppDriver.next(list);
        assertEquals("DZ200010", child.getIntent().getStringExtra("m_systemid"));
        // Each level is its own activity with its own RecyclerView id, so the id is passed per
        // screen and each grid is awaited with the row count its level holds.
        name(grid(child, R.id.ld_recycler_view, 2), 0).performClick();
        DoorplateThridActivity third = AppDriver.next(child);
        name(grid(third, R.id.recyclerView, 2), 0).performClick();
        DoorplateFourActivity four = AppDriver.next(third);
        RecyclerView leaves = grid(four, R.id.recycler_view, 2);
        // Position 1 is the second leaf, so the room is 102 rather than 101 and the address id
        // ends in 1112.
        name(leaves, 1).performClick();

        // getNextStartedActivity only reports the Intent; the house screen is started by hand
        // below so its star can be checked.
        Intent house = shadowOf(four).getNextStartedActivity();
        assertEquals(ActualHouseActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("DZ201112", house.getStringExtra("addressid"));
        assertEquals(P + "1幢1单元1层102室", house.getStringExtra("addressdata"));
        // idbzdz is the numeric part of addressid: "DZ201112" gives 201112.
        assertEquals(201112, house.getIntExtra("idbzdz", 0));
        assertEquals("0", house.getStringExtra("sfsc"));
        // not a favourite yet: the house screen shows the star to tap
        Activity screen = AppDriver.start(ActualHouseActivity.class, house);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item_fav_list_img1).getVisibility());
    }

    @Test
    public void batchModeOpensTheBatchHouseScreenWithTheSelectedAddresses() {
        DoorplateListActivity list = open("DZ200001", 2);
        RecyclerView rv = grid(list, R.id.recyclerview, 3);
        // Batch mode shows the bottom bar; from then on a tap on a whole row selects it instead of
        // opening the next level.
        list.findViewById(R.id.btn_batch_collection).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_bottom).getVisibility());
        // Rows are selected in position order 1 then 2, yet the extras below list position 2
        // ("DZ200030", 3幢) before position 1 ("DZ200020", 2幢).
        laidOut(rv).findViewHolderForAdapterPosition(1).itemView.performClick();
        laidOut(rv).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("已选中地址：2个", ((TextView) list.findViewById(R.id.tv_all_selected_count)).getText().toString());
        list.findViewById(R.id.btn_batch_collection_activity).performClick();

        Intent batch = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCollectionHouseActivity.class.getName(), batch.getComponent().getClassName());
        assertEquals(Arrays.asList("DZ200030", "DZ200020"), batch.getStringArrayListExtra("addressidList"));
        // idbzdzList holds each address id without its "DZ" prefix, as strings.
        assertEquals(Arrays.asList("200030", "200020"), batch.getStringArrayListExtra("idbzdzList"));
        assertEquals(Arrays.asList(P + "3幢", P + "2幢"), batch.getStringArrayListExtra("addressdataList"));
    }

    @Test
    public void aLoneLeafUnderTheScannedAddressIsNamedWithoutItsParent() {
        // DZ100001 with type 1 has a single child, and its addressdata is only the building name,
        // without the prefix of the address it sits under.
        DoorplateListActivity list = open("DZ100001", 1);
        RecyclerView rv = grid(list, R.id.recyclerview, 1);
        name(rv, 0).performClick();
        Intent personnel = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonnelActivity.class.getName(), personnel.getComponent().getClassName());
        assertEquals("DZ100002", personnel.getStringExtra("addressid"));
        assertEquals("1幢", personnel.getStringExtra("addressdata"));
    }

    @Test
    public void aReSearchAlsoAsksThePoliceSource() {
        // Type 1 here still lists three rows; the floating button then opens a dialog before the
        // re-search runs.
        DoorplateListActivity list = open("DZ200001", 1);
        grid(list, R.id.recyclerview, 3);
        list.findViewById(R.id.fab_address_question).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // The dialog's left button runs the re-search; afterwards the grid holds four rows and the
        // added one is last, at position 3.
        ask.findViewById(R.id.splash_dialog_left).performClick();
        RecyclerView rv = grid(list, R.id.recyclerview, 4);
        assertEquals("物业用房", name(rv, 3).getText().toString());
    }
}
