/*
 * Shows one company's profile: logo, name, size, ownership type, address, introduction and its
 * projects. onAttach reads the company id, onCreateView binds the views and sends one detail
 * request, and onAPISuccess fills the views from the response's data object. The project list at
 * first shows only the first project. Two toggle texts switch the introduction between 5 and 50
 * lines and the project list between that first project and all projects. Both toggles work on
 * state that onAPISuccess sets, so the project toggle does nothing until a response with projects
 * has arrived.
 */
package com.ml.qingmu.enterprise.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.CompanyPageModel;
import com.ml.qingmu.enterprise.ui.BaseFragment;
import com.ml.qingmu.enterprise.ui.adapter.CompanyProjectAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.NumberUtils;
import com.ml.qingmu.enterprise.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公司主页
 */
public class CompanyPageFragment extends BaseFragment implements OnResponseListener, View.OnClickListener {


    private ImageView ivCompanyFace;
    private TextView tvCompanyName;
    private TextView tvCompanySize;
    private TextView tvCompanyProperty;
    private TextView tvCompanyAddr;
    private TextView tvDesc;
    private TextView tvCompanyDesc;
    private TextView tvShowAll;
    private TextView tvProjectDesc;
    private TextView tvCompanyProjectNone;
    private TextView tvShowAllProject;
    private MyListView lvCompanyProjects;
    /**
     * Company to show; 0 when the arguments are absent or have no "id" entry.
     */
    private int companyId;
    /**
     * Last parsed company detail; null until onAPISuccess parses one. The project toggle checks it
     * before use.
     */
    private CompanyPageModel companyModel;
    private CompanyProjectAdapter companyProjectAdapter;
    /**
     * Collapsed project list. onAPISuccess adds the first project to it, and it is shown by
     * default and again whenever the project toggle collapses.
     */
    private List<CompanyPageModel.ProjectsBean> projectsBeanList;
    /**
     * Flipped by each tap on tv_show_all; true after an odd number of taps, when the description
     * allows 50 lines.
     */
    private boolean isShowALL;//是否显示全部
    /**
     * Set from the description's line count before each draw of the view tree, then logged.
     */
    private int lineCount;//desc实际显示行数
    /**
     * True while the project list shows every project; flipped only when the company has at least
     * one project.
     */
    private boolean isShowALLProject;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            companyId = bundle.getInt("id", 0);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_page, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {

        ivCompanyFace = (ImageView) view.findViewById(R.id.iv_company_face);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        tvCompanySize = (TextView) view.findViewById(R.id.tv_company_size);
        tvCompanyProperty = (TextView) view.findViewById(R.id.tv_company_property);
        tvCompanyAddr = (TextView) view.findViewById(R.id.tv_company_addr);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvCompanyDesc = (TextView) view.findViewById(R.id.tv_company_desc);
        tvShowAll = (TextView) view.findViewById(R.id.tv_show_all);
        tvProjectDesc = (TextView) view.findViewById(R.id.tv_project_desc);
        tvCompanyProjectNone = (TextView) view.findViewById(R.id.tv_company_project_none);

        lvCompanyProjects = (MyListView) view.findViewById(R.id.lv_company_projects);
        tvShowAllProject = (TextView) view.findViewById(R.id.tv_show_all_project);


        companyProjectAdapter = new CompanyProjectAdapter(getActivity());
        lvCompanyProjects.setAdapter(companyProjectAdapter);

        tvShowAll.setOnClickListener(this);
        tvShowAllProject.setOnClickListener(this);
    }

    private void initData() {
        // The list is created before loadData so that onAPISuccess has a list to add the first
        // project to.
        projectsBeanList = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressDialog(true);
        ApiImpl.getInstance().getCompanyDetail(companyId + "", this);
    }

    /**
     * Turns the scale value into a headcount label. Numeric values must match one of the listed
     * numbers exactly: "100" gives "50－99人", and "75" falls to default and gives "未知".
     */
    private String matchScale(String scale) {
        String result = "未知";
        // Only numeric text reaches the switch; "many" and any other non-numeric text take the
        // branches below.
        if (NumberUtils.isNumber(scale)) {
            switch (NumberUtils.toInt(scale)) {

                case 50:
                    result = "1-49人";
                    break;
                case 100:
                    result = "50－99人";
                    break;
                case 500:
                    result = "100－499人";
                    break;
                case 1000:
                    result = "500－999人";
                    break;
                case 2000:
                    result = "1000－2000人";
                    break;
                case 5000:
                    result = "2000－5000人";
                    break;
                default:
                    result = "未知";
            }
        } else if ("many".equals(scale)) {
            result = "10000人以上";
        } else {
            result = "未知";
        }
        return result;
    }

