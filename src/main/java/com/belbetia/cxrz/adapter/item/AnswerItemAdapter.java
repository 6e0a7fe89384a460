/*
 * Lists the options of one question in a RecyclerView. Each row shows a letter index taken from
 * Constants.ANSWER_INDEX and the option's text. The index circle is blue when the option is
 * selected. Once isChosen is switched on, it marks correct options blue and wrong selected ones
 * red. When Util.showAnswer() is true, the text of correct options turns green. Clicks go to the
 * listener with the row view.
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
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.util.Util;

import java.util.List;

public class AnswerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QuestionAnswerItemResponse> list;
    private MyItemClickListener listener;
    private boolean isChosen;
    private int question_type;

    public AnswerItemAdapter(Context context, List<QuestionAnswerItemResponse> list, int question_type, boolean isChosen, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.isChosen = isChosen;
        this.listener = listener;
        this.question_type = question_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A single click handler per created view forwards the clicked view itself. The listener
        // gets no position, so it has to work out the row from the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so it must be non-null whenever rows can be
                // clicked.
                listener.onItemClick(v);
            }

        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {

            // The position indexes both the list and Constants.ANSWER_INDEX, so the option count
            // must not exceed that array's length.
            QuestionAnswerItemResponse itemsListBean = list.get(position);
            String content = itemsListBean.getItemContent();
            int selected = itemsListBean.getSelected();
            String isRight = itemsListBean.getIsRight();

            ((ViewHolder) holder).tv_content.setText(content);
            ((ViewHolder) holder).tv_index.setText(Constants.ANSWER_INDEX[position]);

            // The base state is set on every bind, so a recycled row loses the colors from its
            // previous option before any result coloring is applied.
            if (1 == selected) {//选中默认蓝色
                ((ViewHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.white));
                ((ViewHolder) holder).tv_index.setBackgroundResource(R.drawable.shape_circle_blue);
            } else {
                ((ViewHolder) holder).tv_index.setTextColor(context.getResources().getColor(R.color.black1));
                ((ViewHolder) holder).tv_index.setBackgroundResource(R.drawable.shape_circle_black);
            }


            //对错题选后提交回显颜色^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
            if (3 == question_type) {//特殊
                // After submission, selected options turn blue if correct and red if wrong.
                // Unselected options turn blue if they are correct, which reveals any correct
                // answer that was missed. The other options stay black.
                if (isChosen) {
                    if (selected == 1) {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight)?R.drawable.shape_circle_blue:R.drawable.shape_red_circle);//答对蓝色，答错：红色
                    } else {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight)?R.drawable.shape_circle_blue:R.drawable.shape_circle_black);//没有选中
                    }
                }
            } else {//单选和多选
                if (isChosen) {
                    if (selected == 1) {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight)?R.drawable.shape_circle_blue:R.drawable.shape_red_circle);//答对蓝色，答错：红色
                    } else {
                        ((ViewHolder) holder).tv_index.setBackgroundResource("1".equals(isRight)?R.drawable.shape_circle_blue:R.drawable.shape_circle_black);//没有选中
                    }
                }
            }
            // ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^

            //答案文本内容回显颜色^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
            if (Util.showAnswer()) {//点击查看正确答案
                // Colors content only while answers are revealed. When Util.showAnswer() is false,
                // the text color is left as it was.
                if ("1".equals(isRight)) {
                    ((ViewHolder) holder).tv_content.setTextColor(context.getResources().getColor(R.color.green2));
                } else {
                    ((ViewHolder) holder).tv_content.setTextColor(context.getResources().getColor(R.color.black1));
                }
            }
            //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
        }


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Switches result coloring on or off and rebinds every row so the colors update at once.
     */
    public void isChosen(boolean isChosen) {
        this.isChosen = isChosen;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_index;
        private final TextView tv_content;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = ((TextView) itemView.findViewById(R.id.tv_index));
            tv_content = ((TextView) itemView.findViewById(R.id.tv_content));
        }
    }
}
