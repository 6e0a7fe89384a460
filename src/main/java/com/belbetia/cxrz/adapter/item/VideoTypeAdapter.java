/*
 * Fills a grid of video categories, showing at most six cells. Each cell takes its name from the
 * list entry and its icon from a fixed table keyed by position, so the icon order is tied to the
 * list's order. getView gets a holder for convertView from CommonViewHolder.createCVH and reads
 * the icon and name views through it.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.VideoTypeResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class VideoTypeAdapter extends BaseAdapter {

    private Context context;
    private List<VideoTypeResponse> list;

    public VideoTypeAdapter(Context context, List<VideoTypeResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is at most 6, one per fixed icon, and never more than the list holds.
        return Math.min(6, list.size());
    }

    @Override
    public Object getItem(int position) {
        // Only positions below getCount are requested, so entries past the sixth are never
        // returned here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no id comes from the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, viewGroup, R.layout.item_type3);
        ImageView iv_item = cvh.getIv(R.id.iv_item);
        TextView tv_name = cvh.getTv(R.id.tv_name);
        VideoTypeResponse typeResponse = list.get(position);
        tv_name.setText(typeResponse.getTypeName());
        // The icon depends on the position only, not on the type entry, so reordering the list
        // changes which icon a name gets.
        setTypeIcon(iv_item, position);

        return cvh.convertView;
    }

    /** The category icon of a grid position, 0–5. */
    static void setTypeIcon(ImageView iv_item, int position) {
        // A position outside 0–5 matches no case and leaves the image as it was; from getView only
        // 0–5 can arrive because of the cap in getCount.
        switch (position) {
            case 0:
                iv_item.setImageResource(R.mipmap.ic_innovate);
                break;
            case 1:
                iv_item.setImageResource(R.mipmap.ic_integrated_management);
                break;
            case 2:
                iv_item.setImageResource(R.mipmap.ic_safe);
                break;
            case 3:
                iv_item.setImageResource(R.mipmap.ic_transportation_inspection);
                break;
            case 4:
                iv_item.setImageResource(R.mipmap.ic_marketing);
                break;
            case 5:
                iv_item.setImageResource(R.mipmap.ic_communication);
                break;
        }
    }
}
