/*
 * Shows the detail of a single work item chosen by an int id from the launching intent. onCreate
 * reads the id, binds the views and an empty image adapter, then requests the detail with this
 * activity as listener. On success the "data" JSON string is parsed with Gson into a WorkModel.
 * Its name, upload date, description and comma-separated attachment list fill the screen. On error
 * the dialog is hidden and the message is toasted.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.WorkModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.WorkItemAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.TimeRender;

import java.util.Arrays;

import org.json.JSONObject;

public class SingleWorkActivity extends BaseActivity implements OnResponseListener {

    private Intent intent;

    private TextView tvWorkName;
    private TextView tvWorkTime;
    private TextView tvWorkDesc;
    private ListView lvWorkPic;

    private WorkItemAdapter workItemAdapter;

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_work);

        // The order matters: the id must be read before initData sends it, and the adapter must
        // exist before the response can arrive.
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();

        // A missing "id" extra gives -1, which is still sent to the server as "-1".
        id = intent.getIntExtra("id",-1);
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.text_single_work));

        tvWorkName = (TextView) findViewById(R.id.tv_work_name);
        tvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        tvWorkDesc = (TextView) findViewById(R.id.tv_work_desc);
        lvWorkPic = (ListView) findViewById(R.id.lv_work_pic);

        workItemAdapter = new WorkItemAdapter(this);
        lvWorkPic.setAdapter(workItemAdapter);
    }

    private void initData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getWorkDetail(""+id,this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        Gson gson = new Gson();
        // optString gives "" when "data" is absent, and Gson returns null for empty input, so the
        // view update below is skipped in that case.
        WorkModel workModel = gson.fromJson(json.optString("data"), WorkModel.class);

        if (workModel != null) {
            tvWorkName.setText(workModel.getName());
            // The creation time is formatted as a date only, such as 2020-05-01, after a fixed
            // label.
            tvWorkTime.setText("上传时间"+ TimeRender.getDate("yyyy-MM-dd",workModel.getCreatetime()));
            tvWorkDesc.setText(workModel.getDescription());
            // Attachments arrive as one comma-separated string. For example "a,b" becomes two
            // items, and each item gets one row in the list.
            String [] imgs = workModel.getAttachment().split(",");
            workItemAdapter.setItems(Arrays.asList(imgs));
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this,error);
    }
}
