/*
 * Lets a company user view and edit their avatar, name, position and phone. Starting values come
 * from intent extras. For the avatar, the popup leads to a pick or camera result (1001), then a
 * crop (1002). The cropped image is saved and uploaded, and the md5 the server returns is sent at
 * once in a modify call carrying only the avatar. Text fields are edited in EditInfoActivity under
 * request codes 1003 to 1005, and the results are written into the text views. Confirm sends the
 * stored md5 and the current texts. isSetHead tells the two kinds of modify response apart, so
 * only a Confirm response sets the refresh flag and closes the screen.
 */
package com.ml.qingmu.enterprise.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.qingmu.enterprise.Constants;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.BaseActivity;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.FileUtil;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.ChooseImagePopView;
import com.ml.qingmu.enterprise.views.CircleImageView;

import java.io.File;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private Intent intent;

    private RelativeLayout layoutHeadSet;
    private TextView tvArrow;
    private CircleImageView ivHead;
    private RelativeLayout layoutName;
    private TextView tvName;
    private RelativeLayout layoutPosition;
    private TextView tvPosition;
    private RelativeLayout layoutPhone;
    private TextView tvPhone;
    private TextView tvConfirm;

    /**
     * Created on the first avatar tap and reused after that; onStop dismisses it.
     */
    private ChooseImagePopView mPopView;

    /**
     * Null until an upload succeeds, so a Confirm with no new avatar sends null for it.
     */
    private String imgMD5;

    private String name;
    private String phone;
    private String position;
    private String head;
    private Bitmap headImg;
    /**
     * True from an upload success until the next modify response or error. While true, a modify
     * response counts as the avatar-only call and does not close the screen.
     */
    private boolean isSetHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initBase();
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from staying attached once the activity is no longer
        // visible.
        if (mPopView!=null)
            mPopView.dismiss();
    }

    private void initBase() {
        intent = getIntent();

        // All four values are read only when a "name" extra is present; otherwise they stay null.
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
            head = intent.getStringExtra("head");
            phone = intent.getStringExtra("phone");
            position = intent.getStringExtra("position");
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_personal_info));

        layoutHeadSet = (RelativeLayout) findViewById(R.id.layout_head_set);
        tvArrow = (TextView) findViewById(R.id.tv_arrow);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        layoutPosition = (RelativeLayout) findViewById(R.id.layout_position);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        layoutPhone = (RelativeLayout) findViewById(R.id.layout_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        layoutHeadSet.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutPosition.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // The avatar is loaded by its md5 from the attachment path.
        ImageUtils.setHeadImage(this, "/attachment?md5="+head, ivHead);

        // Only non-empty values replace the text from the layout.
        if (!TextUtils.isEmpty(name))
            tvName.setText(name);
        if (!TextUtils.isEmpty(phone))
            tvPhone.setText(phone);
        if (!TextUtils.isEmpty(position))
            tvPosition.setText(position);
    }

    /**
     * The editor receives a title and a maximum length. The request code routes its result back to
     * the matching case in onActivityResult.
     */
    private void setIntent(Class<?> cls, int req, int length, String title) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("title",title);
        intent.putExtra("content_length",length);
        startActivityForResult(intent, req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picked from gallery or taken with the camera
                case 1001:
                    Uri uri ;
                    // Some camera flows return no Intent. In that case the image is read from
                    // external storage under the file name stored in the "temp" preference.
                    if (data != null) {
                        uri = data.getData();
                    }else {
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), SharedPrefUtils.getString(UserInfoActivity.this,"temp","")));
                    }
                    // Asks for a 100 by 100 crop of the chosen image.
                    ImageUtils.cropImage(this,uri,100,100,false);
                    break;
                // cropped image
                case 1002:
                    if (data!=null) {
                        Bitmap photo = data.getParcelableExtra("data");
                        if (photo != null) {
                            File headFile = null;
                            // The bitmap is written to a file only when an SD card is available;
                            // otherwise headFile stays null and is passed to the upload as null.
                            if (FileUtil.avaiableSDCard())
                                headFile = FileUtil.saveBitmapToFile(Constants.CASH+"head_photo.png",photo);
                            // The bitmap is kept so it is shown only after the upload succeeds,
                            // not before.
                            headImg = photo;
                            showProgressDialog(true);
                            ApiImpl.getInstance().uploadFile(headFile,this);
                        }
                    }
                    break;
                // edited name
                case 1003:
                    // Each editor result comes back in the "content" extra and replaces the shown
                    // text. Nothing is sent until Confirm.
                    tvName.setText(data.getStringExtra("content"));
                    break;
                // edited phone
                case 1004:
                    tvPhone.setText(data.getStringExtra("content"));
                    break;
                // edited position
                case 1005:
                    tvPosition.setText(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                showProgressDialog(true);
                // Sends the last uploaded md5, or null, together with whatever the three text
                // views show now.
                ApiImpl.getInstance().modifyCompanyUserinfo(imgMD5,tvName.getText().toString(),tvPosition.getText().toString(),tvPhone.getText().toString(),this);
                break;
            case R.id.layout_head_set:
                // A second tap while the popup is showing closes it instead of opening it again.
                if (mPopView == null) {
                    mPopView = new ChooseImagePopView(this);
                }

                if (mPopView.isShowing()) {
                    mPopView.dismiss();
                } else {
                    mPopView.showPopAtBottom(layoutHeadSet);
                }
                break;
            case R.id.layout_name:
                // The maximum lengths passed to the editor are 10 for the name, 20 for the
                // position and 11 for the phone.
                setIntent(EditInfoActivity.class,1003,10,"设置"+getString(R.string.text_name));
                break;
            case R.id.layout_position:
                setIntent(EditInfoActivity.class,1005,20,"设置"+getString(R.string.text_position));
                break;
            case R.id.layout_phone:
                setIntent(EditInfoActivity.class,1004,11,"设置"+getString(R.string.text_phone));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        switch (flag) {
            case "/api/upload":
                CustomToast.showToast(UserInfoActivity.this,"上传成功");
                if (headImg != null){
                    ivHead.setImageBitmap(headImg);
                }
                // The upload response's "data" holds the md5 that identifies the new avatar for
                // modify calls and for loading.
                imgMD5 = json.optString("data");
                // Set before the avatar-only modify call, so its response is recognized and the
                // screen stays open.
                isSetHead = true;
                ApiImpl.getInstance().modifyCompanyUserinfo(imgMD5,null,null,null,this);
                break;
            case "/api/company/user/info/modify":
                // Trace: an upload sets the flag to true, its modify response resets it to false
                // and the screen stays. A later Confirm response arrives with the flag false, so
                // "refresh_userinfo" is set to 1 and the screen finishes.
                if (!isSetHead) {
                    SharedPrefUtils.setInt(UserInfoActivity.this, "refresh_userinfo", 1);
                    finish();
                }
                isSetHead = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed avatar-only modify call must not make the next Confirm response be ignored.
        isSetHead = false;
        CustomToast.showToast(this,error);
    }
}
