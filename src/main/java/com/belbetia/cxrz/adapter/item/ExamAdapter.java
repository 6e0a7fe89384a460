/*
 * Lists exams, each showing its name, start time and an action label. The label's text and style
 * depend on the exam status. An exam type of 1, 2 or 3 adds a midterm, final or completion tag,
 * and other values hide the tag. Tapping the action label reports the row position to the
 * listener.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.response.study.ExamResponse;

import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExamResponse> list;
    private MyItemClickPositionListener listener;

    public ExamAdapter(Context context, List<ExamResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Layout params are set by hand because the view is inflated without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ExamResponse response = list.get(position);
            ((ViewHolder) holder).tv_title.setText(response.getExamName());
            ((ViewHolder) holder).tv_time.setText(response.getStartTime());
            int status = response.getStatus();
            // Status 2 shows the start label filled green, and status 3 shows the ended label
            // outlined. Any other status shows the not-started label, outlined as well. Each
            // branch sets the text, color and background, so recycled rows keep none of the
            // previous exam's styling.
            if (2 == status) {
                ((ViewHolder) holder).tv_start_exam.setText(R.string.start_the_exam);
                ((ViewHolder) holder).tv_start_exam.setTextColor(context.getResources().getColor(R.color.white));
                ((ViewHolder) holder).tv_start_exam.setBackgroundResource(R.drawable.shape_green3);
            } else if (3 == status) {
                ((ViewHolder) holder).tv_start_exam.setText(R.string.end_the_exam);
                ((ViewHolder) holder).tv_start_exam.setTextColor(context.getResources().getColor(R.color.green_net));
                ((ViewHolder) holder).tv_start_exam.setBackgroundResource(R.drawable.shape_green_line);
            } else {
                ((ViewHolder) holder).tv_start_exam.setText(R.string.no_start_the_exam);
                ((ViewHolder) holder).tv_start_exam.setTextColor(context.getResources().getColor(R.color.green_net));
                ((ViewHolder) holder).tv_start_exam.setBackgroundResource(R.drawable.shape_green_line);
            }
            ((ViewHolder) holder).tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time. The click handler is replaced on
                    // every bind, so it tracks the row's current position.
                    listener.onItemClick(position);
                }
            });

            int examType = response.getExamType();
            // Maps 1 to 期中, 2 to 期末 and 3 to 结业考试. Each shown case sets VISIBLE again, because a
            // recycled row may have been hidden by the else branch.
            if (1 == examType) {
                ((ViewHolder) holder).tv_type.setText("期中");
                ((ViewHolder) holder).tv_type.setVisibility(View.VISIBLE);
            } else if (2 == examType) {
                ((ViewHolder) holder).tv_type.setText("期末");
                ((ViewHolder) holder).tv_type.setVisibility(View.VISIBLE);
            } else if (3 == examType) {
                ((ViewHolder) holder).tv_type.setText("结业考试");
                ((ViewHolder) holder).tv_type.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).tv_type.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_start_exam;
        private TextView tv_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
            tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
            tv_start_exam = ((TextView) itemView.findViewById(R.id.tv_start_exam));
            tv_type = ((TextView) itemView.findViewById(R.id.tv_type));
        }
    }
}
