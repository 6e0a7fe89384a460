/*
 * Binds each ExperienceResponse in the given list to one item_experience_value_flow row. A null
 * list gives an empty view instead of an error. The adapter keeps the list by reference, so the
 * owner changes that list and then notifies the adapter.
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
import com.belbetia.cxrz.response.ExperienceResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

/**
 * 经验值流水: title, time and the signed experience change of each record.
 */
public class ExperienceValueFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExperienceResponse> list;

    public ExperienceValueFlowAdapter(Context context, List<ExperienceResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_experience_value_flow, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The instanceof check guards the casts. onCreateViewHolder only ever creates this
        // ViewHolder, so the check always passes.
        if (viewHolder instanceof ViewHolder) {
            ExperienceResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getTitle());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getCreateTime()));
            // Only positive values get a plus sign. Negatives already print their minus and zero
            // prints bare: 5 shows "+5", -3 shows "-3", 0 shows "0".
            int experience = response.getExperience();
            ((ViewHolder) viewHolder).tv_value.setText(experience > 0 ? "+" + experience : "" + experience);
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up the three text views once per created row, so rebinding a recycled row does no view
     * search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_value;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
