/*
 * ListView adapter for the comments under one answer. getView gets a row through
 * CommonViewHolder.createCVH with item_community_answer_comment, then fills in the writer's name,
 * the content and createTime formatted by Util.getFormatTime1.
 */
package com.belbetia.cxrz.three.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.three.response.CommunityAnswerCommentResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * Comments under one answer: author, content and time.
 */
public class CommunityAnswerCommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommunityAnswerCommentResponse> list;

    public CommunityAnswerCommentAdapter(Context context, List<CommunityAnswerCommentResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; getItem
        // and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view passed in may be a recycled row, so all three texts are set on every call and
        // no field keeps an earlier row's value.
        CommonViewHolder holder = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_community_answer_comment);
        CommunityAnswerCommentResponse info = list.get(i);
        holder.getTv(R.id.tv_name).setText(info.getUserName());
        holder.getTv(R.id.tv_content).setText(info.getContent());
        holder.getTv(R.id.tv_time).setText(Util.getFormatTime1(info.getCreateTime()));
        return holder.convertView;
    }
}
