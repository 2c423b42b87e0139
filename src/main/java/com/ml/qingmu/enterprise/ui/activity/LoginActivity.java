/*
 * Checks the typed username and password, sends them to the server through ApiImpl and, when the
 * server accepts them, stores the username, starts the chat client's own sign-in with the same
 * pair and replaces itself with MainActivity. The fields username and password are filled on the
 * click and read again in the success callback, so the chat sign-in reuses exactly the values the
 * server accepted. A failed request only closes the progress dialog and shows the server's error
 * text.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.ClearEditText;

import org.json.JSONObject;

/**
 * Sign-in screen and the app's start. A successful sign-in saves the username, which names the
 * local database, signs the chat client in and opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private ClearEditText etUsername;
    private ClearEditText etPassword;
    private TextView tvLogin;

    /**
     * Copied from the inputs when the button is tapped and kept for onAPISuccess, which runs after
     * the request returns.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.title_login));
        etUsername = (ClearEditText) findViewById(R.id.et_username);
        etPassword = (ClearEditText) findViewById(R.id.et_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Only the username is trimmed; the password is sent exactly as typed, spaces
                // included.
                username = etUsername.getText().toString().trim();
                password = etPassword.getText().toString();
                // An empty field stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(username)) {
                    CustomToast.showToast(this, "请输入用户名");
                } else if (TextUtils.isEmpty(password)) {
                    CustomToast.showToast(this, "请输入密码");
                } else {
                    showProgressDialog(false);
                    ApiImpl.getInstance().login(username, password, this);
                }
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        SharedPrefUtils.setString(this, "username", username);
        // The chat sign-in runs on its own; the main screen does not wait for it.
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The chat result is only logged, so a chat sign-in failure still leaves the user
                // on the main screen.
                LogUtils.i("huanxin login: onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.i("huanxin login: onError");
            }
        });
        // finish() after starting MainActivity removes the sign-in screen from the back stack, so
        // Back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // The dialog is closed first so the user can edit the fields and tap again.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
