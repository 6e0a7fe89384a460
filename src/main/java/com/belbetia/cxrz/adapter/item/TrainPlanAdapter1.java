/*
 * Feeds a list widget with one row per TrainPlanResponse, inflating item_new_elegant_demeanor
 * through CommonViewHolder and showing the plan's title and its training time formatted by
 * Util.getFormatTime11. Row ids are simply positions, so they shift whenever items are inserted or
 * removed.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * ListView variant of TrainPlanAdapter: title and training time, same row layout.
 */
public class TrainPlanAdapter1 extends BaseAdapter {

    private Context context;
    private List<TrainPlanResponse> list;

    public TrainPlanAdapter1(Context context, List<TrainPlanResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows; the other methods index the list directly and assume it
        // is non-null whenever this count is positive.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_new_elegant_demeanor);
        TrainPlanResponse response = list.get(position);
        holder.getTv(R.id.tv_title).setText(response.getTitle());
        // The stored training time is shown only after passing through Util.getFormatTime11, never
        // raw.
        holder.getTv(R.id.tv_time).setText(Util.getFormatTime11(response.getTrainingTime()));
        return holder.convertView;
    }
}
