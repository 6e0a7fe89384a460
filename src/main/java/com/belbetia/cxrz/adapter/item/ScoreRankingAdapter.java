/*
 * Renders ranking rows from IntegrationResponse items into item_score_ranking, with the display
 * mode fixed at construction by type. In type 1 the name row is hidden and only the office name is
 * shown; type 2 shows the user name row as well. Any other type only hides the name row. In types
 * 1 and 2 the first three positions show medal images, and later positions show their 1-based rank
 * as text. showIv and hideIv toggle which of those two views is visible. The rows have no click
 * handling.
 */
package com.belbetia.cxrz.adapter.item;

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
import com.belbetia.cxrz.response.IntegrationResponse;

import java.util.List;

public class ScoreRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IntegrationResponse> list;
    private Context context;
    /**
     * The mode flag is read on every bind. It is assigned only in the constructor, so a different
     * mode needs a new adapter.
     */
    private int type;

    public ScoreRankingAdapter(Context context, List<IntegrationResponse> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the next line makes each row full width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_score_ranking, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            IntegrationResponse response = list.get(position);
            ((ViewHolder) holder).tv_count.setText(""+response.getIntegrationNum());

            if (1 == type) {
                ((ViewHolder) holder).ll_name.setVisibility(View.GONE);
                ((ViewHolder) holder).tv_office_name.setText(response.getOfficeName());
                // Rank comes from the position alone, not from the score, so the list order
                // decides it: positions 0, 1 and 2 get medals 1, 2 and 3.
                if (position == 0) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_1);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else if (1 == position) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_2);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else if (2 == position) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_3);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else {
                    ((ViewHolder) holder).tv_num.setText("" + (position+1));
                    // From position 3 onward the rank is printed as position + 1, so position 3
                    // shows "4" and position 9 shows "10". The medal view is hidden.
                    hideIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                }
            } else if (2 == type) {
                ((ViewHolder) holder).ll_name.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_name.setText(response.getUserName());
                ((ViewHolder) holder).tv_office_name.setText(response.getOfficeName());
                // Same medal and number rules as type 1, but with the user name row shown and
                // filled in.
                if (position == 0) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_1);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else if (1 == position) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_2);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else if (2 == position) {
                    ((ViewHolder) holder).iv_num.setImageResource(R.mipmap.ic_ranking_3);
                    showIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                } else {
                    ((ViewHolder) holder).tv_num.setText(""+ (position+1));
                    hideIv(((ViewHolder) holder).iv_num, ((ViewHolder) holder).tv_num);
                }
            } else {
                ((ViewHolder) holder).ll_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the text rank and hides the medal. Setting both views each time keeps a recycled row
     * from showing a medal and a number together.
     */
    private void hideIv(ImageView iv_num, TextView tv_num) {
        iv_num.setVisibility(View.GONE);
        tv_num.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of hideIv: the medal image is shown and the text rank is hidden.
     */
    private void showIv(ImageView iv_num, TextView tv_num) {
        iv_num.setVisibility(View.VISIBLE);
        tv_num.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up each child view of item_score_ranking once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_header;
        private final TextView tv_name;
        private final TextView tv_count;
        private final LinearLayout ll_name;
        private final TextView tv_num;
        private final ImageView iv_num;
        private final TextView tv_office_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            ll_name = (LinearLayout) itemView.findViewById(R.id.ll_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_num = (ImageView) itemView.findViewById(R.id.iv_num);
            tv_office_name = (TextView) itemView.findViewById(R.id.tv_office_name);
        }
    }
}
