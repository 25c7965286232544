/*
 * Shows review records in two tabs, approved and rejected, each backed by a HouseRecordFragment
 * created with "1" or "0". Titles are added once in onCreate, while the fragment list and adapter
 * are rebuilt on every onResume. Because the order matches, index 0 pairs "审核通过" with "1" and
 * index 1 pairs "审核不通过" with "0".
 */
package com.lannelor.vanalyasis.view.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import com.lannelor.vanalyasis.R
import com.lannelor.vanalyasis.util.AppActivityStack
import com.lannelor.vanalyasis.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_house_record.*

class HouseRecordActivity : AppCompatActivity() {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_record)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))
        AppActivityStack.getInstance().addActivity(this)

        title_left.setOnClickListener { finish() }

        title_left.text = " 返回"
        title_centre.text = "审核记录"

        titles.add("审核通过")
        titles.add("审核不通过")

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen builds new fragments and a new
        // adapter.
        loadTabs()
    }

    private fun loadTabs() {
        fragments.clear()
        fragments.add(HouseRecordFragment.newInstance("1"))
        fragments.add(HouseRecordFragment.newInstance("0"))

        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        tab.setupWithViewPager(viewPager)
        // Equal to the number of fragments, two here, so the pager keeps both tabs' pages around
        // instead of recreating them on a switch.
        viewPager.offscreenPageLimit = fragments.size
    }

    // Serves the list built by loadTabs; getCount follows fragments, so titles needs at least as
    // many entries.
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
