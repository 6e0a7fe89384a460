/*
 * Shows the options of one vote as rows with the option text, a border and icon chosen by
 * selectStatus, and a result bar. voterTurnout and surveyStatus are fixed at construction and
 * apply to every row. When surveyStatus is 2 and the turnout is non-zero, the bar shows the
 * option's share of the turnout as a whole percentage. A tap on a row passes its view to listener.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.bean.VoteOptionBean;

import java.util.List;

public class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VoteOptionBean> list;
    private MyItemClickListener listener;
    /**
     * The total vote count, used as the divisor for every option's percentage.
     */
    private int voterTurnout;
    /**
     * Only the value 2 shows results; any other value hides the bar.
     */
    private int surveyStatus;

    public VoteOptionAdapter(Context context, List<VoteOptionBean> list,int voterTurnout, int surveyStatus, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.voterTurnout=voterTurnout;
        this.listener = listener;
        this.surveyStatus = surveyStatus;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_option, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            VoteOptionBean optionBean = list.get(position);
            ((ViewHolder) viewHolder).tv_content.setText(TextUtils.isEmpty(optionBean.getSelectionContent()) ? "" : optionBean.getSelectionContent());
            ((ViewHolder) viewHolder).progressBar.setProgress(30);
            if (2 == surveyStatus) {
                // The zero check avoids dividing by zero; with a turnout of 0 the bar's visibility
                // is not changed here and its value stays 30.
                if(voterTurnout!=0){
                    ((ViewHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).progressBar.setProgress(optionBean.getSelectCount() * 100 / voterTurnout);
                }
            } else {
                ((ViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
            }

            // 1 gives a blue border with the selected icon, 2 a gray border with the ended icon,
            // and any other value a gray border with the unselected icon.
            int select = optionBean.getSelectStatus();
            if (1 == select) {
                ((ViewHolder) viewHolder).rl_vote.setBackgroundResource(R.drawable.shape_blue_line);
                ((ViewHolder) viewHolder).iv_status.setImageResource(R.mipmap.ic_vote_selected);
            } else if (2 == select) {
                ((ViewHolder) viewHolder).rl_vote.setBackgroundResource(R.drawable.shape_gray_line);
                ((ViewHolder) viewHolder).iv_status.setImageResource(R.mipmap.ic_vote_over);
            } else {
                ((ViewHolder) viewHolder).rl_vote.setBackgroundResource(R.drawable.shape_gray_line);
                ((ViewHolder) viewHolder).iv_status.setImageResource(R.mipmap.ic_vote_unselected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the bar, container, text and icon of one option row, found once when the row is
     * inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;
        private final RelativeLayout rl_vote;
        private TextView tv_content;
        private ImageView iv_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_vote = itemView.findViewById(R.id.rl_vote);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_content = itemView.findViewById(R.id.tv_content);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
