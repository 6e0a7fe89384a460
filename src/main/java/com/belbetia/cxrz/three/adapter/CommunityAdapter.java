/*
 * Feeds a RecyclerView with community posts, one item_community row per CommunityResponse. Binding
 * copies a post's title, description, author, counts, formatted time, digest badge and praise icon
 * into views the ViewHolder cached when the row was created. The list and click listener arrive
 * through the constructor and are kept as given, so the caller changes rows by changing its list
 * and notifying the adapter. A tap anywhere on a row reaches the listener with the tapped view,
 * not its position, so the listener must work out which item was hit.
 */
package com.belbetia.cxrz.three.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show; a null list is treated as empty by getItemCount.
     */
    private List<CommunityResponse> list;
    /**
     * One listener shared by every row this adapter creates.
     */
    private MyItemClickListener listener;
    private Context context;

    public CommunityAdapter(Context context, List<CommunityResponse> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout's own root layout attributes are not applied; the
        // params set next give the row full width and content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Attached once when the row is created rather than on each bind, so a recycled row keeps
        // this same handler and passes only the view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // Position i indexes the list directly, so the list must still hold at least i + 1
            // items when this row binds. String.valueOf turns the counts into text, since a bare
            // int given to setText is read as a resource id. The digest badge shows only when
            // getAddDigest is exactly "1" and is otherwise GONE, so it takes no space.
            CommunityResponse model = list.get(i);
            ((ViewHolder) viewHolder).tv_content.setText(model.getDesciption());
            ((ViewHolder) viewHolder).tv_main_title.setText(model.getTitle());
            ((ViewHolder) viewHolder).tv_name.setText(model.getUserName());
            ((ViewHolder) viewHolder).tv_agree_count.setText(String.valueOf(model.getPraiseNum()));
            ((ViewHolder) viewHolder).tv_comment_count.setText(String.valueOf(model.getReplyNum()));
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime12(model.getCreateTime()));
            ((ViewHolder) viewHolder).iv_king_title.setVisibility("1".equals(model.getAddDigest()) ? View.VISIBLE : View.GONE);
            Drawable drawable;
            // A literal-first equals means a null flag is not an error and simply picks the second
            // icon; only exactly "1" picks the first.
            String flag = model.getIsMePraise();
            //    0未赞   1已赞
            if ("1".equals(flag)) {
                drawable = Util.setDrawable(context, R.mipmap.ic_praise1);
            } else {
                drawable = Util.setDrawable(context, R.mipmap.ic_praise2);
            }
            ((ViewHolder) viewHolder).tv_agree_count.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item;

        private TextView tv_main_title;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_agree_count;
        private TextView tv_comment_count;
        private ImageView iv_king_title;

        /**
         * Looks up each child view once per inflated row, so binding does no searching; an id
         * missing from the layout leaves its field null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_item          = itemView.findViewById(R.id.iv_item);
            tv_main_title    = itemView.findViewById(R.id.tv_main_title);
            tv_content       = itemView.findViewById(R.id.tv_content);
            tv_name          = itemView.findViewById(R.id.tv_name);
            tv_time          = itemView.findViewById(R.id.tv_time);
            tv_agree_count   = itemView.findViewById(R.id.tv_agree_count);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            iv_king_title    = itemView.findViewById(R.id.iv_king_title);
        }
    }
}
