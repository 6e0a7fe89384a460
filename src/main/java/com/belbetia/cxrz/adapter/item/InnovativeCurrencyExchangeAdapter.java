/*
 * Shows exchangeable goods in a RecyclerView, one row each, with the name, stock count, price and
 * an optional picture. Rows are inflated once into ViewHolder with a click listener that forwards
 * the row view to the caller. onBindViewHolder refills the text and loads the picture with Glide
 * from a fixed base address joined to the goods' image path. When the path is empty, the image is
 * hidden.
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
import com.belbetia.cxrz.response.CommodityResponse;

import java.util.List;

public class InnovativeCurrencyExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CommodityResponse> list;
    private MyItemClickListener listener;

    public InnovativeCurrencyExchangeAdapter(Context context, List<CommodityResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_innovative_exchange, null);
        // The row is inflated without a parent, so full width (-1) and content height (-2) are set
        // here.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The click is bound once per created row and passes the row view, not a position, so the
        // caller has to map the view back to its goods entry.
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
            // The list must be non-null and hold an entry at this index, because get is called
            // directly.
            CommodityResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_name.setText(response.getGoodsName());
            ((ViewHolder) viewHolder).tv_last.setText("库存 " + response.getGoodsCount());
            ((ViewHolder) viewHolder).tv_price.setText(response.getGoodsPrice() + "");

            // Null and empty paths are both treated as no picture.
            String goodsImg = response.getGoodsImg();
            if (!TextUtils.isEmpty(goodsImg)) {
                // A relative path such as the one stored on the goods is appended to the base
                // address. Both the source and the resized image are cached on disk, and the
                // default goods drawable appears if loading fails.
                Glide.with(context).load("http://images.example/" + goodsImg).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        error(R.mipmap.ic_commodity_default).
                        into(((ViewHolder) viewHolder).iv_item);
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views, found once when the row is created, so each bind only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_item;
        private final ImageView iv_exchange;
        private final TextView tv_name;
        private final TextView tv_last;
        private final TextView tv_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            iv_exchange = (ImageView) itemView.findViewById(R.id.iv_exchange);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_last = (TextView) itemView.findViewById(R.id.tv_last);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
