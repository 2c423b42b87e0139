/*
 * Shows the notices already in the local table right away, then asks the server for the current
 * ones. It writes each returned notice into the table through DBDao and lists the table again, so
 * the screen always shows the database, not the raw response. A failed request leaves the stored
 * list on screen and shows the error.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.db.DBDao;
import com.ml.qingmu.enterprise.models.NoticeModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.NoticeAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;

import java.util.List;

import org.json.JSONObject;

/**
 * 通知: fetches the notices, keeps each one in the local table and lists everything stored there,
 * so notices already seen stay listed.
 */
public class NoticeActivity extends BaseActivity implements OnResponseListener {

    private NoticeAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        showBackView();
        showTitleView(getResources().getString(R.string.title_notice));

        ListView lvNotice = (ListView) findViewById(R.id.lv_notice);
        noticeAdapter = new NoticeAdapter(this);
        lvNotice.setAdapter(noticeAdapter);
        // Filled from the database before the request is sent, so stored notices are visible while
        // waiting and stay visible if the request fails.
        noticeAdapter.setItems(DBDao.getInstance().queryAllNotify());

        showProgressDialog(true);
        ApiImpl.getInstance().getNotices(this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // optString gives an empty string when "data" is missing, and Gson turns empty input into
        // null, hence the null check below.
        List<NoticeModel> notices = new Gson().fromJson(json.optString("data"),
                new TypeToken<List<NoticeModel>>() {
                }.getType());
        if (notices != null) {
            // A notice stored before is refused by its msgId, so it is not listed twice.
            for (NoticeModel notice : notices) {
                DBDao.getInstance().insertNofity(notice);
            }
        }
        // The list is read back from the table rather than built from notices, so old and new
        // entries appear together in one list.
        noticeAdapter.setItems(DBDao.getInstance().queryAllNotify());
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
