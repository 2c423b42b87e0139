/*
 * Shows one list of positions, the online list when the "type" argument is 0 and the offline list
 * otherwise, with pull-to-refresh and load-more of 20 rows per page. onAttach reads the type,
 * onCreateView binds the views and requests page 1, and loadData passes the online flag, page and
 * page size to ApiImpl with this fragment as the listener. The page field links the steps: the
 * pull handlers set it before a request, and the callbacks read it to append or replace rows and
 * to stop the matching indicator. An error with code 100000 swaps the list layout for the
 * no-position layout instead of showing a toast.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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
 * 职位列表（type 0：在线，其他：下线）
 */
public class PositionOnlineFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, OnResponseListener {

    private XListView lvPosition;
    private PositionAdapter positionAdapter;
    private static final int REFRESH_SIZE = 20;  //下拉刷新的条目数
    /**
     * 1-based page of the latest request. onRefresh sets it back to 1, onLoadMore raises it, and
     * onAPIError lowers it when a load-more fails.
     */
    private int page = 1; //默认加载第一页
    /**
     * Total pages from the last successful response; 0 until the first success, so an earlier
     * load-more pull only shows the no-more toast.
     */
    private int max_page;
    /**
     * 0 selects the online list and any other value the offline list; it stays 0 when the argument
     * is missing.
     */
    private int type;
    /**
     * In the shown code only onAPIError changes the visibility of these two layouts.
     */
    private LinearLayout layoutPosition;
    private LinearLayout layoutNoPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_position, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        layoutPosition = (LinearLayout) view.findViewById(R.id.layout_position);
        lvPosition = (XListView) view.findViewById(R.id.lv_position);
        layoutNoPosition = (LinearLayout) view.findViewById(R.id.layout_no_position);
        positionAdapter = new PositionAdapter(getActivity());
        lvPosition.setAdapter(positionAdapter);
        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setXListViewListener(this);

        lvPosition.setOnItemClickListener(this);
    }

    private void initData() {
        loadData();
    }

    /**
     * No progress dialog is shown here, so the first load from initData runs without one, while
     * refresh and load-more show it before calling this method.
     */
    private void loadData() {
        if (type == 0) {
            ApiImpl.getInstance().getPositionList(true, page, REFRESH_SIZE, this);
        } else {
            ApiImpl.getInstance().getPositionList(false, page, REFRESH_SIZE, this);
        }

    }

    @Override
    public void onRefresh() { //下拉刷新
        showProgressDialog(true);
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() { //加载更多
        // Example: at page 2 of 5 a pull requests page 3; at page 5 no request is sent, and the
        // footer is stopped 1000 ms later.
        if (page < max_page) {
            showProgressDialog(true);
            page = page + 1;
            loadData();
        } else {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
        // Header rows are subtracted from the list position; with one header, tapped position 1
        // maps to adapter item 0.
        intent.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject response) {
        hideProgressDialog();
        // page > 1 means this answered a load-more, so the footer stops; otherwise the refresh
        // header stops.
        if (page > 1) {
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        Gson gson = new Gson();
        // The whole response is parsed as a PositionModel, which supplies the rows and the total
        // page count.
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
        // Only code 100000 hides the list layout and shows the no-position layout; every other
        // error shows the server's description as a toast.
        if (100000 == errorCode) {
            layoutPosition.setVisibility(View.GONE);
            layoutNoPosition.setVisibility(View.VISIBLE);
        } else {
            CustomToast.showToast(getActivity(), description);
        }
    }

}
