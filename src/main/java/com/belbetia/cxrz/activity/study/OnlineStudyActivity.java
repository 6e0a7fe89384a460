/*
 * Lists the question libraries offered by the server, downloads a chosen library's questions into
 * the local database when the server's version is newer than the locally recorded one, and then
 * lists that library's question types, each of which opens the answering screen.
 * getQuestionBankList fills list1, and setAdapter1 puts the first four library names on fixed tabs
 * and any further ones in a scrolling list. Tapping a tab or a row compares versions, may show a
 * confirm dialog that starts the GetData download, and calls getQuestionTypeList, which refills
 * list and rebuilds the type adapter through setAdapter. The selected flag on each library entry
 * and the four check images together form the selection state, which setForeFour keeps in step.
 * The local version of each library is stored under the library's id and is written only after a
 * download succeeds.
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
import com.belbetia.cxrz.activity.base.OnlineTimeActivity;
import com.belbetia.cxrz.adapter.item.QuestionBankAdapter;
import com.belbetia.cxrz.adapter.item.QuestionTypeAdapter;
import com.belbetia.cxrz.adapter.item.QuestionTypeResponse;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.listener.MyItemClickListener;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionBankResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.devider.CustomDecoration;
import com.belbetia.cxrz.view.devider.RecycleViewDivider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Subscriber;

/**
 * 在线学习
 */
