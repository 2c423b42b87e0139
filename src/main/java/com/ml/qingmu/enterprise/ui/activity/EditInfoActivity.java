/*
 * Lets the user type one value, with the screen title and length cap taken from the intent, then
 * returns it to the caller. Confirming with non-empty text sets RESULT_OK, puts the text under
 * "content" and finishes. With empty text the screen stays open.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.views.ClearEditText;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener{

    private ClearEditText etInfo;

    private Intent intent;
    private String title;
    private int contentLength;
    private TextView tvLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initBase();
        initView();
        initData();
    }

    private void initBase(){
        intent = getIntent();
        if(intent.hasExtra("title")){
            title = intent.getStringExtra("title");
            // The cap defaults to 30 only when a title was sent. With no title, contentLength
            // stays 0.
            contentLength = intent.getIntExtra("content_length",30);
        }else{
            title = "";
        }
    }

    private void initView(){
        showBackView();
        showTitleView(title);
        showTextRightAction(getString(R.string.btn_confirm),this);


        etInfo = (ClearEditText)findViewById(R.id.et_info);
        tvLength = (TextView)findViewById(R.id.tv_length);

        // Shows the cap, for example 30, as a plain number next to the field.
        tvLength.setText(""+contentLength);

        // LengthFilter trims typed or pasted text to contentLength characters, so a cap of 0
        // accepts nothing.
        etInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLength)});

    }

    private void initData(){

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_action:
                // isEmpty checks only the length, so text made only of spaces is still returned.
                if(!TextUtils.isEmpty(etInfo.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("content", etInfo.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


}
