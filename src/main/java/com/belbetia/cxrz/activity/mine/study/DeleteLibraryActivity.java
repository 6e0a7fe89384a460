/*
 * Lists the question banks on the server that also have a cached version stored locally, and lets
 * the user clear one bank's local cache. getData creates the shared list and requests the first
 * page of banks. onNext keeps only the banks whose id has a non-empty stored value, then
 * setAdapter wires each row click to showDeleteDialog. Confirming removes the row on the UI
 * thread. A worker thread then removes the stored keys, deletes the local question and
 * error-question rows, and sends a delete request to the server. Cancelling only reads and logs
 * that bank's stored questions.
 */
package com.belbetia.cxrz.activity.mine.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.QuestionBankAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class DeleteLibraryActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    /**
     * Holds only the filtered banks. The adapter, the click listener and both dialog handlers
     * index into this same list by position.
     */
    private List<QuestionBankResponse> list;
    private QuestionBankAdapter adapter;
    private ImageView iv_no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_white);
    }

    @Override
    protected void findViewById() {
        iv_no_data = findViewById(R.id.iv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDecoration(this, 1, R.drawable.shape_gray_line, 0));
    }

    @Override
    protected void getData() {
        // The list must exist before the request, because onNext appends to it.
        list = new ArrayList<>();
        getQuestionBankList();
    }

    private void getQuestionBankList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The session values go in a separate map from the request body, and both are handed to
        // HttpMethods.
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        Map<String, Object> datamap = new HashMap<>();
        datamap.put("userId", user_id);
        datamap.put("pageNo", 1);
        // Only the first page of 30 banks is requested, so a cached bank beyond that page is never
        // listed here.
        datamap.put("pageSize", 30);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "异常: " + e);
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                // Any other status leaves the views as they are and sets no adapter.
                if ("200".equals(result.getStatus())) {
                    List<QuestionBankResponse> data = result.getData();
                    if (data == null || data.size() == 0) {
                        setAdapter();
                    } else {
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            String id = data.get(i).getId();
                            // The stored value is looked up with the bank id itself as the key; a
                            // bank whose value is missing or empty is skipped.
                            String version = Util.getString(DeleteLibraryActivity.this, id);
                            // only libraries with a cached version are listed
                            if (!TextUtils.isEmpty(version)) {
                                list.add(data.get(i));
                            }
                        }
                        setAdapter();
                    }
                    // Visibility follows the filtered list, not the server data. If the server
                    // returns 5 banks and none has a stored version, the no-data image is shown.
                    if (list.size() == 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        iv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, datamap, map);
    }

    private void setAdapter() {
        // Each call builds a new adapter over the same list object. Later removals from list are
        // therefore seen by this adapter after a notify.
        adapter = new QuestionBankAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A view that no longer has an adapter position gives -1, and that click is
                // ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    showDeleteDialog(position);
                    // This runs as soon as the dialog opens, before the user confirms or cancels.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showDeleteDialog(final int position) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                TextView tv_item_count = findViewById(R.id.tv_item_count);
                tv_item_count.setText("是否清除该题库的缓存？");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The list and views are updated here on the UI thread, and the database deletes
                // and key removals run on a new thread.
                final String id = list.get(position).getId();
                list.remove(position);
                // When the last row goes, the empty list is hidden behind the no-data image
                // instead of being redrawn.
                if (list.size() == 0) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The worker steps run in this order: index keys, local question rows,
                // error-question rows, the server delete request, then the version key.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        clearIndex(id);
                        DatabaseHelper helper = SQLitManager.getInstance(DeleteLibraryActivity.this);
                        helper.deleteQuestionByLibrary(id);
                        helper.deleteErrorQuestionByLibrary(id);
                        deleteLibrary(id);
                        // Once the version key is removed, the id no longer passes the filter in
                        // onNext, so the bank is not listed the next time the list is loaded.
                        Util.remove(DeleteLibraryActivity.this, id);
                        // Reads the key back after removal and logs it.
                        String version1 = Util.getString(DeleteLibraryActivity.this, id);
                        Log.d("fan", "version1: " + version1);
                    }
                }).start();
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the list from the worker thread at the position captured when the
                        // dialog opened.
                        String libraryId = list.get(position).getId();

                        DatabaseHelper helper = SQLitManager.getInstance(DeleteLibraryActivity.this);
                        // Nothing is deleted on this path; the fetched questions are only logged.
                        List<QuestionResponse> questions = helper.getQuestions(libraryId, 1, 3, "questions", "answers");
                        for (int i = 0; i < questions.size(); i++) {
                            Log.d("fan", "question: " + questions.get(i).toString());
                        }
                    }
                }).start();
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Removes five stored keys built by appending the digits 2 to 6 to the id as text. For id "15"
     * the keys are "152", "153", "154", "155" and "156".
     */
    private void clearIndex(String id) {
        Util.remove(DeleteLibraryActivity.this, id + 2);
        Util.remove(DeleteLibraryActivity.this, id + 3);
        Util.remove(DeleteLibraryActivity.this, id + 4);
        Util.remove(DeleteLibraryActivity.this, id + 5);
        Util.remove(DeleteLibraryActivity.this, id + 6);
    }

    /**
     * Sends the server-side delete for one bank. It is called from the confirm worker thread.
     */
    private void deleteLibrary(String libraryId) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> map = Util.getSessionMap(user_id, session_id);
        Map<String, Object> datamap = new HashMap<>();
        datamap.put("userId", user_id);
        datamap.put("libraryId", libraryId);
        // Every callback is empty, so neither a failure nor the response is reported or acted on.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
            }
        };
        HttpMethods.getInstance().deleteLibrary(subscriber, datamap, map);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void setData() {
        // mTitle is an inherited field, assigned here before its text is set.
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText(R.string.delete_library);
    }
}
