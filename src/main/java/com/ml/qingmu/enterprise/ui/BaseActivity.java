/*
 * Base for screens: the title bar helpers look views up by id, so they only work after
 * setContentView has shown a layout holding the title bar, and one progress dialog per activity is
 * created lazily and reused.
 */
package com.ml.qingmu.enterprise.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;

/**
 * Base of every screen: fills the title bar (layout_title_bar) and shows a progress dialog.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created on first show and reused, so repeated shows never stack dialogs.
     */
    private ProgressDialog progressDialog;

    /**
     * Shows the "返回" text at the left of the title bar; a tap closes the screen.
     */
    public void showBackView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showTitleView(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * Shows a text action at the right of the title bar.
     */
    public void showTextRightAction(String text, View.OnClickListener listener) {
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(text);
        // Replaces any earlier listener, so a second call rebinds the action.
        tvAction.setOnClickListener(listener);
    }

    public void showProgressDialog(boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // Set on every call because the reused dialog may be shown with a different cancelable
        // value.
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, so callers may hide
        // unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
