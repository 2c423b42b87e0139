/*
 * Binds ProjectsBean entries into rows of the internship layout. Each row shows the project name
 * and a month span, and the span is open-ended when the end time is 0. Recycled rows reuse the
 * views kept in their ViewHolder tag.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.ProjectsBean;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.TimeRender;

/**
 * Lists projects as a project name plus a "yyyy.MM" time span, in the internship row layout.
 */
public class ProjectItemAdapter extends MyBaseAdapter<ProjectsBean> {

    public ProjectItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectsBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The internship row layout is reused here, so it must keep tv_name and tv_time for
            // the holder below.
            convertView = inflater.inflate(R.layout.item_internship, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(model.getName());
        // An end time of 0 means the project is still going.
        if (model.getEndTime() == 0) {
            // Only the begin month is formatted, followed by "-至今", so an unfinished project never
            // shows an end month.
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-至今");
        } else {
            // Both times are treated as milliseconds and cut to year and month, so projects within
            // one month show the same month twice.
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-" + TimeRender.getDate("yyyy.MM", model.getEndTime()));
        }

        return convertView;
    }

    /**
     * Keeps the two looked-up TextViews in the row's tag.
     */
    class ViewHolder {
        private TextView tvName;
        private TextView tvTime;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
