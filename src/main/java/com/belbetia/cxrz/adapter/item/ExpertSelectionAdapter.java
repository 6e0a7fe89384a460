/*
 * Lists selectable entries, each drawn over a background picked by its row position. Selected
 * entries get a visible icon and white text; unselected ones get the icon hidden and a dark text
 * colour. Rows are built through CommonViewHolder, and every styled property is set on each call
 * so that reused rows match their current entry.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.bean.ExpertSelectionBean;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class ExpertSelectionAdapter extends BaseAdapter {
    private List<ExpertSelectionBean> list;
    private Context context;
    private MyItemClickListener listener;

    public ExpertSelectionAdapter(Context context, List<ExpertSelectionBean> list, MyItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null here, since size is called with no guard.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_expert_select);

        ExpertSelectionBean selectionBean = list.get(position);
        String title = selectionBean.getTitle();
        TextView tv_content = holder.getTv(R.id.tv_content);
        tv_content.setText(title);
        int select = selectionBean.getSelect();
        ImageView view = holder.getIv(R.id.iv_item);
        RelativeLayout rl_bg = (RelativeLayout) holder.getView(R.id.rl_bg);
        // Only positions 0 to 3 get a background; a row at position 4 or later keeps whatever
        // background its layout or earlier reuse left on it.
        switch (position) {
            case 0:
                rl_bg.setBackgroundResource(R.mipmap.ic_level_1);
                break;
            case 1:
                rl_bg.setBackgroundResource(R.mipmap.ic_level_2);
                break;
            case 2:
                rl_bg.setBackgroundResource(R.mipmap.ic_level_3);
                break;
            case 3:
                rl_bg.setBackgroundResource(R.mipmap.ic_level_4);
                break;
        }
        // Only a value of exactly 1 counts as selected; 0, 2 or any other value falls to the
        // unselected style.
        if (1 == select) {
            view.setVisibility(View.VISIBLE);
            tv_content.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Colour and icon visibility are both reset in this branch, so a reused row that was
            // selected before loses its highlight.
            tv_content.setTextColor(context.getResources().getColor(R.color.black1));
            view.setVisibility(View.GONE);
        }
        return holder.convertView;
    }
}
