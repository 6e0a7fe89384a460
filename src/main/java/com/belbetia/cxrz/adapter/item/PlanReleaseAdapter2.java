/*
 * Binds a list of PublishSpellLessonResponse items to rows inflated from item_plan_release. Each
 * row shows a title, a formatted start time, an exchanged/max counter with a matching progress
 * bar, an optional remote image and a status badge. onCreateViewHolder builds each row view once
 * and routes its clicks to the shared MyItemClickListener. onBindViewHolder then refills that
 * recycled row for a given position from the held list, so every visible part is set again on each
 * bind.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.PublishSpellLessonResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class PlanReleaseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. getItemCount treats null as empty, and onBindViewHolder
     * indexes it directly for every position below that count.
     */
    private List<PublishSpellLessonResponse> list;
    private MyItemClickListener listener;

    public PlanReleaseAdapter2(Context context, List<PublishSpellLessonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed, so the root's XML layout params are not applied. The next line sets
        // them explicitly, making each row full width and as tall as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.item_plan_release, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the clicked row view itself, not a position, so it has to
                // work out which item was tapped.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own ViewHolder is bound; a holder of any other type would be left as
        // it is.
        if (holder instanceof ViewHolder) {
            // The counter prints exchanged/max, so 12 and 30 give "12/30". The bar's max is set
            // before its progress because setProgress clamps to the current max: with 150 of 200,
            // setting progress first would clamp it against the old max.
            PublishSpellLessonResponse response = list.get(position);
            ((ViewHolder) holder).tv_title.setText(response.getTitle());
            ((ViewHolder) holder).tv_time.setText("开始时间: " + Util.getFormatTime11(response.getSpellingLessonTime()));
            ((ViewHolder) holder).tv_count.setText(response.getExChangeNumber() + "/" + response.getMaxNumber());
            ((ViewHolder) holder).progressBar.setMax(response.getMaxNumber());
            ((ViewHolder) holder).progressBar.setProgress(response.getExChangeNumber());

            // A null or empty path hides the image view. Visibility is set in both branches
            // because a recycled row may still hold the previous item's state.
            String imgPatch = response.getImgUrl();
            if (!TextUtils.isEmpty(imgPatch)) {
                ((ViewHolder) holder).iv_item.setVisibility(View.VISIBLE);
                // The path is appended to a fixed base URL. Glide caches it on disk and shows
                // ic_hot_news_item_bg if the load fails.
                Glide.with(context)
                        .load("http://oss.example/" + imgPatch)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) holder).iv_item);
            } else {
                ((ViewHolder) holder).iv_item.setVisibility(View.GONE);
            }

            // Only status 3 shows the iv_finish_status badge. Every other value hides it, which
            // also clears the badge on a reused row.
            int status = response.getStatus();
            if (3 == status) {
                ((ViewHolder) holder).iv_finish_status.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).iv_finish_status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up each child view of the row once when the row is created, so binding only writes to
     * cached fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_time;
        private final TextView tv_count;
        private final ProgressBar progressBar;
        private final ImageView iv_item;
        private final ImageView iv_finish_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            iv_finish_status = (ImageView) itemView.findViewById(R.id.iv_finish_status);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
