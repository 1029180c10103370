/*
 * Hosts a two-tab pager of task lists, where 最新任务 shows LasterTaskFragment and 最热任务 shows
 * HotestTaskFragment, each loading its own data. getMainContentViewId drops the window title
 * before returning the layout, and initComponents sets the top-bar title, makes its callback
 * finish the activity, and binds the tab strip to the pager. initData loads nothing.
 */
package com.pelnetro.wellapp.homepage;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.OnMyClickListener;
import com.pelnetro.wellapp.utils.TopUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class HomeTaskActivity extends WisdomActivity {
    @Override
    protected int getMainContentViewId() {
        // Android accepts requestWindowFeature only before the content view is set, so this relies
        // on the layout id being requested before the content is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_messagemanager;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this,R.id.top_title,"渌口数据大家采");
        setOnMyClickListener(new OnMyClickListener() {
            @Override
            public void run(String arg) {
                finish();
            }
        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                supportFragmentManager, FragmentPagerItems.with(mContext)
                .add("最新任务", LasterTaskFragment.class)
                .add("最热任务", HotestTaskFragment.class)
                .create());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // The tab strip takes its titles and pages from the pager's adapter, so it is bound only
        // after setAdapter.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }
}
