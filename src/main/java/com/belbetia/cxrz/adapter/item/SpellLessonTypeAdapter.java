/*
 * Lists SpellLessonTypeResponse titles, one item_spell_lesson_type row each, and reports taps to a
 * MyItemClickListener. It uses the same row layout as MoreAdapter, but inside a RecyclerView. The
 * tap handler is attached once per created row and passes only the View, so the listener must map
 * it back to a type. A null list shows no rows.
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
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;

import java.util.List;

/**
 * One row per spelling lesson type name. A row click hands the row view to the listener.
 */
public class SpellLessonTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SpellLessonTypeResponse> list;
    /**
     * Must be non-null, because every tap calls it without a check.
     */
    private MyItemClickListener listener;

    public SpellLessonTypeAdapter(Context context, List<SpellLessonTypeResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_spell_lesson_type, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only getTitleName is shown. MoreAdapter's selection coloring has no counterpart here.
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).tv_title.setText(list.get(i).getTitleName());
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Holds the title view, found once per created row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
