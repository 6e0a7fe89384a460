/*
 * Backs an AdapterView list of SpellLessonTypeBean titles. The row whose position equals
 * selectItem gets blue text and every other row black; MainAdapter1 extends this and also colors
 * that row's background. Titles come from getTitleName, so any bean subtype fits the wildcard
 * list.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.SpellLessonTypeBean;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * Middle and right columns of the type chooser. The selected row has blue text; none is selected
 * until setSelectItem is called.
 */
public class MoreAdapter extends BaseAdapter {

    protected Context context;
    private List<? extends SpellLessonTypeBean> list;
    /**
     * -1 matches no position, because positions start at 0. The field is protected so that
     * subclasses can compare against it.
     */
    protected int selectItem = -1;

    public MoreAdapter(Context context, List<? extends SpellLessonTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index. Rows already on screen keep their colors until the list asks for
     * their views again.
     */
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
        tv_title.setTextColor(context.getResources().getColor(position == selectItem ? R.color.blue11 : R.color.black));
        return holder.convertView;
    }
}
