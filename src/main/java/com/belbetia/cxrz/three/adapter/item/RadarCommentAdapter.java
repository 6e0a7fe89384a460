/*
 * RecyclerView adapter with one item_radar_comment row per RadarResponse. Each row shows the
 * label, the score formatted by Util.getDFOne with 分 appended, and the comment rendered from HTML
 * by Html.fromHtml. A null or empty comment clears the text. Rows have no click handling.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.bean.RadarResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

/**
 * One row per radar dimension: label, score and its comment (HTML).
 */
public class RadarCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RadarResponse> list;

    public RadarCommentAdapter(Context context, List<RadarResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_radar_comment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only this adapter's ViewHolder is created, so the check always holds; it protects the
        // casts that follow.
        if (viewHolder instanceof ViewHolder) {
            RadarResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getLabel());
            ((ViewHolder) viewHolder).tv_score.setText(Util.getDFOne(response.getNum()) + "分");
            // The emptiness check runs before Html.fromHtml, and a blank comment is set as "" so a
            // reused row loses the previous row's text.
            String comment = response.getComment();
            ((ViewHolder) viewHolder).tv_content.setText(TextUtils.isEmpty(comment) ? "" : Html.fromHtml(comment));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data is loaded.
        return null == list ? 0 : list.size();
    }

    /**
     * Holds the three text views found once when the row is created, so binding does not look them
     * up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_score;
        private final TextView tv_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
