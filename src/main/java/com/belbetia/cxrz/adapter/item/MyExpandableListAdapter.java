/*
 * Serves fixed string arrays to an ExpandableListView: groups holds the header texts and children
 * the rows under each header, both looked up by position. Group and child ids are their positions
 * and are reported as stable. Every child is selectable, so child taps reach the list's click
 * listener.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.view.CommonViewHolder;

/**
 * Plain two-level list: groups[i] is the title of group i and children[i] its child texts.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] groups;
    /**
     * Row i holds the children of group i. It needs a row for each group, because it is indexed
     * without checks. A row may be empty, which gives that group no children.
     */
    private String[][] children;

    public MyExpandableListAdapter(Context context, String[] groups, String[][] children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        // A null groups array counts as zero groups.
        return null == groups ? 0 : groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within its group: child 0 of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_expand_group);
        holder.getTv(R.id.label_expand_group).setText(groups[groupPosition]);
        return holder.convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_expand_child);
        holder.getTv(R.id.label_expand_child).setText(children[groupPosition][childPosition]);
        return holder.convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
