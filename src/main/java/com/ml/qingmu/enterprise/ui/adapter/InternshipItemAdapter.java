/*
 * Renders internship entries as a company name plus a month range, using rows inflated from
 * item_internship. The view-holder lookup is cached in the row's tag so that recycled rows can be
 * refilled without searching their children again.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.InternshipsBean;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.TimeRender;

public class InternshipItemAdapter extends MyBaseAdapter<InternshipsBean> {

    public InternshipItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InternshipsBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_internship, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(model.getCompany());
        // An end time of zero is taken to mean the internship is still running, so the text
        // becomes the start month followed by "-至今" (until now), for example "yyyy.MM-至今". Any
        // other end time gives "start-end", with both months in yyyy.MM form.
        if (model.getEndTime() == 0) {
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-至今");
        } else {
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-" + TimeRender.getDate("yyyy.MM", model.getEndTime()));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvTime;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
