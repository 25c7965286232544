/*
 * Hosts four bottom tabs, each backed by one fragment in a fixed array whose indices 0–3 follow
 * the order of the tab views. onCreate reuses fragments the FragmentManager restored by tag, or
 * creates new ones and adds them hidden. showTab then shows the chosen fragment, hides the rest
 * and records the index in current. The offline preference only decides which fragment class tab 0
 * gets, and only when no fragment with that tag was restored.
 */
package com.lannelor.vanalyasis.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.fragment.HomeFragment;
import com.lannelor.vanalyasis.view.fragment.MessageFragment;
import com.lannelor.vanalyasis.view.message.AnnouncementFragment;
import com.lannelor.vanalyasis.view.offline.OfflineHomeFragment;
import com.lannelor.vanalyasis.view.fragment.MineFragment;

/**
 * 主页：底部标签（首页、消息、公告、我的）；脱网登录时首页为脱网首页
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Index i holds the fragment for tabs[i], tagged "main_tab_" + i. The length 4 drives every
     * loop, so it must match the tabs array.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped by the equality check.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_message),
                findViewById(R.id.main_tab_notice), findViewById(R.id.main_tab_mine)};
        // Only the exact value "2" selects the offline home; null or any other value gives the
        // online home.
        boolean offline = "2".equals(VanaUtils.getPreference(this, "COMMON_OFFLINE_FLAG"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setOnClickListener(this);
            // After a recreate, the manager already holds the fragments. Looking them up by tag
            // avoids adding duplicates that would stack inside main_content.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            if (fragments[i] == null) {
                fragments[i] = createFragment(i, offline);
                if (fragments[i] != null) {
                    // New fragments start hidden, so showTab is the only place that decides what
                    // is visible.
                    transaction.add(R.id.main_content, fragments[i], "main_tab_" + i).hide(fragments[i]);
                }
            }
        }
        // commitNow runs synchronously, so the fragments are attached before showTab starts its
        // own transaction.
        transaction.commitNow();
        showTab(0);
    }

    /**
     * Indices 0–3 map to the tab order. Any other index returns null, which the callers skip.
     */
    private Fragment createFragment(int index, boolean offline) {
        switch (index) {
            case 0:
                return offline ? new OfflineHomeFragment() : new HomeFragment();
            case 1:
                return new MessageFragment();
            case 2:
                // 公告列表为主页的一个标签页：它自己隐藏返回键并以“公告列表”为标题
                return AnnouncementFragment.newInstance();
            case 3:
                return new MineFragment();
            default:
                return null;
        }
    }

    public void showTab(int index) {
        // Clicking the tab that is already shown does nothing. Because current is -1 after every
        // creation, a recreated activity always returns to tab 0.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Tab views get their selected state from the index even when a tab has no fragment.
            tabs[i].setSelected(i == index);
            if (fragments[i] != null) {
                if (i == index) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        transaction.commitNow();
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are matched by identity, so the clicked view must be one of the four stored
            // TextViews.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }
}
