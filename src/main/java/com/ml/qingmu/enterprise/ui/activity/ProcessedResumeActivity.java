/*
 * Shows a paged, pull-to-refresh list of handled resume deliveries, optionally filtered by a
 * status picked in a dialog, and opens a preview for a tapped row. Requests start from initData,
 * onRefresh, onLoadMore and the dialog's confirm button. They also start from onResume when a
 * shared-preference flag is set. Every request reports back to onAPISuccess or onAPIError. The
 * fields page, max_page and status are shared between the request side and these callbacks. The
 * callbacks read page to pick which spinner to stop and whether to replace or append the adapter's
 * items.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.ProcessedResumeAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.CustomDialog2;
import com.ml.qingmu.enterprise.views.xlistview.XListView;

import org.json.JSONObject;

import java.util.ArrayList;

public class ProcessedResumeActivity extends BaseActivity implements XListView.IXListViewListener, OnResponseListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Page size sent with every list request, from both loadData and the filter dialog.
     */
    private static final int REFRESH_SIZE = 20;
    //分页查询页码
    private int page = 1;

    /**
     * Total pages from the most recent successful response. It is 0 until the first one arrives,
     * so a load-more before then takes the "no more" branch.
     */
    private int max_page;
    //投递状态, 0 for every handled one
    protected int status;
    private TextView tvStatus;

    private XListView lvResume;
    private ProcessedResumeAdapter processedResumeAdapter;
    private CustomDialog2 dialog2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processed_resume);
        initView();
        initData();
    }


    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_processed_resume));
        tvStatus = (TextView) findViewById(R.id.tv_status);
        lvResume = (XListView) findViewById(R.id.lv_resume);
        processedResumeAdapter = new ProcessedResumeAdapter(this);
        lvResume.setAdapter(processedResumeAdapter);
        tvStatus.setOnClickListener(this);
        lvResume.setPullLoadEnable(true);
        lvResume.setPullRefreshEnable(true);
        lvResume.setXListViewListener(this);
        lvResume.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one setting of it causes exactly one reload
        // from page 1.
        if (SharedPrefUtils.getInt(this, "refresh_resume", 0) == 1) {
            SharedPrefUtils.setInt(this, "refresh_resume", 0);
            initData();
        }
    }

    private void initData() {
        page = 1;
        loadData();
    }

    private void loadData() {
        LogUtils.i("received");
        // The dialog is shown here and hidden in whichever callback answers the request.
        showProgressDialog(true);
        // The status chosen in the dialog stays in force for refresh and load-more.
        ApiImpl.getInstance().getResumeFeedbackList(status > 0 ? status + "" : null, page, REFRESH_SIZE, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // With max_page 3, pulls at page 1 and page 2 fetch pages 2 and 3. A pull at page 3 only
        // stops the footer after one second and shows the toast.
        if (page < max_page) {
            page++;
            loadData();
        } else {
            lvResume.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvResume.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(this, "没有更多信息了");
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {

        hideProgressDialog();
        // page still holds the page just requested, so a value above 1 means this answered a
        // load-more and otherwise a refresh.
        if (page > 1) {
            lvResume.stopLoadMore();
        } else {
            lvResume.stopRefresh();
        }

        Gson gson = new Gson();
        ResumeFeedbackPageModel feedbackPageModel = gson.fromJson(json.toString(),ResumeFeedbackPageModel.class);
        // This is updated from every successful response, even an empty one, so onLoadMore always
        // checks against the latest count.
        max_page = feedbackPageModel.getTotalPages();
        if (feedbackPageModel.getData() != null && feedbackPageModel.getData().size() > 0) {
            // Later pages are appended and page 1 replaces the list.
            if (page > 1) {
                processedResumeAdapter.addItems(feedbackPageModel.getData());
            } else {
                processedResumeAdapter.setItems(feedbackPageModel.getData());
            }
        } else {
            // An empty page 1 (a refresh or a filter) empties the list.
            if (page == 1) {
                processedResumeAdapter.setItems(new ArrayList<>());
            }
            CustomToast.showToast(this, "暂无数据");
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
        CustomToast.showToast(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ResumePreviewActivity.class);
        // Positions from the list count its header rows, so the header count is subtracted to
        // index the adapter. With one header, position 1 is item 0. The delivery id, user id,
        // status and user name are passed on to the preview.
        intent.putExtra("deliverId", processedResumeAdapter.getItem(position - lvResume.getHeaderViewsCount()).getId());
        intent.putExtra("id", processedResumeAdapter.getItem(position - lvResume.getHeaderViewsCount()).getUser().getUserId());
        intent.putExtra("status", processedResumeAdapter.getItem(position - lvResume.getHeaderViewsCount()).getStatus());
        intent.putExtra("title", processedResumeAdapter.getItem(position - lvResume.getHeaderViewsCount()).getUser().getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_status:
                // A fresh dialog is built on each tap and kept in dialog2, so the confirm listener
                // can read the selected item.
                dialog2 = new CustomDialog2.Builder(this)
                        .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Resetting page first makes onAPISuccess replace the list instead
                                // of appending to it.
                                page = 1;
                                // The choice is kept in status so that later refresh and load-more
                                // calls through loadData keep the same filter.
                                status = dialog2.getItem();
                                showProgressDialog(true);
                                LogUtils.i("item2=" + dialog2.getItem());
                                ApiImpl.getInstance().getResumeFeedbackList(dialog2.getItem()+"", page, REFRESH_SIZE, ProcessedResumeActivity.this);
                            }
                        })
                        .createDialog();
                dialog2.show();
                break;
        }
    }
}
