/*
 * Shows exam result records in a RecyclerView, using the same row layout as the list-based history
 * adapter. onCreateViewHolder inflates a row and caches its views in ViewHolder. onBindViewHolder
 * fills in the text and forwards taps on the wrong-question button to the listener as a position,
 * leaving navigation to the caller. Time used is shown in whole minutes.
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
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.response.study.ExamResultResponse;

import java.util.List;

public class ExamWrongQuestionFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExamResultResponse> list;
    private MyItemClickPositionListener listener;

    public ExamWrongQuestionFragmentAdapter(Context context, List<ExamResultResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent the root's XML layout params are dropped, so the next line sets width
        // to match the parent (-1) and height to wrap content (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_wrong_question_fragment, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ViewHolder instances come out of onCreateViewHolder, so this check holds for every
        // row this adapter creates.
        if (viewHolder instanceof ViewHolder) {
            ExamResultResponse response = list.get(position);
            // Below, a time under 60 shows as "1" and otherwise as an integer division by 60: 45
            // gives "1", 60 gives "1", and 150 gives "2", with the remainder dropped.
            String name = response.getLibraryName();
            ((ViewHolder) viewHolder).tv_title.setText(name);
            ((ViewHolder) viewHolder).tv_all_count.setText("" + response.getQuestionNum());
            ((ViewHolder) viewHolder).tv_right_count.setText("" + response.getCorrectQuestionNum());
            ((ViewHolder) viewHolder).tv_test_time.setText((response.getExamUseTime() < 60 ? "1" : (response.getExamUseTime() / 60) + ""));
            ((ViewHolder) viewHolder).tv_score.setText("" + response.getScore());
            ((ViewHolder) viewHolder).tv_time.setText(response.getEndTime());

            ((ViewHolder) viewHolder).tv_check_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured when this row was bound, not one
                    // read at tap time.
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created, so binding does no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;
        private final TextView tv_all_count;
        private final TextView tv_right_count;
        private final TextView tv_test_time;
        private final TextView tv_score;
        private final TextView tv_time;
        private final TextView tv_check_wrong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_all_count = (TextView) itemView.findViewById(R.id.tv_all_count);
            tv_right_count = (TextView) itemView.findViewById(R.id.tv_right_count);
            tv_test_time = (TextView) itemView.findViewById(R.id.tv_test_time);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_check_wrong = (TextView) itemView.findViewById(R.id.tv_check_wrong);
        }
    }
}
