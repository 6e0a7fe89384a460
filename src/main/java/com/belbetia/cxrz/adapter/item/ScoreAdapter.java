/*
 * Lists ChildAnswerResponse entries as name-and-score rows in item_score. Each totalScore is
 * divided by 1000, formatted with Util.getDFOne, and followed by "分". Its ViewHolder is
 * package-visible so that ScoreAdapter1 can reuse it for the same layout.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.ChildAnswerResponse;
import com.belbetia.cxrz.util.Util;

import java.util.ArrayList;

/**
 * Low-score categories of the growth navigation sheet: name and totalScore shown per 1000, like
 * the total above the list.
 */
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Declared as ArrayList, so callers must pass that type. A null list counts as empty.
     */
    private ArrayList<ChildAnswerResponse> list;

    public ScoreAdapter(Context context, ArrayList<ChildAnswerResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_score, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // The divisor is 1000.0, so the division is floating-point: a totalScore of 8500 gives
            // 8.5 before formatting instead of being truncated when the value is an integer.
            ChildAnswerResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_name.setText(response.getName());
            ((ViewHolder) viewHolder).tv_score.setText(Util.getDFOne(response.getTotalScore() / 1000.0) + "分");
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * The fields are package-private, not private, because ScoreAdapter1 binds them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_name;
        final TextView tv_score;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_score = itemView.findViewById(R.id.tv_score);
        }
    }
}
