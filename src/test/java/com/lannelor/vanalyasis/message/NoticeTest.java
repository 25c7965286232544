/*
 * Robolectric tests of notices: the notices tab lists them, one notice is opened, counted as read
 * and liked, and a notice already liked is unliked. Assertions check the counts on screen and also
 * the server's "notices" collection, whose readers and likers arrays record who read and liked
 * each notice.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.message.AnnouncementInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Walks the server's notices and returns the one whose noticeid matches, or null when none
     * does.
     */
    private static JsonObject notice(String id) {
        for (JsonElement e : AppDriver.server.collection("notices")) {
            if (id.equals(e.getAsJsonObject().get("noticeid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The like button takes one tap per two seconds (app-wide): the tap stands for one after a pause. */
    private static void tapLike(Activity info) throws Exception {
        // setLong with a null target works only because lastClickTime is static. Zeroing it makes
        // the listener treat the tap as long after the last one, so a second like in the same test
        // is not dropped.
        java.lang.reflect.Field last = com.lannelor.vanalyasis.click.DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        info.findViewById(R.id.img_good).performClick();
    }

    @Test
    public void noticesTabListsNoticesAndOneIsReadAndLiked() throws Exception {
        Activity main = AppDriver.login();
        main.findViewById(R.id.main_tab_notice).performClick();
        View page = main.findViewById(R.id.refreshLayout);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The adapter exists only once the list request returns, so the wait checks for null
        // before counting rows.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("公告列表", ((TextView) main.findViewById(R.id.title_centre)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.title_left).getVisibility());
        assertEquals("the withdrawn notice is not listed", 2, list.getAdapter().getItemCount());

        View first = AppDriver.row(list, 0);
        assertEquals("拍拍采新版本功能说明", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_tag).getVisibility());
        first.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnouncementInfoActivity.class.getName(), open.getComponent().getClassName());

        AnnouncementInfoActivity info = AppDriver.start(AnnouncementInfoActivity.class, open);
        // trim() ignores leading and trailing whitespace around the rendered body.
        assertEquals("新版本支持随手采和离线采集。", ((TextView) info.findViewById(R.id.tv_html)).getText().toString().trim());
        TextView reads = info.findViewById(R.id.tv_read);
        // The reader is recorded on the server first, and the on-screen count is checked
        // afterwards.
        AppDriver.waitFor(() -> notice("N1002").getAsJsonArray("readers").size() == 1);
        AppDriver.waitFor(() -> "已读 1".equals(reads.getText().toString()));

        TextView likes = info.findViewById(R.id.tv_num);
        // The like count starts at "0". One tap raises it to "1", puts the user's phone first in
        // likers, and leaves the screen open.
        assertEquals("0", likes.getText().toString());
        tapLike(info);
        AppDriver.waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(AppDriver.TEL, notice("N1002").getAsJsonArray("likers").get(0).getAsString());
        assertFalse(info.isFinishing());
    }

    @Test
    public void aLikedNoticeIsUnlikedThroughTheSameUpdate() throws Exception {
        AppDriver.login();
        // The notice is built here and passed as the "data" extra, so the info screen opens
        // without going through the list.
        com.lannelor.vanalyasis.bean.VanaNoticeList liked = new com.lannelor.vanalyasis.bean.VanaNoticeList(
                "N1001", "关于开展出租房屋集中核查的通知", 1, "2024-06-03 09:00:00", "1", "<p>核查</p>", 1, 1,
                "1", "1", AppDriver.TEL, "1", "0", false);
        AnnouncementInfoActivity info = AppDriver.start(AnnouncementInfoActivity.class, new Intent().putExtra("data", liked));
        TextView likes = info.findViewById(R.id.tv_num);
        // Both taps go through the same like action. The first takes the count to "2" and the
        // second back to "1", after which the other liker remains but AppDriver.TEL is gone.
        tapLike(info);
        AppDriver.waitFor(() -> "2".equals(likes.getText().toString()));
        tapLike(info);
        AppDriver.waitFor(() -> "1".equals(likes.getText().toString()));
        assertTrue(notice("N1001").getAsJsonArray("likers").toString().contains("13800000009"));
        assertFalse(notice("N1001").getAsJsonArray("likers").toString().contains(AppDriver.TEL));
    }
}
