/*
 * Shows question banks as expandable rows in a RecyclerView, each with the bank's library name and
 * a coloured block on the left. Tapping a row shows or hides an action panel and resizes the block
 * to match. Two panel buttons open WrongQuestionActivity for that row's library id, and a third
 * asks for confirmation before deleting. A confirmed delete first removes the bank's wrong
 * questions from the local SQLite store through SQLitManager, then sends a delete request for the
 * same library id through HttpMethods. The context and list passed to the constructor are kept and
 * read again at bind time and click time.
 */
package com.belbetia.cxrz.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.study.WrongQuestionActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WrongQuestionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start activities, read stored user and session ids, and build the
     * confirmation dialog.
     */
    private Context context;

    /**
     * Source of the rows. A null list is treated as empty by getItemCount, and the row index is
     * used directly as the list index.
     */
    private List<QuestionBankResponse> list;

    private MyItemClickListener listener;

    public WrongQuestionTypeAdapter(Context context, List<QuestionBankResponse> list,
                                    MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root layout params from XML are not applied, so the next line
        // sets full width and wrap-content height explicitly.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_type, null);
        layoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WrongQuestionTypeAdapter.ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WrongQuestionTypeAdapter.ViewHolder) {
            QuestionBankResponse response = list.get(position);
            ((ViewHolder) holder).tv_name.setText(response.getLibraryName());
            // The left block cycles through four image resources by row index. For example,
            // position 5 gives 5 % 4 = 1, which selects the second resource; positions 0, 4 and 8
            // share the first.
            switch (position % 4) {
                case 0:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_pink_block);
                    break;
                case 1:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_perpule_block);
                    break;
                case 2:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_blue_block);
                    break;
                case 3:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_green_block);
                    break;
            }
            ImageView imageView = ((ViewHolder) holder).iv_left;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Each bind resets the block to the collapsed height of 210 pixels, the same value the
            // toggle uses when it hides the panel. Assigning a new height only takes effect once
            // the params are set back on the view.
            layoutParams.height = 210;
            imageView.setLayoutParams(layoutParams);
            ((ViewHolder) holder).rl_error_library.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel's current visibility decides the direction. GONE expands it and
                    // grows the block to 310 pixels; any other state hides it and shrinks the
                    // block back to 210.
                    int visibility = ((ViewHolder) holder).ll_three.getVisibility();
                    ImageView imageView = ((ViewHolder) holder).iv_left;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (visibility == View.GONE) {
                        ((ViewHolder) holder).ll_three.setVisibility(View.VISIBLE);
                        layoutParams.height = 310;
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        ((ViewHolder) holder).ll_three.setVisibility(View.GONE);
                        layoutParams.height = 210;
                        imageView.setLayoutParams(layoutParams);
                    }
                }
            });
            ((ViewHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting never happens straight from the button; the bound position goes to
                    // the confirmation dialog first.
                    showTipDialog(position);
                }
            });

            ((ViewHolder) holder).tv_check_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check and practice buttons send the same library id and TYPE_ID 0. They
                    // differ only in MODULE_TYPE: 3 here, 1 for practice.
                    Intent intent = new Intent(context, WrongQuestionActivity.class);
                    intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                    intent.putExtra(Constants.TYPE_ID, 0);
                    intent.putExtra(Constants.MODULE_TYPE, 3);
                    context.startActivity(intent);
                }
            });
            ((ViewHolder) holder).tv_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WrongQuestionActivity.class);
                    intent.putExtra(Constants.LIBRARY_ID, list.get(position).getId());
                    intent.putExtra(Constants.TYPE_ID, 0);
                    intent.putExtra(Constants.MODULE_TYPE, 1);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a confirm/cancel dialog from dialog_confirm_cancel and overrides its findViewById
     * hook to fill in the prompt text. Confirm deletes the bank and then dismisses; cancel only
     * dismisses. Touching outside the dialog also cancels it.
     */
    private void showTipDialog(final int position) {
        final BaseDialog baseDialog = new BaseDialog(context, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText("确定删除该题库下的所有错题？");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Local rows are deleted before the network request goes out, so they are already
                // gone whatever the request later returns.
                DatabaseHelper sqlitManager = SQLitManager.getInstance(context);
                String libraryId = list.get(position).getId();
                sqlitManager.deleteErrorQuestionByLibrary(libraryId);
                DeleteLibrary(libraryId);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        baseDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 删除单个错题集合
     */
    private void DeleteLibrary(String libraryId) {
        // The session map, built from the stored user and session ids, is sent apart from the
        // request body. The body carries userId and the library id under the key "id".
        String userId = Util.getString(context, Constants.USER_ID);
        String sessionId = Util.getString(context, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        Map<String, Object> data = new HashMap<>();

        data.put("userId", userId);
        data.put("id", libraryId);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (("200").equals(baseResponse.getStatus())) {
                }
            }
        };
        HttpMethods.getInstance().deleteLibraryError(subscriber, data, sessionMap);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, not an exception.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row only sets values
     * and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView iv_left;
        private final TextView tv_question_count;
        private final TextView tv_practice;
        private final TextView tv_check_wrong;
        private final TextView tv_delete;
        private RelativeLayout rl_error_library;
        private LinearLayout ll_three;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_left = itemView.findViewById(R.id.iv_left);
            tv_question_count = itemView.findViewById(R.id.tv_question_count);
            tv_practice = itemView.findViewById(R.id.tv_practice);
            tv_check_wrong = itemView.findViewById(R.id.tv_check_wrong);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            rl_error_library = itemView.findViewById(R.id.rl_error_library);
            ll_three = itemView.findViewById(R.id.ll_three);
        }
    }
}
