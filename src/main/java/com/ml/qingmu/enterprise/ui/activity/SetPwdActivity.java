/*
 * Changes the signed-in user's password from a three-field form. The confirm button checks, in
 * order, that the old password, the new password and the repeated new password are non-empty and
 * that the two new entries match, and stops at the first failure with a toast. When all checks
 * pass it sends the old and new passwords through setPwd. A success reply shows a toast and closes
 * the screen; an error reply shows the server's message and keeps the form open.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.views.ClearEditText;

import org.json.JSONObject;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {
    private ClearEditText etOldPwd;
    private ClearEditText etPwd;
    private ClearEditText etPwdTwice;

    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        initView();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_set_pwd));

        etOldPwd = (ClearEditText) findViewById(R.id.et_oldpwd);
        etPwd = (ClearEditText) findViewById(R.id.et_pwd);
        etPwdTwice = (ClearEditText) findViewById(R.id.et_pwd_twice);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Only the first failing check is reported, and an empty repeat field gets the
                // same message as an empty new-password field.
                if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
                    CustomToast.showToast(this, "请输入原密码");
                } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    CustomToast.showToast(this, "请输入新密码");
                } else if (TextUtils.isEmpty(etPwdTwice.getText().toString())) {
                    CustomToast.showToast(this, "请输入新密码");
                } else if (!etPwd.getText().toString().equals(etPwdTwice.getText().toString())) {
                    CustomToast.showToast(this, "两次输入的密码不一致，请检查");
                } else {
                    showProgressDialog(true);
                    // The repeated entry is sent as the new password; it equals etPwd here because
                    // the match check has passed.
                    ApiImpl.getInstance().setPwd(etOldPwd.getText().toString(), etPwdTwice.getText().toString(), this);
                }


                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // The flag and reply body are ignored, since this screen makes only one kind of request.
        CustomToast.showToast(this, "修改成功");
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
