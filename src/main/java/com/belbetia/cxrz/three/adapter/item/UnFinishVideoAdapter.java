/*
 * RecyclerView adapter for item_unfinish_video rows, each with a video title and a cover image. A
 * non-empty coverUrl is appended to a fixed host prefix and loaded by Glide as a bitmap with every
 * disk cache form kept, and ic_hot_news_item_bg is shown on error. An empty cover sets that same
 * image directly. Each created view gets one click listener, which passes the view to
 * MyItemClickListener.
 */
package com.belbetia.cxrz.three.adapter.item;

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
import com.belbetia.cxrz.response.VideoResponse;

import java.util.List;

/**
 * Horizontal strip of unfinished videos: cover and title. A click hands the item view to the
 * listener.
 */
public class UnFinishVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VideoResponse> list;
    private MyItemClickListener listener;

    public UnFinishVideoAdapter(Context context, List<VideoResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unfinish_video, viewGroup, false);
        // Set once per created view, not on each bind; listener is used without a null check, so
        // it must be non-null.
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
            VideoResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_name.setText(response.getTitle());
            // cover is a path joined to the host prefix below with no separator added: a cover of
            // "a.jpg" becomes the prefix followed directly by a.jpg.
            String cover = response.getCoverUrl();
            // Both branches set the image view, so a reused row never keeps the previous row's
            // cover.
            if (!TextUtils.isEmpty(cover)) {
                // Glide.with(context) ties the load to the given context, and
                // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
                Glide.with(context)
                        .load("http://oss.example/" + cover)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) viewHolder).iv_item);
            } else {
                ((ViewHolder) viewHolder).iv_item.setImageResource(R.mipmap.ic_hot_news_item_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows nothing until a list is supplied.
        return null == list ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView iv_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }
}
