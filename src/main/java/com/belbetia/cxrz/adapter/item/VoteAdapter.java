/*
 * Shows a list of surveys (votes), each row with title, content, author name, avatar, start time
 * and a status area. The avatar is loaded into a SimpleDraweeView from a fixed host prefix plus
 * the entry's photo path. The status area switches on surveyStatus and, for running surveys, on
 * endTime compared with the current clock at bind time. Tapping a row's container reports its
 * position to listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.response.VoteResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class VoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VoteResponse> list;
    /**
     * Receives the bound position of the tapped row, not a view.
     */
    private MyItemClickPositionListener listener;

    public VoteAdapter(Context context, List<VoteResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the next line sets full width and wrapped height
        // explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            // Null or empty texts become "", so each bind overwrites whatever a reused row showed
            // before.
            VoteResponse voteResponse = list.get(position);
            ((ViewHolder) viewHolder).tv_title.setText(TextUtils.isEmpty(voteResponse.getSurveyQuestionsName()) ? "" : voteResponse.getSurveyQuestionsName());
            ((ViewHolder) viewHolder).tv_content.setText(TextUtils.isEmpty(voteResponse.getSurveyContent()) ? "" : voteResponse.getSurveyContent());
            ((ViewHolder) viewHolder).tv_name.setText(TextUtils.isEmpty(voteResponse.getUserName()) ? "" : voteResponse.getUserName());
            ((ViewHolder) viewHolder).iv_head.setImageURI("http://oss.example/" + voteResponse.getPhoto());
            ((ViewHolder) viewHolder).tv_time.setText(Util.getFormatTime11(voteResponse.getStartTime()));

            ((ViewHolder) viewHolder).ll_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });

            // Status 2 shows the turnout and the status badge. Status 1 shows the time left while
            // it is running, and the turnout once endTime has passed. Any other status clears the
            // two time texts and hides the badge.
            int status = voteResponse.getSurveyStatus();
            if (2 == status) {
                ((ViewHolder) viewHolder).tv_last_time.setText("" + voteResponse.getVoterTurnout());
                ((ViewHolder) viewHolder).tv_last_time1.setText(R.string.vote_count);
                ((ViewHolder) viewHolder).iv_vote_status.setVisibility(View.VISIBLE);
            } else if (1 == status) {
                // endTime is compared with System.currentTimeMillis(), so it is read as epoch
                // milliseconds. The check runs only when the row is bound, so a countdown shown
                // here does not change by itself when endTime passes; it switches to the turnout
                // only on a later rebind.
                if (voteResponse.getEndTime() > System.currentTimeMillis()) {
                    ((ViewHolder) viewHolder).tv_last_time.setText(Util.formatTime1(voteResponse.getEndTime(), System.currentTimeMillis()));
                    ((ViewHolder) viewHolder).tv_last_time1.setText(R.string.last_time);
                    ((ViewHolder) viewHolder).iv_vote_status.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) viewHolder).tv_last_time.setText("" + voteResponse.getVoterTurnout());
                    ((ViewHolder) viewHolder).tv_last_time1.setText(R.string.vote_count);
                    ((ViewHolder) viewHolder).iv_vote_status.setVisibility(View.VISIBLE);
                }
            }else{
                ((ViewHolder) viewHolder).tv_last_time.setText("");
                ((ViewHolder) viewHolder).tv_last_time1.setText("");
                ((ViewHolder) viewHolder).iv_vote_status.setVisibility(View.GONE);
            }

        }
    }


    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's nine views once per inflated layout; the three non-final ones are also
     * assigned only in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_last_time;
        private final TextView tv_last_time1;
        private LinearLayout ll_vote;
        private ImageView iv_vote_status;
        private SimpleDraweeView iv_head;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_last_time = itemView.findViewById(R.id.tv_last_time);
            tv_last_time1 = itemView.findViewById(R.id.tv_last_time1);
            ll_vote = itemView.findViewById(R.id.ll_vote);
            iv_vote_status = itemView.findViewById(R.id.iv_vote_status);
            iv_head=itemView.findViewById(R.id.iv_head);
        }
    }
}
