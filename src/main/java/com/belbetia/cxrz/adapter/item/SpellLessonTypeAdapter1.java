/*
 * Feeds a grid or list widget with one cell per SpellLessonTypeResponse. Each cell is inflated
 * from item_type3 through CommonViewHolder and filled with the type's titleName and an icon chosen
 * by VideoTypeAdapter.setTypeIcon. Row ids are just positions.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * Grid of spelling lesson types: name plus the category icon of its position, as in VideoTypeAdapter.
 */
public class SpellLessonTypeAdapter1 extends BaseAdapter {

    private Context context;
    private List<SpellLessonTypeResponse> list;

    public SpellLessonTypeAdapter1(Context context, List<SpellLessonTypeResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows nothing rather than failing; getItem
        // and getView index the list directly and rely on being asked only for positions below
        // this count.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, viewGroup, R.layout.item_type3);
        ImageView iv_item = cvh.getIv(R.id.iv_item);
        cvh.getTv(R.id.tv_name).setText(list.get(position).getTitleName());
        // The icon is picked by position, not by the item, so reordering the list changes which
        // icon a type shows.
        VideoTypeAdapter.setTypeIcon(iv_item, position);
        return cvh.convertView;
    }
}
