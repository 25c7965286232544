/*
 * Pages through a fixed list of views in a ViewPager. getCount reports the list size, and
 * instantiateItem takes the view at the position modulo that size, removes it from any earlier
 * parent and adds it to the container. destroyItem leaves views in place, so each page view stays
 * attached and is moved again when it is next instantiated.
 */
package com.lannelor.vanalyasis.view.offline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class WorkTotalAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;

    public WorkTotalAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls instantiateItem, which
        // divides by the list size.
        return (views == null) ? 0 : views.size();  //views集合的条目。
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identities is
        // enough to match a page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //只显示list中有的item,超出数量用取模代替
        int mposition = position % views.size();
        //mposition为负数时加上views.size()，保证下标不小于0
        if (mposition < 0) {
            mposition = mposition + views.size();
        }
        View view = views.get(mposition);
        //检查View控件的parent属性，如果parent属性不为空，
        // 说明该控件已经被添加到某一个布局的孩子列表中了，现在要把它挪动到另外一个布局中，
        // 也就是添加到新布局的孩子列表中，这时候需要先从原布局中判断移除。
        ViewParent vp = view.getParent();
        if (vp != null) {
            //强转成ViewGroup，因为只有ViewGroup才有removeView方法。
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //不移除页面，由instantiateItem重新挂载复用
    }
}
