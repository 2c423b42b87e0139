/*
 * Builds the main screen as a ViewPager of three fragments, each paired with the tab label at the
 * same index of titleIds, and binds a TabPageIndicator to the pager. setViewPager reads the
 * pager's adapter for the tab labels, so it has to be called after setAdapter.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.enterprise.ui.fragment.MessageFragment;
import com.ml.qingmu.enterprise.ui.fragment.PositionFragment;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 主页: positions, messages and the user center as three tabs at the bottom.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Titles in the same order as the fragments.
        int[] titleIds = {R.string.tab_position, R.string.tab_message, R.string.tab_user};
        List<Fragment> fragments = Arrays.<Fragment>asList(new PositionFragment(),
                new MessageFragment(), new UserCenterFragment());

        ViewPager mainPager = (ViewPager) findViewById(R.id.main_pager);
        // TitleTabPagerAdapter reads titleIds[i] as the label of fragments.get(i), so both arrays
        // must have the same length. If titleIds were shorter, asking for a later tab's title
        // would throw.
        mainPager.setAdapter(new TitleTabPagerAdapter(getSupportFragmentManager(), fragments, titleIds, this));
        // Keeps all three tabs alive, so each loads its data once.
        mainPager.setOffscreenPageLimit(titleIds.length);
        ((TabPageIndicator) findViewById(R.id.indicator)).setViewPager(mainPager);
    }
}
