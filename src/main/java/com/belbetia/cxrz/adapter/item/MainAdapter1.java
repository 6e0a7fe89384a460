package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.SpellLessonTypeResponse;

import java.util.List;

/**
 * Left column of the type chooser: MoreAdapter's rows, the selected one on white, the others gray.
 */
public class MainAdapter1 extends MoreAdapter {

    public MainAdapter1(Context context, List<SpellLessonTypeResponse> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(context.getResources().getColor(position == selectItem ? R.color.white : R.color.gray3));
        return view;
    }
}
