/*
 * Lists MessageResponse records in a RecyclerView, each row showing the title, the release time
 * formatted by Util.getFormatTime11 and an optional image. Each row view gets one click listener
 * when it is created. A tap hands the clicked view itself, not a position or a record, to the
 * MyItemClickListener passed to the constructor. A null list is treated as empty.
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
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<MessageResponse> list;
    private MyItemClickListener listener;

    public MessageAdapter(Context context, List<MessageResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the XML root's width and height, so the next line
        // sets full width and content height explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_elegant_demeanor, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is attached once per created view, not on every bind, and it forwards only
        // the view. The receiver must work out from that view which item was tapped.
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
        if(viewHolder instanceof ViewHolder){
            // The title falls back to an empty string when it is null or empty.
            MessageResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(TextUtils.isEmpty(response.getTitle()) ? "":response.getTitle());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getReleaseTime()));
            // A null or empty image path hides the image view. Both branches set visibility so a
            // recycled row never keeps the previous message's image state.
            String imgPatch = response.getImgPatch();
            if(!TextUtils.isEmpty(imgPatch)){
                // Loads the path from the fixed media host, caching on disk, and shows the default
                // commodity image if the load fails.
                Glide.with(context)
                        .load("http://media.example/"+imgPatch)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_commodity_default)
                        .into(((ViewHolder) viewHolder).iv_item);
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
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

        private final TextView tv_title;
        private final TextView tv_time;
        private final ImageView iv_item;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }
}
