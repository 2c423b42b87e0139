/*
 * Shows the static activity_qingmu_value layout and adds no behaviour beyond BaseActivity.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.BaseActivity;

public class QingmuValueActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingmu_value);
    }
}
