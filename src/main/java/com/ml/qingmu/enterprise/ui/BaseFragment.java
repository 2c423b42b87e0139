/*
 * Base for pager pages: setUserVisibleHint turns the pager's visibility hints into onUserVisible
 * calls, flagging the first, and the title bar helpers search view, which the subclass must assign
 * in onCreateView before calling them.
 */
package com.ml.qingmu.enterprise.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;

/**
 * Base of the tab pages: title bar helpers working on {@link #view}, a progress dialog, and
 * {@link #onUserVisible(boolean)} when a pager shows the page.
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment's root view, set by the subclass in onCreateView.
     */
    protected View view;
    private ProgressDialog progressDialog;
    private boolean firstVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can send this hint before onCreateView, so an onUserVisible override must not
        // assume view is set.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible(firstVisible);
            // Cleared after the call, so an override that throws leaves the next showing still
            // marked first.
            firstVisible = false;
        }
    }

    /**
     * Called each time the page becomes visible; firstVisible is true only the first time.
     */
    public void onUserVisible(boolean firstVisible) {
    }

    public void showTitleView(String title) {
        // Throws NullPointerException while view is still null.
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * Shows an image button at the right of the title bar.
     */
    public void showRightViewOne(int imageRes, View.OnClickListener listener) {
        ImageView btnAction = (ImageView) view.findViewById(R.id.btn_action_one);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setImageResource(imageRes);
        btnAction.setOnClickListener(listener);
    }

    public void showProgressDialog(boolean cancelable) {
        if (progressDialog == null) {
            // getActivity must be non-null here, so show the dialog only while the fragment is
            // attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
        }
        // Reapplied each time since the dialog is reused.
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
