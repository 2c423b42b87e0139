/*
 * Builds list rows for a company's projects, each with an image and a description text. getView
 * takes the bean at the row position, inflates item_company_project only when no recycled view is
 * given, and keeps the two child views in a ViewHolder stored as the view's tag.
 */
package com.ml.qingmu.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.CompanyPageModel;
import com.ml.qingmu.enterprise.ui.MyBaseAdapter;
import com.ml.qingmu.enterprise.utils.ImageUtils;

public class CompanyProjectAdapter extends MyBaseAdapter<CompanyPageModel.ProjectsBean> {

    public CompanyProjectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CompanyPageModel.ProjectsBean model = list.get(position);
        ViewHolder viewHolder;
        // Recycled rows skip inflation and findViewById and take their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_project, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The attachment value goes into the md5 query parameter whole, without the comma
        // splitting that the works list uses.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getAttachment(), viewHolder.ivProjectImg);
        viewHolder.tvProjectDesc.setText(model.getDescription());
        return convertView;
    }

    class ViewHolder {
        private ImageView ivProjectImg;
        private TextView tvProjectDesc;

        ViewHolder(View view) {
            ivProjectImg = (ImageView) view.findViewById(R.id.iv_project_img);
            tvProjectDesc = (TextView) view.findViewById(R.id.tv_project_desc);
        }
    }
}
