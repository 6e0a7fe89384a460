/*
 * Serves as the study menu screen. On creation it starts TimeService and registers a
 * UITimeReceiver for Constants.TIME_CHANGED_ACTION, and onDestroy unregisters that receiver, so
 * the registration lasts only as long as the activity. When the stored QUESTION_FLAG value is not
 * 1, getData asks the server through HttpMethods to delete the user's library and clears the local
 * SQLite helper. Seven text views use this activity as their click listener, and onClick maps each
 * view id to one screen it starts.
 */
package com.belbetia.cxrz.activity.study;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.receiver.UITimeReceiver;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.service.TimeService;
import com.belbetia.cxrz.sqlit.DatabaseHelper;
import com.belbetia.cxrz.sqlit.SQLitManager;
import com.belbetia.cxrz.util.StatusBarUtil;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class StudyCategoryActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private UITimeReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_category);
        StatusBarUtil.transparentBar(this);
        // Creating the screen again is fine here: startService on a service that is already
        // running delivers another start command rather than a second instance.
        Intent timeService=new Intent(this, TimeService.class);
        startService(timeService);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constants.TIME_CHANGED_ACTION);
        receiver=new UITimeReceiver();
        registerReceiver(receiver,intentFilter);//广播注册

    }

    @Override
    protected void getData() {
        // Any value other than exactly 1 triggers the wipe, so a stored 0 clears both the server
        // library and the local database.
        int login_flag =Util.getInt(this, Constants.QUESTION_FLAG);
        if (1!=login_flag){//清除题库
            deleteLibrary();
            // The local clear runs right after the request is issued, regardless of the server's
            // answer, because the subscriber below acts on no callback.
            DatabaseHelper instance = SQLitManager.getInstance(StudyCategoryActivity.this);
            instance.clear();
        }
    }

    private void deleteLibrary() {
        String user_id =Util.getString(this, Constants.USER_ID);
        String session_id =Util.getString(this, Constants.SESSION_ID);
        // User and session ids travel in this separate session map, while the body map holds only
        // userId.
        Map<String,Object> sessionMap = Util.getSessionMap(user_id, session_id);
        Map<String,Object> map=new HashMap<>();
        map.put("userId",user_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };
        HttpMethods.getInstance().deleteLibrary(subscriber,map,sessionMap);
    }


    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        // Each id registered here needs a matching case in onClick; a view without a case does
        // nothing when tapped.
        findViewById(R.id.tv_online_study).setOnClickListener(this);
        findViewById(R.id.tv_mock_exam).setOnClickListener(this);
        findViewById(R.id.tv_test_record).setOnClickListener(this);
        findViewById(R.id.tv_wrong_book).setOnClickListener(this);
        findViewById(R.id.tv_exam).setOnClickListener(this);
        findViewById(R.id.tv_examination_results).setOnClickListener(this);
        findViewById(R.id.tv_database).setOnClickListener(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void onClick(View v) {
        // Each case builds an explicit Intent for one screen; an id not listed falls through the
        // switch without effect.
        switch (v.getId()) {

            case R.id.tv_online_study:
                Intent onlineStudyIntent = new Intent(StudyCategoryActivity.this, OnlineStudyActivity.class);
                startActivity(onlineStudyIntent);
                break;
            case R.id.tv_mock_exam:
                Intent mockExamIntent = new Intent(StudyCategoryActivity.this, MockExamActivity.class);
                startActivity(mockExamIntent);
                break;
            case R.id.tv_test_record:
                Intent tesRecordIntent = new Intent(StudyCategoryActivity.this, TestRecordActivity.class);
                startActivity(tesRecordIntent);
                break;

            case R.id.tv_wrong_book:
                Intent wrongQuestionIntent = new Intent(StudyCategoryActivity.this, WrongQuestionCategoryActivity.class);
                startActivity(wrongQuestionIntent);
                break;
            case R.id.tv_exam:
                Intent examIntent = new Intent(StudyCategoryActivity.this, ExamListActivity.class);
                startActivity(examIntent);
                break;
            case R.id.tv_examination_results:
                Intent examinationResultsIntent = new Intent(StudyCategoryActivity.this, ExaminationResultsActivity.class);
                startActivity(examinationResultsIntent);
                break;
            case R.id.tv_database:
                Intent DataBaseIntent = new Intent(StudyCategoryActivity.this, DataBaseActivity.class);
                startActivity(DataBaseIntent);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a repeated onDestroy from unregistering a receiver that is
        // already removed, which would throw IllegalArgumentException.
        if(receiver!=null){
            unregisterReceiver(receiver);
            receiver=null;
        }
    }
}
