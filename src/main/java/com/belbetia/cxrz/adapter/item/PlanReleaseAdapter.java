/*
 * Lists SpellLessonResponse records as plan rows in a RecyclerView. Each row shows the title, the
 * start time, an exchanged-of-maximum count with a matching progress bar, an optional image and a
 * finished badge. The bar's maximum and progress come straight from the same two record fields as
 * the count text, so the bar and the text describe the same numbers. Only status 3 shows the
 * finished badge. A row tap hands the row view to the MyItemClickListener, and a null list is
 * treated as empty.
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
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class PlanReleaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<SpellLessonResponse> list;
    private MyItemClickListener listener;

    public PlanReleaseAdapter(Context context, List<SpellLessonResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // The parent is null, so the next line restores full width and content height.
        view = LayoutInflater.from(context).inflate(R.layout.item_plan_release, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passes the tapped view, not a position, to the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if(viewHolder instanceof ViewHolder){
            // For exChangeNumber 3 and maxNumber 10, the count reads 3/10 and the bar fills three
            // tenths. Max is set before progress because ProgressBar clamps progress to its
            // current max, which on a reused row would otherwise be the previous record's.
            SpellLessonResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getTitle());
            ((ViewHolder) viewHolder).tv_time.setText("开始时间: "+Util.getFormatTime11(response.getSpellingLessonTime()));
            ((ViewHolder) viewHolder).tv_count.setText(response.getExChangeNumber()+"/"+response.getMaxNumber());
            ((ViewHolder) viewHolder).progressBar.setMax(response.getMaxNumber());
            ((ViewHolder) viewHolder).progressBar.setProgress(response.getExChangeNumber());
            String imgPatch = response.getImgUrl();
            // Visibility is set before the load starts, and to GONE for an empty path, so a
            // recycled row always starts from the right state.
            if(!TextUtils.isEmpty(imgPatch)){
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load("http://media.example/"+imgPatch)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) viewHolder).iv_item);

            }else{
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
            }
            // Only status 3 shows the finished badge. Every other value hides it, which also
            // clears a badge left on a recycled row.
            int status = response.getStatus();
            if(3 == status){
                ((ViewHolder) viewHolder).iv_finish_status.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) viewHolder).iv_finish_status.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null == list ? 0 : list.size();
    }


    /**
     * recyclerView 绑定数据
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_time;
        private final TextView tv_title;
        private final ImageView iv_item;
        private final TextView tv_count;
        private final ProgressBar progressBar;
        private final ImageView iv_finish_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_progress);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_item = itemView.findViewById(R.id.iv_item);
            iv_finish_status = itemView.findViewById(R.id.iv_finish_status);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }
}
