/*
 * Shows the settings screen. Two check boxes store the mobile-network and push preferences in
 * shared preferences as the ints 1 or 0. Text rows open other screens or the Umeng share panel, or
 * start logout. Logout runs in steps: onClick shows a progress dialog and calls the logout API
 * with this activity as listener. onAPISuccess or onAPIError later hides the dialog. A successful
 * "/api/user/logout" response logs out the Hyphenate chat client, deletes cookies and opens the
 * login screen in a fresh task. Share outcomes come back through umShareListener as toasts.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ml.qingmu.enterprise.Constants;
import com.ml.qingmu.enterprise.Defaultcontent;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OkHttpManager;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

/**
 * The activity is both click listener and API response listener, so the same instance is handed to
 * every setOnClickListener call and to doLogout.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private CheckBox cbNetworkAvailable;
    private CheckBox cbMsgPush;

    private TextView tvModifyPwd;
    private TextView tvFeedback;
    private TextView tvUserAgreement;
    private TextView tvInvite;
    private TextView tvAboutUs;
    private TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_settings));

        tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);
        cbNetworkAvailable = (CheckBox) findViewById(R.id.cb_network_available);
        cbMsgPush = (CheckBox) findViewById(R.id.cb_msg_push);
        tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        tvLogout = (TextView) findViewById(R.id.tv_logout);

        boolean netWorkAvailable;
        // The default of 1 means a box with no stored value starts checked; a stored 0 starts it
        // unchecked.
        if (SharedPrefUtils.getInt(this, "mobile_network_available", 1) == 1)
            netWorkAvailable = true;
        else
            netWorkAvailable = false;
        cbNetworkAvailable.setChecked(netWorkAvailable);
        
        // Push uses the same rule: a missing key reads as 1, so the box starts checked.
        boolean pushAvaiable = (SharedPrefUtils.getInt(this, "push_available", 1) == 1 ? true : false);
        cbMsgPush.setChecked(pushAvaiable);

        // The change listeners are attached only after setChecked, so the initial state set above
        // does not trigger a write back to preferences.
        cbNetworkAvailable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, true as 1 and false as 0, matching the read on the
                // next start.
                SharedPrefUtils.setInt(SettingsActivity.this, "mobile_network_available", (isChecked?1:0));

            }
        });
        cbMsgPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.setInt(SettingsActivity.this, "push_available", (isChecked?1:0));


            }
        });

        // All six rows share this activity as their click listener and are told apart by view id
        // in onClick.
        tvModifyPwd.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_pwd:
                setIntent(SetPwdActivity.class);
                break;
            case R.id.tv_feedback:
                setIntent(FeedbackActivity.class);
                break;
            case R.id.tv_user_agreement:
                setIntent(AgreementActivity.class);
                break;
            case R.id.tv_invite:
                // The panel offers four platforms and shares a title, text, target URL and a logo
                // image read from a file under the project folder. Its result goes to
                // umShareListener, which field initialization has already set by the time any
                // click can arrive.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                        .withTitle(Defaultcontent.title).withText(Defaultcontent.text)
                        .withMedia(new UMImage(this, Constants.PROJECT_FOLDER_PATH+"logo.png"))
                        .withTargetUrl(Defaultcontent.url).setCallback(umShareListener).open();
                break;
            case R.id.tv_about_us:
                setIntent(AboutActivity.class);
                break;
            case R.id.tv_logout:
                // The dialog is hidden when the logout response arrives, in onAPISuccess or
                // onAPIError.
                showProgressDialog(true);
                ApiImpl.getInstance().doLogout(this);
                break;
            default:
                break;
        }
    }

    /**
     * Overload of setIntent taking a Class: it starts the target screen with a plain startActivity
     * and no extras, and expects no result.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // The flag is the request path. Only the logout path is acted on; any other success just
        // hides the dialog.
        switch (flag) {
            case "/api/user/logout":
                // The chat logout callback only logs. The cookie deletion and navigation below run
                // at once, without waiting for it.
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.i("huanxin logout: onSuccess");
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                    @Override
                    public void onError(int code, String error) {
                        LogUtils.i("huanxin logout: onError");
                    }
                });
                // Stored cookies are cleared through OkHttpManager before the login screen is
                // opened.
                OkHttpManager.getInstance().deleteCookie();
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                // CLEAR_TASK, which must be combined with NEW_TASK, finishes every activity in the
                // current task, this one included, so Back from login cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // An error for any flag hides the dialog and shows the server's error text unchanged.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }

    /**
     * Callback for the share panel opened in onClick; each outcome shows a short toast naming the
     * platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat","platform"+platform);
            // The platform is matched by enum name, so WEIXIN_FAVORITE gets a different message
            // from every other platform.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(SettingsActivity.this,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(SettingsActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SettingsActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, in which case only the toast is shown and nothing is
            // logged.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SettingsActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
