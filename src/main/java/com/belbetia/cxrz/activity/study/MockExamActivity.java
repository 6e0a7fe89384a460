/*
 * Lets the user pick a question library for a mock exam, download it into the local database, and
 * start the exam with it. getData fetches the library list; setAdapter then puts the first four
 * libraries in fixed text slots and the rest in a RecyclerView. Picking a library fetches its exam
 * settings into examSetList and compares the version stored under the library id with the server's
 * version, offering a download dialog. Confirming runs GetData, which inserts every question into
 * the database and, on success, stores the version and refreshes the ticks. The start buttons need
 * the library at position to have a stored version.
 */
package com.belbetia.cxrz.activity.study;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.adapter.item.QuestionBankAdapter;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.study.ExamSetResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.DividerItemDecoration;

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
 * Package:         com.belbetia.cxrz.activity.study
 * ClassName:       MockExamActivity
 * Description:     模拟考试
 */
public class MockExamActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_selected1, iv_selected2, iv_selected3, iv_selected4;
    private TextView tv_1, tv_2, tv_3, tv_4;
    /**
     * Libraries from the server: indexes 0–3 map to tv_1…tv_4 and iv_selected1…4, and index n ≥ 4
     * is row n−4 of recyclerView. Each entry's selected flag (1 = ticked) drives the tick marks.
     */
    private List<QuestionBankResponse> list;
    private RecyclerView recyclerView;
    private QuestionBankAdapter adapter;

    /**
     * Settings from the latest getExamScoreSet reply to arrive, emptied on every reply or error;
     * handed to the exam screen as "scoreSet1".
     */
    private List<ExamSetResponse> examSetList;
    private HttpListResult<ExamSetResponse> examSetResponseList;

    private DatabaseHelper db;
    /**
     * Created once by the first GetData and reused by later downloads.
     */
    private ProgressDialog getQuestionProgressDialog;

    /**
     * Index into list of the library the start buttons use; it stays 0 (the first library) until
     * another slot or row is chosen.
     */
    private int position = 0;//选中题库的 position

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam);
        StatusBarUtil.transparentBar(this);
    }

    @Override
    protected void findViewById() {
        iv_selected1 = (ImageView) findViewById(R.id.iv_selected1);
        iv_selected2 = (ImageView) findViewById(R.id.iv_selected2);
        iv_selected3 = (ImageView) findViewById(R.id.iv_selected3);
        iv_selected4 = (ImageView) findViewById(R.id.iv_selected4);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();//题库list
        examSetResponseList = new HttpListResult<>();
        examSetList = new ArrayList<>();

        db = SQLitManager.getInstance(this);//获取数据库对象
        getQuestionBankList();
    }

    /**
     * 获取知识题库列表
     */
    private void getQuestionBankList() {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        // The list request sends no options, only the session built from the stored user and
        // session ids.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> questionBankResponseHttpListResult) {
                // setAdapter runs for a non-200 status too, drawing whatever list already holds
                // (empty on first load); onError does nothing, so the slots stay blank.
                if ("200".equals(questionBankResponseHttpListResult.getStatus())) {
                    list.addAll(questionBankResponseHttpListResult.getData());
                    setAdapter();
                } else {
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        int size = list.size();
        String libraryId = "";
        String libraryVersion = "";
        String oldVersion = "";
        // With an empty list nothing is selected and no settings are fetched.
        if (size != 0) {
            //默认获取第一个题库的考试设置
            libraryId = list.get(0).getId();
            libraryVersion = list.get(0).getLibraryVersion();
            oldVersion = Util.getString(MockExamActivity.this, libraryId);
            // The first slot's tick shows only if a version was stored for its id, i.e. it was
            // downloaded before.
            iv_selected1.setVisibility(TextUtils.isEmpty(oldVersion) ? View.GONE : View.VISIBLE);
            // Settings for the first library are fetched up front because position defaults to 0.
            getExamScoreSet(libraryId);
            // Versions compare part by part as numbers. An empty stored version is
            // below any non-empty server version, so a library never downloaded also prompts.
            if (Util.compareVersion(oldVersion, libraryVersion) < 0) {//说明有新的数据更新,提示更新
                showLoadingDialog(list.get(0), 0);//更新数据
            }
        }

        if (size > 4) {
            tv_1.setText(list.get(0).getLibraryName());
            tv_2.setText(list.get(1).getLibraryName());
            tv_3.setText(list.get(2).getLibraryName());
            tv_4.setText(list.get(3).getLibraryName());
            // list2 shares its elements with list, so flags set through list2 change the same
            // objects that setForeFour later reads.
            final List<QuestionBankResponse> list2 = list.subList(4, size);
            //列表显示第五项及以后的题库
            adapter = new QuestionBankAdapter(this, list2, new MyItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // Adapter row p is list index p + 4; -1 means the view is no longer bound to a
                    // row and the tap is ignored.
                    int position = recyclerView.getChildAdapterPosition(v);
                    if (-1 != position) {
                        // The flag is read before anything is cleared: tapping an unselected row
                        // selects it and clears the other rows, while tapping a selected row
                        // deselects it.
                        int selected = list2.get(position).getSelected();
                        list.get(0).setSelected(0);
                        list.get(1).setSelected(0);
                        list.get(2).setSelected(0);
                        list.get(3).setSelected(0);
                        // E.g. the third row (p = 2) makes position 6.
                        MockExamActivity.this.position = position + 4;
                        setForeFour(0, 0, 0, 0);
                        Log.d("fan", "onItemClick() returned: " + selected);
                        if (selected == 0) {
                            for (int i = 0; i < list2.size(); i++) {
                                if (i != position) {
                                    list2.get(i).setSelected(0);
                                }
                                list2.get(position).setSelected(1);
                            }
                        } else {
                            list2.get(position).setSelected(0);
                        }
                        QuestionBankResponse questionBankResponse = list2.get(position);
                        String libraryVersion = questionBankResponse.getLibraryVersion();
                        String id = questionBankResponse.getId();
                        getExamScoreSet(id);
                        String oldVersion = Util.getString(MockExamActivity.this, id);
                        // Here the dialog appears only when the server version compares greater
                        // than the stored one.
                        if (Util.compareVersion(libraryVersion, oldVersion) > 0) {
                            showLoadingDialog(list2.get(position), position + 4);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (size > 0) {
            // The checks run in order, so exactly one branch fills slots 1 to size, e.g. size 3
            // fills tv_1 to tv_3; unfilled slots keep their layout text.
            if (size <= 1) {
                tv_1.setText(list.get(0).getLibraryName());
            } else if (size <= 2) {
                tv_1.setText(list.get(0).getLibraryName());
                tv_2.setText(list.get(1).getLibraryName());
            } else if (size <= 3) {
                tv_1.setText(list.get(0).getLibraryName());
                tv_2.setText(list.get(1).getLibraryName());
                tv_3.setText(list.get(2).getLibraryName());
            } else if (size <= 4) {
                tv_1.setText(list.get(0).getLibraryName());
                tv_2.setText(list.get(1).getLibraryName());
                tv_3.setText(list.get(2).getLibraryName());
                tv_4.setText(list.get(3).getLibraryName());
            }
        }
    }

    /**
     * 获取考试设置
     *
     * @param libraryId 对应题库的id
     */
    private void getExamScoreSet(String libraryId) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        // The request is keyed by user and library id, so each library has its own exam settings.
        options.put("userId", user_id);
        options.put("libraryId", libraryId);
        Subscriber<HttpListResult<ExamSetResponse>> subscriber = new Subscriber<HttpListResult<ExamSetResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                examSetList.clear();
            }

            @Override
            public void onNext(HttpListResult<ExamSetResponse> examSetResponseHttpListResult) {
                // Cleared before the status check, so a non-200 reply leaves examSetList empty;
                // until a reply arrives, it keeps the settings of the previously requested
                // library.
                examSetList.clear();
                if ("200".equals(examSetResponseHttpListResult.getStatus())) {
                    if (examSetResponseList != null) {
                        examSetResponseList = null;
                    }
                    examSetResponseList = examSetResponseHttpListResult;
                    examSetList.clear();
                    examSetList.addAll(examSetResponseList.getData());
                }
            }
        };
        HttpMethods.getInstance().getExamScoreSet(subscriber, options, sessionMap);
    }

    /**
     * position is the library's index in list; GetData uses it to mark that entry as selected
     * after the download.
     */
    private void showLoadingDialog(final QuestionBankResponse questionBankResponse, final int position) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText(R.string.is_loading_this_library);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                String id = questionBankResponse.getId();
                String libraryVersion = questionBankResponse.getLibraryVersion();
                String libraryJson = questionBankResponse.getLibraryJson();
                // The confirm dialog is dismissed before the download starts, so only the progress
                // dialog remains on screen.
                baseDialog.dismiss();
                downloadThisLibrary(id, libraryJson, position, libraryVersion);
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
                // Cancelling clears all four ticks and, through setForeFour, the selected flags as
                // well.
                setForeFour(0, 0, 0, 0);
            }
        });
        baseDialog.show();
    }

    private void downloadThisLibrary(String id, String libraryJson, int position, String libraryVersion) {
        // AsyncTask takes a single parameter type, so every value goes in as a string;
        // doInBackground parses position back into an int.
        Map<String, String> options = new HashMap<>();

        options.put("id",id);
        options.put("position", position + "");
        options.put("libraryJson", libraryJson);
        options.put("libraryVersion", libraryVersion);
        new GetData().execute(options);
    }

    /**
     * A tick is visible only for the value 1. The else branch writes one entry per library, up to
     * four.
     */
    private void setForeFour(int selected1, int selected2, int selected3, int selected4) {
        iv_selected1.setVisibility(1 == selected1 ? View.VISIBLE : View.GONE);
        iv_selected2.setVisibility(1 == selected2 ? View.VISIBLE : View.GONE);
        iv_selected3.setVisibility(1 == selected3 ? View.VISIBLE : View.GONE);
        iv_selected4.setVisibility(1 == selected4 ? View.VISIBLE : View.GONE);

        // With more than four libraries, every flag is cleared and the first four are set to the
        // arguments, so any recycler selection is dropped. The adapter exists here because
        // setAdapter creates it whenever size > 4.
        int size = list.size();
        if (size > 4) {
            for (int i = 0; i < size; i++) {
                list.get(i).setSelected(0);
                list.get(0).setSelected(selected1);
                list.get(1).setSelected(selected2);
                list.get(2).setSelected(selected3);
                list.get(3).setSelected(selected4);
            }
            adapter.notifyDataSetChanged();
        } else {
            // With fewer than four libraries, the arguments past size are ignored.
            int[] selected = {selected1, selected2, selected3, selected4};
            for (int i = 0; i < size; i++) {
                list.get(i).setSelected(selected[i]);
            }
        }
    }

    private int selectedAt(int i) {
        // Slots past the end of list read as 0, so callers can always pass four values.
        return i < list.size() ? list.get(i).getSelected() : 0;
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.mock_exam);
        mTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_start_exam).setOnClickListener(this);
        findViewById(R.id.tv_start_exam_test).setOnClickListener(this);

        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String libraryVersion;//题库版本号
        String libraryId;//题库id
        String oldVersion;//老版本号
        switch (v.getId()) {
            case R.id.tv_start_exam:
            // Both start buttons behave the same.
            case R.id.tv_start_exam_test: {
                if (list.isEmpty()) {
                    break;
                }
                Intent intent = new Intent(MockExamActivity.this, ExamAnswerQuestionActivity.class);//开始考试
                QuestionBankResponse questionBankResponse1 = list.get(position);
                String libraryId1 = questionBankResponse1.getId();
                String id1 = Util.getString(this, libraryId1);
                // A version stored under the library id is the only sign here that the library was
                // downloaded.
                if (!TextUtils.isEmpty(id1)) {//判断题库是否已下载
                    intent.putExtra(Constants.LIBRARY_ID, libraryId1);
                    // Module type 2 matches the value GetData stamps on each question it stores.
                    intent.putExtra(Constants.MODULE_TYPE, 2);
                    intent.putExtra("scoreSet1", (Serializable) examSetList);
                    startActivity(intent);
                } else {
                    Util.toast(this, "题库:" + questionBankResponse1.getLibraryName() + " 未下载");
                }
                break;
            }
            case R.id.tv_1:
                if (list.size() < 1) {
                    break;
                }
                // A tap on a slot past the list's size is ignored. A downloaded library is ticked
                // at once and gets a dialog only when the server version is newer. An undownloaded
                // one always gets the dialog and is ticked only after a successful download.
                position = 0;
                QuestionBankResponse questionBankResponse = list.get(0);
                libraryVersion = questionBankResponse.getLibraryVersion();
                libraryId = questionBankResponse.getId();
                getExamScoreSet(libraryId);
                oldVersion = Util.getString(this, libraryId);
                if (!TextUtils.isEmpty(oldVersion)) {
                    if (Util.compareVersion(libraryVersion, oldVersion) > 0) {
                        showLoadingDialog(list.get(0), 0);
                    }
                    setForeFour(1, 0, 0, 0);
                } else {
                    showLoadingDialog(list.get(0), 0);
                }
                break;
            case R.id.tv_2:
                if (list.size() < 2) {
                    break;
                }
                // Same steps as tv_1, for index 1; tv_3 and tv_4 follow with indexes 2 and 3.
                position = 1;
                QuestionBankResponse questionBankResponse1 = list.get(1);
                libraryVersion = questionBankResponse1.getLibraryVersion();
                libraryId = questionBankResponse1.getId();
                getExamScoreSet(libraryId);
                oldVersion = Util.getString(this, libraryId);
                if (!TextUtils.isEmpty(oldVersion)) {//题库已下载过
                    if (Util.compareVersion(libraryVersion, oldVersion) > 0) {//更新数据
                        showLoadingDialog(list.get(1), 1);//更新数据
                    }
                    setForeFour(0, 1, 0, 0);
                } else {
                    showLoadingDialog(list.get(1), 1);
                }
                break;
            case R.id.tv_3:
                if (list.size() < 3) {
                    break;
                }
                position = 2;
                QuestionBankResponse questionBankResponse2 = list.get(2);
                libraryVersion = questionBankResponse2.getLibraryVersion();
                libraryId = questionBankResponse2.getId();
                getExamScoreSet(libraryId);
                oldVersion = Util.getString(this, libraryId);
                if (!TextUtils.isEmpty(oldVersion)) {
                    if (Util.compareVersion(libraryVersion, oldVersion) > 0) {
                        showLoadingDialog(list.get(2), 2);
                    }
                    setForeFour(0, 0, 1, 0);
                } else {
                    showLoadingDialog(list.get(2), 2);
                }
                break;
            case R.id.tv_4:
                if (list.size() < 4) {
                    break;
                }
                position = 3;
                QuestionBankResponse questionBankResponse3 = list.get(3);
                libraryVersion = questionBankResponse3.getLibraryVersion();
                libraryId = questionBankResponse3.getId();
                getExamScoreSet(libraryId);
                oldVersion = Util.getString(this, libraryId);
                if (!TextUtils.isEmpty(oldVersion)) {
                    if (Util.compareVersion(libraryVersion, oldVersion) > 0) {
                        showLoadingDialog(list.get(3), 3);
                    }
                    setForeFour(0, 0, 0, 1);
                } else {
                    showLoadingDialog(list.get(3), 3);
                }
                break;
        }
    }

    @Override
    public void back(View view) {
        // QUESTION_FLAG is set to 1 when leaving through the title-bar back button, and also on
        // the hardware back key below.
        Util.put(this, Constants.QUESTION_FLAG, 1);
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back sets the flag; returning super's result keeps the default back
        // handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Util.put(this, Constants.QUESTION_FLAG, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取json数据并存储到数据库的
     */
    class GetData extends AsyncTask<Map<String, String>, Integer, Boolean> {

        /**
         * Set in doInBackground and read in onPostExecute on the UI thread; the initializer gives
         * empty defaults.
         */
        private String id;
        private String libraryVersion;
        private int position = -1;

        {
            id = "";
            libraryVersion = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(MockExamActivity.this);
                // Not cancelable, so the user cannot act on the screen while questions are being
                // stored.
                getQuestionProgressDialog.setCancelable(false);
            }
            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Map<String, String>[] maps) {
            String libraryJson = maps[0].get("libraryJson");
            int pos = Integer.valueOf(maps[0].get("position"));
            id = maps[0].get("id");
            libraryVersion = maps[0].get("libraryVersion");
            this.position = pos;
            Gson gSon = new Gson();
            BufferedReader in = null;

            try {
                // The file name from the library entry is appended to a fixed base URL.
                URL robotURL = new URL("https://question-bank.example/" + libraryJson);
                in = new BufferedReader(new InputStreamReader(robotURL.openStream()));
                StringBuffer sb = new StringBuffer();
                String temp;
                // Lines are joined with no separator between them before parsing.
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
                String json = sb.toString();
                JSONObject jsonObject = new JSONObject(json);
                // The file must be an object with a "questionList" array; a missing key or a parse
                // or network error goes to the catch and yields false.
                JSONArray jsonArray = (JSONArray) jsonObject.get("questionList");
                int length = jsonArray.length();
                for (int j = 0; j < length; j++) {
                    final int final_J = j;
                    final int size2 = length;
                    // 1-based counter for the progress text, e.g. "正在下载试题: 3 / 120".
                    final int position = final_J + 1;
                    QuestionResponse questionResponse = gSon.fromJson(jsonArray.getJSONObject(j).toString(), QuestionResponse.class);
                    questionResponse.setModule_type(2);
                    // The dialog is a UI object and this loop runs on a worker thread, so each
                    // update is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + size2);
                        }
                    });
                    // Questions are inserted one by one, so a failure partway through keeps the
                    // earlier rows, returns false and stores no version.
                    db.insertQuestions(questionResponse, "questions", "answers");
                }
                in.close();
                // The library entry is recorded in the database only after all its questions are
                // in.
                db.setLocalLibrary(list.get(pos));
            } catch (Exception e) {
                e.printStackTrace();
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
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The progress dialog is closed whether or not the download succeeded.
            if (getQuestionProgressDialog.isShowing()) {
                getQuestionProgressDialog.dismiss();
            }
            if (result) {
                // The version is stored under the library id only on success; setAdapter and
                // onClick treat that stored value as "downloaded".
                Util.put(MockExamActivity.this, id, libraryVersion);
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
                Log.d("fan", "存储完了，马上读取数据");
                // The downloaded entry is flagged, and setForeFour then rebuilds the four ticks
                // from the first four flags.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelected(1);
                    }
                }
                setForeFour(selectedAt(0), selectedAt(1), selectedAt(2), selectedAt(3));
                // For a recycler entry, setForeFour has just cleared every flag past index 3, so
                // it is set again and the list redrawn. E.g. position 6: set to 1, reset to 0,
                // then set back to 1 here.
                if (position >= 4) {
                    list.get(position).setSelected(1);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Every failure, whether network, parse or database, shows the same missing-file
                // message.
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }
}
