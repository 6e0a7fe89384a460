/*
 * Binds training plans to a RecyclerView, with one row per plan showing its title, formatted
 * training time and an evaluate button. Two listeners handle separate clicks. A tap on the row
 * passes the row's view to the first listener, and a tap on the button passes the row's position
 * to the second. The button's text and background show whether the plan has already been
 * evaluated.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.response.TrainPlanResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

//新培训计划
public class TrainPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TrainPlanResponse> list;
    private MyItemClickListener listener;
    private MyItemClickPositionListener listener1;

    public TrainPlanAdapter(Context context, List<TrainPlanResponse> list, MyItemClickListener listener, MyItemClickPositionListener listener1) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listener1 = listener1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_elegant_demeanor, null);
        // The row is inflated without a parent, so its layout params are set here: -1 is
        // MATCH_PARENT width and -2 is WRAP_CONTENT height.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The row click listener is attached once per created holder rather than on every bind,
        // and it passes the clicked view rather than a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            TrainPlanResponse response = list.get(position);
            ((ViewHolder) holder).tv_title.setText(response.getTitle());
            ((ViewHolder) holder).tv_time.setText(Util.getFormatTime11(response.getTrainingTime() ));
            ((ViewHolder) holder).iv_item.setVisibility(View.GONE);
            ((ViewHolder) holder).tv_evaluate.setVisibility(View.VISIBLE);
            // Status 2 marks an evaluated plan, which is shown with a gray label; every other
            // status shows the blue evaluate label.
            int status = response.getStatus();

            if (2 == status) {
                ((ViewHolder) holder).tv_evaluate.setText("已评价");
                ((ViewHolder) holder).tv_evaluate.setBackgroundResource(R.drawable.shape_gray2);

            } else {
                ((ViewHolder) holder).tv_evaluate.setText("评价");
                ((ViewHolder) holder).tv_evaluate.setBackgroundResource(R.drawable.shape_g_blue7);
            }
            ((ViewHolder) holder).tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the listener receives the index
                    // this row had when it was last bound.
                    listener1.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list produces no rows.
        return null != list ? list.size() : 0;
    }

    /**
     * Looks up the row's views once per holder so that binding does not repeat the findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_time;
        private final ImageView iv_item;

        private final ImageView iv_evaluate;
        private final TextView tv_evaluate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_time = itemView.findViewById(R.id.tv_time);
            this.iv_item = itemView.findViewById(R.id.iv_item);
            iv_evaluate = itemView.findViewById(R.id.iv_evaluate);
            tv_evaluate = itemView.findViewById(R.id.tv_evaluate);
        }
    }



}