public class OnlineStudyActivity extends OnlineTimeActivity implements View.OnClickListener {
    public static String TIME_CHANGED_ACTION = "com.belbetia.cxrz.TIME_CHANGED_ACTION";
    private ImageView iv_selected1, iv_selected2, iv_selected3, iv_selected4;
    private ImageView iv_no_data;
    private TextView tv_1, tv_2, tv_3, tv_4;
    /**
     * recyclerView shows the question types of the current library, and recyclerView1 shows the
     * libraries after the first four.
     */
    private RecyclerView recyclerView, recyclerView1;
    /**
     * Rows of recyclerView; it is cleared and refilled on each successful question-type response.
     */
    private List<QuestionTypeResponse> list;//题型list
    private QuestionTypeAdapter adapter1;
    private QuestionBankAdapter adapter;
    private DatabaseHelper db;
    /**
     * Every library from the server in server order; indices 0 to 3 back the four tabs, and
     * download positions index into this list.
     */
    private List<QuestionBankResponse> list1;//题库list
    private List<QuestionBankResponse> localBankList;//题库list
    /**
     * Created lazily on the first download and then reused, so progress updates from the
     * background loop always reach the same dialog; it cannot be cancelled, which blocks the
     * screen until the task finishes.
     */
    private ProgressDialog getQuestionProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_study);
        StatusBarUtil.transparentBar(this);
        // The helper kept here is the one GetData uses to insert questions and record the
        // downloaded library.
        db = SQLitManager.getInstance(this);
    }

    @Override
    protected void findViewById() {
        iv_selected1 = (ImageView) findViewById(R.id.iv_selected1);
        iv_selected2 = (ImageView) findViewById(R.id.iv_selected2);
        iv_selected3 = (ImageView) findViewById(R.id.iv_selected3);
        iv_selected4 = (ImageView) findViewById(R.id.iv_selected4);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // Both lists use vertical linear layouts; the type list gets an image divider, and the
        // library list gets a transparent divider that only adds spacing.
        recyclerView.addItemDecoration(new CustomDecoration(this, 1, R.mipmap.ic_gray3, 0));
        recyclerView1.addItemDecoration(new RecycleViewDivider(this, 1, 0, R.color.transparent));
    }

    @Override
    protected void getData() {
        // The request is asynchronous, so its callback, which adds to list1, runs only after the
        // lists below have been created.
        getQuestionBankList();
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        localBankList = new ArrayList<>();
    }

    /**
     * 读题测试
     */
    private void readDataTest() {
        // Reads every stored question through LitePal and logs each one with its answer items,
        // once through the question's own getter and once by querying items whose questionId
        // matches. It then logs every stored answer item.
        List<QuestionResponse> questionResponses = DataSupport.findAll(QuestionResponse.class);
        for (QuestionResponse questionResponse : questionResponses) {
            Log.d("fan", "读题目questionResponse: " + questionResponse);
            List<QuestionAnswerItemResponse> questionItemss = questionResponse.getQuestionItemss();
            Log.d("fan", "questionItemss.size()" + questionItemss.size());
            List<QuestionAnswerItemResponse> itemResponses = DataSupport
                    .where("questionId = ?", questionResponse.getId() + "")
                    .find(QuestionAnswerItemResponse.class);
            for (int i = 0; i < itemResponses.size(); i++) {
                String itemContent = itemResponses.get(i).getItemContent();
                Log.d("fan", "条件查询 itemContent: " + itemContent);
            }
        }
        List<QuestionAnswerItemResponse> itemResponses = DataSupport.findAll(QuestionAnswerItemResponse.class);
        for (int i = 0; i < itemResponses.size(); i++) {
            String itemContent = itemResponses.get(i).getItemContent();
            Log.d("fan", "itemContent: " + itemContent);
        }
    }

    private void getQuestionBankList() {
        // The user and session ids are sent as session data; the request body map stays empty
        // because the library list needs no parameters.
        String userId = Util.getString(this, Constants.USER_ID);
        String sessionId = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        Subscriber<HttpListResult<QuestionBankResponse>> subscriber = new Subscriber<HttpListResult<QuestionBankResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                iv_no_data.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(HttpListResult<QuestionBankResponse> result) {
                // setAdapter1 runs on either status, so a non-200 reply with an empty list1 ends
                // at the no-data image.
                if ("200".equals(result.getStatus())) {
                    list1.addAll(result.getData());
                    setAdapter1();
                } else {
                    setAdapter1();
                }
            }
        };
        HttpMethods.getInstance().getQuestionBankList(subscriber, map, sessionMap);
    }

    /**
     * Lays out the library tabs and the scrolling list, and decides what to show for the first
     * library. If nothing is stored locally under the first library's id, the type list stays
     * hidden. If the stored version is older, the user is asked to download; otherwise that
     * library's types are requested.
     */
    private void setAdapter1() {
        // Returns before any tab is filled, because every branch below reads list1.get(0).
        if (list1.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
            return;
        }
        String libraryId = list1.get(0).getId();
        String libraryVersion = list1.get(0).getLibraryVersion();
        String version0Value = Util.getString(OnlineStudyActivity.this, libraryId);
        Log.d("fan", "libraryVersion: " + libraryVersion + "\nversion0:" + version0Value);
        // The first tab's check mark appears only once the first library has a stored local
        // version.
        iv_selected1.setVisibility(TextUtils.isEmpty(version0Value) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(version0Value)) {
            // A negative comparison means the local copy is older than the server's, so the
            // download prompt is shown and the stale types stay hidden until the download
            // finishes.
            if (Util.compareVersion(version0Value, libraryVersion) < 0) {
                showLoadingDialog(list1.get(0), 0);
                iv_no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                getQuestionTypeList(libraryId);
                iv_no_data.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }
        int size = list1.size();
        // Example: with 6 libraries, entries 0 to 3 fill the tabs and list2 holds entries 4 and 5
        // for the scrolling list; with 3 libraries, only tv_1 to tv_3 are filled and no scrolling
        // adapter is created.
        if (size > 4) {
            tv_1.setText(list1.get(0).getLibraryName());
            tv_2.setText(list1.get(1).getLibraryName());
            tv_3.setText(list1.get(2).getLibraryName());
            tv_4.setText(list1.get(3).getLibraryName());
            // subList returns a view of list1, so list2 holds the same entry objects, and
            // selection flags written through either list are seen by both.
            final List<QuestionBankResponse> list2 = list1.subList(4, size);
            for (int i = 0; i < list1.size(); i++) {
                Log.d("fan", "libraryId1: " + list1.get(i).getId());
            }
            for (int i = 0; i < list2.size(); i++) {
                Log.d("fan", "libraryId2: " + list2.get(i).getId());
            }
            adapter = new QuestionBankAdapter(OnlineStudyActivity.this, list2, new MyItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // Returns -1 when the view is no longer bound to an adapter position, and such
                    // a tap is ignored.
                    int childAdapterPosition = recyclerView1.getChildAdapterPosition(view);
                    if (-1 != childAdapterPosition) {
                        String id = list2.get(childAdapterPosition).getId();
                        String version = Util.getString(OnlineStudyActivity.this, id);
                        // Types are requested only when some version of this library is stored
                        // locally; the version comparison below handles an outdated copy
                        // separately.
                        if (!TextUtils.isEmpty(version)) {
                            getQuestionTypeList(id);
                            iv_no_data.setVisibility(View.GONE);
                        } else {
                            iv_no_data.setVisibility(View.VISIBLE);
                        }
                        // The tapped row's flag is read before setForeFour below resets every
                        // entry in list1 to 0, so the toggle works from the state before the tap.
                        int selected = list2.get(childAdapterPosition).getSelected();
                        list1.get(0).setSelected(0);
                        list1.get(1).setSelected(0);
                        list1.get(2).setSelected(0);
                        list1.get(3).setSelected(0);
                        setForeFour(0, 0, 0, 0);
                        // An unselected row becomes the only selected one; tapping a row that was
                        // already selected leaves everything cleared.
                        if (selected == 0) {
                            for (int i = 0; i < list2.size(); i++) {
                                if (i != childAdapterPosition) {
                                    list2.get(i).setSelected(0);
                                }
                                list2.get(childAdapterPosition).setSelected(1);//联动
                            }
                        } else {
                            list2.get(childAdapterPosition).setSelected(0);
                        }
                        QuestionBankResponse questionBankResponse = list2.get(childAdapterPosition);
                        String libraryVersion = questionBankResponse.getLibraryVersion();//服务器
                        String id1 = questionBankResponse.getId();
                        String version00 = Util.getString(OnlineStudyActivity.this, id1);//本地
                        // The arguments are in the reverse order from setAdapter1, so a positive
                        // result here means the server version is newer than the local one.
                        if (Util.compareVersion(libraryVersion, version00) > 0) {
                            // list2 starts at index 4 of list1; the download task looks the library up in list1
                            showLoadingDialog(list2.get(childAdapterPosition), childAdapterPosition + 4);
                        }
                        // Redraws the scrolling list so it shows the flags just changed; the tab
                        // check marks were already updated by setForeFour.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView1.setAdapter(adapter);
        } else if (size <= 1) {
            tv_1.setText(list1.get(0).getLibraryName());
        } else if (size <= 2) {
            tv_1.setText(list1.get(0).getLibraryName());
            tv_2.setText(list1.get(1).getLibraryName());
        } else if (size <= 3) {
            tv_1.setText(list1.get(0).getLibraryName());
            tv_2.setText(list1.get(1).getLibraryName());
            tv_3.setText(list1.get(2).getLibraryName());
        } else if (size <= 4) {
            tv_1.setText(list1.get(0).getLibraryName());
            tv_2.setText(list1.get(1).getLibraryName());
            tv_3.setText(list1.get(2).getLibraryName());
            tv_4.setText(list1.get(3).getLibraryName());
        }
    }

    /**
     * Asks whether to download the given library. Confirm starts the download for the list1 index
     * passed as position. Cancel clears every library's selection and empties the type list.
     */
    private void showLoadingDialog(final QuestionBankResponse questionBankResponse, final int position) {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_cancel) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.is_loading_this_library);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                String libraryId = questionBankResponse.getId();
                String libraryVersion = questionBankResponse.getLibraryVersion();
                String libraryJson = questionBankResponse.getLibraryJson();
                // The dialog is dismissed before the download starts, so GetData's progress dialog
                // is the only dialog on screen.
                baseDialog.dismiss();
                downloadThisLibrary(libraryId, libraryJson, position, libraryVersion);
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
                // Cancel clears only the data flags; the tab check images keep whatever
                // setForeFour last set.
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setSelected(0);
                }
                if (list != null) {
                    list.clear();
                }
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
            }
        });
        baseDialog.show();
    }

    /**
     * AsyncTask carries one parameter type, so the four values travel as strings in a map, and
     * position is parsed back to an int in doInBackground.
     */
    private void downloadThisLibrary(String libraryId, String jsonFileName, int position, String libraryVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("id", libraryId);
        params.put("position", position + "");
        params.put("libraryJson", jsonFileName);
        params.put("libraryVersion", libraryVersion);
        new GetData().execute(params);
    }

    /**
     * Downloads one library's JSON file on a background thread, inserts each question into the
     * local database, and, if that succeeds, records the new version and reloads the library's
     * question types on the UI thread.
     */
    class GetData extends AsyncTask<Map<String, String>, Integer, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs these two one after the
         * other, so the UI thread sees the values the background thread wrote.
         */
        private String libraryId = "";
        private String libraryVersion = "";
        private int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first download creates the dialog, and later downloads reuse it and only reset
            // its message.
            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(OnlineStudyActivity.this);
                getQuestionProgressDialog.setCancelable(false);
            }
            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Map<String, String>... maps) {
            libraryId = maps[0].get("id");
            libraryVersion = maps[0].get("libraryVersion");
            String libraryJson = maps[0].get("libraryJson");
            // Parsed from the string that downloadThisLibrary built from the caller's list1 index.
            position = Integer.valueOf(maps[0].get("position")).intValue();
            Gson gson = new Gson();
            BufferedReader in = null;
            try {
                URL robotURL = new URL("http://question-bank.example/" + libraryJson);
                Log.d("fan", "url: " + "http://question-bank.example/" + libraryJson);
                in = new BufferedReader(new InputStreamReader(robotURL.openStream()));
                StringBuffer sb = new StringBuffer();
                String temp = null;
                // Lines are joined without separators; JSON does not depend on line breaks, so the
                // parse is unaffected.
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
                String s = sb.toString();
                //获得JSONObject形式
                JSONObject jsonObject = new JSONObject(s);
                // Only the questionList array is read; a missing key or a non-array value throws,
                // and the task returns false.
                JSONArray questionList = (JSONArray) jsonObject.get("questionList");
                int length = questionList.length();
                for (int i = 0; i < length; i++) {
                    // This local shadows the position field only inside the loop; it counts from 1
                    // for display, so 50 questions show "1 / 50" up to "50 / 50".
                    final int position = i + 1;
                    final int size2 = length;
                    JSONObject question = questionList.getJSONObject(i);
                    QuestionResponse questionResponse = gson.fromJson(question.toString(), QuestionResponse.class);
                    // Marks each question as belonging to the question-bank module rather than the
                    // skills module.
                    questionResponse.setModule_type(1);//1题库 2技能
                    //子线程更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + size2);
                        }
                    });
                    db.insertQuestions(questionResponse, "questions", "answers");
                }
                in.close();
                // The loop variable is out of scope here, so position is the field, the library's
                // index in list1.
                db.setLocalLibrary(list1.get(position));//更新数据库题库版本
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("fan", "try: " + e);
                return false;
            } finally {
                // Also runs after the close in the try block succeeds; a second close of the
                // reader has no effect.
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
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog is dismissed whatever the outcome, since it cannot be cancelled by the
            // user.
            if (getQuestionProgressDialog.isShowing()) {
                getQuestionProgressDialog.dismiss();
            }
            if (aBoolean) {
                //下载api返回成功，请求下个接口获取题型
                if (!TextUtils.isEmpty(libraryId)) {
                    // Storing the server version under the library id makes later comparisons
                    // treat the library as up to date, so it is not offered for download again.
                    Util.put(OnlineStudyActivity.this, libraryId, libraryVersion);
                }
                // The type request is asynchronous; when it returns, setAdapter replaces the list
                // and sets visibility again.
                getQuestionTypeList(list1.get(position).getId());
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
                // Visibility here reflects whatever list holds right now, which may still be the
                // previous library's types or be empty after a cancel.
                if (list.size() == 0) {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    iv_no_data.setVisibility(View.GONE);
                }
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
                Log.d("fan", "存储完了，马上读取数据");
            } else {//没有下载到题库
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a new type adapter around list each time types arrive, and shows or hides the type
     * list depending on whether any types came back.
     */
    private void setAdapter() {
        adapter1 = new QuestionTypeAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                if (-1 != childAdapterPosition) {
                    // Opens the answering screen for one question type, in module type 1, using
                    // request code 200, which onActivityResult checks.
                    Intent intent = new Intent(OnlineStudyActivity.this, StudyAnswerQuestionActivity.class);
                    intent.putExtra(Constants.MODULE_TYPE, 1);
                    QuestionTypeResponse questionTypeResponse = list.get(childAdapterPosition);
                    String libraryId = questionTypeResponse.getLibraryId();
                    int typeId = questionTypeResponse.getTypeId();
                    intent.putExtra(Constants.LIBRARY_ID, libraryId);
                    intent.putExtra(Constants.TYPE_ID, typeId);
                    startActivityForResult(intent, 200);
                }
            }
        });
        recyclerView.setAdapter(adapter1);
        if (list.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title text and its colour.
     */
    @Override
    protected void setData() {
        TextView title = (TextView) findViewById(R.id.mTitle);
        title.setText(R.string.online_study);
        title.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * All four tabs go to onClick, which tells them apart by view id.
     */
    @Override
    protected void setOnClickListener() {
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                // A tab tap reads list1 directly; with fewer libraries than tabs, the unused tabs
                // would index past the end of list1.
                QuestionBankResponse questionBankResponse = list1.get(0);
                String libraryVersion = questionBankResponse.getLibraryVersion();
                String id = questionBankResponse.getId();
                //本地
                String version00 = Util.getString(OnlineStudyActivity.this, id);
                if (Util.compareVersion(libraryVersion, version00) > 0) {
                    showLoadingDialog(list1.get(0), 0);
                }
                setForeFour(1, 0, 0, 0);
                // For tab 1 an outdated local copy also keeps the type list hidden, while tabs 2
                // to 4 request types whenever any local version exists.
                if (!TextUtils.isEmpty(version00)) {
                    if (Util.compareVersion(libraryVersion, version00) > 0) {
                        iv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        getQuestionTypeList(id);
                        iv_no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_2:
                QuestionBankResponse questionBankResponse1 = list1.get(1);
                String libraryVersion1 = questionBankResponse1.getLibraryVersion();
                String id1 = questionBankResponse1.getId();
                String version1 = Util.getString(OnlineStudyActivity.this, id1);
                if (Util.compareVersion(libraryVersion1, version1) > 0) {
                    showLoadingDialog(list1.get(1), 1);
                }
                setForeFour(0, 1, 0, 0);
                if (!TextUtils.isEmpty(version1)) {
                    getQuestionTypeList(id1);
                    iv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_3:
                QuestionBankResponse questionBankResponse2 = list1.get(2);
                String libraryVersion2 = questionBankResponse2.getLibraryVersion();
                String id2 = questionBankResponse2.getId();
                String version2 = Util.getString(OnlineStudyActivity.this, id2);
                if (Util.compareVersion(libraryVersion2, version2) > 0) {
                    showLoadingDialog(list1.get(2), 2);
                }
                setForeFour(0, 0, 1, 0);
                if (!TextUtils.isEmpty(version2)) {
                    getQuestionTypeList(id2);
                    iv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_4:
                QuestionBankResponse questionBankResponse3 = list1.get(3);
                String libraryVersion3 = questionBankResponse3.getLibraryVersion();
                String id3 = questionBankResponse3.getId();
                String version3 = Util.getString(OnlineStudyActivity.this, id3);
                if (Util.compareVersion(libraryVersion3, version3) > 0) {
                    showLoadingDialog(list1.get(3), 3);
                }
                setForeFour(0, 0, 0, 1);
                if (!TextUtils.isEmpty(version3)) {
                    getQuestionTypeList(id3);
                    iv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    iv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Each flag equal to 1 shows the check image on its tab and sets that flag on the matching
     * list1 entry, and any other value hides and clears it.
     */
    private void setForeFour(int flag1, int flag2, int flag3, int flag4) {
        iv_selected1.setVisibility(1 == flag1 ? View.VISIBLE : View.GONE);
        iv_selected2.setVisibility(1 == flag2 ? View.VISIBLE : View.GONE);
        iv_selected3.setVisibility(1 == flag3 ? View.VISIBLE : View.GONE);
        iv_selected4.setVisibility(1 == flag4 ? View.VISIBLE : View.GONE);
        int size = list1.size();
        if (size > 4) {
            // Each pass resets entry i and then writes the four tab flags again, so afterwards
            // every entry after the fourth is 0 and entries 0 to 3 hold the flags.
            for (int i = 0; i < size; i++) {//全重置为0
                list1.get(i).setSelected(0);
                list1.get(0).setSelected(flag1);
                list1.get(1).setSelected(flag2);
                list1.get(2).setSelected(flag3);
                list1.get(3).setSelected(flag4);
            }
            // The scrolling-list adapter exists only when there are more than four libraries,
            // which is the case in this branch.
            adapter.notifyDataSetChanged();
        } else {
            // With four libraries or fewer, only the entries that exist are written, so for
            // example two libraries update just indices 0 and 1.
            if (size > 0) list1.get(0).setSelected(flag1);
            if (size > 1) list1.get(1).setSelected(flag2);
            if (size > 2) list1.get(2).setSelected(flag3);
            if (size > 3) list1.get(3).setSelected(flag4);
        }
    }

    /**
     * Requests the question types of one library. A 200 reply replaces list and rebuilds the
     * adapter; a non-200 reply or an error leaves the current list and views as they were.
     */
    private void getQuestionTypeList(String libraryId) {
        Map<String, Object> params = new HashMap<>();
        String userId = Util.getString(OnlineStudyActivity.this, Constants.USER_ID);
        String sessionId = Util.getString(OnlineStudyActivity.this, Constants.SESSION_ID);
        params.put("userId", userId);
        params.put("libraryId", libraryId);
        Map<String, Object> sessionMap = Util.getSessionMap(userId, sessionId);
        Subscriber<HttpListResult<QuestionTypeResponse>> subscriber = new Subscriber<HttpListResult<QuestionTypeResponse>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpListResult<QuestionTypeResponse> result) {
                if ("200".equals(result.getStatus())) {
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(result.getData());
                    setAdapter();
                }
            }
        };
        HttpMethods.getInstance().getQuestionTypeList(subscriber, params, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the answering screen started in setAdapter with result 200 reloads
        // types, for the library id that screen sends back.
        if (200 == requestCode && 200 == resultCode) {
            String id = data.getStringExtra("id");
            getQuestionTypeList(id);
        }
    }

    @Override
    public void back(View view) {
        // The flag is stored before leaving through the title bar's back button, just as it is for
        // the hardware back key in onKeyDown.
        Util.put(this, Constants.QUESTION_FLAG, 1);
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check on ACTION_DOWN makes the flag get written once for each back press; the event
        // still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Util.put(this, Constants.QUESTION_FLAG, 1);
        }
        return super.onKeyDown(keyCode, event);//返回true表示只响应此事件
    }
}
