/*
 * Lists plain subject strings, one item_learning_subject row each, and passes taps to a
 * MyItemClickListener. The click handler is set once per created row and hands over only the View,
 * so the listener must map it back to a string itself. A null list shows nothing.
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

import java.util.List;

/**
 * One row per subject name. A row click hands the row view to the listener.
 */
public class LearningSubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> list;
    /**
     * Must be non-null, because each row tap calls it directly.
     */
    private MyItemClickListener listener;

    public LearningSubjectAdapter(Context context, List<String> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learning_subject, viewGroup, false);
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
        // Each string is shown as given. A null element shows an empty row, since TextView treats
        // null text as empty.
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).tv_name.setText(list.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the name view, looked up once per created row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
