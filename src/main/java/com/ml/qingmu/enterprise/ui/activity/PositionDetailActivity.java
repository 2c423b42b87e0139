/*
 * Requests one position using the integer "id" extra, sent as text, and parses the "data" object
 * of the reply into PositionModel.DataBean. It then fills seven TextViews from that object. The
 * views are looked up in onCreate before the request is sent, because onAPISuccess writes into
 * them. An error only shows a toast and leaves the labels as the layout defines them.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.PositionModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.TimeRender;

import org.json.JSONObject;

/**
 * One position, loaded by the "id" extra, shown as in the position list plus its description.
 */
public class PositionDetailActivity extends BaseActivity implements OnResponseListener {

    private TextView tvPositionName;
    private TextView tvSalary;
    private TextView tvCompany;
    private TextView tvAddr;
    private TextView tvEducation;
    private TextView tvDateline;
    private TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        showBackView();
        showTitleView(getResources().getString(R.string.title_position_detail));

        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        tvSalary = (TextView) findViewById(R.id.tv_salary);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvEducation = (TextView) findViewById(R.id.tv_education);
        tvDateline = (TextView) findViewById(R.id.tv_dateline);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        showProgressDialog(true);
        // A missing "id" extra yields -1, which is still sent, as the text "-1".
        ApiImpl.getInstance().getPositionDetail(getIntent().getIntExtra("id", -1) + "", this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // The position sits under "data"; when that key is absent, the parse gives null and the
        // labels are left untouched.
        PositionModel.DataBean model = new Gson().fromJson(json.optString("data"), PositionModel.DataBean.class);
        if (model != null) {
            tvPositionName.setText(model.getName());
            // Shown as min, a dash, max and 元; for example, 3000 and 5000 become "3000-5000元".
            tvSalary.setText(model.getSalaryMin() + "-" + model.getSalaryMax() + "元");
            tvCompany.setText(model.getCompanyName());
            tvAddr.setText(model.getAddr());
            tvEducation.setText(model.getQualifications());
            // The deadline is treated as milliseconds since the epoch and formatted with the
            // device's default locale and time zone.
            tvDateline.setText("截止投递：" + TimeRender.getDate("yyyy-MM-dd HH:mm", model.getDeadline()));
            tvDesc.setText(model.getDescription());
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
