/*
 * Lists newly received résumés with the applicant's avatar, name, target position and submission
 * day. getView follows the same recycle pattern as the other adapters: inflate
 * item_received_resume once, keep the ViewHolder as the tag, and refill the fields for each
 * position.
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
import com.ml.qingmu.enterprise.utils.TimeRender;
import com.ml.qingmu.enterprise.views.CircleImageView;

public class ReceivedResumeAdapter extends MyBaseAdapter<ResumeFeedbackPageModel.DataBean> {

    public ReceivedResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeFeedbackPageModel.DataBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_received_resume, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Uses the same circular head-image loader as the processed list, with the user's head id
        // as the md5 parameter.
        ImageUtils.setHeadImage(context, "/attachment?md5=" + model.getUser().getHead(), viewHolder.ivPic);
        viewHolder.tvName.setText(model.getUser().getName());
        viewHolder.tvPosition.setText(model.getJob().getName());
        // The creation time is formatted as yyyy-MM-dd and passed as the argument of the
        // text_post_time string resource, so the surrounding words come from resources.
        viewHolder.tvTime.setText(context.getResources().getString(R.string.text_post_time,TimeRender.getDate("yyyy-MM-dd",model.getCreateTime())));
        return convertView;
    }

    class ViewHolder {
        private CircleImageView ivPic;
        private TextView tvName;
        private TextView tvPosition;
        private TextView tvTime;


        ViewHolder(View view) {
            ivPic = (CircleImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
