/*
 * Shows SpellLessonResponse items as rows from item_spell_lesson2, each with a title, an
 * interested/max counter with a progress bar, a status button and an optional image. The button's
 * text and background come from status, and, when status is 1, also from isInterested. Every
 * branch sets both the text and the background, so a recycled row never keeps the previous item's
 * button. Clicks go to the shared listener with the row view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.SpellLessonResponse;

import java.util.List;

public class SpellLessonAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SpellLessonResponse> list;
    private MyItemClickListener listener;

    public SpellLessonAdapter1(Context context, List<SpellLessonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is passed, so the next line sets full-width, wrap-content params directly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spell_lesson2, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the row view only, not a position.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Both the bar and the counter read the interested count. For example, 8 interested
            // with a max of 20 prints "8/20".
            SpellLessonResponse response = list.get(position);
            ((ViewHolder) holder).tv_title.setText(response.getTitle());
            ((ViewHolder) holder).progressBar.setProgress(response.getInterestedNumber());
            ((ViewHolder) holder).tv_person_count.setText(response.getInterestedNumber() + "/" + response.getMaxNumber());

            int status = response.getStatus();
            // isInterested is consulted only when status is 1.
            int isInterested = response.getIsInterested();
            // Status 1 with isInterested 1 shows participated on shape_gray; status 1 otherwise
            // shows interesting1 on shape_g_green6. Status 2 always shows participated on gray,
            // while status 3 and any other value show end_the_exam on gray.
            if (1 == status) {
                if (1 == isInterested) {
                    ((ViewHolder) holder).tv_interest.setText(R.string.participated);
                    ((ViewHolder) holder).rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
                } else {
                    ((ViewHolder) holder).tv_interest.setText(R.string.interesting1);
                    ((ViewHolder) holder).rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_g_green6));
                }
            } else if (2 == status) {
                ((ViewHolder) holder).tv_interest.setText(R.string.participated);
                ((ViewHolder) holder).rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            } else if (3 == status) {
                ((ViewHolder) holder).tv_interest.setText(R.string.end_the_exam);
                ((ViewHolder) holder).rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            } else {
                ((ViewHolder) holder).tv_interest.setText(R.string.end_the_exam);
                ((ViewHolder) holder).rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            }

            // A null or empty path hides the image. Otherwise it loads from the fixed base URL
            // with disk caching, falling back to ic_spell_lesson_item on error.
            String imgPatch = response.getImgUrl();
            if (!TextUtils.isEmpty(imgPatch)) {
                ((ViewHolder) holder).iv_item.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load("http://oss.example/" + imgPatch)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_spell_lesson_item)
                        .into(((ViewHolder) holder).iv_item);
            } else {
                ((ViewHolder) holder).iv_item.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up each child view of item_spell_lesson2 once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final ImageView iv_item;
        private final RelativeLayout rl_status;
        private final TextView tv_interest;
        private final ProgressBar progressBar;
        private final TextView tv_person_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            rl_status = (RelativeLayout) itemView.findViewById(R.id.rl_status);
            tv_interest = (TextView) itemView.findViewById(R.id.tv_interest);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tv_person_count = (TextView) itemView.findViewById(R.id.tv_person_count);
        }
    }
}
