/*
 * Fills an AdapterView with medals, each cell showing an image loaded by Glide. Tapping a medal
 * opens a BaseDialog with that medal's remark, which the confirm button closes. Cells are reused
 * through CommonViewHolder, and the click handler captures the final position, so each dialog
 * reads the item that cell was last bound to.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.three.response.GrowThMedalWallResponse;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class MedalWallAdapter extends BaseAdapter {

    private Context context;
    private List<GrowThMedalWallResponse> list;

    public MedalWallAdapter(Context context,List<GrowThMedalWallResponse> list) {
        this.context = context;
        this.list    = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder    = CommonViewHolder.createCVH(convertView, parent, R.layout.item_medal_wall);
        ImageView iv_item = holder.getIv(R.id.iv_item);
        // The photo path goes after a fixed host prefix. DiskCacheStrategy.ALL keeps both the
        // source and the resized image on disk, medal_wall_default1 is shown if loading fails, and
        // dontAnimate makes a recycled cell swap images at once.
        Glide.with(context).load("http://oss.example/" + list.get(position).getPhotoUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.medal_wall_default1).dontAnimate().into(iv_item);
        // A new listener is set on every getView, replacing the recycled cell's old one so it
        // captures the current position.
        iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The anonymous subclass fills base_tips' tv_content in its findViewById()
               // override, reading the remark when that override runs rather than when getView
               // ran.
               final BaseDialog dialog = new BaseDialog(context, R.layout.base_tips) {
                    @Override
                    public void findViewById() {
                        TextView tv_content = (TextView) findViewById(R.id.tv_content);
                        tv_content.setText(list.get(position).getRemark());
                    }
                };
                // Confirm only dismisses the dialog.
                dialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelOnclickListener(null);
                dialog.show();
                // Called after show(), this lets a touch outside the dialog also close it.
                dialog.setCanceledOnTouchOutside(true);
            }
        });
        return holder.convertView;
    }
}