    /**
     * Maps the ownership code to a label for codes 0 to 9. Any other code, such as 10, returns an
     * empty string, so the text shows "性质：" with nothing after it.
     */
    private String matchProperty(int prop) {
        String result = "";
        if (prop == 1) {
            result = "民营";
        } else if (prop == 2) {
            result = "国企";
        } else if (prop == 3) {
            result = "股份制";
        } else if (prop == 4) {
            result = "外商独资/办事处";
        } else if (prop == 5) {
            result = "中外合资/合作";
        } else if (prop == 6) {
            result = "上市公司";
        } else if (prop == 7) {
            result = "事业单位";
        } else if (prop == 8) {
            result = "政府机关";
        } else if (prop == 9) {
            result = "个人企业";
        } else if (prop == 0) {
            result = "其他";
        }
        return result;
    }

    @Override
    public void onAPISuccess(String flag, JSONObject response) {
        hideProgressDialog();
        Gson gson = new Gson();
        // Only the response's data member is parsed. If parsing gives null, nothing is filled in
        // and the no-data toast is shown.
        companyModel = gson.fromJson(response.optString("data"), CompanyPageModel.class);
        if (companyModel != null) {
            // The logo is loaded from an attachment path whose md5 query is the model's icon
            // value.
            ImageUtils.setListImage(getActivity(), "/attachment?md5=" + companyModel.getIcon(), ivCompanyFace);
            tvCompanyName.setText(companyModel.getName());
            tvCompanySize.setText("规模：" + matchScale(companyModel.getScale()));
            tvCompanyProperty.setText("性质：" + matchProperty(companyModel.getNature()));
            tvCompanyAddr.setText("地址：" + companyModel.getAddr());
            tvCompanyDesc.setText(companyModel.getIntroduce());
            // The line count is only known once the text has been laid out, so it is read in a
            // pre-draw listener. Returning true lets each draw go ahead, and a new listener is
            // added on every successful response.
            ViewTreeObserver vto = tvCompanyDesc.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineCount = tvCompanyDesc.getLineCount();
                    LogUtils.i("lineCount=" + lineCount);
                    return true;
                }
            });

            if (companyModel.getProjects() != null && companyModel.getProjects().size() > 0) {
                // Only the first project goes into the collapsed list; the full list stays in
                // companyModel for the toggle.
                projectsBeanList.add(companyModel.getProjects().get(0));
                tvCompanyProjectNone.setVisibility(View.GONE);
                lvCompanyProjects.setVisibility(View.VISIBLE);
                // The adapter gets projectsBeanList itself, so the collapsed view and the toggle's
                // collapse branch show the same list.
                companyProjectAdapter.setItems(projectsBeanList);
            } else {
                lvCompanyProjects.setVisibility(View.GONE);
                tvCompanyProjectNone.setVisibility(View.VISIBLE);
            }

        } else {
            CustomToast.showToast(getActivity(), "暂无数据");
        }

    }

    @Override
    public void onAPIError(String flag, int errorCode, String description) {
        hideProgressDialog();
        CustomToast.showToast(getActivity(), description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_all:  //显示全部
                if (!isShowALL) {  //显示全部
                    isShowALL = true;
                    // Expanding lifts the limit to 50 lines, and collapsing sets it back to 5; the
                    // label switches between pack-up and show-all text.
                    tvCompanyDesc.setMaxLines(50);
                    tvShowAll.setText(getString(R.string.text_pack_up));
                } else { //收起
                    isShowALL = false;
                    tvCompanyDesc.setMaxLines(5);
                    tvShowAll.setText(getString(R.string.text_show_all));
                }
                break;

            case R.id.tv_show_all_project: // 显示全部企业项目
                // Without a model or with no projects, the tap changes nothing, so
                // isShowALLProject stays false.
                if (companyModel != null && companyModel.getProjects() != null && companyModel.getProjects().size() > 0) {
                    if (!isShowALLProject) {
                        isShowALLProject = true;
                        // Expanding shows the model's full project list; collapsing switches back
                        // to the single-project list.
                        companyProjectAdapter.setItems(companyModel.getProjects());
                        tvShowAllProject.setText(getString(R.string.text_pack_up));
                    } else {
                        isShowALLProject = false;
                        companyProjectAdapter.setItems(projectsBeanList);
                        tvShowAllProject.setText(getString(R.string.text_show_all));
                    }
                }

                break;
        }
    }


}
