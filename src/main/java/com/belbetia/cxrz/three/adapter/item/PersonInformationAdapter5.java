/*
 * Binds each PersonFileResponse to an item_information4 row for a second set of type codes. It
 * chooses the key labels by type and fills the values, an audit-status badge and a thumbnail. Type
 * 25 is the one code that changes more than labels: it adds a hint to the name value and fills
 * that value from getRedundancyTwo instead of getRedundancyOne. Tapping the thumbnail opens it
 * enlarged; tapping the row passes the position to the listener.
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

public class PersonInformationAdapter5 extends BaseAdapter {

    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;
    /**
     * Handled codes are 13 and 23 to 27. Other codes keep the layout's labels but still get
     * values, badge and image, and unlike the other adapters no code hides the badge.
     */
    private int type;

    public PersonInformationAdapter5(Context context, int type, List<PersonFileResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.type = type;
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
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout
                .item_information4);
        final PersonFileResponse response = list.get(position);
        TextView tv_level_key = holder.getTv(R.id.tv_level_key);
        TextView tv_name_key = holder.getTv(R.id.tv_name_key);
        // Kept in a variable because both the switch and the value step below use it.
        TextView tv_name_value = holder.getTv(R.id.tv_name_value);
        // Every handled code uses R.string.level1 for the level label and only the name label
        // varies; for example, 26 gives train_name.
        switch (type) {
            case 13:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.system_file_name);
                break;
            case 23:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.safe_level_name);
                break;
            case 24:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.academic_name);
                break;
            case 25:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.major_name1);
                // Shown while the name value is empty, that is when getRedundancyTwo is null or
                // blank.
                tv_name_value.setHint(R.string.choose_belong_major);
                break;
            case 26:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.train_name);
                break;
            case 27:
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.class_name1);
                break;
        }

        ImageView iv_status = holder.getIv(R.id.iv_status);
        String auditingStatus = response.getAuditingStatus();
        // A null status matches no literal and falls to the hidden case. Each branch sets
        // visibility so a recycled row does not keep an old badge.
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

        holder.getTv(R.id.tv_level_value).setText
                (TextUtils.isEmpty(response.getRelationName()) ? "" : response.getRelationName());
        // Must agree with the hint set for type 25 above, because that row's name comes from the
        // second redundancy field. For example, a type 25 record with redundancyTwo "X" shows X
        // even when redundancyOne is set.
        if (25 == type) {
            tv_name_value.setText(TextUtils.isEmpty(response.getRedundancyTwo()) ? "" : response.getRedundancyTwo());
        } else {
            tv_name_value.setText(TextUtils.isEmpty(response.getRedundancyOne()) ? "" : response.getRedundancyOne());
        }
        final ImageView iv_item = holder.getIv(R.id.iv_item);
        // The thumbnail address is the fixed base plus getImgUrl(), cached on disk by Glide.
        Glide.with(context).load("http://files" +
                ".example/" + response.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_item);
        // Shows the same address enlarged via Util.showBigImage1.
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showBigImage1(context, iv_item, Uri.parse("http://files.example/" + response.getImgUrl()));
            }
        });
        // Rebound on each call so a reused row reports its current position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }


}
