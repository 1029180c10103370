/*
 * Extends the support FragmentPagerAdapter so callers can reach the page fragments. setPrimaryItem
 * records the fragment currently shown. startUpdate records the container id.
 * getFragmentForPosition uses that id to rebuild the tag under which the base adapter added a page
 * and looks it up in the FragmentManager.
 */
package com.pelnetro.wellapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public abstract class FragmentPagerAdapterEx extends FragmentPagerAdapter {

    private int mContainerId;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    public FragmentPagerAdapterEx(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this with the object from instantiateItem, which for this adapter is a
        // Fragment; the field is null until the first call.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        // Stored for getFragmentForPosition; before the first startUpdate it is 0 and no lookup
        // can match.
        mContainerId = container.getId();
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public Fragment getFragmentForPosition(int position) {
        Fragment fragment = null;
        try {
            // Calls the base class's private static tag builder through reflection so the tag
            // matches the one used when the fragment was added. The position is passed as the item
            // id, which matches only while getItemId returns the position. The result is null if
            // the page was never added or reflection fails.
            Method makeFragmentName = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            makeFragmentName.setAccessible(true);
            Object fragmentName = makeFragmentName.invoke(null, mContainerId, (long)position);
            fragment = mFragmentManager.findFragmentByTag((String)fragmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

}
