/*
 * Binds each PersonFileResponse to an item_information1 row. The row holds an audit-status badge,
 * two text values, a start and end date, and a thumbnail loaded from a fixed base address plus the
 * record's image path. Tapping the thumbnail opens the same image enlarged through
 * Util.showBigImage1, while a tap on the row hands its position to the listener.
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

public class PersonInformationAdapter1 extends BaseAdapter {

    /**
     * The caller's list is stored by reference; getCount treats null as empty.
     */
    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;

    public PersonInformationAdapter1(Context context, List<PersonFileResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_information1);
        // Final so the thumbnail click handler below can read this row's image path.
        final PersonFileResponse response = list.get(position);
        String auditingStatus = response.getAuditingStatus();
        ImageView iv_status = holder.getIv(R.id.iv_status);
        // Every branch sets visibility because the row may be recycled from one with another
        // status. A null status matches no literal and is hidden.
        if ("0".equals(auditingStatus)) {
            //审核中
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.ic_examine);
        } else if ("1".equals(auditingStatus)) {
            iv_status.setVisibility(View.GONE);
        } else if ("2".equals(auditingStatus)) {
            //审核失败
            iv_status.setImageResource(R.mipmap.ic_refuse1);
            iv_status.setVisibility(View.VISIBLE);
        } else {
            iv_status.setVisibility(View.GONE);
        }
        holder.getTv(R.id.tv_choose_work_on_secondment_level).setText(
                TextUtils.isEmpty(response.getRelationName()) ?
                        "" : response.getRelationName());
        holder.getTv(R.id.tv_work_on_secondment_post).setText(
                TextUtils.isEmpty(response.getRedundancyOne()) ?
                        "" : response.getRedundancyOne());
        // A time of 0 is treated as unset and shown blank; any other value goes through
        // Util.getFormatTime1. For example, startTime 0 gives "" while endTime stays formatted if
        // it is set.
        holder.getTv(R.id.tv_choose_start_time).setText
                (0L == response.getStartTime() ? "" : Util.getFormatTime1
                        (response.getStartTime()));
        holder.getTv(R.id.tv_choose_end_time).setText
                (0L == response.getEndTime() ? "" : Util.getFormatTime1
                        (response.getEndTime()));
        final ImageView iv_item = holder.getIv(R.id.iv_item);
        // The image address is the fixed base joined with getImgUrl(). DiskCacheStrategy.ALL lets
        // Glide keep the loaded image on disk.
        Glide.with(context).load("http://files" +
                ".example/" + response.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_item);
        // Uses the same address as the thumbnail, so the enlarged image matches what the row
        // shows.
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showBigImage1(context, iv_item, Uri.parse("http://files.example/" + response.getImgUrl()));
            }
        });
        // Rebound on each call so a recycled row reports its current position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }


}
