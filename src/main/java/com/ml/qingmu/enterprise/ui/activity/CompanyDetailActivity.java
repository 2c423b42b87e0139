/*
 * onCreate reads the extras, then finds the tab indicator and the pager, then builds the two
 * fragments. initView must run before initData because initData uses the views it finds. Both
 * fragments get the same company id, and the pager adapter pairs them with the title ids by
 * position.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.enterprise.ui.fragment.CompanyJobsFragment;
import com.ml.qingmu.enterprise.ui.fragment.CompanyPageFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one company as two tabs, its page and its positions. The id and title come from the
 * launching intent.
 */
public class CompanyDetailActivity extends BaseActivity {

    private TabPageIndicator indicator;
    private ViewPager positionPager;
    private Intent intent;
    private int id;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        initBase();
        initView();
        initData();
    }

    private void initBase(){
        intent = getIntent();
        // -1 when the launcher sends no id, and the fragments still receive that value.
        id = intent.getIntExtra("id", -1);
        // A missing title leaves the header text empty rather than null.
        if(intent.hasExtra("title")){
            title = intent.getStringExtra("title");
        }else{
            title = "";
        }
    }

    private void initView(){
        showBackView();
        showTitleView(title);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        positionPager = (ViewPager) findViewById(R.id.position_pager);

    }

    private void initData(){

        // The order must match the fragments list below: the first title goes with the page
        // fragment and the second with the jobs fragment.
        int[] titleIds = {R.string.text_company_page, R.string.text_company_jobs};

        FragmentManager mFm = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        CompanyPageFragment mainPageFragment = new CompanyPageFragment();
        setFragmentArg(mainPageFragment, id);
        fragments.add(mainPageFragment);
        CompanyJobsFragment jobsFragment = new CompanyJobsFragment();
        setFragmentArg(jobsFragment, id);
        fragments.add(jobsFragment);

        positionPager.setAdapter(new TitleTabPagerAdapter(mFm, fragments, titleIds, this));
        // A limit equal to the tab count keeps both fragments alive while the user switches tabs,
        // so neither is rebuilt.
        positionPager.setOffscreenPageLimit(titleIds.length);
        // The indicator builds its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        indicator.setViewPager(positionPager);

    }

    /**
     * Hands the given company id to the fragment under the key "id".
     */
    private void setFragmentArg(Fragment fragment, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
    }

}
