/*
 * Shows TechnicianResponse entries in the same item_score rows as ScoreAdapter, borrowing its
 * ViewHolder instead of defining one. Each row pairs the title with "score/maxScore"; both numbers
 * pass through Util.getDFOne with no scaling. A null list gives no rows.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.TechnicianResponse;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;

/**
 * Low-score questions of the technician sheet: title and score out of maxScore.
 */
public class ScoreAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<TechnicianResponse> list;

    public ScoreAdapter1(Context context, ArrayList<TechnicianResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_score, viewGroup, false);
        // Creating ScoreAdapter.ViewHolder here is what lets the instanceof check in
        // onBindViewHolder pass. Any other holder type would leave rows unbound.
        return new ScoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ScoreAdapter.ViewHolder) {
            // Unlike ScoreAdapter, the score is not divided by 1000. The two numbers are formatted
            // separately and joined by a slash.
            TechnicianResponse response = list.get(i);
            ((ScoreAdapter.ViewHolder) viewHolder).tv_name.setText(response.getTitle());
            ((ScoreAdapter.ViewHolder) viewHolder).tv_score.setText(Util.getDFOne(response.getScore()) + "/" + Util.getDFOne(response.getMaxScore()));
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }
}
