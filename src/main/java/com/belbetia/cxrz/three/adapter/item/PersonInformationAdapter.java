/*
 * Fills list rows with one PersonFileResponse each. Each row shows two key labels chosen by a
 * fixed type code, the relation name and first redundancy value, and an audit-status badge. The
 * type is set once in the constructor and decides both the label pair in the switch and whether
 * the badge can appear at all. A tap on a row passes its position to the listener given at
 * construction.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class PersonInformationAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list shows as empty because getCount returns 0, and
     * getView is only asked for positions below that count.
     */
    private List<PersonFileResponse> list;
    private Context context;
    private MyItemClickPositionListener listener;
    /**
     * Selects the label pair in getView. Codes the switch does not handle leave the labels as the
     * layout sets them, and code 8 also hides the badge.
     */
    private int type;

    public PersonInformationAdapter(Context context, int type, List<PersonFileResponse> list, MyItemClickPositionListener listener) {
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
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Obtains the row holder from the recycled view and item_information. Because rows may be
        // reused, every view below is set on each call, not only when it changes.
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_information);
        PersonFileResponse response = list.get(position);
        TextView tv_level_key = holder.getTv(R.id.tv_level_key);
        TextView tv_name_key = holder.getTv(R.id.tv_name_key);
        // Most codes pair R.string.level1 with a type-specific name label; codes 5 and 8 use their
        // own level labels instead. For example, type 24 gives level1 and academic_name, and type
        // 8 gives hobby_type and hobby_name.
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
                tv_level_key.setText(R.string.level1);
                tv_name_key.setText(R.string.class_name);
                break;
            case 5://专利成果
                tv_level_key.setText(R.string.patent_type);
                tv_name_key.setText(R.string.patent_name);
                break;
            case 8://业余爱好
                tv_level_key.setText(R.string.hobby_type);
                tv_name_key.setText(R.string.hobby_name);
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
        // Type 8 rows never show the badge, whatever their status.
        if (8 == type) {
            iv_status.setVisibility(View.GONE);
        } else {
            String auditingStatus = response.getAuditingStatus();
            // Comparing with the literal first keeps a null status safe: it matches no branch and
            // falls through to the hidden case.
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
                // Any status other than 0, 1 or 2, null included, hides the badge.
                iv_status.setVisibility(View.GONE);
            }
        }
        // TextUtils.isEmpty is true for both null and "", so a missing value is written as an
        // empty string and clears text left from a recycled row.
        holder.getTv(R.id.tv_level_value).setText(TextUtils.isEmpty(response.getRelationName()) ? "" : response.getRelationName());
        holder.getTv(R.id.tv_name_value).setText(TextUtils.isEmpty(response.getRedundancyOne()) ? "" : response.getRedundancyOne());
        // Set again on every bind so a reused row reports its current position, not the one it was
        // first built for.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return holder.convertView;
    }


}
