/*
 * Binds NoticeModel entries from the inherited list into item_notice rows. A ViewHolder is stored
 * in each row's tag, so a recycled row reuses its three looked-up TextViews instead of searching
 * for them again.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.NoticeModel;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.TimeRender;

/**
 * Lists notices with their title, date and description.
 */
public class NoticeAdapter extends MyBaseAdapter<NoticeModel> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes the list held by MyBaseAdapter, which NoticeActivity replaces through
        // setItems after each load.
        NoticeModel model = list.get(position);
        ViewHolder viewHolder;
        // A null convertView means the ListView has no row to recycle, so a new row is inflated
        // and given its holder; otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(model.getTitle());
        // The time is stored as the millisecond text the server sent.
        viewHolder.tvTime.setText(TimeRender.getDate("yyyy-MM-dd HH:mm", Long.parseLong(model.getTime())));
        viewHolder.tvDesc.setText(model.getDesc());
        return convertView;
    }

    /**
     * Holds the row's views so getView only sets text on them.
     */
    class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvDesc;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
