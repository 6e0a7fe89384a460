/*
 * Fills list rows with news messages, each showing its title, its formatted release time and an
 * optional picture. The picture is loaded with Glide from a fixed base address joined to the
 * message's image path. Rows with no path hide the image. Rows come from CommonViewHolder and are
 * refilled on each call.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.MessageResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class HotNewsAdapter1 extends BaseAdapter {
    private Context context;
    private List<MessageResponse> list;

    public HotNewsAdapter1(Context context, List<MessageResponse> messageResponses) {
        this.context = context;
        this.list = messageResponses;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the position must be valid.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_new_elegant_demeanor);
        MessageResponse response = list.get(position);
        TextView tv_title = holder.getTv(R.id.tv_title);
        tv_title.setText(response.getTitle());
        TextView tv_time = holder.getTv(R.id.tv_time);
        tv_time.setText(Util.getFormatTime11(response.getReleaseTime()));

        ImageView iv_item = holder.getIv(R.id.iv_item);
        String imgPatch = response.getImgPatch();
        // TextUtils.isEmpty treats both null and "" as no picture.
        if (!TextUtils.isEmpty(imgPatch)) {
            // The stored path is relative and is joined to the base address. Glide caches both the
            // source and the resized image on disk and shows the fallback drawable if loading
            // fails.
            Glide.with(context).load("http://images.example/" + imgPatch).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    error(R.mipmap.ic_hot_news_item_bg).
                    into(iv_item);
            iv_item.setVisibility(View.VISIBLE);
        } else {
            // GONE both hides the image and frees its space, so the title and time fill the row
            // when there is no picture.
            iv_item.setVisibility(View.GONE);
        }
        return holder.convertView;
    }
}
