/*
 * Test screen with buttons that fill, read and clear the local question store. Two AsyncTasks
 * import questions into the SQLite database from BaseApplication.openDatabase, both behind one
 * shared, non-cancelable progress dialog. GetData downloads a remote JSON file and inserts each
 * question with DBUtil; GetSqlData parses bundled data from SimulateNetAPI and inserts with
 * MyDBUtil. The other buttons use LitePal's DataSupport to save, log or delete QuestionResponse
 * and QuestionAnswerItemResponse rows, or use MyDBUtil to query and delete by library. getData
 * calls Connector.getDatabase first so the LitePal tables exist before any button uses them.
 */
package com.belbetia.cxrz.activity.study;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.BaseApplication;
import com.belbetia.cxrz.response.study.AnswerQuestionData1;
import com.belbetia.cxrz.response.study.QuestionAnswerItemResponse;
import com.belbetia.cxrz.response.study.QuestionResponse;
import com.belbetia.cxrz.util.SimulateNetAPI;
import com.belbetia.cxrz.util.sqlit.DBUtil;
import com.belbetia.cxrz.util.sqlit.MyDBUtil;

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
import org.litepal.tablemanager.Connector;

/**
 * 数据库的操作
 */
public class DataBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The first task to run creates this dialog, and both tasks reuse it; it cannot be cancelled,
     * so it blocks the screen until onPostExecute dismisses it.
     */
    private ProgressDialog getQuestionProgressDialog;
    /**
     * Library id that GetSqlData inserts under and that the search button queries.
     */
    private String libraryId = "0967f3e6637b45c5abf7ac0ede2438e6";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {
        //创建数据库
        Connector.getDatabase();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_get_questions).setOnClickListener(this);
        findViewById(R.id.tv_get_local_questions).setOnClickListener(this);
        findViewById(R.id.tv_read_local_questions).setOnClickListener(this);
        findViewById(R.id.tv_clean_local_questions).setOnClickListener(this);
        findViewById(R.id.tv_add_local_questions).setOnClickListener(this);
        findViewById(R.id.tv_search_local_questions).setOnClickListener(this);
        findViewById(R.id.tv_clean_local_questions1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_questions:
                //获取题目
                Map<String, String> params = new HashMap<>();
                // Only "pos" is passed, and GetData parses it to an int.
                params.put("pos", "0");
                new GetData().execute(params);

                break;
            case R.id.tv_get_local_questions:
                //写入本地
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLocalData();
                    }
                }).start();

                break;
            case R.id.tv_read_local_questions:
                //读取本地
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLocalData1();
                    }
                }).start();

                break;
            case R.id.tv_clean_local_questions:
                //清除本地
                Log.d("fan", "onClick() returned: " + "清除本地所有题目");
                // Runs on the UI thread: every question row is deleted, then every answer item
                // row.
                DataSupport.deleteAll(QuestionResponse.class);
                DataSupport.deleteAll(QuestionAnswerItemResponse.class);
                break;
            case R.id.tv_add_local_questions:
                //添加
                Map<String, String> params1 = new HashMap<>();
                params1.put("pos", "0");
                new GetSqlData().execute(params1);
                break;
            case R.id.tv_search_local_questions:
                //搜索
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The query runs on a worker thread, and its result is only logged: the
                        // count, then each question.
                        ArrayList<QuestionResponse> questions = MyDBUtil.getChooseQuestions(DataBaseActivity.this, libraryId);
                        Log.d("fan", "run() returned: " + questions.size());
                        for (QuestionResponse questionResponse : questions) {
                            Log.d("fan", "questionResponse: " + questionResponse);
                        }
                    }
                }).start();
                break;

            case R.id.tv_clean_local_questions1:
                //清除所有本地题库
                MyDBUtil.deleteAllQuestions(this);

                break;
        }
    }

    /**
     * 读取本地数据
     */
    private void readLocalData1() {
        //读取本地数据
        List<QuestionResponse> responseList = DataSupport.findAll(QuestionResponse.class);
        for (int i = 0; i < responseList.size(); i++) {
            QuestionResponse questionResponse = responseList.get(i);
            Log.d("fan", "读取题目整体: " + questionResponse);
            Log.d("fan", "读取题目内容: " + questionResponse.getQuestionContent());
            //通过QuestionResponse获取List<QuestionAnswerItemResponse>
            List<QuestionAnswerItemResponse> questionItemss = questionResponse.getQuestionItemss();
            for (int j = 0; j < questionItemss.size(); j++) {
                Log.d("fan", "读取包裹questionItemss.get(j): " + questionItemss.get(j));
            }
            //按questionId查询选项
            List<QuestionAnswerItemResponse> answerItemResponses = DataSupport.where("questionId = ?", questionResponse.getId() + "").find(QuestionAnswerItemResponse.class);
            for (int j = 0; j < answerItemResponses.size(); j++) {
                Log.d("fan", "answerItemResponses.get(j): " + answerItemResponses.get(j));
            }
        }

        // Lastly logs every answer item row, whatever question it belongs to.
        List<QuestionAnswerItemResponse> itemResponses = DataSupport.findAll(QuestionAnswerItemResponse.class);
        for (int i = 0; i < itemResponses.size(); i++) {
            Log.d("fan", "读取itemResponse: " + itemResponses.get(i));
        }
    }


    /**
     * 测试本地存储
     */

    private void readLocalData() {
        //Sqlite写入
        Gson gson = new Gson();
        // Same bundled source that GetSqlData imports, but saved through LitePal instead of
        // MyDBUtil.
        AnswerQuestionData1 answerQuestionData1 = gson.fromJson(SimulateNetAPI.getOriginalFundData(this), AnswerQuestionData1.class);
        List<QuestionResponse> questionList = answerQuestionData1.getQuestionList();
        for (int i = 0; i < questionList.size(); i++) {
            QuestionResponse questionResponse = questionList.get(i);
            Log.d("fan", "写入questionList: " + questionResponse);
            List<QuestionAnswerItemResponse> questionItems = questionResponse.getQuestionItems();
            // Each question's answer items are saved first, inside the loop; the whole question
            // list is then saved in a single saveAll call.
            DataSupport.saveAll(questionItems);
        }
        DataSupport.saveAll(questionList);

    }

    class GetSqlData extends AsyncTask<Map<String, String>, Integer, Boolean>
    {
        private int pos;
        private String libraryVersion = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This dialog is shared with GetData and built only once per activity instance.
            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(DataBaseActivity.this);
                getQuestionProgressDialog.setCancelable(false);//设置不可取消
            }

            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Map<String, String>... params) {
            // The database is opened once and reused for every insert in the loop.
            SQLiteDatabase db = BaseApplication.getInstance().openDatabase(getApplicationContext());

            try {
                //使用json，直接解析
                Gson gson = new Gson();
                AnswerQuestionData1 answerQuestionData1 = gson.fromJson(SimulateNetAPI.getOriginalFundData(DataBaseActivity.this), AnswerQuestionData1.class);
                List<QuestionResponse> questionList = answerQuestionData1.getQuestionList();

                // size2 and position are final copies so the Runnable posted to the UI thread can
                // read them; the third of 40 questions shows "3 / 40".
                final int size2 = questionList.size();
                for (int j = 0; j < size2; j++) {
                    final int position = j + 1;
                    QuestionResponse questionResponse = questionList.get(j);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + size2);
                        }
                    });
                    Log.d("fan", "questionResponse: " + questionResponse);
                    // Inserted under the activity's libraryId field.
                    MyDBUtil.insertQuestion(libraryId, questionResponse, db);

                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Dismissed only if the dialog is still showing.
            if (getQuestionProgressDialog.isShowing()) {
                getQuestionProgressDialog.dismiss();
            }

            // A false result from any exception shows the "data file missing" message, whatever
            // the actual cause.
            if (s) {
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }

        }
    }


    class GetData extends AsyncTask<Map<String, String>, Integer, Boolean> {
        private int pos;
        /**
         * Same value as the activity's libraryId field but held separately; DBUtil inserts in this
         * task read this field.
         */
        private String libraryId = "0967f3e6637b45c5abf7ac0ede2438e6";
        private String libraryVersion = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (getQuestionProgressDialog == null) {
                getQuestionProgressDialog = new ProgressDialog(DataBaseActivity.this);
                getQuestionProgressDialog.setCancelable(false);//设置不可取消
            }

            getQuestionProgressDialog.setMessage("正在更新知识题库...");
            getQuestionProgressDialog.show();

        }

        @Override
        protected Boolean doInBackground(Map<String, String>... params) {
            // Parsed from the "pos" entry, which onClick always sets to "0".
            pos = Integer.valueOf(params[0].get("pos"));
            Gson gson = new Gson();
            SQLiteDatabase db = BaseApplication.getInstance().openDatabase(getApplicationContext());

            try {
                URL robotURL = new URL("https://files.example/library_json/question_library.json");
                // The response is read line by line into one string; line breaks are dropped,
                // which JSON parsing tolerates.
                BufferedReader in = new BufferedReader(new InputStreamReader(robotURL.openStream()));
                StringBuffer sb = new StringBuffer();
                String temp = "";
                try {
                    while ((temp = in.readLine()) != null) {
                        sb.append(temp);
                    }
                } finally {
                    // Closed even when reading fails; that exception still reaches the outer
                    // catch.
                    in.close();
                }

                String json = sb.toString();
                JSONObject jsonObject = new JSONObject(json);
                // Expects a top-level "questionList" array; a missing key throws JSONException and
                // a value of another type throws ClassCastException, so either way the task
                // returns false.
                JSONArray jsonArray = (JSONArray) jsonObject.get("questionList");
                final int size2 = jsonArray.length();
                for (int j = 0; j < size2; j++) {
                    final int position = j + 1;
                    JSONObject object = jsonArray.getJSONObject(j);
                    // Each array element is turned back into a JSON string and mapped to a
                    // QuestionResponse by Gson.
                    QuestionResponse updateQuestion = gson.fromJson(object.toString(), QuestionResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getQuestionProgressDialog.setMessage("正在下载试题: " + position + " / " + size2);
                        }
                    });
                    // Inserted with DBUtil under this task's own libraryId.
                    DBUtil.insertQuestion(libraryId, updateQuestion, db);

                }
            } catch (Exception e) {
                // Network, JSON and insert failures all end the task with false.
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (getQuestionProgressDialog.isShowing()) {
                getQuestionProgressDialog.dismiss();
            }

            if (s) {
                Toast.makeText(getApplicationContext(), "数据更新完成", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "数据文件不存在", Toast.LENGTH_LONG).show();
            }

        }
    }
}
