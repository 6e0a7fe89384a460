/*
 * Shows the signed-in user's exams and, when one is tapped, makes sure its question library is
 * stored locally before the user enters it. The exam list is requested again on every resume, and
 * the results replace the contents of `list`, which the tap handler reads by position. A tap
 * compares the server's library version with the version saved under the library id. If the
 * server's is greater, a confirm dialog starts `GetData`, which downloads the library JSON,
 * inserts each question into the local database and then saves the new version. Otherwise the
 * exam's status decides whether `ExamAnswerQuestionActivity` opens or a toast explains why it
 * cannot.
 */
package com.belbetia.cxrz.activity.study;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.ExamAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickPositionListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.study.ExamResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 考试列表
 */

public class ExamListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page number sent with each list request; nothing in this class changes it, so every request
     * asks for page 1.
     */
    private int pageNo = 1;

    /**
     * Exam entries from the last successful response; adapter positions index directly into this
     * list.
     */
    private List<ExamResponse> list;

    private SuperRecyclerView recyclerView;
    /**
     * Created on the first download and reused for later ones.
     */
    private ProgressDialog getQuestionProgressDialog;
    /**
     * Local question store written by `GetData` from its background thread.
     */
    private DatabaseHelper db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);

    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means exam statuses are fresh when the user comes back from another
        // screen.
        getExamList();
    }

    /**
     * 获取考试列表
     */
    private void getExamList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo);
        // With `pageNo` fixed at 1, at most 50 exams are requested and shown.
        options.put("pageSize", 50);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<HttpListResult<ExamResponse>> subscriber = new Subscriber<HttpListResult<ExamResponse>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.toast(ExamListActivity.this, "获取考试列表失败");
            }

            @Override
            public void onNext(HttpListResult<ExamResponse> result) {
                // Any status other than "200" is dropped without a message and leaves the current
                // list as it is.
                if ("200".equals(result.getStatus())) {
                    // Clearing first keeps repeated resumes from duplicating entries.
                    list.clear();
                    list.addAll(result.getData());
                    // Builds a new adapter over the refreshed list each time.
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getExamList(subscriber, options, sessionMap);
    }

    /**
     * Binds `list` to a new adapter whose click handler either starts a library download or opens
     * the exam.
     */
    private void setAdapter() {
        ExamAdapter adapter = new ExamAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // A position of -1 is ignored.
                if (-1 != position) {
                    ExamResponse response = list.get(position);
                    String id = response.getLibraryId();
                    String libraryVersion = response.getLibraryVersion();
                    // Read under the library id, the same key `onPostExecute` writes after a
                    // successful download.
                    String oldVersion = Util.getString(ExamListActivity.this, id);
                    int status = response.getStatus();
                    // If `Util.compareVersion` returns a positive value (for example, the server
                    // has a newer version than the one saved), the library is downloaded first and
                    // the exam is not opened on this tap.
                    if (Util.compareVersion(libraryVersion, oldVersion) > 0) {
                        showLoadingDialog(list.get(position),position);
                    } else {
                        // Status 2 opens the exam, 3 shows that it has ended, and any other value
                        // shows that it has not started.
                        if (2 == status) {
                            Intent intent = new Intent(ExamListActivity.this, ExamAnswerQuestionActivity.class);
                            intent.putExtra(Constants.LIBRARY_ID, id);
                            // flag 3 with `MODULE_TYPE` 2 is the combination this screen uses to
                            // start an exam.
                            intent.putExtra("flag", 3);
                            intent.putExtra(Constants.MODULE_TYPE, 2);
                            intent.putExtra("timeLength", response.getTimeLength());
                            intent.putExtra("examId", response.getId());
                            intent.putExtra("examName", response.getExamName());
                            intent.putExtra("eachQuestionScroe", response.getEachQuestionScroe());
                            // Score sets travel as a Serializable under `scoreSet1`, the key
                            // `ExaminationResultsActivity` later reads back.
                            intent.putExtra("scoreSet1", (Serializable) list.get(position).getExamSets());
                            intent.putExtra("scoreSet1", (Serializable) list.get(position).getExamSets());
                            startActivity(intent);
                        } else if (3 == status) {
                            Util.toast(ExamListActivity.this, "考试已结束");
                        } else {
                            Util.toast(ExamListActivity.this, "考试未开始");
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks the user to confirm the download. Only the confirm button starts it, and cancel just
     * closes the dialog.
     */
    private void showLoadingDialog(final ExamResponse questionBankResponse, final int position) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView)findViewById(R.id.tv_item_count)).setText(R.string.is_loading_this_library);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                String id = questionBankResponse.getLibraryId();
                String libraryVersion = questionBankResponse.getLibraryVersion();
                String libraryJson = questionBankResponse.getLibraryJson();
                // The confirm dialog is dismissed before the task starts, so only the progress
                // dialog stays on screen.
                baseDialog.dismiss();
                downloadThisLibrary(id, libraryJson, position, libraryVersion);
            }
        });

        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });

        baseDialog.show();
    }

    /**
     * Puts the arguments into one map because `GetData` takes its inputs as a single map
     * parameter.
     */
    private void downloadThisLibrary(String id, String libraryJson, int position, String libraryVersion) {

        Map<String, String> options = new HashMap<>();
        options.put("id", id);
        options.put("position", ""+position);
        options.put("libraryJson", libraryJson);
        options.put("libraryVersion", libraryVersion);
        new GetData().execute(options);
    }

    /**
     * Downloads a library file, stores its questions and, on success, saves the library version.
     * `onPreExecute` and `onPostExecute` run on the UI thread and `doInBackground` runs off it.
     */
    class GetData extends AsyncTask<Map<String,String>, Integer, Boolean> {

        /**
         * Set in `doInBackground` and read in `onPostExecute`, so the saved version matches the
         * file that was downloaded.
         */
        private String id = "";
        private String libraryVersion = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot close it while questions are being inserted.
            if(getQuestionProgressDialog==null){
                getQuestionProgressDialog = new ProgressDialog(ExamListActivity.this);
                getQuestionProgressDialog.setCancelable(false);
            }
            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Map<String, String>[] maps) {
            String libraryJson = maps[0].get("libraryJson");
            id = maps[0].get("id");
            libraryVersion = maps[0].get("libraryVersion");

            Gson gson = new Gson();
            URL robotURL;
            BufferedReader in = null;
            try {
                // The library file name from the exam entry is appended to a fixed base URL.
                robotURL = new URL("http://oss.example/" + libraryJson);
                in = new BufferedReader(
                        new InputStreamReader(robotURL.openStream()));

                StringBuffer sb = new StringBuffer();
                String temp;
                //读取json内容
                while ((temp = in.readLine()) != null) {
                    // `readLine` strips line breaks. Joining the lines leaves the JSON parseable
                    // because line breaks between tokens are only whitespace.
                    sb.append(temp);
                }
                String json = sb.toString();
                //解析json
                JSONObject jsonObject = new JSONObject(json);

                // The file must be an object with a `questionList` array. If the key is missing or
                // has the wrong type, an exception is thrown and the task returns false.
                JSONArray jsonArray = (JSONArray) jsonObject.get("questionList");

                int length = jsonArray.length();

                for (int j = 0; j < length; j++) {
                    // One-based for display: with 120 questions, `j` = 0 shows "1 / 120" and the
                    // last shows "120 / 120".
                    final int position = j+1;
                    final int total = length;
                    JSONObject object = jsonArray.getJSONObject(j);
                    QuestionResponse questionResponse = gson.fromJson(object.toString(), QuestionResponse.class);
                    // Tags each stored question with module type 2, the same value passed as
                    // `MODULE_TYPE` when the exam opens.
                    questionResponse.setModule_type(2);
                    // The dialog can only be changed on the UI thread, so the progress text is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + total);
                        }
                    });
                    // Questions are inserted one at a time. If a later one fails, earlier inserts
                    // stay, but the version is not saved, so the next tap offers the download
                    // again.
                    db.insertQuestions(questionResponse, "questions", "answers");
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure (network, parsing or database) ends up here and produces the same
                // "file not found" toast.
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if(getQuestionProgressDialog.isShowing()){
                getQuestionProgressDialog.dismiss();
            }

            if(success){
                // Saving the version only on success is what stops `compareVersion` from prompting
                // again for this library.
                Util.put(ExamListActivity.this, id, libraryVersion);
                Toast.makeText(getApplicationContext(),"数据更新完成",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),"数据文件不存在",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void setData() {
        // Sets the title and shows a right-hand "history" button that opens
        // `FinalExamRecordListActivity`.
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.exam_list);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("历史记录");
        tv_right.setTextColor(getResources().getColor(R.color.black1));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(this, FinalExamRecordListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
