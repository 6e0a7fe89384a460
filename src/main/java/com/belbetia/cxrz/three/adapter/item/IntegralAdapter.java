/*
 * Renders a points leaderboard in which each row shows a rank, the user's name, their balance and
 * a head picture. The rank comes from list order, position + 1, not from the data, so the caller
 * must pass the list already sorted. The head picture is loaded from a URL into a Fresco
 * SimpleDraweeView.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.three.response.IntegralRankingResponse;

import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IntegralRankingResponse> list;

    public IntegralAdapter(Context context, List<IntegralRankingResponse> list) {
        this.context = context;
        this.list    = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral, null);
        // The row gets full width and content height here because it was inflated without a
        // parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // Position 0 shows rank 1. TextUtils.isEmpty is true for null as well as "", so a
            // missing name is shown as empty text.
            IntegralRankingResponse benefitResponse = list.get(i);
            ((ViewHolder) viewHolder).tv_ranking.setText(String.valueOf(i + 1));
            ((ViewHolder) viewHolder).tv_name.setText(TextUtils.isEmpty(benefitResponse.getUserName()) ? "" :  benefitResponse.getUserName());
            ((ViewHolder) viewHolder).tv_integral.setText(String.valueOf(benefitResponse.getBalance()));
            // The photo path is appended to a fixed host prefix; string concatenation turns a null
            // path into the text "null".
            String url = "http://oss.example/" + benefitResponse.getPhoto();
            ((ViewHolder) viewHolder).iv_head.setImageURI(url);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_ranking;
        private final TextView tv_name;
        private final TextView tv_integral;
        private final SimpleDraweeView iv_head;

        /**
         * Fields are final because each view is looked up exactly once, in this constructor.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ranking  = itemView.findViewById(R.id.tv_ranking);
            tv_name     = itemView.findViewById(R.id.tv_name);
            tv_integral = itemView.findViewById(R.id.tv_integral);
            iv_head     = itemView.findViewById(R.id.iv_head);
        }
    }
}
