/*
 * Drives the resident list of one address against a local server. residentsOf opens
 * PersonnelActivity with the address id, its text and idbzdz, then waits until rows arrive. count
 * reads the size of the BaseQuickAdapter's data, which is the list after filtering. resident looks
 * a person up by lvxm in the server's residents collection, so tests can check what the app sent
 * and not only what the screen shows. setUp keeps the main activity from login for the home
 * statistics check.
 */
package com.lannelor.vanalyasis.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.personnel.AddActualPopulationActivity;
import com.lannelor.vanalyasis.view.fragment.HomeFragment;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.video.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** Residents of an address: list and filter, add online, edit. */
@RunWith(RobolectricTestRunner.class)
public class ResidentTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshEventBus();
        Screens.noOutsideHosts(true);
        AppDriver.startServer();
        // The main activity from login is kept so the add test can reach its home fragment later.
        main = AppDriver.login();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        Screens.noOutsideHosts(false);
    }

    private PersonnelActivity residentsOf(String address) {
        Intent intent = new Intent()
                .putExtra("addressid", address)
                .putExtra("addressdata", "示例市城东区东街街道幸福社区幸福路1号")
                .putExtra("idbzdz", 100001);
        PersonnelActivity screen = AppDriver.start(PersonnelActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Returns only once the list holds at least one row from the server.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static int count(PersonnelActivity screen) {
        // getData counts only data items, not header or footer views the adapter may add, and it
        // shrinks as the search filters.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData().size();
    }

    private static JsonObject resident(String name) {
        for (JsonElement e : AppDriver.server.collection("residents")) {
            if (name.equals(e.getAsJsonObject().get("lvxm").getAsString())) return e.getAsJsonObject();
        }
        // Returns null when no resident has that name; callers dereference the result directly.
        return null;
    }

    @Test
    public void listsTheResidentsOfAnAddressAndFiltersThem() throws Exception {
        PersonnelActivity screen = residentsOf("DZ100001");
        // The seed holds two residents at DZ100001.
        assertEquals(2, count(screen));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals("each row as tall as its content", list.getAdapter().getItemCount(), Screens.rows(list));
        // Names are masked to the first character followed by "*".
        assertTrue(AppDriver.texts(screen).contains("姓        名：李*"));

        TextView search = screen.findViewById(R.id.work_sourch_edittext);
        // Setting the text filters at once, with no wait: a name, a phone fragment and a birth
        // date from the ID number each leave one row, and an empty search brings both back.
        search.setText("王");
        assertEquals(1, count(screen));
        search.setText("1391234");
        assertEquals(1, count(screen));
        search.setText("19920615");
        assertEquals("the ID number filters too", 1, count(screen));
        search.setText("");
        assertEquals(2, count(screen));
    }

    @Test
    public void listsAllFiftyResidentsOfAnAddress() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        JsonArray residents = seed.getAsJsonArray("residents");
        // Copies of the first resident are added until there are 50; with a seed of two, i runs
        // from 2 to 49, adding 48 copies with idsyrk 3 to 50 and distinct names.
        for (int i = residents.size(); i < 50; i++) {
            JsonObject more = residents.get(0).getAsJsonObject().deepCopy();
            more.addProperty("idsyrk", i + 1);
            more.addProperty("lvxm", "住户" + i);
            residents.add(more);
        }
        // The server is restarted with the larger seed, so the login is repeated against it.
        AppDriver.startServer(seed.toString());
        AppDriver.login();
        PersonnelActivity screen = residentsOf("DZ100001");
        assertEquals(50, count(screen));
        assertTrue("the rows are shown", AppDriver.texts(screen).contains("姓        名：李*"));
    }

    @Test
    public void addsAResidentOnlineAndShowsItInTheList() throws Exception {
        PersonnelActivity screen = residentsOf("DZ100001");
        Screens.tap(screen.findViewById(R.id.fab_personnel_add));
        // peek leaves the started intent in place for AppDriver.next and keeps it to deliver the
        // form's result later.
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AddActualPopulationActivity form = AppDriver.next(screen);

        Screens.type(form.findViewById(R.id.add_personnel_idCard_et), "350102199501010012");
        Screens.tap(form.findViewById(R.id.title_right));
        // An ID number alone is refused as incomplete.
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());

        Screens.type(form.findViewById(R.id.add_personnel_name_et), "赵六");
        // Seventeen digits is one short, so the ID format check fails.
        Screens.type(form.findViewById(R.id.add_personnel_idCard_et), "35010219950101001");
        Screens.tap(form.findViewById(R.id.title_right));
        assertEquals("身份证格式不对!", ShadowToast.getTextOfLatestToast());

        Screens.type(form.findViewById(R.id.add_personnel_idCard_et), "350102199501010012");
        Screens.tap(form.findViewById(R.id.title_right));
        // The wait ends when the form finishes or the toast changes from the format error.
        AppDriver.waitFor(() -> form.isFinishing() || "上传成功！".equals(ShadowToast.getTextOfLatestToast())
                || !"身份证格式不对!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        JsonObject added = resident("赵六");
        assertEquals("DZ100001", added.get("systemid").getAsString());
        // The birth date is taken from the ID number: characters 6 to 13 of "350102199501010012"
        // give "19950101".
        assertEquals("19950101", added.get("lvcsrq").getAsString());

        // The form's result is handed back to the list as the system would, which makes the list
        // reload to three rows.
        shadowOf(screen).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitFor(() -> count(screen) == 3);
        // no phone given: the lists show the resident without one
        assertEquals(false, added.has("lvlxdh"));
        Screens.rows(screen.findViewById(R.id.recyclerview));
        VideoListActivity records = AppDriver.start(VideoListActivity.class, new Intent());
        RecyclerView recordList = records.findViewById(R.id.work_recycler_view);
        AppDriver.waitFor(() -> recordList.getAdapter() != null && recordList.getAdapter().getItemCount() > 0);
        Screens.rows(recordList);
        // The ID is masked in the middle, keeping the first ten and the last four digits.
        assertTrue(AppDriver.texts(records).contains("证件号码：3501021995****0012"));

        // the home's statistics count the resident (seed: 3 people today)
        HomeFragment home = AppDriver.home(main);
        // Calling onHiddenChanged(false) refreshes the home fragment as showing it again would, so
        // the day's count rises from the seeded 3 to 4.
        home.onHiddenChanged(false);
        TextView people = home.getView().findViewById(R.id.home_person_count);
        AppDriver.waitFor(() -> "4".equals(people.getText().toString()));
    }

    @Test
    public void editsAResidentFromTheList() throws Exception {
        PersonnelActivity screen = residentsOf("DZ100001");
        // The first row is the seeded 李明, whose details fill the edit form.
        Screens.tapRow(screen.findViewById(R.id.recyclerview), 0);
        AddActualPopulationActivity form = AppDriver.next(screen);
        assertEquals("李明", ((TextView) form.findViewById(R.id.add_personnel_name_et)).getText().toString());
        assertEquals("350102199003070012", ((TextView) form.findViewById(R.id.add_personnel_idCard_et)).getText().toString());

        Screens.type(form.findViewById(R.id.add_personnel_phone_et), "13655556666");
        Screens.tap(form.findViewById(R.id.title_right));
        AppDriver.waitFor(form::isFinishing);
        JsonArray all = AppDriver.server.collection("residents");
        // Still two residents, so saving from the list changed the existing person.
        assertEquals("updated, not added", 2, all.size());
        assertEquals("13655556666", resident("李明").get("lvlxdh").getAsString());
    }
}
