/*
 * Shows ranking cards, one per MyIntegralResponse, each with three rank values, a total person
 * count and an intro text. The row position alone picks the card's icon, so the list order must
 * match the icons' intended order. The same total count fills all three person fields of a card.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.three.response.MyIntegralResponse;

import java.util.List;

public class IntegralRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyIntegralResponse> list;

    public IntegralRankingAdapter(Context context, List<MyIntegralResponse> list) {
        this.context = context;
        this.list    = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_ranking, null);
        // Full width and content height are set by hand since the row was inflated with no parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // Each rank and the person count go through String.valueOf so setText gets text rather
            // than an int, which it would read as a resource id.
            MyIntegralResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_11.setText(String.valueOf(response.getTemporaryRank()));
            ((ViewHolder) viewHolder).tv_21.setText(String.valueOf(response.getComprehensiveRank()));
            ((ViewHolder) viewHolder).tv_31.setText(String.valueOf(response.getInnovateRank()));
            ((ViewHolder) viewHolder).tv_person1.setText(String.valueOf(response.getTotalPersonCount()));
            ((ViewHolder) viewHolder).tv_person2.setText(String.valueOf(response.getTotalPersonCount()));
            ((ViewHolder) viewHolder).tv_person3.setText(String.valueOf(response.getTotalPersonCount()));
            ((ViewHolder) viewHolder).tv_desc.setText(response.getRankingIntro());
            // Icons follow position, not the order of the resource names: 0 uses type2, 1 type1, 2
            // type3, 3 the plain one without a number and 4 type4.
            switch (i) {
                case 0:
                    ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_integral_type2);
                    break;
                case 1:
                    ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_integral_type1);
                    break;
                case 2:
                    ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_integral_type3);
                    break;
                case 3:
                    ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_integral_type);
                    break;
                case 4:
                    ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_integral_type4);
                    break;
                // Positions above 4 set no icon here.
                default:
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_11;
        private TextView tv_21;
        private TextView tv_31;
        private TextView tv_person1;
        private TextView tv_person2;
        private TextView tv_person3;
        private ImageView iv_item;
        private TextView tv_desc;

        /**
         * Caches the eight child views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_11      = itemView.findViewById(R.id.tv_11);
            tv_21      = itemView.findViewById(R.id.tv_21);
            tv_31      = itemView.findViewById(R.id.tv_31);
            tv_person1 = itemView.findViewById(R.id.tv_person1);
            tv_person2 = itemView.findViewById(R.id.tv_person2);
            tv_person3 = itemView.findViewById(R.id.tv_person3);
            iv_item    = itemView.findViewById(R.id.iv_item);
            tv_desc    = itemView.findViewById(R.id.tv_desc);
        }
    }
}
