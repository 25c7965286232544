/*
 * Drives two audit screens under Robolectric against a local server that AppDriver starts before
 * each test and stops after it. The first test opens the record screen, whose pager holds a passed
 * tab and a not-passed tab, and follows a row into its detail screen. The second test feeds two
 * large-image viewers with pictures written into the app's cache folder. Both tests launch screens
 * through AppDriver.start and read their views directly, so the counts and texts depend on the
 * server's seeded data, which holds one record per result.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.message.HouseRecordActivity;
import com.lannelor.vanalyasis.view.message.HouseReviewActivity;
import com.lannelor.vanalyasis.view.message.HouseReviewLargeImageActivity;
import com.lannelor.vanalyasis.view.zxdata.BigPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndImagesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test talks to a server started for it, and tearDown
        // stops that server again.
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Reaches the list through the fragment's root view, so it can only be called once the pager
     * has created that view.
     */
    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void auditRecordsShowPassedAndNotPassedTabs() throws Exception {
        AppDriver.login();
        HouseRecordActivity records = AppDriver.start(HouseRecordActivity.class, new Intent());
        TabLayout tabs = records.findViewById(R.id.tab);
        // Tab order fixes page order: index 0 is the passed list and index 1 the not-passed list,
        // as the pager pages below assume.
        assertEquals("审核通过", tabs.getTabAt(0).getText().toString());
        assertEquals("审核不通过", tabs.getTabAt(1).getText().toString());

        ViewPager pager = records.findViewById(R.id.viewPager);
        // instantiateItem hands back the fragment the adapter keeps for that page, so the test
        // holds the pager's own fragments without swiping.
        Fragment passed = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        Fragment rejected = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // The adapters are set asynchronously, so both item counts are read only after both lists
        // have one.
        AppDriver.waitFor(() -> list(passed).getAdapter() != null && list(rejected).getAdapter() != null);
        assertEquals(1, list(passed).getAdapter().getItemCount());
        assertEquals(1, list(rejected).getAdapter().getItemCount());
        // The gathered screen text doubles as the assertion message, so a failure shows what was
        // actually on screen.
        String texts = AppDriver.texts(records);
        assertTrue(texts, texts.contains("申报人：周房东") && texts.contains("审核结果：审核通过"));
        assertTrue(texts, texts.contains("申报人：吴房东") && texts.contains("审核结果：审核不通过"));

        // Tapping the only row of the not-passed tab opens that record's detail screen.
        AppDriver.row(list(rejected), 0).performClick();
        HouseReviewActivity record = AppDriver.next(records);
        assertEquals("审核不通过", ((TextView) record.findViewById(R.id.tv_sh_result)).getText().toString());
        assertEquals("信息错漏", ((TextView) record.findViewById(R.id.tv_sh_data)).getText().toString());
        // For a not-passed record, the ll_3 section stays hidden.
        assertEquals(android.view.View.GONE, record.findViewById(R.id.ll_3).getVisibility());
    }

    /** A small picture in the app's cache folder; its path. */
    private static String picture(String name, int rgb) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The picture is drawn with java.awt and ImageIO, which the test JVM provides, so no
        // Android Bitmap is needed.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void auditImagesAreViewedLarge() throws Exception {
        // Two different colours give two distinct files for the viewers to page through.
        String a = picture("a.png", 0x3C78D8);
        String b = picture("b.png", 0x2E8B57);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(a, b));
        // position is zero-based, so position 1 of two paths makes the counter read "2/2".
        HouseReviewLargeImageActivity large = AppDriver.start(HouseReviewLargeImageActivity.class, new Intent()
                .putExtra("flag", "multiple").putExtra("position", 1).putStringArrayListExtra("imgUrl", urls));
        assertEquals("2/2", ((TextView) large.findViewById(R.id.serial_number)).getText().toString());
        ViewPager pager = large.findViewById(R.id.imgs_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving the pager back to page 0 must update the counter, which shows that the counter
        // follows page changes and not only the starting extra.
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) large.findViewById(R.id.serial_number)).getText().toString());

        // Photos is one string with the paths joined by "|", the first carrying a "!small" suffix,
        // and currIndex travels as the string "1"; the viewer still builds two pages and starts on
        // the second.
        BigPhotoActivity big = AppDriver.start(BigPhotoActivity.class, new Intent()
                .putExtra("Photos", a + "!small|" + b).putExtra("currIndex", "1"));
        ViewPager photos = big.findViewById(R.id.view_pager);
        AppDriver.waitFor(() -> photos.getAdapter() != null);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        // At least one child view shows that the current page's view was actually created, not
        // just counted.
        assertTrue(photos.getChildCount() > 0);
    }
}
