/*
 * Lists question types as rows from item_question_type. Each row shows a name, an icon and a
 * counter, and the name and icon are both derived from the same numeric type id. The label comes
 * from QuestionTypeUtil.setTypeName1 and the icon from a switch, so a new type id has to be
 * handled in both places. The counter shows num/itemNumber after a fixed prefix. Clicks on any row
 * go to the shared listener along with the row view.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.util.QuestionTypeUtil;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionTypeResponse> list;
    private MyItemClickListener listener;

    public QuestionTypeAdapter(Context context, List<QuestionTypeResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the next line gives each row full width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_type, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives only the row view, with no position or item.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Given a position inside getItemCount, this reads the item. A num of 7 and an
            // itemNumber of 20 print as "7/20" after the prefix.
            QuestionTypeResponse response = list.get(position);
            // This one id feeds both the name lookup and the icon switch below.
            int type = response.getTypeId();
            String typeName = QuestionTypeUtil.setTypeName1(type);
            ((ViewHolder) holder).tv_question_type.setText(typeName);
            ((ViewHolder) holder).tv_finish_count.setText("已做 " + response.getNum() + "/" + response.getItemNumber());

            // Only ids 2 to 6 set an icon. For any other id the image view is cleared.
            switch (type) {
                case 2:
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_single_choice_question);
                    break;

                case 3:
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_multiple_choice_question);
                    break;

                case 4:
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_judgement_question);
                    break;

                case 5:
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_short_answer_question);
                    break;

                case 6:
                    ((ViewHolder) holder).iv_question_type.setImageResource(R.mipmap.ic_case_question);
                    break;

                // Clearing the drawable matters for recycled rows: a row reused for an unknown id
                // would otherwise keep the previous item's icon.
                default:
                    ((ViewHolder) holder).iv_question_type.setImageDrawable(null);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the label, counter and icon views, found once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_question_type;
        private TextView tv_finish_count;
        private ImageView iv_question_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_question_type = (TextView) itemView.findViewById(R.id.tv_question_type);
            tv_finish_count = (TextView) itemView.findViewById(R.id.tv_finish_count);
            iv_question_type = (ImageView) itemView.findViewById(R.id.iv_question_type);
        }
    }
}
