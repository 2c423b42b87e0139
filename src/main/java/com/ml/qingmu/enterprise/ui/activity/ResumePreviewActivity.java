/*
 * Shows one applicant's resume to an employer and lets the employer answer that application.
 * onCreate runs initBase, initView and initData in that order. initBase reads the intent extras.
 * initView binds the views and builds the bottom buttons from the incoming status. initData
 * requests the user summary. Every server reply comes back through onAPISuccess or onAPIError,
 * keyed by the request path. The summary reply fills the sections and hides the empty ones. The
 * modify reply redraws the buttons. Inviting to an interview goes through SendInviteActivity with
 * request code 1006, and onActivityResult then applies the status it returns.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel;
import com.ml.qingmu.enterprise.models.UserSummaryModel;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.ui.adapter.InternshipItemAdapter;
import com.ml.qingmu.enterprise.ui.adapter.ProjectItemAdapter;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.LogUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.utils.TimeRender;
import com.ml.qingmu.enterprise.views.CircleImageView;
import com.ml.qingmu.enterprise.views.CircleLineView;
import com.ml.qingmu.enterprise.views.MyListView;
import com.ml.qingmu.enterprise.views.XCFlowLayout;

import java.util.List;

import org.json.JSONObject;

public class ResumePreviewActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        OnResponseListener {
    private Intent intent;

    private LinearLayout layoutUserInfo;
    private CircleImageView ivUserHead;
    private TextView tvUserName;
    private TextView tvDesire;
    private TextView tvSchool;
    private ImageView ivPhone;

    private TextView tvQingmuValueText;
    private RelativeLayout layoutCircle;
    private CircleLineView ivScore;
    private TextView tvScore;

    private LinearLayout layoutWorks;
    private ImageView ivWorkFace;
    private TextView tvWorkName;
    private TextView tvWorkTime;
    private TextView tvCheckMoreWork;

    private LinearLayout layoutInternship;
    private TextView tvInternship;
    private MyListView lvInternships;

    private LinearLayout layoutProject;
    private TextView tvProject;
    private MyListView lvProjects;

    private LinearLayout layoutSkill;
    private TextView tvSkill;
    private XCFlowLayout flowLayout;

    private LinearLayout layoutIntroduce;
    private TextView tvSelfAppraisal;
    private TextView tvIntroduceContent;
    private TextView tvSendOne;
    private TextView tvSendTwo;

    private InternshipItemAdapter internshipItemAdapter;
    private ProjectItemAdapter projectItemAdapter;
    /**
     * Candidate id from the "id" extra, or -1 when the extra is absent; it is sent as a string to
     * getUserSummary and forwarded to CollectionWorksActivity.
     */
    private int userId;
    /**
     * When 1, initBottomBtn hides both bottom buttons after its switch, so the screen is view-only
     * whatever the status; updateBottomBtn does not check it.
     */
    private int checkResume;
    /**
     * Only set when the "title" extra exists; otherwise it stays null, and the string
     * concatenation in initView then puts the text "null" before the title suffix.
     */
    private String title;

    /**
     * Filled from the summary reply; until then the phone icon does nothing because onClick checks
     * it for empty.
     */
    private String phone;
    /**
     * Candidate name from the summary reply, passed to SendInviteActivity under "name".
     */
    private String name;

    /**
     * Application id from the "deliverId" extra (-1 if missing); it is sent with every replyResume
     * call and given to the invite screen as "id".
     */
    private int deliverId;

    /**
     * Starting status that picks the bottom-button layout: 0, 1, 2 and 3 have their own branches,
     * and any other value leaves the layout defaults.
     */
    private int status;

    /**
     * Sent unchanged as the content and time arguments of replyResume's request.
     */
    private String content;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_preview);
        // The order matters: initView reads title and status, so initBase must run first, and the
        // summary reply writes into the views and adapters, so initData must come last.
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        checkResume = intent.getIntExtra("checkResume", 0);
        status = intent.getIntExtra("status", 0);
        deliverId = intent.getIntExtra("deliverId", -1);
        userId = intent.getIntExtra("id", -1);
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
    }

    private void initView() {
        showBackView();
        showTitleView(title + "的简历");

        layoutUserInfo = (LinearLayout) findViewById(R.id.layout_user_info);
        ivUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvDesire = (TextView) findViewById(R.id.tv_desire);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        tvQingmuValueText = (TextView) findViewById(R.id.tv_qingmu_value_text);
        layoutCircle = (RelativeLayout) findViewById(R.id.layout_circle);
        ivScore = (CircleLineView) findViewById(R.id.iv_score);
        tvScore = (TextView) findViewById(R.id.tv_score);

        layoutWorks = (LinearLayout) findViewById(R.id.layout_works);
        ivWorkFace = (ImageView) findViewById(R.id.iv_company_face);
        tvWorkName = (TextView) findViewById(R.id.tv_company_name);
        tvWorkTime = (TextView) findViewById(R.id.tv_company_size);
        tvCheckMoreWork = (TextView) findViewById(R.id.tv_check_more_work);

        layoutInternship = (LinearLayout) findViewById(R.id.layout_internship);
        tvInternship = (TextView) findViewById(R.id.tv_internship);
        lvInternships = (MyListView) findViewById(R.id.lv_internships);

        layoutProject = (LinearLayout) findViewById(R.id.layout_project);
        tvProject = (TextView) findViewById(R.id.tv_project);
        lvProjects = (MyListView) findViewById(R.id.lv_projects);

        layoutSkill = (LinearLayout) findViewById(R.id.layout_skill);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
        flowLayout = (XCFlowLayout) findViewById(R.id.flow_layout);

        layoutIntroduce = (LinearLayout) findViewById(R.id.layout_introduce);
        tvSelfAppraisal = (TextView) findViewById(R.id.tv_self_appraisal);
        tvIntroduceContent = (TextView) findViewById(R.id.tv_introduce_content);
        tvSendOne = (TextView) findViewById(R.id.tv_send_one);
        tvSendTwo = (TextView) findViewById(R.id.tv_send_two);

        internshipItemAdapter = new InternshipItemAdapter(this);
        lvInternships.setAdapter(internshipItemAdapter);
        lvInternships.setOnItemClickListener(this);

        projectItemAdapter = new ProjectItemAdapter(this);
        lvProjects.setAdapter(projectItemAdapter);
        lvProjects.setOnItemClickListener(this);


        // Must follow the findViewById calls for tvSendOne and tvSendTwo, which it changes and
        // attaches listeners to.
        initBottomBtn(status);

        ivPhone.setOnClickListener(this);
        tvQingmuValueText.setOnClickListener(this);
        tvCheckMoreWork.setOnClickListener(this);
        lvInternships.setOnItemClickListener(this);
    }

    private void initData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getUserSummary(userId + "", this);
    }

    /**
     * Starts cls with no extras; it overloads, and does not replace, Activity.setIntent(Intent),
     * so the activity's own intent is left unchanged.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(ResumePreviewActivity.this, cls);
        startActivity(intent);
    }

    /**
     * 批复简历
     *
     * @param status
     */
    private void replyResume(int status) {
        // Sends the new status for deliverId, with 1 from the reject buttons and 2 from the hold
        // button; the reply arrives under "/api/job/deliver/modify", whose returned status redraws
        // the buttons.
        showProgressDialog(true);
        ApiImpl.getInstance().replyResume(deliverId + "", content, time, status + "", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                // A null or empty phone makes the tap a no-op; ACTION_DIAL only opens the dialer
                // with the number filled in and places no call.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;

            case R.id.tv_qingmu_value_text:
                setIntent(QingmuValueActivity.class);
                break;

            case R.id.tv_check_more_work:
                // Hands over userId so the works screen knows whose collection to list.
                Intent intent = new Intent(this,
                        CollectionWorksActivity.class);
                intent.putExtra("id", userId);
                startActivity(intent);
                break;


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Dispatches on the list's view id, so the same listener serves both lists; the adapter
        // item at the tapped position is passed to the detail screen.
        switch (parent.getId()) {
            case R.id.lv_internships: {
                Intent intent = new Intent(this, InternshipExpActivity.class);
                intent.putExtra("internship", internshipItemAdapter.getItem(position));
                startActivity(intent);
                break;
            }

            case R.id.lv_projects: {
                Intent intent = new Intent(this, ProjectExpActivity.class);
                intent.putExtra("project", projectItemAdapter.getItem(position));
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 添加技能标签
     */
    private void addChildViews(List<String> skill) {

        // Each string becomes one tag; inflating with attachToRoot false keeps the flow layout's
        // layout params, and the explicit addView appends the tag without removing earlier
        // children.
        for (int i = 0; i < skill.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_skill_tag, flowLayout, false);
            tv.setText(skill.get(i));
            flowLayout.addView(tv);
        }
    }

    /**
     * 根据简历状态设置底部按钮的显示状态及文字显示
     *
     * @param status
     */
    private void initBottomBtn(int status) {
        // Button states by status. 0 gives reject and hold, both live. 1 gives a single disabled
        // reject. 2 gives reject and a send-interview button that opens SendInviteActivity for a
        // result. 3 gives a single disabled "arranged" label.
        switch (status) {
            case 0:
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendTwo.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendTwo.setText(R.string.btn_hold);
                tvSendOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyResume(1);
                    }
                });
                tvSendTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyResume(2);
                    }
                });
                break;
            case 1:
                tvSendTwo.setVisibility(View.GONE);
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendOne.setEnabled(false);
                break;
            case 2:
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendTwo.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendTwo.setText(R.string.btn_send_interview);
                tvSendOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyResume(1);
                    }
                });
                tvSendTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResumePreviewActivity.this, SendInviteActivity.class);
                        intent.putExtra("id", deliverId);
                        intent.putExtra("name", name);
                        startActivityForResult(intent, 1006);

                    }
                });

                break;
            case 3:
                tvSendTwo.setVisibility(View.GONE);
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_arranged);
                tvSendOne.setEnabled(false);

                break;
            default:

                break;
        }

        // Runs after the switch so it overrides whatever the status branch made visible.
        if (checkResume == 1) {
            tvSendOne.setVisibility(View.GONE);
            tvSendTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 根据简历状态设置底部按钮的显示状态及文字显示
     *
     * @param status
     */
    private void updateBottomBtn(int status) {
        // Same mapping as initBottomBtn with two differences: there is no checkResume override,
        // and in case 2 only tvSendTwo gets a new listener, so tvSendOne keeps the listener it had
        // before.
        switch (status) {
            case 0:
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendTwo.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendTwo.setText(R.string.btn_hold);
                tvSendOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyResume(1);
                    }
                });
                tvSendTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyResume(2);
                    }
                });
                break;
            case 1:
                tvSendTwo.setVisibility(View.GONE);
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendOne.setEnabled(false);
                break;
            case 2:
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendTwo.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_reject);
                tvSendTwo.setText(R.string.btn_send_interview);
                tvSendTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResumePreviewActivity.this, SendInviteActivity.class);
                        intent.putExtra("id", deliverId);
                        intent.putExtra("name", name);
                        startActivityForResult(intent, 1006);

                    }
                });

                break;
            case 3:
                tvSendTwo.setVisibility(View.GONE);
                tvSendOne.setVisibility(View.VISIBLE);
                tvSendOne.setText(R.string.btn_arranged);
                tvSendOne.setEnabled(false);

                break;
            default:

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 1006 (the invite screen) is handled; its "status" extra
        // defaults to 0 when absent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    updateBottomBtn(data.getIntExtra("status", 0));
                    break;
            }
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        // Runs for every flag, so the progress dialog from initData or replyResume always closes
        // on success.
        hideProgressDialog();
        Gson gson = new Gson();
        switch (flag) {
            case "/api/personal/summary":
                // optString gives "" when "data" is missing, and Gson returns null for empty
                // input, which the null check below catches.
                UserSummaryModel userSummaryModel = gson.fromJson(json.optString("data"), UserSummaryModel.class);
                if (userSummaryModel != null) {
                    if (userSummaryModel.getInfo() != null) {

                        // The head image is fetched from the attachment endpoint by its md5 value.
                        ImageUtils.setListImage(this, "/attachment?md5="
                                + userSummaryModel.getInfo().getHead(), ivUserHead);
                        tvUserName.setText(userSummaryModel.getInfo().getName());
                        phone = userSummaryModel.getInfo().getPhone();
                        name = userSummaryModel.getInfo().getName();
                        String school = "";
                        if (!TextUtils.isEmpty(
                                userSummaryModel.getInfo().getSchool())) {
                            school = userSummaryModel.getInfo().getSchool();
                        }
                        String major = "";
                        if (!TextUtils.isEmpty(
                                userSummaryModel.getInfo().getSpecialty())) {
                            major = userSummaryModel.getInfo().getSpecialty();
                        }
                        // A missing part stays empty, so school "A" with no specialty shows "A/".
                        tvSchool.setText(school + "/" + major);
                    }

                    if (userSummaryModel.getCv() != null) {
                        tvDesire.setText(userSummaryModel.getCv().getIntention());

                        // A non-empty list goes to the adapter; a null or empty list hides the
                        // whole section instead of showing an empty list.
                        if (userSummaryModel.getCv().getInternships() != null && userSummaryModel.getCv().getInternships().size() > 0) {
                            internshipItemAdapter.setItems(userSummaryModel.getCv().getInternships());


                        } else {
                            layoutInternship.setVisibility(View.GONE);
                        }


                        if (userSummaryModel.getCv().getProjects() != null && userSummaryModel.getCv().getProjects().size() > 0) {
                            projectItemAdapter.setItems(userSummaryModel.getCv().getProjects());
                        } else {
                            layoutProject.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(userSummaryModel.getCv().getEvaluating())) {
                            tvIntroduceContent.setText(userSummaryModel.getCv().getEvaluating());
                        } else {
                            layoutIntroduce.setVisibility(View.GONE);
                        }

                        // The skill field is a JSON array in a string, so "[\"Java\",\"SQL\"]" is
                        // parsed into two strings and becomes two tags.
                        if (!TextUtils.isEmpty(userSummaryModel.getCv().getSkill())) {
                            List<String> skill = gson.fromJson(userSummaryModel.getCv().getSkill(), new TypeToken<List<String>>() {
                            }.getType());
                            addChildViews(skill);
                        } else {
                            layoutSkill.setVisibility(View.GONE);
                        }


                    } else {
                        // With no resume part, the internship, skill and project sections are
                        // hidden; the self-appraisal section is left as laid out.
                        layoutInternship.setVisibility(View.GONE);
                        layoutSkill.setVisibility(View.GONE);
                        layoutProject.setVisibility(View.GONE);
                    }

                    if (userSummaryModel.getStudent() != null) {
                        // The score is weighted 40/30/30, and each part is truncated to an int
                        // before adding. For example, studies 81, morals 75 and skills 88 give 32
                        // + 22 + 26 = 80, while truncating the unrounded total of 81.3 would give
                        // 81.
                        int score =
                                (int) (userSummaryModel.getStudent().getStudies() * 0.4) +
                                        (int) (userSummaryModel.getStudent().getMorals() * 0.3) +
                                        (int) (userSummaryModel.getStudent().getSkills() * 0.3);
                        ivScore.setDegree(score);
                        tvScore.setText(score + "");
                    }

                    // The attachment is a comma-separated list and only the first entry becomes
                    // the cover, so "a,b" shows "a"; the update time is formatted as yyyy-MM-dd.
                    if (userSummaryModel.getWorks() != null) {
                        LogUtils.i("att=" + userSummaryModel.getWorks().getAttachment());
                        String[] imgs = userSummaryModel.getWorks().getAttachment().split(",");
                        ImageUtils.setListImage(this, "/attachment?md5="
                                + imgs[0], ivWorkFace);
                        tvWorkName.setText(userSummaryModel.getWorks().getName());
                        tvWorkTime.setText(TimeRender.getDate("yyyy-MM-dd",
                                userSummaryModel.getWorks().getUpdatetime()));
                    } else {
                        layoutWorks.setVisibility(View.GONE);
                    }

                }
                // Runs whether or not the model parsed, moving focus to the header once the
                // sections have been filled.
                layoutUserInfo.setFocusable(true);//添加焦点
                layoutUserInfo.setFocusableInTouchMode(true);//触摸时获取焦点
                layoutUserInfo.requestFocus();//主动拿取焦点
                break;

            case "/api/job/deliver/modify":
                // Stores 1 under the "refresh_resume" key before the buttons are redrawn.
                SharedPrefUtils.setInt(this, "refresh_resume", 1);
                CustomToast.showToast(this, "操作成功");

                // The buttons follow the status the server returns, not the value that was sent.
                ResumeFeedbackPageModel.DataBean model = gson.fromJson(json.optString("data"), ResumeFeedbackPageModel.DataBean.class);
                updateBottomBtn(model.getStatus());
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // Any failed request only closes the dialog and shows the server message; the fields and
        // buttons keep their previous state.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
