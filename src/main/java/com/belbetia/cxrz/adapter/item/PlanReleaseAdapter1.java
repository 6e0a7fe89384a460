/*
 * Binds PublishSpellLessonResponse records to the rows of an AdapterView through BaseAdapter,
 * using the same item_plan_release layout as the RecyclerView plan list. getView gets a
 * CommonViewHolder from convertView and parent and looks the row's views up by id through it. It
 * then fills the title, start time, count text, progress bar and optional image, and sets the
 * finished badge from status.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.PublishSpellLessonResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class PlanReleaseAdapter1 extends BaseAdapter {

    private Context context;
    private List<PublishSpellLessonResponse> list;

    public PlanReleaseAdapter1(Context context, List<PublishSpellLessonResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero rows for a null list.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder =
                CommonViewHolder.createCVH(convertView, parent, R.layout.item_plan_release);
        PublishSpellLessonResponse response = list.get(position);
        TextView tv_title = holder.getTv(R.id.tv_title);
        TextView tv_time = holder.getTv(R.id.tv_time);
        ImageView iv_item = holder.getIv(R.id.iv_item);
        ImageView iv_finish_status = holder.getIv(R.id.iv_finish_status);
        tv_title.setText(response.getTitle());
        tv_time.setText("开始时间: "+Util.getFormatTime11(response.getSpellingLessonTime()));

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.pb_progress);
        TextView tv_count = holder.getTv(R.id.tv_count);
        tv_count.setText(response.getExChangeNumber()+"/"+response.getMaxNumber());
        // Max is set before progress so the progress is clamped against this record's maximum, not
        // one left by a reused row. For example, 3 of 10 fills three tenths of the bar.
        progressBar.setMax(response.getMaxNumber());
        progressBar.setProgress(response.getExChangeNumber());
        String imgPatch = response.getImgUrl();
        if(!TextUtils.isEmpty(imgPatch)){
            iv_item.setVisibility(View.VISIBLE);
            // Loads from the fixed media host, and the spell lesson item image is shown if loading
            // fails.
            Glide.with(context)
                    .load("http://media.example/"+imgPatch)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_spell_lesson_item)
                    .into(iv_item);
        }else{
            // a recycled row must not keep the previous item's image
            iv_item.setVisibility(View.GONE);
        }
        int status = response.getStatus();
        // Status 1 or 2 hides the finished badge. Any other value, 3 included, shows it, unlike
        // the RecyclerView plan list, where only 3 shows it.
        if(1 == status){
            iv_finish_status.setVisibility(View.GONE);
        }else if(2 == status){
            iv_finish_status.setVisibility(View.GONE);
        }else{
            iv_finish_status.setVisibility(View.VISIBLE);
        }
        // Returns the holder's row view, which the AdapterView may hand back later as convertView
        // for another position.
        return holder.convertView;
    }
}
