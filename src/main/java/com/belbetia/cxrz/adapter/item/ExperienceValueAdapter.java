/*
 * Shows the table of experience levels in a RecyclerView, one read-only row per entry, with its
 * title, level number, level name and required experience. Rows are inflated once into ViewHolder
 * and refilled on every bind. No click handling is set up.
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
import com.belbetia.cxrz.response.ExperienceLevelResponse;

import java.util.List;

public class ExperienceValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ExperienceLevelResponse> list;
    private Context context;

    public ExperienceValueAdapter(Context context, List<ExperienceLevelResponse> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_experience_value, null);
        // The parent was null at inflate time, so the row is given full width (-1) and content
        // height (-2) here.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // Appending an empty string turns each value into text; a null reference value would
            // show as the word null.
            ExperienceLevelResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_name.setText(response.getTitle());
            ((ViewHolder) viewHolder).tv_level.setText(response.getLevel() + "");
            ((ViewHolder) viewHolder).tv_medal.setText(response.getLevelName() + "");
            ((ViewHolder) viewHolder).tv_experience_value.setText(response.getRequiredExperience() + "");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty table rather than an exception.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the four text views of a row so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_experience_value;
        private final TextView tv_level;
        private final TextView tv_medal;
        private final TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_experience_value = (TextView) itemView.findViewById(R.id.tv_experience_value);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            tv_medal = (TextView) itemView.findViewById(R.id.tv_medal);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
