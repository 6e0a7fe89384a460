/*
 * Shows one editable row per blank of a fill-in case question, numbered from 1, with that blank's
 * correct answer shown below it. Typed text is stored per blank in inputAnswerArray. After each
 * edit, all blanks are joined into one "^"-separated string and saved as the question's checked
 * answer, with "??" marking an empty blank. showRightAnswer toggles whether the correct answers
 * are visible.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.study.QuestionResponse;

public class CaseQuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private Context context;
    /**
     * rightArray sets the row count. inputAnswerArray is indexed by the same positions, so it must
     * be at least as long.
     */
    private String[] rightArray;
    private String[] inputAnswerArray;
    private MyItemClickListener listener;
    private boolean showAnswer = false;
    private QuestionResponse questionResponse;


    public CaseQuestionAnswerAdapter(Context context, boolean showAnswer, String[] rightAnswerArray, String[] inputAnswerArray, QuestionResponse questionResponse, MyItemClickListener listener) {
        this.context = context;
        this.rightArray = rightAnswerArray;
        this.inputAnswerArray = inputAnswerArray;
        this.listener = listener;
        this.questionResponse = questionResponse;
        this.showAnswer = showAnswer;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_case_answer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The correct answer is shown with "<" replaced by "或" and "&" by "、". For example,
        // "a<b&c" displays as "a或b、c".
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tv_right_answer.setText("正确答案：" + rightArray[position].replaceAll("<", "或").replaceAll("&", "、"));
            ((ViewHolder) holder).tv_position.setText("" + (position + 1));

            //先把里面的TextWatcher移除，再加上新的
            if (((ViewHolder) holder).et_content.getTag() instanceof TextWatcher) {

                ((ViewHolder) holder).et_content.removeTextChangedListener((TextWatcher) ((ViewHolder) holder).et_content.getTag());
            }

            //回显数据
            if (inputAnswerArray[position] == null || TextUtils.isEmpty(inputAnswerArray[position])) {
                ((ViewHolder) holder).et_content.setText("");
            } else {
                // "??" is the placeholder written for empty blanks in the joined answer, so it is
                // shown as an empty box rather than as text.
                if ("??".equals(inputAnswerArray[position])) {//未作答的回来还是空
                    ((ViewHolder) holder).et_content.setText("");

                } else {
                    ((ViewHolder) holder).et_content.setText("" + inputAnswerArray[position]);

                }
            }


            // This watcher captures this bind's position. It is stored in the view's tag so the
            // next bind can remove it first; otherwise the setText calls above would fire the old
            // watcher and overwrite another blank.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String trim = s.toString().trim();
                    // The trimmed text is stored, so spaces alone count as an empty blank.
                    inputAnswerArray[position] = trim;
                    StringBuilder stringBuilder = new StringBuilder("");
                    // Rebuilds the whole answer from every blank. For example, ["x", "", "y"]
                    // becomes "x^??^y^" before trimming.
                    for (int i = 0; i < inputAnswerArray.length; i++) {
                        if (inputAnswerArray[i] == null || TextUtils.isEmpty(inputAnswerArray[i])) {//判断中间框为空
                            stringBuilder.append("??").append("^");
                        } else {
                            stringBuilder.append(inputAnswerArray[i]).append("^");

                        }

                    }
                    // Drops the trailing "^" left by the loop, so "x^??^y^" becomes "x^??^y".
                    String substring = stringBuilder.substring(0, stringBuilder.length() - 1);
                    questionResponse.setCheckedAnswer(substring);
                }
            };
            ((ViewHolder) holder).et_content.addTextChangedListener(watcher);
            ((ViewHolder) holder).et_content.setTag(watcher);

            ((ViewHolder) holder).tv_right_answer.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per correct answer. A null rightArray gives an empty list.
        return rightArray == null ? 0 : rightArray.length;
    }

    /**
     * 显示正确答案
     */
    public void showRightAnswer(boolean showAnswer) {
        // Rebinds every row so that each tv_right_answer picks up the new visibility.
        this.showAnswer = showAnswer;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_position;
        private EditText et_content;
        private TextView tv_right_answer;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_position = ((TextView) itemView.findViewById(R.id.tv_position));
            et_content = ((EditText) itemView.findViewById(R.id.et_content));
            tv_right_answer = ((TextView) itemView.findViewById(R.id.tv_right_answer));
        }
    }

}
