/*
 * Binds a list of exam result records to list rows, one row per record, through CommonViewHolder
 * and a shared row layout. getCount, getItem and getItemId expose the list by position. getView
 * fills the title, question counts, time used, score and submit time, then wires the row's three
 * text buttons. The wrong-question button is shown only when the record's update flag is 0. When
 * tapped, it opens CheckExamWrongQuestionActivity with the record's id and library id, or shows a
 * toast if the record has no wrong answers.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.study.CheckExamWrongQuestionActivity;
import com.belbetia.cxrz.response.study.ExamResultResponse;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.CommonViewHolder;

import java.util.List;

public class ExamAnswerQuestionHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear after the adapter is
     * notified.
     */
    private List<ExamResultResponse> list;

    public ExamAnswerQuestionHistoryAdapter(Context context, List<ExamResultResponse> examResultResponses) {
        this.context = context;
        this.list = examResultResponses;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check, so the position must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every text and visibility below is set on each call, because a reused row still carries
        // the values of the record it showed before.
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.item_exam_wrong_question_fragment);

        TextView tv_title = holder.getTv(R.id.tv_title);
        TextView tv_all_count = holder.getTv(R.id.tv_all_count);
        TextView tv_right_count = holder.getTv(R.id.tv_right_count);
        TextView tv_test_time = holder.getTv(R.id.tv_test_time);
        TextView tv_score = holder.getTv(R.id.tv_score);
        TextView tv_time = holder.getTv(R.id.tv_time);

        ExamResultResponse resultResponse = list.get(position);

        tv_title.setText(resultResponse.getLibraryName());
        tv_all_count.setText(String.valueOf(resultResponse.getQuestionNum()));
        tv_right_count.setText(String.valueOf(resultResponse.getCorrectQuestionNum()));
        tv_test_time.setText(Util.FormatSecondTime1(resultResponse.getExamUseTime()));
        tv_score.setText(String.valueOf(resultResponse.getScore()));
        tv_time.setText("交卷时间：" + resultResponse.getEndTime());

        TextView tv_check_wrong = holder.getTv(R.id.tv_check_wrong);

        final int isUpdate = resultResponse.getIsUpdate();
        // Visibility is set in both branches, so a recycled row that was hidden for one record
        // shows again for a record whose flag is 0.
        tv_check_wrong.setVisibility(isUpdate == 0 ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind and replaces the one left by the row's previous
        // record.
        tv_check_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up again at click time by the position captured at bind
                // time, so it reflects what the list holds at that index when the user taps.
                ExamResultResponse resultResponse = list.get(position);
                int errorQuestionNum = resultResponse.getErrorQuestionNum();
                // Zero, and any negative count, lead to the toast rather than the wrong-question
                // screen.
                if (errorQuestionNum > 0) {
                    Intent intent = new Intent(context, CheckExamWrongQuestionActivity.class);
                    intent.putExtra("id", resultResponse.getId());
                    intent.putExtra("libraryId", resultResponse.getLibraryId());
                    context.startActivity(intent);
                } else {
                    Util.toast(context, "该场考试没有错题");
                }
            }
        });

        holder.getTv(R.id.tv_review_papers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("fan", "onItemClick() returned: 历史记录点击事件:回顾试卷");
            }
        });
        holder.getTv(R.id.tv_re_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("fan", "onItemClick() returned: 历史记录点击事件:重新答题");
            }
        });

        return holder.convertView;
    }
}
