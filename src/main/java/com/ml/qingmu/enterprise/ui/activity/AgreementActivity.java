/*
 * Shows the user agreement by loading an HTML page bundled in the app's assets into a WebView,
 * under a back button and a title.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;

public class AgreementActivity extends BaseActivity {

    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        initView();
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_user_agreement));
        wvContent = (WebView)findViewById(R.id.wv_content);

        wvContent.getSettings().setSupportZoom(false);//不支持缩放
        wvContent.getSettings().setUseWideViewPort(true);//适应分辨率

        wvContent.loadUrl("file:///android_asset/agreements.html");

    }

    



}
