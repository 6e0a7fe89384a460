package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * Left column of the type chooser. The selected row is drawn white with blue text, the others gray.
 */
public class MainAdapter1 extends BaseAdapter {

    private Context context;
    private List<SpellLessonTypeResponse> list;
    private int selectItem = -1;

    public MainAdapter1(Context context, List<SpellLessonTypeResponse> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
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
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_spell_lesson_type);
        TextView tv_title = holder.getTv(R.id.tv_title);
        tv_title.setText(list.get(position).getTitleName());
        if (position == selectItem) {
            holder.convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv_title.setTextColor(context.getResources().getColor(R.color.blue11));
        } else {
            holder.convertView.setBackgroundColor(context.getResources().getColor(R.color.gray3));
            tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        return holder.convertView;
    }
}
