/*
 * Lets an adapter's getView reuse a row and its child lookups: createCVH returns the holder kept
 * in the row's tag and inflates a new row only when there is none.
 */
package com.belbetia.cxrz.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for BaseAdapter.getView: inflates the row once, keeps itself as the row's tag and
 * caches each child view looked up by id.
 */
public class CommonViewHolder {

    public final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag lets createCVH find this holder again when the list recycles the row.
        convertView.setTag(this);
    }

    public static CommonViewHolder createCVH(View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is not a holder is not reused.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            // attachToRoot is false because the list adds the returned row to parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new CommonViewHolder(view);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getIv(int id) {
        return (ImageView) getView(id);
    }
}
