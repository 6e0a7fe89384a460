/*
 * Shows a list of videos, one row each with title, click count, optional cover image and a collect
 * (favourite) icon. Tapping the icon opens a confirm dialog, and confirming flips the entry's
 * collect status in the shared list and redraws at once. collectVideo then sends an add or delete
 * request through HttpMethods, and its subscriber writes the old status back if the call errors or
 * the response status is not "200". A tap on a whole row hands the clicked view to listener.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.VideoResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows are read from this list, and collect status is written back into its entries, so the
     * caller sees those changes; getItemCount treats null as empty.
     */
    private List<VideoResponse> list;
    private MyItemClickListener listener;
    private MyItemClickPositionListener listener1;

    public VideoAdapter(Context context, List<VideoResponse> list, MyItemClickListener listener, MyItemClickPositionListener listener1) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.listener1 = listener1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout's root params, so the next line sets full
        // width and wrapped height by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is attached once per holder and reports only the view, so the receiver must
        // work out which row was tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            VideoResponse videoResponse = list.get(position);
            ((ViewHolder) viewHolder).tv_name.setText(videoResponse.getTitle());
            // The count is turned into a String before setText, because passing the bare int would
            // pick the overload that treats it as a resource id.
            int count = videoResponse.getClickCount();
            ((ViewHolder) viewHolder).tv_scan_count.setText("" + count);
            // The cover value is a relative path joined to a fixed host prefix. A null or empty
            // value hides the image with GONE. Both branches set visibility because holders are
            // reused across rows.
            String photo = videoResponse.getCoverUrl();
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(context).
                        load("http://oss.example/" + photo)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_hot_news_item_bg)
                        .into(((ViewHolder) viewHolder).iv_part_constitution);
                ((ViewHolder) viewHolder).iv_part_constitution.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).iv_part_constitution.setVisibility(View.GONE);
            }

            // Any status above 0 counts as collected; 0 or a negative value counts as not
            // collected.
            final int collectStatus = videoResponse.getCollectStatus();
            if (collectStatus > 0) {
                ((ViewHolder) viewHolder).iv_collect.setImageResource(R.mipmap.ic_collected);
            } else {
                ((ViewHolder) viewHolder).iv_collect.setImageResource(R.mipmap.ic_uncollected);
            }

            ((ViewHolder) viewHolder).iv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status and position captured at bind time are passed on, so the dialog
                    // acts on the row as it was last bound.
                    showCollectDialog(collectStatus, position, ((ViewHolder) viewHolder).iv_collect);
                }
            });
        }
    }


    /**
     * Builds a confirm/cancel dialog whose prompt depends on collectStatus. Cancel only dismisses;
     * confirm applies the new status locally and then starts the request.
     */
    private void showCollectDialog(final int collectStatus, final int position, final ImageView iv_collect) {
        final BaseDialog baseDialog = new BaseDialog(context, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                // The dialog calls this hook to fill its views, and the prompt text is chosen by
                // the current status.
                TextView tv_item_count = findViewById(R.id.tv_item_count);
                if (collectStatus > 0) {
                    tv_item_count.setText("确认取消收藏");
                } else {
                    tv_item_count.setText("确认收藏该视频");
                }
            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The icon and the list entry change before the request is sent. A failed or
                // non-success request restores the previous status.
                baseDialog.dismiss();
                if (collectStatus > 0) {
                    iv_collect.setImageResource(R.mipmap.ic_uncollected);
                    list.get(position).setCollectStatus(0);
                } else {
                    list.get(position).setCollectStatus(1);
                    iv_collect.setImageResource(R.mipmap.ic_collected);
                }
                // Every row is rebound so the icon and the list entry agree even if this holder
                // has since been reused for another row.
                notifyDataSetChanged();
                // The old status is passed, not the new one, so collectVideo can choose delete or
                // add and restore it on failure.
                collectVideo(position, collectStatus);
            }
        });
        baseDialog.show();
    }

    /**
     * The request body carries the video id and the stored user id. The option map is built from
     * the stored user id and session id.
     */
    private void collectVideo(int position, final int collectStatus) {
        String user_id = Util.getString(context, Constants.USER_ID);
        String session_id = Util.getString(context, Constants.SESSION_ID);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> option = Util.getSessionMap(user_id, session_id);
        map.put("id", list.get(position).getId());
        // The callbacks keep this entry object instead of the position, so the rollback writes to
        // the same item the request was about.
        final VideoResponse item = list.get(position);
        map.put("userId", user_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Restores the old status, e.g. collected (1) → set to 0 on confirm → error puts
                // back 1.
                item.setCollectStatus(collectStatus);
                notifyDataSetChanged();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The status is compared as a String, and a null status takes the failure branch
                // because "200".equals(null) is false.
                if ("200".equals(baseResponse.getStatus())) {
                    if (collectStatus > 0) {
                        Util.toast(context, "取消收藏成功");
                    } else {
                        Util.toast(context, "收藏成功");
                    }
                } else {
                    // On a non-success reply the old status is restored and the server's message
                    // is shown.
                    item.setCollectStatus(collectStatus);
                    notifyDataSetChanged();
                    Util.toast(context, baseResponse.getMessage());
                }
            }
        };
        // The old status picks the call: above 0 means it was collected, so the delete request is
        // sent; otherwise the add request.
        if (collectStatus > 0) {
            HttpMethods.getInstance().delCollectVideo(subscriber, map, option);
        } else {
            HttpMethods.getInstance().collectVideo(subscriber, map, option);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up the four row views once per inflated row so binding doesn't search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_scan_count;
        private final ImageView iv_part_constitution;
        private final ImageView iv_collect;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_scan_count = itemView.findViewById(R.id.tv_scan_count);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            iv_part_constitution = itemView.findViewById(R.id.iv_part_constitution);
        }
    }

}
