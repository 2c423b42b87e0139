/*
 * Collects an interview time and a message for the delivery whose id came in the intent. It sends
 * them with status "3" through replyResume. On success it flags the resume lists for a refresh,
 * returns the server's new status to the caller and closes. Both inputs are trimmed and must be
 * non-empty before anything is sent. On an error the screen stays open with the typed text, so the
 * user can send again.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

import org.json.JSONObject;

/**
 * Invites the applicant of the delivery "id" to an interview (status 3) with a time and a
 * message, and returns the delivery's new status under "status".
 */
public class SendInviteActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private EditText etTime;
    private EditText etContent;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_invite);
        showBackView();
        showTitleView(getResources().getString(R.string.title_send_invite));

        // Defaults to -1 when the caller passed no id; that value is still sent, as "-1".
        id = getIntent().getIntExtra("id", -1);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        etTime = (EditText) findViewById(R.id.et_time);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The time is free text. It is trimmed and sent as typed, without any date parsing
                // or format check.
                String time = etTime.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(time)) {
                    CustomToast.showToast(this, "请输入面试时间");
                } else if (TextUtils.isEmpty(content)) {
                    CustomToast.showToast(this, "请输入面试内容");
                } else {
                    showProgressDialog(true);
                    // The content goes in as the second argument and the time as the third. The
                    // "3" is the interview status that InterviewArrangementsActivity filters on.
                    ApiImpl.getInstance().replyResume(id + "", content, time, "3", this);
                }
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // Lets the resume lists reload when they come back to the front.
        SharedPrefUtils.setInt(this, "refresh_resume", 1);
        ResumeFeedbackPageModel.DataBean model = new Gson().fromJson(json.optString("data"), ResumeFeedbackPageModel.DataBean.class);
        // The caller gets the status the server reports under "status", not the "3" that was sent.
        Intent intent = new Intent();
        intent.putExtra("status", model.getStatus());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
