/*
 * Shows QuestionBankResponse entries as rows from item_question_bank, each with its library name
 * and a selection mark. Rows are created once with a click hook to the shared listener, then
 * refilled per position from the held list.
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
import com.belbetia.cxrz.response.study.QuestionBankResponse;

import java.util.List;

public class QuestionBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionBankResponse> list;
    private MyItemClickListener listener;

    public QuestionBankAdapter(Context context, List<QuestionBankResponse> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the explicit params on the next line make each row full width and
        // as tall as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_bank, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is what the listener receives; mapping it back to an item is left
                // to the listener.
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            QuestionBankResponse response = list.get(position);
            String type = response.getLibraryName();
            ((ViewHolder) holder).tv_item.setText(type);

            // Only a selected value of exactly 1 shows the mark. A value of 0 or any other number
            // hides it, so a recycled row never keeps an old mark.
            int selected = response.getSelected();
            ((ViewHolder) holder).iv_selected.setVisibility(1 == selected ? View.VISIBLE: View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    /**
     * Caches the row's text and mark views, found once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item;
        private ImageView iv_selected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
