/*
 * Feedback screen: the title bar action posts the text through ApiImpl.feedback with this activity
 * as listener, so the answer comes back here on the main thread; success closes the screen, an
 * error keeps it open with the message.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;

import org.json.JSONObject;

/**
 * 意见反馈: sends the typed text and closes once the server has it.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        showBackView();
        showTitleView(getResources().getString(R.string.title_feedback));
        // That view's id is tv_action, the case onClick handles.
        showTextRightAction(getString(R.string.btn_confirm), this);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // Trimmed only to reject blank input; the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    CustomToast.showToast(this, "请输入反馈内容");
                } else {
                    // Cancelable, so the user can dismiss it while the request runs; the answer
                    // still arrives later.
                    showProgressDialog(true);
                    ApiImpl.getInstance().feedback(etContent.getText().toString(), this);
                }
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        CustomToast.showToast(this, "提交成功，感谢您的反馈");
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // Either the server msg or, for code -1, an exception message, which may be null.
        CustomToast.showToast(this, error);
    }
}
