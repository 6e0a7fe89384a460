/*
 * Shows one row per FeedBackResponse and forwards row taps to a MyItemClickListener. The click
 * handler is attached once, when a row is created, not on each bind, so a recycled row keeps it.
 * The listener receives only the tapped View and must work out from it which item was tapped. A
 * null list counts as empty.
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
import com.belbetia.cxrz.response.FeedBackResponse;

import java.util.List;

/**
 * 反馈列表: content, time and handling state. A row click hands the row view to the listener.
 */
public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FeedBackResponse> list;
    /**
     * Called on every row tap without a null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private MyItemClickListener listener;

    public FeedBackAdapter(Context context, List<FeedBackResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_back, viewGroup, false);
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
            // Rows map one-to-one to list indexes. If the list shrinks without the adapter being
            // notified, get(i) can run past its end.
            FeedBackResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_content.setText(response.getFeedbackContent());
            ((ViewHolder) viewHolder).tv_time.setText(TextUtils.isEmpty(response.getFeedbackTime()) ? "" : response.getFeedbackTime());
            // isDispose "1" = 已处理, anything else = 待处理
            ((ViewHolder) viewHolder).tv_status.setText("1".equals(response.getIsDispose()) ? "已处理" : "待处理");
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Holds the three text views found once when the row is created. The fields are private, so
     * only this adapter binds them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
