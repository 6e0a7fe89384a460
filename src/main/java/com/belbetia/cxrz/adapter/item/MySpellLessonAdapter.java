/*
 * Lists SpellLessonResponse records in a RecyclerView in one of two modes, chosen by the type
 * given at construction. With type 1, rows use the join layout and show the title, lesson time,
 * integral number, an optional image and an evaluate button. Any other type uses the other layout
 * and shows the title, demand time and details text, with the image hidden. A tap on a row sends
 * the row view to the MyItemClickListener. A tap on the evaluate button sends the bound position
 * to the MyItemClickPositionListener. A null list is treated as empty.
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
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class MySpellLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<SpellLessonResponse> list;
    /**
     * Receives the whole row view when a row is tapped.
     */
    private MyItemClickListener listener;
    /**
     * Receives the adapter position when the evaluate button is tapped, and is only wired up when
     * type is 1.
     */
    private MyItemClickPositionListener listener1;
    /**
     * Fixed at construction: 1 selects the join layout and its binding, and any other value
     * selects the other layout.
     */
    private int type;

    public MySpellLessonAdapter(Context context, int type, List<SpellLessonResponse> list, MyItemClickListener listener, MyItemClickPositionListener listener1) {
        this.list = list;
        this.type = type;
        this.context = context;
        this.listener = listener;
        this.listener1 = listener1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout depends on type alone, not on position, so every holder in one adapter comes
        // from the same layout.
        View view;
        if(1 == type){
            view = LayoutInflater.from(context).inflate(R.layout.item_my_join_spell_lesson, null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_my_spell_lesson, null);
        }
        // Width and height are set by hand because inflating with a null parent drops the XML
        // root's layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            final SpellLessonResponse response = list.get(i);
            // This is the same type test as in onCreateViewHolder, so the binding branch always
            // matches the layout the holder was inflated from.
            if(1 == type){
                ((ViewHolder) viewHolder).tv_content.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).iv_evaluate.setVisibility(View.VISIBLE);

                ((ViewHolder) viewHolder).tv_title.setText(response.getTitle());
                ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getSpellingLessonTime()));
                ((ViewHolder) viewHolder).tv_price.setText(response.getIntegralNumber()+"");
                // A null or empty image path hides the image. On a failed load, the hot news item
                // background is shown instead.
                String imgPatch = response.getImgUrl();
                if(!TextUtils.isEmpty(imgPatch)){
                    Glide.with(context)
                            .load("http://media.example/"+imgPatch)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.ic_hot_news_item_bg)
                            .into(((ViewHolder) viewHolder).iv_item);
                    ((ViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                }else{
                    ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
                }
                ((ViewHolder) viewHolder).iv_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position i captured when this row was bound, not the holder's
                        // current position.
                        listener1.onItemClick(i);
                    }
                });
            }else{
                ((ViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).tv_title.setText(response.getTitle());
                ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(response.getSpellingLessonDemandTime()));
                ((ViewHolder) viewHolder).tv_content.setText(TextUtils.isEmpty(response.getDetails()) ? "":response.getDetails());
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return null == list ? 0 : list.size();
    }


    /**
     * recyclerView 绑定数据
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_content;
        private final TextView tv_price;
        private final TextView tv_time;
        private final TextView tv_title;
        private final ImageView iv_item;
        private final ImageView iv_evaluate;

        /**
         * All six views are looked up whatever the layout. Any id the inflated layout lacks leaves
         * its field null, because findViewById returns null for it.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_evaluate = itemView.findViewById(R.id.iv_evaluate);

        }
    }
}
