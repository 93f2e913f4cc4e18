/*
 * Hands a ViewPager the fragments of a fixed list by index, so page i is list element i.
 */
package com.branetra.onlybuy.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home ViewPager, one fragment per tab, in list order.
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * FragmentPagerAdapter asks for a page only when its fragment is not yet in the
     * FragmentManager.
     */
    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
