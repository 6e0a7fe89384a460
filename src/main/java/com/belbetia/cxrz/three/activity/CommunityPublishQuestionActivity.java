/*
 * A form screen for posting a community question: a title field, a content field, a publish button
 * in the title bar and an image button that only shows a toast. Publishing needs both fields to be
 * non-empty after trimming. It sends them with an empty imgUrl and the stored user and session
 * ids, and on a status "200" reply it shows a dialog whose confirm button closes the screen.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.dialog.BaseDialog;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CommunityPublishQuestionActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_title;
    private EditText et_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publish_question);
    }

    @Override
    protected void findViewById() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.publish1);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.blue11));
        // mTitle is a field inherited from BaseActivity, reassigned here to this layout's title
        // view.
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.publish_question);

        // The publish button's listener is set here rather than in setOnClickListener, but both
        // views route to the same onClick.
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.iv_upload_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://发布问题
                String title = et_title.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                // For example, a title of "  " trims to "" and only shows the toast; no request is
                // sent.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    publishQuestion(title, content);
                } else {
                    Util.toast(this, "标题和内容都不能为空");
                }
                break;
            case R.id.iv_upload_pic://上传图片
                // The image button only shows a toast; nothing is picked or uploaded, which is why
                // imgUrl is sent empty.
                Util.toast(this, "点击上传图片");
                break;
        }
    }

    private void publishQuestion(String title, String content) {
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("title", title);
        // The content is sent under the key "desciption" exactly as spelled here, next to an
        // always-empty imgUrl.
        options.put("desciption", content);
        options.put("imgUrl", "");
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure shows a retry message and leaves the typed text in
                // place, so tapping publish again resends it.
                Util.toast(CommunityPublishQuestionActivity.this, "发布失败，请重试");
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only status "200" counts as success; any other status shows the server's
                // message. onError shows a failure message.
                if("200".equals(response.getStatus())){
                    showTipDialog();
                } else {
                    Util.toast(CommunityPublishQuestionActivity.this, response.getMessage());
                }
            }
        };

        HttpMethods.getInstance().publishCommunityQuestion(subscriber, options, sessionMap);
    }

    private void showTipDialog() {
        // An anonymous BaseDialog with an empty findViewById, using the layout
        // base_dialog_publish_question.
        BaseDialog baseDialog = new BaseDialog(this, R.layout.base_dialog_publish_question) {
            @Override
            public void findViewById() {}
        };
        baseDialog.setCancelOnclickListener(null);
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Confirming closes the activity, so the user only leaves the form after a
                // successful publish.
                finish();
            }
        });
        baseDialog.show();
    }
}
