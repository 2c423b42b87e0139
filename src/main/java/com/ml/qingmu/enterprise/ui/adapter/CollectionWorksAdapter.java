/*
 * Fills list rows for a user's saved works, each showing a cover image, the work name and its
 * update day. getView reads the model at the row position from the inherited list, inflates
 * item_work only when the list passes no recycled view, and reuses the ViewHolder stored in that
 * view's tag. The nested ViewHolder looks up the three child views once per inflated row.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.WorkModel;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.TimeRender;

public class CollectionWorksAdapter extends MyBaseAdapter<WorkModel> {

    public CollectionWorksAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkModel model = list.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its holder is saved as the tag, so the later branch can cast
        // getTag() back to ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The attachment field can hold several comma-separated ids; only the first is used as the
        // cover, so "a,b" loads md5=a. A value with no comma is used whole.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getAttachment().split(",")[0], viewHolder.ivPic);
        viewHolder.tvWorkName.setText(model.getName());
        // Formats the update time with the yyyy-MM-dd pattern through TimeRender.
        viewHolder.tvWorkTime.setText(TimeRender.getDate("yyyy-MM-dd",model.getUpdatetime()));
        return convertView;
    }

    class ViewHolder {
        private ImageView ivPic;
        private TextView tvWorkName;
        private TextView tvWorkTime;

        ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvWorkName = (TextView) view.findViewById(R.id.tv_work_name);
            tvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
        }
    }
}
