/*
 * Feeds a ViewPager a fixed list of fragments and takes each page title from the string resource
 * at the same index.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a tab title each; titleIds[i] is the string resource of page i.
 */
public class TitleTabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private int[] titleIds;
    private Context context;

    public TitleTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, int[] titleIds, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titleIds = titleIds;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned on every call; FragmentPagerAdapter calls this only when
        // its FragmentManager holds no fragment for that page yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolved on every call, so the label follows the current locale's resources.
        return context.getString(titleIds[position]);
    }
}
