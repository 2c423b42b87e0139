/*
 * Fills the rows of a job-position list: company logo, company name, position title, salary range,
 * address, required qualifications and application deadline. getView takes the DataBean at the row
 * position, inflates item_position only for a new row, and otherwise reuses the ViewHolder kept in
 * the view's tag. Each field is written on every call, so a recycled row never keeps text from its
 * earlier position.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.PositionModel;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.ImageUtils;
import com.ml.qingmu.enterprise.utils.TimeRender;

public class PositionAdapter extends MyBaseAdapter<PositionModel.DataBean> {

    public PositionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionModel.DataBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The company icon id goes into the attachment md5 query and is loaded through the
        // list-image path.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getCompanyIcon(), viewHolder.ivPic);
        viewHolder.tvCompany.setText(model.getCompanyName());
        viewHolder.tvPositionName.setText(model.getName());
        // Joins the two bounds with a dash and a yuan suffix, so a minimum of 3000 and a maximum
        // of 5000 read "3000-5000元".
        viewHolder.tvSalary.setText(model.getSalaryMin() + "-" + model.getSalaryMax() + "元");
        viewHolder.tvAddr.setText(model.getAddr());
        viewHolder.tvEducation.setText(model.getQualifications());
        // The deadline is prefixed with a "deadline:" label and shown down to the minute.
        viewHolder.tvDateline.setText("截止投递：" + TimeRender.getDate("yyyy-MM-dd HH:mm", model.getDeadline()));

        return convertView;
    }

    /**
     * Holds the seven child views so that they are looked up only once for each inflated row.
     */
    class ViewHolder {
        private ImageView ivPic;
        private TextView tvPositionName;
        private TextView tvSalary;
        private TextView tvCompany;
        private TextView tvAddr;
        private TextView tvEducation;
        private TextView tvDateline;


        ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvPositionName = (TextView) view.findViewById(R.id.tv_position_name);
            tvSalary = (TextView) view.findViewById(R.id.tv_salary);
            tvCompany = (TextView) view.findViewById(R.id.tv_company);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvEducation = (TextView) view.findViewById(R.id.tv_education);
            tvDateline = (TextView) view.findViewById(R.id.tv_dateline);
        }
    }

}
