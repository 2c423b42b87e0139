/*
 * Shows the current user's profile screen and its menu. Company user info is fetched through
 * ApiImpl when the view is created, and again on resume whenever "refresh_userinfo" is 1. The
 * success callback caches name, head, phone, position, company id and company name in fields.
 * `onClick` later passes these as extras to the edit screen and the company detail screen. The
 * callback also writes name and avatar into the local user table and the application's user state.
 * The other taps open processed resumes, interview arrangements and settings.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.MyApplication;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.db.DBDao;
import com.ml.qingmu.enterprise.models.ChatUserModel;
import com.ml.qingmu.enterprise.models.CompanyUserInfoModel;
import com.ml.qingmu.enterprise.ui.BaseFragment;
import com.ml.qingmu.enterprise.ui.activity.CompanyDetailActivity;
import com.ml.qingmu.enterprise.ui.activity.InterviewArrangementsActivity;
import com.ml.qingmu.enterprise.ui.activity.ProcessedResumeActivity;
import com.ml.qingmu.enterprise.ui.activity.SettingsActivity;
import com.ml.qingmu.enterprise.ui.activity.UserInfoActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.CircleImageView;

import org.json.JSONObject;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, OnResponseListener {

    private CircleImageView ivUserHead;
    private TextView tvUserName;
    private ImageView ivEdit;
    private TextView tvResumed;
    private TextView tvArrange;
    private TextView tvCheckCompany;
    /**
     * These cache the last successful answer; until one arrives they are null or 0, so an early
     * tap sends empty extras.
     */
    private String name;
    private String head;
    private String phone;
    private String position;
    private int companyId;
    private String companyName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_center, container, false);
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPrefUtils.getInt(getActivity(), "refresh_userinfo", 0) == 1) {
            // Cleared before the reload, so a single flag set by the edit screen triggers just one
            // fetch.
            SharedPrefUtils.setInt(getActivity(), "refresh_userinfo", 0);
            showProgressDialog(true);
            initData();
        }
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.title_user_center));
        showRightViewOne(R.mipmap.setting2x, this);

        ivUserHead = (CircleImageView) view.findViewById(R.id.iv_user_head);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        tvResumed = (TextView) view.findViewById(R.id.tv_resumed);
        tvArrange = (TextView) view.findViewById(R.id.tv_arrange);
        tvCheckCompany = (TextView) view.findViewById(R.id.tv_check_company);
        ivUserHead.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvResumed.setOnClickListener(this);
        tvArrange.setOnClickListener(this);
        tvCheckCompany.setOnClickListener(this);
    }

    private void initData() {
        ApiImpl.getInstance().getCompanyInfo(this);
    }

    /**
     * Starts the given activity with no extras; only the settings entry uses it.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                Intent infoIntent = new Intent(getActivity(), UserInfoActivity.class);
                infoIntent.putExtra("name", name);
                infoIntent.putExtra("head", head);
                infoIntent.putExtra("phone", phone);
                infoIntent.putExtra("position", position);
                startActivity(infoIntent);
                break;
            case R.id.tv_resumed:
                Intent intent2 = new Intent(getActivity(), ProcessedResumeActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_arrange:
                Intent intent1 = new Intent(getActivity(), InterviewArrangementsActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_check_company:
                Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
                intent.putExtra("id", companyId);
                intent.putExtra("title", companyName);
                startActivity(intent);
                break;
            // The settings icon added by showRightViewOne uses this fragment as listener, and this
            // id opens settings.
            case R.id.btn_action_one:
                setIntent(SettingsActivity.class);
                break;
        }
    }

    private void updateUserInfo(CompanyUserInfoModel companyUserInfoModel) {
        // Returns only when both name and head are empty. If just one is empty, the empty value is
        // still written over the stored one.
        if (TextUtils.isEmpty(companyUserInfoModel.getName()) && TextUtils.isEmpty(companyUserInfoModel.getHead())) {
            return;
        }
        ChatUserModel chatUserModel = new ChatUserModel();
        // The numeric user id is turned into a String by concatenation, the form ChatUserModel's
        // setter takes here.
        chatUserModel.setUserId(companyUserInfoModel.getUserId()+"");
        chatUserModel.setNickName(companyUserInfoModel.getName());
        chatUserModel.setAvatar(companyUserInfoModel.getHead());
        // The same object goes to the database, then becomes the application's own user, and then
        // updates its contact list.
        DBDao.getInstance().updateUserInfo(chatUserModel);
        ((MyApplication)getActivity().getApplication()).setMyUser(chatUserModel);
        ((MyApplication)getActivity().getApplication()).updateContactList(chatUserModel);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        // An answer that comes after the user left the screen has no activity to show it in.
        if (!isAdded()) {
            return;
        }
        hideProgressDialog();
        Gson gson = new Gson();
        // optString gives "" when "data" is absent, and Gson returns null for empty input; that
        // case is caught by the null check below.
        CompanyUserInfoModel companyUserInfoModel = gson.fromJson(json.optString("data"), CompanyUserInfoModel.class);
        if (companyUserInfoModel != null) {
            name = companyUserInfoModel.getName();
            head = companyUserInfoModel.getHead();
            phone = companyUserInfoModel.getPhone();
            position = companyUserInfoModel.getPosition();
            //更新本地user表
            updateUserInfo(companyUserInfoModel);

            // companyId is overwritten on every answer, but companyName only when a company object
            // is present, so an older name can remain.
            companyId = companyUserInfoModel.getCompanyId();
            tvUserName.setText(companyUserInfoModel.getName());
            // The head value is sent as the md5 query parameter of the attachment path.
            ImageUtils.setHeadImage(getActivity(), "/attachment?md5=" + companyUserInfoModel.getHead(), ivUserHead);
            if (companyUserInfoModel.getCompany() != null) {
                companyName = companyUserInfoModel.getCompany().getName();
            }
        }

    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // Same guard as in onAPISuccess: after detachment getActivity() has no activity for the
        // toast.
        if (!isAdded()) {
            return;
        }
        hideProgressDialog();
        CustomToast.showToast(getActivity(), error);
    }
}
