/*
 * Binds each PersonFileResponse to an item_information3 row showing an audit-status badge, one
 * name value, a single formatted start time and a thumbnail image. Tapping the thumbnail shows it
 * enlarged through Util.showBigImage1. A tap elsewhere on the row passes its position to the
 * listener.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class PersonInformationAdapter3 extends BaseAdapter {

    /**
     * Stored by reference; a null list counts as empty in getCount, so getView never reads it.
     */
    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;
    private int type;

    public PersonInformationAdapter3(Context context, int type, List<PersonFileResponse> list,
            MyItemClickPositionListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
        this.type = type;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout
                .item_information3);
         // Final because the thumbnail click handler reads this row's image path.
         final PersonFileResponse response = list.get(position);
        ImageView iv_status = holder.getIv(R.id.iv_status);
        String auditingStatus = response.getAuditingStatus();
        // Visibility is set in every branch so a recycled row never keeps the previous badge. A
        // null status falls to the hidden case.
        if ("0".equals(auditingStatus)) {
            //审核中
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.ic_examine);
        } else if ("1".equals(auditingStatus)) {
            iv_status.setVisibility(View.GONE);
        } else if ("2".equals(auditingStatus)) {
            //审核失败
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.ic_refuse1);
        } else {
            iv_status.setVisibility(View.GONE);
        }

        // A null or empty name is written as "" so text from a recycled row is cleared.
        holder.getTv(R.id.tv_name_value).setText(TextUtils.isEmpty(response.getRedundancyOne()) ?
                "" : response.getRedundancyOne());
        // This layout shows only the start time, passed straight to Util.getFormatTime1.
        holder.getTv(R.id.tv_choose_work_on_secondment_time).setText(Util.getFormatTime1(response
                .getStartTime()));
        final ImageView iv_item = holder.getIv(R.id.iv_item);
        // The thumbnail address is the fixed base plus getImgUrl(), cached on disk by Glide with
        // DiskCacheStrategy.ALL.
        Glide.with(context).load("http://files" +
                ".example/" + response.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_item);
        // Opens the same address enlarged through Util.showBigImage1.
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showBigImage1(context, iv_item, Uri.parse("http://files.example/" + response.getImgUrl()));
            }
        });
        // Reset on each bind so a reused row reports its current position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }


}
