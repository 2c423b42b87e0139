/*
 * Position tab: a title bar over a tab strip and a pager with two list pages of the same class,
 * online and offline positions. initData makes one PositionOnlineFragment per title and passes
 * each its tab index as the "type" argument, 0 for the first tab and 1 for the second; the child
 * reads it to choose which list to request. The pages are children of this fragment, and all of
 * them stay in memory because the offscreen limit equals the page count.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseFragment;
import com.ml.qingmu.enterprise.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位(主页)
 */
public class PositionFragment extends BaseFragment {

    private TabPageIndicator indicator;
    private ViewPager positionPager;

    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        // firstVisible is only logged here; nothing is reloaded when the tab becomes visible.
        if (firstVisible) {
            LogUtils.i("PositionFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        view = inflater.inflate(R.layout.fragment_position, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.title_position));
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        positionPager = (ViewPager) view.findViewById(R.id.position_pager);

    }

    private void initData() {
        int[] titleIds = {R.string.text_position_online, R.string.text_position_offline};

        FragmentManager mFm = getChildFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        // The loop index is both the tab position and the "type" argument, so adding a title adds
        // a page whose type is its index.
        for (int i = 0; i < titleIds.length; i++) {
            Fragment fragment = new PositionOnlineFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Titles and fragments pair by position, so the order of titleIds sets which page is
        // online and which is offline.
        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds,getActivity());
        positionPager.setAdapter(pagerAdapter);
        // With two titles the limit is 2, keeping both list pages and their loaded data alive
        // across tab switches.
        positionPager.setOffscreenPageLimit(titleIds.length);
        indicator.setViewPager(positionPager);
    }

}
