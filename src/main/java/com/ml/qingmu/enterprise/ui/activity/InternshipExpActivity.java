/*
 * Shows one internship record passed as a Parcelable under "internship": position, company,
 * period, duties and results. initView must run before initData, which fills the text views. With
 * no record, the views keep their layout text.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.InternshipsBean;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.TimeRender;

public class InternshipExpActivity extends BaseActivity {

    private Intent intent;

    private TextView tvPositionName;
    private TextView tvTimePeriod;
    private TextView tvCompany;
    private TextView tvWorkContent;
    private TextView tvAchievementContent;

    private InternshipsBean internshipsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internship_exp);
        initBase();
        initView();
        initData();
    }

    private void initBase(){
        intent = getIntent();
        if(intent.hasExtra("internship")){
            internshipsBean = intent.getParcelableExtra("internship");
        }
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_internship_exp));

        tvPositionName = (TextView)findViewById(R.id.tv_position_name);
        tvTimePeriod = (TextView)findViewById(R.id.tv_time_period);
        tvCompany = (TextView)findViewById(R.id.tv_company);
        tvWorkContent = (TextView)findViewById(R.id.tv_work_content);
        tvAchievementContent = (TextView)findViewById(R.id.tv_achievement_content);

    }

    private void initData(){
        if(internshipsBean != null) {
            tvPositionName.setText(internshipsBean.getPosition());
            tvCompany.setText(internshipsBean.getCompany());
            // Both times are formatted as year-month through TimeRender, and the period is the
            // start month, "-", then the end month.
            String startTime = TimeRender.getDate("yyyy-MM",internshipsBean.getBeginTime());
            String endTime;
            // An end time of 0 marks an internship that is still going. It is shown as 至今, so the
            // period becomes the start month followed by -至今.
            if(internshipsBean.getEndTime() == 0){
                endTime = "至今";
            }else{
                endTime = TimeRender.getDate("yyyy-MM",internshipsBean.getEndTime());
            }
            tvTimePeriod.setText(startTime+"-"+endTime);
            tvWorkContent.setText(internshipsBean.getJobContent());
            // isEmpty covers both null and empty text, and either is shown as 暂无.
            if(!TextUtils.isEmpty(internshipsBean.getJobPerformance())) {
                tvAchievementContent.setText(internshipsBean.getJobPerformance());
            }else{
                tvAchievementContent.setText("暂无");
            }
        }
    }

}
