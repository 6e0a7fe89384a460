/*
 * Edits one certificate-name field of a person record and saves it to the server. From the intent
 * it takes a model type (6 or 7 picks the title and the result code), a type (1 edits a passed-in
 * record, 2 starts a new one), a standardId and an isFirst flag. It then fetches a dropdown list
 * for that standardId and keeps one entry's id as dropId. Tapping the right-hand title-bar text
 * copies the trimmed input into the record and posts it with dropId and standardId, as a new entry
 * when the record has no id or as an update otherwise. On status 200 the record goes back to the
 * caller and the screen closes.
 */
package com.belbetia.cxrz.three.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpListResult;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.response.BaseResponse;
import com.belbetia.cxrz.three.response.DropDownResponse;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PersonInformationAdapterActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView tv_name_key;
    private EditText et_name_value;
    /**
     * Record being edited; set in getData for type 1 or 2, changed in onClick and returned to the
     * caller on success.
     */
    private PersonFileResponse response;
    private int model_type;
    private String standardId;
    /**
     * Dropdown id sent as relationId on submit; it is set only after a dropdown reply with status
     * 200.
     */
    private String dropId;
    /**
     * When 1, the second dropdown entry is chosen; any other value picks the first.
     */
    private int isFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information2);

    }

    @Override
    protected void findViewById() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        tv_name_key = (TextView) findViewById(R.id.tv_name_key);
        et_name_value = (EditText) findViewById(R.id.et_name_value);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // These locals shadow the fields and are copied into them just below; getData also writes
        // to et_name_value, so the views must already be found.
        int model_type = intent.getIntExtra("model_type", 0);
        int type = intent.getIntExtra("type", 0);
        int isFirst = intent.getIntExtra("isFirst", 0);
        String standardId = intent.getStringExtra("standardId");
        this.model_type = model_type;
        this.standardId = standardId;
        this.isFirst = isFirst;

        // Type 1 pre-fills the input with the passed record's redundancyOne.
        if (1 == type) {
            response = (PersonFileResponse) intent.getSerializableExtra("response");
            et_name_value.setText(response.getRedundancyOne());
        } else if (2 == type) {
            response = new PersonFileResponse("xxx");
        }


        // Model types other than 6 or 7 leave the key label and title unchanged.
        switch (model_type) {
            case 6:
                tv_name_key.setText(R.string.certificate_name);
                mTitle.setText(R.string.work_certificate);

                break;
            case 7:
                tv_name_key.setText(R.string.certificate_name);
                mTitle.setText(R.string.system_outside_certificate);
                break;
        }

        // The dropdown request runs as soon as the intent is read, so dropId can be set before the
        // user submits.
        getInformationTypeList(type, standardId);//从服务器加载下拉标签list

    }

    private void getInformationTypeList(int type, String standardId) {
        final String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> headerMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("standardId", standardId);

        Subscriber<HttpListResult<DropDownResponse>> subscriber = new Subscriber<HttpListResult<DropDownResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onError(PersonInformationAdapterActivity2.this, e);
                // A failed dropdown load closes the screen, since a submit needs dropId.
                finish();
            }

            @Override
            public void onNext(HttpListResult<DropDownResponse> response) {
                if ("200".equals(response.getStatus())) {
                    List<DropDownResponse> list = response.getData();
                    // The reply list must hold at least two entries; with isFirst 1 the id at
                    // index 1 is kept, otherwise the id at index 0.
                    String id1 = list.get(0).getId();
                    String id2 = list.get(1).getId();

                    if (1 == isFirst)//否 传第2个
                        dropId = id2;
                    else dropId = id1;
                }
            }
        };
        HttpMethods.getInstance().getSelectDropDownList(subscriber, options, headerMap);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.submit);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_right:
                String paraName = et_name_value.getText().toString().trim();

                if (!TextUtils.isEmpty(paraName)) {
                    // The record is updated before the request, so the copy sent back on success
                    // already holds the new name.
                    response.setRedundancyOne(paraName);//先本地更新数据
                    submitInformation(paraName);// 服务器更新
                } else {
                    Util.toast(this, "参数不能为空");
                }
                break;
            default:
                break;
        }
    }

    private void submitInformation(final String paraName) {
        final String id = response.getId();
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        Map<String, Object> headerMap = Util.getSessionMap(user_id, session_id);
        Map<String, Object> options = new HashMap<>();
        options.put("userId", user_id);
        options.put("relationId", dropId);
        options.put("parentRaletionId", standardId);
        options.put("redundancyOne", paraName);
        // A missing id is sent as an empty string; the same emptiness test chooses create or
        // update below.
        options.put("id", TextUtils.isEmpty(id)?"":id);


        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "onError() returned: " + e);
                Util.onError(PersonInformationAdapterActivity2.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {

                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("response",PersonInformationAdapterActivity2.this.response);
                    // Model type 6 returns result code 200 and type 7 returns 201; other types
                    // finish without setting a result.
                    switch (model_type) {
                        case 6:
                            setResult(200,intent);
                            break;
                        case 7:
                            setResult(201,intent);
                            break;
                    }
                    finish();
                }else{
                    // A non-200 status keeps the screen open and shows the server message.
                    Util.toast(PersonInformationAdapterActivity2.this,response.getMessage());
                }
            }
        };

        // A record with no id is created; one that has an id is updated.
        if(TextUtils.isEmpty(id))
            HttpMethods.getInstance().submitInformation(subscriber, options, headerMap);
        else
            HttpMethods.getInstance().updateInformation(subscriber, options, headerMap);


    }
}
