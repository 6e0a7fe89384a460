/*
 * Shows a list of InnovativeCurrencyFlowResponse records in a RecyclerView, one row per record
 * with the business name, the transaction date formatted by Util.getFormatTime11, the transaction
 * amount, an optional goods image and a status label. The int type given at construction is fixed
 * for the adapter's life and decides whether the status label is shown and tappable. With type 2,
 * a tap on the label opens ExchangeProcessActivity with the record's id, business name, date and
 * status. The status string chooses the label's text, background and colour, and a null list is
 * treated as empty.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.content.Intent;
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
import com.belbetia.cxrz.activity.main.ExchangeProcessActivity;
import com.belbetia.cxrz.response.InnovativeCurrencyFlowResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class InnovativeCurrencyFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<InnovativeCurrencyFlowResponse> list;

    /**
     * Mode flag read in onBindViewHolder: only the value 2 makes the status label visible and
     * clickable, and every other value hides it.
     */
    private int type;

    public InnovativeCurrencyFlowAdapter(Context context, List<InnovativeCurrencyFlowResponse> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so root attributes that need a parent, such as the
        // XML layout width and height, are not applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_innovative_currency_flow,null);
        return new InnovativeCurrencyFlowAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ViewHolder){
            // Position i indexes straight into list, so list must still hold at least as many
            // items as getItemCount last reported.
            InnovativeCurrencyFlowResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getBusinessName());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getTransDate()));
            ((ViewHolder) viewHolder).tv_price.setText(response.getTransAccount()+"");
            // A null or empty image path hides the image view. Both branches set visibility
            // because holders are recycled and would otherwise keep the previous row's image
            // state.
            String goodsImg = response.getGoodsImg();
            if(!TextUtils.isEmpty(goodsImg)){
                // The path is appended to the fixed media host, and the default commodity image is
                // shown if the load fails.
                Glide.with(context)
                        .load("http://media.example/"+goodsImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_commodity_default)
                        .into(((ViewHolder) viewHolder).iv_item);
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
            }else {
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
            }

            // The click listener is attached only in this branch. Because type never changes after
            // construction, no recycled holder can carry a listener into a row whose label is
            // hidden.
            if(2 == type){
                ((ViewHolder) viewHolder).tv_state.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each extra is put under a plain string key, with values taken from the
                        // record bound at this position, so the receiving activity must read the
                        // same keys.
                        Intent intent = new Intent(context, ExchangeProcessActivity.class);
                        intent.putExtra("id",response.getId());
                        intent.putExtra("businessName",response.getBusinessName());
                        intent.putExtra("transDate",response.getTransDate());
                        intent.putExtra("status",response.getStatus());
                        context.startActivity(intent);
                    }
                });
            }else{
                ((ViewHolder) viewHolder).tv_state.setVisibility(View.GONE);
            }

            String status = response.getStatus();
            // Status "1" gives the exchanged label in red and "2" the not-passed label in grey.
            // "0" and any other value, null included, give the under-review label in grey. These
            // are applied even when the label is hidden because type is not 2.
            if("0".equals(status)){
                ((ViewHolder) viewHolder).tv_state.setText("审核中");
                ((ViewHolder) viewHolder).tv_state.setBackgroundResource(R.drawable.shape_gray_line3);
                ((ViewHolder) viewHolder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
            }else if("1".equals(status)){
                ((ViewHolder) viewHolder).tv_state.setBackgroundResource(R.drawable.shape_null_red);
                ((ViewHolder) viewHolder).tv_state.setTextColor(context.getResources().getColor(R.color.red));
                ((ViewHolder) viewHolder).tv_state.setText("已兑换");
            }else if("2".equals(status)){
                ((ViewHolder) viewHolder).tv_state.setText("未通过");
                ((ViewHolder) viewHolder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
                ((ViewHolder) viewHolder).tv_state.setBackgroundResource(R.drawable.shape_gray_line3);
            }else{
                ((ViewHolder) viewHolder).tv_state.setText("审核中");
                ((ViewHolder) viewHolder).tv_state.setBackgroundResource(R.drawable.shape_gray_line3);
                ((ViewHolder) viewHolder).tv_state.setTextColor(context.getResources().getColor(R.color.gray6));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter built without data shows no rows instead of
        // throwing.
        return null == list ? 0 : list.size();
    }


    /**
     * recyclerView 绑定数据
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_state;
        private ImageView iv_item;
        private final TextView tv_time;
        private final TextView tv_title;
        private final TextView tv_price;

        /**
         * Looks up the five row views once per inflated row, so later binds do not search the view
         * tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
