/*
 * Displays one project-experience entry received in the "project" intent extra: position, name, a
 * month range and the description and performance text. onCreate reads the extra, then binds the
 * views, then fills them. That order is needed because initData writes into the views initView
 * finds. Without the extra, projectsBean stays null and every view keeps its layout text.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.ProjectsBean;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.TimeRender;

//项目经历
public class ProjectExpActivity extends BaseActivity {

    private Intent intent;
    private ProjectsBean projectsBean;

    private TextView tvPositionName;
    private TextView tvCompany;
    private TextView tvTimePeriod;
    private TextView tvWorkContent;
    private TextView tvAchievement;
    private TextView tvAchievementContent;//成果
    private TextView tvTextWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_exp);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Without this extra, projectsBean stays null and initData leaves the screen unfilled.
        if (intent.hasExtra("project")) {
            projectsBean = intent.getParcelableExtra("project");
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.text_project_exp));
        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        tvTimePeriod = (TextView) findViewById(R.id.tv_time_period);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvWorkContent = (TextView) findViewById(R.id.tv_work_content);
        tvAchievementContent = (TextView) findViewById(R.id.tv_achievement_content);
    }

    private void initData() {
        if (projectsBean != null) {
            tvPositionName.setText(projectsBean.getPosition());
            tvCompany.setText(projectsBean.getName());
            // Both ends use the "yyyy-MM" pattern and are joined with a hyphen, giving text in the
            // form YYYY-MM-YYYY-MM.
            String startTime = TimeRender.getDate("yyyy-MM", projectsBean.getBeginTime());
            String endTime;
            // An end time of 0 marks an ongoing project, so the range reads as start + "-至今".
            if (projectsBean.getEndTime() == 0) {
                endTime = "至今";
            } else {
                endTime = TimeRender.getDate("yyyy-MM", projectsBean.getEndTime());
            }
            tvTimePeriod.setText(startTime+"-"+endTime);
            tvWorkContent.setText(projectsBean.getDescription());
            // A null or empty performance value shows "暂无", so the row never appears blank.
            if (!TextUtils.isEmpty(projectsBean.getPerformance())) {
                tvAchievementContent.setText(projectsBean.getPerformance());
            } else {
                tvAchievementContent.setText("暂无");
            }
        }
    }
}
