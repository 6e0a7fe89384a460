/*
 * RecyclerView adapter for community questions in item_community rows. Each row shows the title,
 * the description, the author, the time formatted by Util.getFormatTime12 and the reply count; the
 * praise count is shown only when type is 2. Each created view gets one click listener, which
 * passes the clicked row view to MyItemClickListener rather than a position.
 */
package com.belbetia.cxrz.three.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.three.response.CommunityResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

/**
 * Community questions in the item_community row. type 1 (我的回答) shows the reply count, type 2
 * (点赞最多) also the praise count. A row click hands the row view to the listener.
 */
public class MyQuestionReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CommunityResponse> list;
    /**
     * Only the value 2 shows the praise count; any other value, 1 included, hides it.
     */
    private int type;
    /**
     * It is called on every row click without a null check, so it must be non-null before a row
     * can be tapped.
     */
    private MyItemClickListener listener;

    public MyQuestionReplyAdapter(Context context, List<CommunityResponse> list, int type, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community, viewGroup, false);
        // Set once per created view rather than on each bind, so the listener stays when the
        // holder is rebound to other positions; the receiver gets v itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only ever creates this adapter's ViewHolder, so the check always
        // passes; it guards the casts below.
        if (viewHolder instanceof ViewHolder) {
            // The counts below go through String.valueOf because setText with an int looks up a
            // string resource. Visibility is set on every bind, so a reused row never keeps the
            // other state.
            CommunityResponse model = list.get(i);
            ((ViewHolder) viewHolder).tv_main_title.setText(model.getTitle());
            ((ViewHolder) viewHolder).tv_content.setText(model.getDesciption());
            ((ViewHolder) viewHolder).tv_name.setText(model.getUserName());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime12(model.getCreateTime()));
            ((ViewHolder) viewHolder).tv_comment_count.setText(String.valueOf(model.getReplyNum()));
            ((ViewHolder) viewHolder).tv_agree_count.setText(String.valueOf(model.getPraiseNum()));
            ((ViewHolder) viewHolder).tv_agree_count.setVisibility(2 == type ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until a list is supplied.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the six text views once per created row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_main_title;
        private final TextView tv_content;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_agree_count;
        private final TextView tv_comment_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_main_title = itemView.findViewById(R.id.tv_main_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_agree_count = itemView.findViewById(R.id.tv_agree_count);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
