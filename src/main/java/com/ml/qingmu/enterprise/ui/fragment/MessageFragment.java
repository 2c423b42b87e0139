/*
 * Message tab: a title bar whose right-hand action opens the notice screen, over a tab strip and
 * pager with two child pages, received resumes and conversations. onCreateView inflates the
 * layout, initView sets up the title and finds the indicator and pager, and initData builds the
 * pages. The pages are children of this fragment, and the pager's offscreen limit equals the title
 * count, so neither page is dropped when the user switches tabs.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Intent;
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
import com.ml.qingmu.enterprise.ui.activity.NoticeActivity;
import com.ml.qingmu.enterprise.ui.activity.session.ConversationListFragment;
import com.ml.qingmu.enterprise.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private TabPageIndicator indicator;
    private ViewPager positionPager;

    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        // firstVisible is only logged here; no data is loaded on visibility.
        if(firstVisible) {
            LogUtils.i("MessageFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        showTitleView(getString(R.string.title_msg));
        // Registers this fragment as the click handler for the title bar's right-hand button.
        showRightViewOne(R.mipmap.news2x, this);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        positionPager = (ViewPager) view.findViewById(R.id.position_pager);
    }

    private void initData() {
        // Titles pair with fragments by list position: the first title labels the resume page and
        // the second the conversation page.
        int[] titleIds = {R.string.text_new_resume, R.string.text_contacts};

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager mFm = getChildFragmentManager();
        List<Fragment> fragments = new ArrayList<>();

        ReceivedResumeFragment resumeFeedbackFragment = new ReceivedResumeFragment();
        fragments.add(resumeFeedbackFragment);

        ConversationListFragment conversationListFragment = new ConversationListFragment();
        fragments.add(conversationListFragment);

        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds,getActivity());
        positionPager.setAdapter(pagerAdapter);
        // With two titles the limit is 2, which keeps both pages in memory.
        positionPager.setOffscreenPageLimit(titleIds.length);
        // The indicator is bound after the adapter is set, so it can read the adapter's page
        // titles.
        indicator.setViewPager(positionPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only clicks from btn_action_one open the notice screen; clicks from other views are
            // ignored.
            case R.id.btn_action_one:
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
                break;
        }
    }


}
