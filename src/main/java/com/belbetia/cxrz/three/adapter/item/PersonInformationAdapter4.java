/*
 * Binds each PersonFileResponse to an item_information4 row. The row shows two key labels picked
 * by a type code, the relation name and first redundancy value, an audit-status badge and a
 * thumbnail. The type fixed at construction drives the switch, adds a hint for type 4 and hides
 * the badge for type 8. The thumbnail opens enlarged when tapped, and a tap on the row passes its
 * position to the listener.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class PersonInformationAdapter4 extends BaseAdapter {

    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;
    /**
     * Codes 1 to 6 and 8 are handled; 7 and any other value keep the layout's own labels. Code 8
     * also hides the status badge.
     */
    private int type;

    public PersonInformationAdapter4(Context context, int type, List<PersonFileResponse> list, MyItemClickPositionListener listener) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_information4);
        final PersonFileResponse personFileResponse = list.get(position);
        TextView tv_level_key = holder.getTv(R.id.tv_level_key);
        TextView tv_name_key = holder.getTv(R.id.tv_name_key);
        // Looked up here only to set the hint for type 4; its text is set below through a second
        // lookup of the same id.
        TextView tv_level_value = holder.getTv(R.id.tv_level_value);
        // In this adapter type 4 pairs patent_type with class_name, while type 5 pairs level1 with
        // patent_name.
        switch (type) {
            case 1://系统档案
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.system_file_name);
                break;
            case 2://学术成果
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.achievement_name);
                break;
            case 3://参加课题
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.topic_name);
                break;
            case 4:
                // The hint shows only while the level value is empty, which happens when the
                // relation name is null or blank.
                tv_level_value.setHint(R.string.choose_patent_type);
                tv_level_key.setText(R.string.patent_type);
                tv_name_key.setText(R.string.class_name);
                break;
            case 5:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.patent_name);
                break;
            case 6:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.commendation_name);
                break;
            case 8://业余爱好
                tv_level_key.setText(R.string.hobby_type);
                tv_name_key.setText(R.string.hobby_name);
                break;
        }

        ImageView iv_status = holder.getIv(R.id.iv_status);
        // Type 8 rows never show a badge regardless of audit status.
        if (8 == type) {
            iv_status.setVisibility(View.GONE);
        } else {
            String auditingStatus = personFileResponse.getAuditingStatus();
            // Literal-first equals keeps a null status safe; it falls through to the hidden
            // branch.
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
        }
        // Null or empty values become "", clearing text kept from a recycled row.
        holder.getTv(R.id.tv_level_value).setText(TextUtils.isEmpty(personFileResponse.getRelationName()) ? "" : personFileResponse.getRelationName());
        holder.getTv(R.id.tv_name_value).setText(TextUtils.isEmpty(personFileResponse.getRedundancyOne()) ? "" : personFileResponse.getRedundancyOne());
        final ImageView iv_item = holder.getIv(R.id.iv_item);
        // The image address is the fixed base joined with getImgUrl(); Glide caches it on disk
        // with DiskCacheStrategy.ALL.
        Glide.with(context).load("http://files" +
                ".example/" + personFileResponse.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_item);
        // Enlarges the same address as the thumbnail via Util.showBigImage1, so both always show
        // one image.
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showBigImage1(context, iv_item, Uri.parse("http://files.example/" + personFileResponse.getImgUrl()));
            }
        });
        // Set on every bind so the reported position follows the row's current item.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }


}
