/*
 * Binds a list of SpellLessonResponse items to list rows through a recycled CommonViewHolder. Each
 * row shows the lesson title and an interested/maximum head count, both as text and as a progress
 * bar. It also shows a status label whose background depends on the status and interest flags, and
 * an optional image loaded with Glide. The adapter keeps the list reference it was given, so
 * changes to that list appear the next time the adapter redraws.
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
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class SpellLessonAdapter2 extends BaseAdapter {
    private Context context;
    private List<SpellLessonResponse> list;


    public SpellLessonAdapter2(Context context, List<SpellLessonResponse> commentEntityList) {
        this.context = context;
        this.list = commentEntityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_spell_lesson2);
        SpellLessonResponse response = list.get(position);


        TextView tv_title = holder.getTv(R.id.tv_title);
        TextView tv_interest = holder.getTv(R.id.tv_interest);
        ImageView iv_item = holder.getIv(R.id.iv_item);

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        TextView tv_person_count = holder.getTv(R.id.tv_person_count);
        View rl_status = holder.getView(R.id.rl_status);


        tv_title.setText(response.getTitle());

        // The maximum is set before the progress so the progress is measured against this item's
        // maximum rather than the bar's previous one. With a maximum of 20 and 5 interested, the
        // bar is a quarter full and the text reads 5/20.
        progressBar.setMax(response.getMaxNumber());
        progressBar.setProgress(response.getInterestedNumber());
        tv_person_count.setText(response.getInterestedNumber()+"/"+response.getMaxNumber());
        int status = response.getStatus();
        int isInterested = response.getIsInterested();
        // Status 1 is the open state, where the label and colour depend on whether the user is
        // already interested. Status 3 and every other value show the same ended label on a gray
        // background.
        if (1 == status) {//报名
            tv_interest.setText(R.string.interesting1);
            //判断是否已关注
            if (1 == isInterested) {
                //关注
                tv_interest.setText(R.string.participated);
                rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
            } else {
                tv_interest.setText(R.string.interesting1);
                rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_g_green6));
            }
        } else if (3 == status) {//结束
            tv_interest.setText(R.string.end_the_exam);
            rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
        } else {//结束
            tv_interest.setText(R.string.end_the_exam);
            rl_status.setBackground(context.getResources().getDrawable(R.drawable.shape_gray));
        }

        //图片
        String imgPatch = response.getImgUrl();
        // Rows with no image path hide the image view, so a recycled row does not show an earlier
        // item's picture. Otherwise the path is appended to a fixed base address and loaded with
        // full disk caching, falling back to a placeholder on error.
        if (!TextUtils.isEmpty(imgPatch)) {
            iv_item.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load("http://oss.example/" +imgPatch )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.ic_hot_news_item_bg)
                    .into(iv_item);
        } else {
            iv_item.setVisibility(View.GONE);
        }

        return holder.convertView;
    }
}
