/*
 * Turns each SpellLessonResponse into an item_spell_lesson_necessary row of title, details,
 * formatted demand time and a join label, and forwards taps to a MyItemClickListener. The tap
 * handler is set once per created row and gives the listener just the View, so the listener must
 * map that View to an entry itself. A null list counts as empty.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

/**
 * 拼课需求 rows: title, details, demand time and whether the user has joined (isInterested above 0).
 * A row click hands the row view to the listener.
 */
public class SpellLessonNecessaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SpellLessonResponse> list;
    /**
     * Must be non-null, because row taps call it without a check.
     */
    private MyItemClickListener listener;

    public SpellLessonNecessaryAdapter(Context context, List<SpellLessonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_spell_lesson_necessary, viewGroup, false);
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
        if (viewHolder instanceof ViewHolder) {
            // Null or empty details show as an empty string. The join label is a string resource:
            // isInterested of 1 or more picks R.string.joined, while 0 or a negative value picks
            // R.string.want_to_join. A row changes label only after the list rebinds it.
            SpellLessonResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getTitle());
            ((ViewHolder) viewHolder).tv_content.setText(TextUtils.isEmpty(response.getDetails()) ? "" : response.getDetails());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getSpellingLessonDemandTime()));
            ((ViewHolder) viewHolder).tv_join.setText(response.getIsInterested() > 0 ? R.string.joined : R.string.want_to_join);
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the four text views, found once per created row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_join;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_join = itemView.findViewById(R.id.tv_join);
        }
    }
}
