/*
 * Draws a fixed row of five stars, each filled blue when the matching bean's select value is 1 and
 * white otherwise. A tap on any star passes the tapped view to the listener, and the caller works
 * out which star it was. The caller changes the beans' select values and notifies the adapter to
 * redraw the rating.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.bean.StarBean;

import java.util.List;

/**
 * 五星评级适配器
 */
public class FiveStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StarBean> list;
    private MyItemClickListener listener;

    public FiveStarAdapter(Context context, List<StarBean> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_star, null);
        // Both dimensions wrap content (-2), so the stars keep their natural size side by side.
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // The listener is attached once per created row and receives the row view rather than an
        // index.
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
            // Stars 0 to 4 are read from the list, so it must hold at least five beans; with three
            // beans, binding the fourth star throws IndexOutOfBoundsException.
            int select = list.get(i).getSelect();
            if (1 == select) {
                ((ViewHolder) viewHolder).iv_star.setImageResource(R.mipmap.ic_blue_star);
            } else {
                ((ViewHolder) viewHolder).iv_star.setImageResource(R.mipmap.ic_white_star);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five and ignores the list size.
        return 5;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The only view a star row needs is its image.
         */
        private final ImageView iv_star;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_star = (ImageView) itemView.findViewById(R.id.iv_star);
        }
    }
}
