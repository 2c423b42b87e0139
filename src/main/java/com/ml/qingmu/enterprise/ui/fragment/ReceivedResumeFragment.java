/*
 * Shows received resume feedback as a paged pull-to-refresh list, asking ApiImpl for 20 items per
 * page with "0" as the first argument and this fragment as the response listener. `page` holds the
 * page last requested and `max_page` the total from the last answer. `initData` and `onRefresh`
 * reset to page 1, while `onLoadMore` moves forward. Both callbacks read `page` to choose which
 * list spinner to stop and whether to replace or append rows. `onResume` reloads only when another
 * screen has set the "refresh_resume" flag.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel;
import com.ml.qingmu.enterprise.ui.BaseFragment;
import com.ml.qingmu.enterprise.ui.activity.ResumePreviewActivity;
import com.ml.qingmu.enterprise.ui.adapter.ReceivedResumeAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.xlistview.XListView;

import org.json.JSONObject;

import java.util.ArrayList;

public class ReceivedResumeFragment extends BaseFragment implements
        XListView.IXListViewListener, OnResponseListener, AdapterView.OnItemClickListener {
    private XListView lvResume;
    private ReceivedResumeAdapter receivedResumeAdapter;
    private static final int REFRESH_SIZE = 20;
    /**
     * 1-based index of the page last requested; the callbacks treat any value above 1 as a
     * load-more answer.
     */
    private int page = 1;
    /**
     * Total page count from the latest successful answer. It stays 0 until one arrives, so a
     * load-more before that goes to the "no more" branch.
     */
    private int max_page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_received_resume, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        lvResume = (XListView) view.findViewById(R.id.lv_resume);
        receivedResumeAdapter = new ReceivedResumeAdapter(getActivity());
        lvResume.setAdapter(receivedResumeAdapter);
        lvResume.setPullLoadEnable(true);
        lvResume.setPullRefreshEnable(true);
        lvResume.setXListViewListener(this);
        lvResume.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("xxxxonResume");
        // The flag is cleared before reloading, so one set by another screen causes exactly one
        // reload here.
        if (SharedPrefUtils.getInt(getActivity(), "refresh_resume", 0) == 1) {
            SharedPrefUtils.setInt(getActivity(), "refresh_resume", 0);
            showProgressDialog(true);
            initData();
        }
    }

    private void initData() {
        page = 1;
        loadData();
    }

    private void loadData() {
        LogUtils.i("received");
        ApiImpl.getInstance().getResumeFeedbackList( "0", page, REFRESH_SIZE, this);
    }

    @Override
    public void onRefresh() {
        showProgressDialog(true);
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: with max_page 3, pulls at page 1 and 2 load pages 2 and 3; at page 3 the footer
        // is only stopped after one second and a "no more" toast is shown.
        if (page < max_page) {
            showProgressDialog(true);
            page++;
            loadData();
        } else {
            lvResume.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvResume.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了");
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        if (page > 1) {
            lvResume.stopLoadMore();
        } else {
            lvResume.stopRefresh();
        }
        Gson gson = new Gson();
        ResumeFeedbackPageModel feedbackPageModel = gson.fromJson(json.toString(), ResumeFeedbackPageModel.class);
        // Read from every answer, including refreshes, so a change in total size on the server
        // moves the load-more limit.
        max_page = feedbackPageModel.getTotalPages();
        // A null or empty page shows a toast; on page 1 it also empties the list.
        if(feedbackPageModel.getData()!=null&&feedbackPageModel.getData().size()>0) {
            if (page > 1) {
                receivedResumeAdapter.addItems(feedbackPageModel.getData());
            } else {
                receivedResumeAdapter.setItems(feedbackPageModel.getData());
            }
        }else{
            if (page == 1) {
                // Without this, a refresh that comes back empty would keep showing the rows of the
                // previous load.
                receivedResumeAdapter.setItems(new ArrayList<>());
            }
            CustomToast.showToast(getActivity(), "暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed load-more goes back to the page before it, so the next pull asks for it again.
        if (page > 1) {
            page--;
            lvResume.stopLoadMore();
        } else {
            lvResume.stopRefresh();
        }
        CustomToast.showToast(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ResumePreviewActivity.class);
        // The list's position counts header rows, so the header count is taken off to index the
        // adapter; the same item supplies all four extras.
        intent.putExtra("deliverId", receivedResumeAdapter.getItem(position -
                lvResume.getHeaderViewsCount()).getId());
        intent.putExtra("id", receivedResumeAdapter.getItem(position -
                lvResume.getHeaderViewsCount()).getUser().getUserId());
        intent.putExtra("status", receivedResumeAdapter.getItem(position -
                lvResume.getHeaderViewsCount()).getStatus());
        intent.putExtra("title", receivedResumeAdapter.getItem(position -
                lvResume.getHeaderViewsCount()).getUser().getName());
        startActivity(intent);
    }
}
