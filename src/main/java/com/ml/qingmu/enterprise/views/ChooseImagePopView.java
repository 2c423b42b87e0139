/*
 * Full-screen popup offering camera, album and cancel. Camera and album both start an activity for
 * result on the host activity with request code 1001, so the host's onActivityResult handles both.
 * The camera path first deletes the previous temp photo named in the "temp" preference. It then
 * stores a new timestamped file name there and passes that file as the camera's output, so the
 * host finds the photo by reading the preference. Cancel, or a tap on the outer layout, dismisses
 * the popup.
 */
package com.ml.qingmu.enterprise.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ml.qingmu.enterprise.Constants;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.utils.CustomToast;
import com.ml.qingmu.enterprise.utils.FileUtil;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.utils.TimeRender;

import java.io.File;

public class ChooseImagePopView extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    /**
     * Stored only through its getter and setter; nothing in this class reads it.
     */
    private int curSum;

    public int getCurSum() {
        return curSum;
    }

    public void setCurSum(int curSum) {
        this.curSum = curSum;
    }

    public ChooseImagePopView(Activity activity) {
        // Built with no content view; the real layout is attached in initView.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        initView();
    }

    /**
     * Left empty so outside calls cannot replace the content; initView sets the layout through
     * super.setContentView instead.
     */
    @Override
    public void setContentView(View contentView) {
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pop_image_chooser,
                null);
        view.findViewById(R.id.tv_takepicture).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // A tap on this layout, outside the three choices, dismisses the popup like cancel does.
        view.findViewById(R.id.choose_camare_lay).setOnClickListener(this);
        super.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_camare_lay:
                dismiss();
                break;
            case R.id.tv_takepicture:
                takePicture();
                break;
            case R.id.tv_album:
                openAlbum();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showPopAtBottom(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void takePicture() {
        if (!FileUtil.avaiableSDCard()) {
            CustomToast.showToast(activity, "没有检测到存储卡！");
        } else {
            // Removes the file from the last capture before its name is replaced, so at most one
            // pending temp photo is left in Constants.PICS.
            FileUtil.deletePhotoAtPathAndName(Constants.PICS, SharedPrefUtils
                    .getString(activity, "temp", ""));
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = getPhotoFileName();
            SharedPrefUtils.setString(activity, "temp", fileName);
            Uri imageUri = Uri.fromFile(new File(Constants.PICS,
                    fileName));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The camera writes to imageUri instead of returning data, so the result carries no
            // image and the host must use the stored name.
            activity.startActivityForResult(openCameraIntent, 1001);
        }
    }

    private String getPhotoFileName() {
        // The millisecond timestamp makes each capture's name differ from the last one.
        String fileName = "img_" + TimeRender.getDate("yyyyMMddHHmmssSSS") + ".jpg";
        return fileName;
    }

    private void openAlbum() {
        if (!FileUtil.avaiableSDCard()) {
            CustomToast.showToast(activity, "没有检测到存储卡！");
        } else {
            Intent openAlbumIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            openAlbumIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(openAlbumIntent, 1001);
        }
    }
}
