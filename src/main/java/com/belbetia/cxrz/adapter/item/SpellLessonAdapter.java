/*
 * Binds SpellLessonResponse items to rows inflated from item_new_achievement. Each row shows a
 * title, an integral price, an exchange count, an optional remote image and an exchange-state
 * icon. Rows are created with a click hook to the shared listener and refilled from the held list
 * on every bind, with each view reset in both branches so reused rows show no stale state.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.SpellLessonResponse;

import java.util.List;

public class SpellLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SpellLessonResponse> list;
    private MyItemClickListener listener;

    public SpellLessonAdapter(Context context, List<SpellLessonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The explicit params on the next line stand in for the parent's, since none is passed to
        // inflate.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_achievement, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row view is passed on, not its position.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // A null or empty title is shown as an empty string. The price int is concatenated
            // into text so setText does not read it as a resource id.
            SpellLessonResponse response = list.get(position);
            ((ViewHolder) holder).tv_title.setText(TextUtils.isEmpty(response.getTitle()) ?
                    "" : response.getTitle());
            ((ViewHolder) holder).tv_price.setText("" + response.getIntegralNumber());

            // A null or empty path hides the image. Otherwise the path is appended to a fixed base
            // URL, cached on disk by Glide, and falls back to ic_hot_news_item_bg on error.
            String imgPatch = response.getImgUrl();
            if (!TextUtils.isEmpty(imgPatch)) {
                ((ViewHolder) holder).iv_item.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load("http://oss.example/" + imgPatch)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) holder).iv_item);
            } else {
                ((ViewHolder) holder).iv_item.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).tv_exchange_count.setText(response.getExChangeNumber() + "人兑换");

            // Any status above 0 shows the exchanged icon, so 1 and 2 look the same. A value of 0
            // or less hides the view and sets the plain exchange icon on it.
            int exchangeStatus = response.getExchangeStatus();
            if (exchangeStatus > 0) {
                ((ViewHolder) holder).iv_exchange.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).iv_exchange.setImageResource(R.mipmap.ic_exchanged_btn);
            } else {
                ((ViewHolder) holder).iv_exchange.setVisibility(View.GONE);
                ((ViewHolder) holder).iv_exchange.setImageResource(R.mipmap.ic_exchange_btn);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the row's child views once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_exchange_count;
        private final TextView tv_price;
        private final ImageView iv_item;
        private final ImageView iv_exchange;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_exchange_count = (TextView) itemView.findViewById(R.id.tv_exchange_count);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            iv_exchange = (ImageView) itemView.findViewById(R.id.iv_exchange);
        }
    }
}
