/*
 * Shows résumés that have already been handled: the applicant's avatar, the applicant's name, the
 * position applied for and a bracketed label for the outcome. getView reads the bean at the row
 * position, inflates item_processed_resume for new rows and reuses the tagged ViewHolder for
 * recycled ones. The integer status on the bean is turned into its label by matchStatus before it
 * is shown.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.views.CircleImageView;

public class ProcessedResumeAdapter extends MyBaseAdapter<ResumeFeedbackPageModel.DataBean> {

    public ProcessedResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeFeedbackPageModel.DataBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_processed_resume, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is loaded through the head-image path into a CircleImageView, using the
        // user's head id as the md5 parameter.
        ImageUtils.setHeadImage(context, "/attachment?md5=" + model.getUser().getHead(), viewHolder.ivPic);
        viewHolder.tvName.setText(model.getUser().getName());
        viewHolder.tvPosition.setText(model.getJob().getName());
        // Called on every bind, so a recycled row whose new status has no label gets empty text.
        viewHolder.tvStatus.setText(matchStatus(model.getStatus()));
        return convertView;
    }

    /**
     * Maps codes 1 to 5 to their labels; for example, 3 gives "[面试通知]" (interview notice). Any
     * other value, including 0, falls through the switch and returns the empty string.
     */
    private String matchStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 1:
                statusStr = "[不合适]";
                break;
            case 2:
                statusStr = "[存档待定]";
                break;
            case 3:
                statusStr = "[面试通知]";
                break;
            case 4:
                statusStr = "[面试不通过]";
                break;
            case 5:
                statusStr = "[面试通过]";
                break;
        }
        return statusStr;
    }

    class ViewHolder {
        private CircleImageView ivPic;
        private TextView tvName;
        private TextView tvPosition;
        private TextView tvStatus;


        ViewHolder(View view) {
            ivPic = (CircleImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
