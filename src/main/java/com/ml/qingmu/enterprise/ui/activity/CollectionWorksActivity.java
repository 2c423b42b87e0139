/*
 * Lists the works for an id passed in the intent, twenty per page, in a pull-to-refresh list. A
 * refresh resets page to 1 and a load-more raises it by one. loadData then asks ApiImpl for that
 * page, with this activity as the listener. The reply replaces the list for page 1 and is appended
 * for later pages. The total page count in each reply limits further load-more, and tapping a row
 * opens SingleWorkActivity for that work.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.WorksPageModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.CollectionWorksAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.views.xlistview.XListView;

import org.json.JSONObject;

import java.util.ArrayList;

public class CollectionWorksActivity extends BaseActivity implements OnResponseListener,
        XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private XListView lvWorks;
    private CollectionWorksAdapter collectionWorksAdapter;

    private Intent intent;
    /**
     * The 1-based number of the page last requested. onAPIError moves it back one after a failed
     * load-more.
     */
    private int page = 1;
    private static final int REFRESH_SIZE = 20;
    /**
     * The total number of pages from the latest reply. It stays 0 until the first success, so a
     * load-more before then just stops.
     */
    private int max_page;
    /**
     * -1 when the intent has no "id" extra, and it is still sent to the server as "-1".
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_works);
        initBase();
        initView();
        initData();
    }

    private void initBase(){
        intent = getIntent();
        id = intent.getIntExtra("id",-1);
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_collection_works));

        lvWorks = (XListView)findViewById(R.id.lv_works);
        collectionWorksAdapter = new CollectionWorksAdapter(this);
        lvWorks.setAdapter(collectionWorksAdapter);
        lvWorks.setPullLoadEnable(true);
        lvWorks.setPullRefreshEnable(true);
        lvWorks.setXListViewListener(this);
        lvWorks.setOnItemClickListener(this);
    }

    private void initData(){
        loadData();
    }

    public void loadData(){
        showProgressDialog(true);
        // The id, page and size are all sent as strings. Example: the second load-more sends page
        // "3" with size "20".
        ApiImpl.getInstance().getPersonalWorks(""+id,""+page
                ,""+REFRESH_SIZE,this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // The page number shows which gesture started this load, so only the matching header or
        // footer animation is stopped.
        if (page > 1) {
            lvWorks.stopLoadMore();
        } else {
            lvWorks.stopRefresh();
        }
        Gson gson = new Gson();
        // The whole reply is mapped onto WorksPageModel, which carries the total page count and
        // the items of this page.
        WorksPageModel worksPageModel = gson.fromJson(json.toString(),
                WorksPageModel.class);
        max_page = worksPageModel.getTotalPages();
        if(worksPageModel.getData() != null
                && worksPageModel.getData().size()>0){
            if (page > 1) {
                collectionWorksAdapter.addItems(worksPageModel.getData());
            } else {
                collectionWorksAdapter.setItems(worksPageModel.getData());
            }
        }else{
            // Shown when a page comes back empty; an empty page 1 also empties the list.
            if (page == 1) {
                collectionWorksAdapter.setItems(new ArrayList<>());
            }
            CustomToast.showToast(CollectionWorksActivity.this
                    , "暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int statusCode, String error) {
        hideProgressDialog();
        // A failed load-more goes back to the page before it, so the next pull asks for it again.
        if (page > 1) {
            page--;
            lvWorks.stopLoadMore();
        } else {
            lvWorks.stopRefresh();
        }
        CustomToast.showToast(CollectionWorksActivity.this, error);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: with max_page 3 and page 3, no request is made. The footer is stopped after one
        // second, so its loading state is visible briefly.
        if (page < max_page) {
            page++;
            loadData();
        } else {
            lvWorks.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvWorks.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(this, "没有更多信息了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SingleWorkActivity.class);
        // List positions count XListView's header rows, so those are subtracted. With one header,
        // position 1 is adapter item 0.
        intent.putExtra("id",collectionWorksAdapter.getItem(
                position - lvWorks.getHeaderViewsCount()).getId());
        startActivity(intent);
    }
}
