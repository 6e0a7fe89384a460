/*
 * Backs an AdapterView with answers, one item_community_answer row per CommunityAnswerResponse.
 * getView reuses the recycled row through CommonViewHolder, then fills in the author, content,
 * like and comment counts and a formatted time. It also hides the head image in every row.
 */
package com.belbetia.cxrz.three.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.three.response.CommunityAnswerResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class CommunityAnswerAdapter extends BaseAdapter {

    private Context context;
    private List<CommunityAnswerResponse> list;



    public CommunityAnswerAdapter(Context context, List<CommunityAnswerResponse> list) {
        this.context = context;
        this.list    = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Handing over the recycled view lets createCVH reuse it; every field below is rewritten,
        // so a reused row keeps nothing from its previous item.
        CommonViewHolder holder    = CommonViewHolder.createCVH(view, viewGroup, R.layout.item_community_answer);
        CommunityAnswerResponse info = list.get(i);
        TextView tv_name        = holder.getTv(R.id.tv_name);
        TextView tv_content     = holder.getTv(R.id.tv_content);
        TextView tv_praise_count = holder.getTv(R.id.tv_praise_count);
        TextView tv_comment_count = holder.getTv(R.id.tv_comment_count);
        TextView tv_time        = holder.getTv(R.id.tv_time);
        tv_name.setText(info.getUserName());
        tv_content.setText(info.getContent());
        // Each count is joined to a fixed suffix for likes, and for comments on the next line, so
        // a count of 5 shows as "5点赞".
        tv_praise_count.setText(info.getApproveNum() + "点赞");
        tv_comment_count.setText(info.getCommentNum() + "评论");
        tv_time.setText(Util.getFormatTime1(info.getCreateTime()));
        // Set on every call, so a recycled row also ends up with the head image hidden.
        holder.getIv(R.id.iv_head).setVisibility(View.GONE);
        return holder.convertView;
    }
}
