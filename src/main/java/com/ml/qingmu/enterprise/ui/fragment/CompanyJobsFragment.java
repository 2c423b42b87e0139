/*
 * Shows the positions of one company as a paged list with pull-to-refresh and pull-to-load-more,
 * and opens a position's detail screen when a row is tapped. onAttach reads the company id from
 * the arguments, onCreateView builds the list and sends the first request, and each request goes
 * to ApiImpl with this fragment as the listener. The page field is the shared state: the pull
 * handlers change it before a request, and the success and error callbacks read it to choose
 * between appending and replacing rows and to stop the matching pull indicator.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Context;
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
import com.ml.qingmu.enterprise.models.PositionModel;
import com.ml.qingmu.enterprise.ui.BaseFragment;
import com.ml.qingmu.enterprise.ui.activity.PositionDetailActivity;
import com.ml.qingmu.enterprise.ui.adapter.PositionAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.views.xlistview.XListView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 公司主页职位列表
 */
public class CompanyJobsFragment extends BaseFragment implements
        XListView.IXListViewListener, OnResponseListener, AdapterView.OnItemClickListener {

    private XListView lvPosition;
    private PositionAdapter positionAdapter;
    private static final int REFRESH_SIZE = 10;  //下拉刷新的条目数
    /**
     * 1-based page of the latest request. onRefresh sets it back to 1, onLoadMore raises it, and
     * onAPIError lowers it again when a load-more fails.
     */
    private int page = 1; //默认加载第一页
    /**
     * Total pages from the last successful response. It stays 0 until then, so a load-more pull
     * before the first success takes the no-more branch.
     */
    private int max_page;

    /**
     * Company whose positions are listed; 0 when the arguments are absent or have no "id" entry.
     */
    private int companyId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, which runs before onCreateView, so companyId is set before initData
        // sends the first request.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            companyId = bundle.getInt("id", 0);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_jobs, container, false);

        initView();
        initData();
        return view;
    }

    private void initView() {

        lvPosition = (XListView) view.findViewById(R.id.lv_position);
        positionAdapter = new PositionAdapter(getActivity());
        lvPosition.setAdapter(positionAdapter);
        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        // Pull gestures call back into onRefresh and onLoadMore on this fragment.
        lvPosition.setXListViewListener(this);

        lvPosition.setOnItemClickListener(this);
    }

    private void initData() {
        loadData();
    }

    private void loadData() {
        // Every request, including the first one from initData, shows the progress dialog, and
        // both callbacks hide it.
        showProgressDialog(true);
        // Company id, page and page size are sent as strings; the answer arrives in onAPISuccess
        // or onAPIError with this fragment as listener.
        ApiImpl.getInstance().getCompanyPositions(companyId + "", page + "", REFRESH_SIZE + "", this);

    }

    @Override
    public void onRefresh() { //下拉刷新
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() { //加载更多
        // Example: with max_page 3, pulls at pages 1 and 2 request pages 2 and 3, and a pull at
        // page 3 only resets the footer and shows the toast.
        if (page < max_page) {
            page = page + 1;
            loadData();
        } else {
            // The load-more indicator is stopped 1000 ms later rather than at once, since no
            // request is sent in this branch.
            lvPosition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvPosition.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了");
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject response) {
        hideProgressDialog();
        // page > 1 means this response answers a load-more, so the footer indicator is stopped;
        // otherwise the refresh header is stopped.
        if (page > 1) {
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        Gson gson = new Gson();
        // The whole response is parsed as a PositionModel, which supplies both the rows and the
        // total page count.
        PositionModel positionModel = gson.fromJson(response.toString(), PositionModel.class);
        max_page = positionModel.getTotalPages(); //最多页数
        // An empty or null page shows a toast; on page 1 it also empties the list.
        if (positionModel.getData() != null && positionModel.getData().size() > 0) {
            if (page > 1) {
                positionAdapter.addItems(positionModel.getData());
            } else {
                positionAdapter.setItems(positionModel.getData());
            }
        } else {
            if (page == 1) {
                positionAdapter.setItems(new ArrayList<>());
            }
            CustomToast.showToast(getActivity(), "暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int errorCode, String description) {
        hideProgressDialog();
        // A failed load-more goes back to the page before it, so the next pull asks for it again.
        if (page > 1) {
            page--;
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        CustomToast.showToast(getActivity(), description);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
        // List positions count header rows, so the header count is subtracted; with one header,
        // tapped position 1 maps to adapter item 0.
        intent.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);
    }
}
