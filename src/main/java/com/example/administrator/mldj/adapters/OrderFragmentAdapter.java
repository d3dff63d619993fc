/*
 * Pager adapter over a fixed list of fragments (order tabs, goods pages).
 */
package com.example.administrator.mldj.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * getItem is only called for pages the FragmentManager does not already hold, so each list element
 * is handed out as the page at its index.
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
