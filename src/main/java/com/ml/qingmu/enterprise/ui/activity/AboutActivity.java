/*
 * Shows the about screen with a back button, a title, and the app's version name as returned by
 * CommonUtils.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CommonUtils;
import com.ml.qingmu.enterprise.utils.LogUtils;

public class AboutActivity extends BaseActivity {

    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.title_about));
        tvVersion = (TextView)findViewById(R.id.tv_version);

        // The version code and name go to the log only. The screen shows just the name, after the
        // label 版本号：.
        LogUtils.i("versioncode="+CommonUtils.getVersionCode(this));
        LogUtils.i("versionname="+CommonUtils.getVersionName(this));

        tvVersion.setText("版本号："+CommonUtils.getVersionName(this));
    }

}
