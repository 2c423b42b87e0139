/*
 * Displays a grid or list of work pictures in which each item is a bare attachment id string
 * rather than a model. Rows come from item_work_pic, and the single image view is cached in a
 * tagged ViewHolder.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.ImageUtils;

public class WorkItemAdapter extends MyBaseAdapter<String> {
    public WorkItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_pic, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each string is placed directly after md5= in the attachment URL, so entries should
        // already be single ids.
        ImageUtils.setListImage(context, "/attachment?md5=" + model, viewHolder.ivWorkPic);

        return convertView;
    }

    class ViewHolder {
        private ImageView ivWorkPic;

        ViewHolder(View view) {
            ivWorkPic = (ImageView) view.findViewById(R.id.iv_work_pic);
        }
    }
}
