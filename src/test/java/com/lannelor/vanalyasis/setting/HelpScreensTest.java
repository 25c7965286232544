/*
 * Robolectric tests that start the help guide and the account service page directly, each with an
 * empty intent, and check the text they show. The guide test also moves its view pager to the last
 * page and checks that the back button finishes the activity.
 */
package com.lannelor.vanalyasis.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.activity.ViewPagerFixed;
import com.lannelor.vanalyasis.view.setting.AccountServiceActivity;
import com.lannelor.vanalyasis.view.setting.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help guide and the account service page, which nothing starts, open on their own. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void helpGuideShowsItsFourPagesInOrderAndBackCloses() {
        HelpActivity help = AppDriver.start(HelpActivity.class, new Intent());
        ViewPagerFixed pager = help.findViewById(R.id.viewpager_help);
        // The guide's adapter holds exactly four pages.
        assertEquals(4, pager.getAdapter().getCount());
        String first = AppDriver.texts(help);
        // The page's whole text is the failure message, so a failing run shows what was actually
        // on screen.
        assertTrue(first, first.contains("使用帮助") && first.contains("1/4 登录与首页"));
        // The pager jumps straight to index 3, the fourth and last page, without smooth scrolling.
        // The idle that follows lets the page change settle before the text is read.
        pager.setCurrentItem(3, false);
        AppDriver.idle();
        assertTrue(AppDriver.texts(help).contains("4/4 消息与设置"));
        // Back is a plain click and not the debounced tap helper; finishing is checked on the same
        // activity.
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void accountServicePageOpens() {
        AccountServiceActivity page = AppDriver.start(AccountServiceActivity.class, new Intent());
        assertTrue(AppDriver.texts(page).contains("账号服务"));
    }
}
