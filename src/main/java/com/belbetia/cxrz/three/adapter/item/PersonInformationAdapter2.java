/*
 * ListView adapter for certificate entries in item_person_information2 rows. Each row shows a
 * fixed certificate-name label, the name from getRedundancyOne (empty when that is null or empty)
 * and an audit status icon. Status "0" shows ic_examine and "2" shows ic_refuse1; any other value,
 * null included, hides the icon. Each getView call sets a new click listener that reports the
 * row's position to MyItemClickPositionListener.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

/**
 * Certificate entries (edited by PersonInformationAdapterActivity2, name only): certificate name and
 * audit status icon. A row click reports its position.
 */
public class PersonInformationAdapter2 extends BaseAdapter {

    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;
    private int type;

    public PersonInformationAdapter2(Context context, int type, List<PersonFileResponse> list, MyItemClickPositionListener listener) {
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
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_person_information2);
        PersonFileResponse response = list.get(position);
        holder.getTv(R.id.tv_name_key).setText(R.string.certificate_name);
        holder.getTv(R.id.tv_name_value).setText(TextUtils.isEmpty(response.getRedundancyOne()) ? "" : response.getRedundancyOne());
        ImageView iv_status = holder.getIv(R.id.iv_status);
        String auditingStatus = response.getAuditingStatus();
        // The literal comes first in each check, so a null status does not throw and falls through
        // to the else branch.
        if ("0".equals(auditingStatus)) {
            //审核中
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.ic_examine);
        } else if ("2".equals(auditingStatus)) {
            //审核失败
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.ic_refuse1);
        } else {
            // The icon is hidden explicitly because a recycled row may still show an earlier row's
            // icon.
            iv_status.setVisibility(View.GONE);
        }
        // Set again on every call because the captured position changes when the row view is
        // reused; a listener set only once would report the wrong row.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check, so it must be supplied before rows are
                // tapped.
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }
}
