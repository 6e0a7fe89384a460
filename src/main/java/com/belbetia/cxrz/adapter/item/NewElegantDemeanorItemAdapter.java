/*
 * Lists NewAchievementResponse records in a RecyclerView, each row showing the creation time, the
 * title, the description and an optional image. The record's title goes into tv_desc and its
 * description into tv_bt. Each row gets a click listener at creation that hands the tapped view to
 * the MyItemClickListener. A null list is treated as empty.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.NewAchievementResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class NewElegantDemeanorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<NewAchievementResponse> list;
    private MyItemClickListener listener;

    public NewElegantDemeanorItemAdapter(Context context, List<NewAchievementResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the next line restores full width and content
        // height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_elegant_demeanor1, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Forwards the view, not a position, and is registered once per created row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new NewElegantDemeanorItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ViewHolder){
            NewAchievementResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getCreateTime()));
            ((ViewHolder) viewHolder).tv_desc.setText(response.getTitle());
            ((ViewHolder) viewHolder).tv_bt.setText(response.getDescripe());
            // A null or empty url hides the image view instead of starting a load.
            String url = response.getUrl();
            if(!TextUtils.isEmpty(url)){
                // The url is prefixed with the media host and suffixed with a fixed style query.
                // It is then decoded as a bitmap, so an animated source shows as a still frame,
                // and the hot news item background is shown if the load fails.
                Glide.with(context)
                        .load("http://media.example/"+url+"?x-oss-process=style/200")
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) viewHolder).iv_innovation_achievement);
                ((ViewHolder) viewHolder).iv_innovation_achievement.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) viewHolder).iv_innovation_achievement.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when list is null.
        return null == list ? 0 : list.size();
    }


    /**
     * recyclerView 绑定数据
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_time;
        private final TextView tv_desc;
        private final TextView tv_bt;
        private final ImageView iv_innovation_achievement;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_bt = itemView.findViewById(R.id.tv_bt);
            iv_innovation_achievement = itemView.findViewById(R.id.iv_innovation_achievement);

        }
    }
}
