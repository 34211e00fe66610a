/*
 * Fills a list with study-plan rows that show only a title and a status icon picked from the
 * plan's state string. setList() replaces the data and refreshes the view. getView() inflates the
 * title-row layout only when there is no recycled view, and keeps its ViewHolder in the view's
 * tag. A state outside the four known strings leaves the icon showing its previous image.
 */
package com.zenvora.qmx.classes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvora.http.bean.NewStudyPlanInfo;
import com.zenvora.qmx.classes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习适配器
 *
 */
public class NewStudyTitleAdapter extends BaseAdapter {
    private List<NewStudyPlanInfo> list = new ArrayList<>();

    /**
     * Stores the given list itself, not a copy. A null list makes getCount() throw.
     */
    public void setList(List<NewStudyPlanInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewStudyPlanInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0, so row ids are not unique.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so child lookups happen once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.iten_new_study_title, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewStudyPlanInfo planInfo = getItem(position);
        holder.title.setText(planInfo.getTitle());
        // A null state hides the icon. The visible branch must restore it, because a recycled row
        // may have been hidden earlier.
        if (planInfo.getState() == null) {
            holder.IvType.setVisibility(View.GONE);
        } else {
            holder.IvType.setVisibility(View.VISIBLE);
            // Known states select blue, red, gray or yellow. Other non-null values leave the image
            // unchanged from the row's earlier use.
            if ("live_wait".equals(planInfo.getState())) {
                holder.IvType.setImageResource(R.drawable.bg_living_blue);
            } else if ("live_being".equals(planInfo.getState())) {
                holder.IvType.setImageResource(R.drawable.bg_living_red);
            } else if ("live_over".equals(planInfo.getState())) {
                holder.IvType.setImageResource(R.drawable.bg_living_gray);
            } else if ("live_replay".equals(planInfo.getState())) {
                holder.IvType.setImageResource(R.drawable.bg_living_yellow);
            }
        }

        return convertView;
    }

    /**
     * Holds the title text and the status icon found once when the row is created.
     */
    private static class ViewHolder {
        private TextView title;
        private ImageView IvType;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.tv_study_title);
            IvType = view.findViewById(R.id.iv_living_type);
        }
    }
}
