/*
 * Shows a ranking of users with their counts, where only the row position decides the rank mark.
 * The first three rows show a medal image and later rows show a numeric rank, so the list must
 * already be in ranking order. Rows come from item_community_ranking and are bound from
 * CommunityStarResponse items that the caller supplies.
 */
package com.belbetia.cxrz.three.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.three.response.CommunityStarResponse;

import java.util.List;

public class CommunityRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held in ranking order; index 0 is treated as first place.
     */
    private List<CommunityStarResponse> list;
    private MyItemClickListener listener;

    public CommunityRankingAdapter(Context context, List<CommunityStarResponse> list, MyItemClickListener listener) {
        this.context  = context;
        this.list     = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the full-width, content-height params below are set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_ranking, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // The user name and count sum from this item fill the two text fields before the rank
            // mark is chosen.
            CommunityStarResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_name.setText(response.getApproveUserName());
            ((ViewHolder) viewHolder).tv_count.setText(response.getCountSum());
            // Positions 0 to 2 show the image and hide the number, and later positions do the
            // reverse. Both views are set in each branch because a row recycled from a top slot
            // into a lower one, or back, would otherwise keep the wrong one visible. From position
            // 3 on, the text shows i + 1, so position 3 shows 4.
            if (i < 3) {
                ((ViewHolder) viewHolder).iv_ranking.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tv_ranking.setVisibility(View.GONE);
                // The position picks the medal: 0 gets first, 1 second and 2 third.
                if (i == 0) {
                    ((ViewHolder) viewHolder).iv_ranking.setImageResource(R.mipmap.ic_community_ranking_first);
                } else if (1 == i) {
                    ((ViewHolder) viewHolder).iv_ranking.setImageResource(R.mipmap.ic_community_ranking_second);
                } else if (2 == i) {
                    ((ViewHolder) viewHolder).iv_ranking.setImageResource(R.mipmap.ic_community_ranking_third);
                }
            } else {
                ((ViewHolder) viewHolder).iv_ranking.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).tv_ranking.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tv_ranking.setText(String.valueOf(i + 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_ranking;
        private TextView tv_name;
        private TextView tv_count;
        private ImageView iv_ranking;

        /**
         * Caches the rank text, name, count and rank image views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            tv_name    = itemView.findViewById(R.id.tv_name);
            tv_count   = itemView.findViewById(R.id.tv_count);
            iv_ranking = itemView.findViewById(R.id.iv_ranking);
        }
    }
}
