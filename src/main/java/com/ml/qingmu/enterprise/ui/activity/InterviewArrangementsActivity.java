/*
 * Reuses the processed-resume list with status preset to 3, then retitles the screen and hides the
 * status filter view.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ml.qingmu.enterprise.R;

/**
 * 面试安排: the processed resumes held to the deliveries with an interview notice (status 3), so
 * paging, refresh and opening a resume work as there; the status filter is hidden.
 */
public class InterviewArrangementsActivity extends ProcessedResumeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the first load that super.onCreate starts.
        status = 3;
        super.onCreate(savedInstanceState);
        showTitleView(getResources().getString(R.string.title_interview_arrangements));
        // Hidden because the status on this screen is fixed by this class rather than picked by
        // the user.
        findViewById(R.id.tv_status).setVisibility(View.GONE);
    }
}
