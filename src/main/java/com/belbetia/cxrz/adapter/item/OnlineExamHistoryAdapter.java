/*
 * Renders each OnlineExamHistoryResponse as one item_online_exam_history row of five texts,
 * building each label by string concatenation around a single field. Only the time used goes
 * through a formatter; the exam time is shown exactly as the response holds it. A null list yields
 * no rows.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.response.study.OnlineExamHistoryResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

/**
 * 正式考试记录: exam name, score, right count, time used (seconds) and exam time.
 */
public class OnlineExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OnlineExamHistoryResponse> list;

    public OnlineExamHistoryAdapter(Context context, List<OnlineExamHistoryResponse> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // and the layout's own size parameters still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_exam_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // Labels wrap plain values: a score of 85 becomes "85分" and 17 right answers become
            // "答对17题". The seconds from getTime pass through Util.FormatSecondTime1 and follow
            // "用时".
            OnlineExamHistoryResponse response = list.get(i);
            ((ViewHolder) viewHolder).tv_title.setText(response.getExamName());
            ((ViewHolder) viewHolder).tv_score.setText(response.getScore() + "分");
            ((ViewHolder) viewHolder).tv_right_count.setText("答对" + response.getRightCount() + "题");
            ((ViewHolder) viewHolder).tv_test_time.setText("用时" + Util.FormatSecondTime1(response.getTime()));
            ((ViewHolder) viewHolder).tv_time.setText("考试时间：" + response.getParticipantTime());
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Keeps the five text views, found once per created row. The field names follow the layout
     * ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_score;
        private final TextView tv_right_count;
        private final TextView tv_test_time;
        private final TextView tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_right_count = itemView.findViewById(R.id.tv_right_count);
            tv_test_time = itemView.findViewById(R.id.tv_test_time);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
