/*
 * Shows the review progress of one exchange record. findViewById() binds the views and paints the
 * status header from the intent extras businessName, transDate and status. getData() passes the
 * "id" extra to getTransDetail(), which fetches the record and fills the count, approver, reason,
 * receiver and logistics rows. Rows whose values come back empty are hidden, and the screen
 * handles no taps.
 */
package com.belbetia.cxrz.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.network.HttpMethods;
import com.belbetia.cxrz.network.HttpResult;
import com.belbetia.cxrz.response.MyExchangeDetailResponse;
import com.belbetia.cxrz.util.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 兑换审核
 */

public class ExchangeProcessActivity extends BaseActivity {
    /**
     * These are filled by the getTransDetail() reply. The ll_* views are the rows hidden when
     * their value is empty.
     */
    private TextView tv_count;
    private TextView tv_approval_name;
    private TextView tv_cause;
    private TextView tv_logistics_company;
    private TextView tv_tracking_number;
    private TextView tv_username;
    private TextView tv_address;
    private TextView tv_phone;
    private View ll_logistics_company;
    private View ll_tracking_number;
    private View ll_part;
    private View ll_name;
    private View ll_phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_process);
        Util.setStatusBarWhite(this);
    }

    @Override
    protected void findViewById() {
        // Views used only for the status header stay local. Only the views written by the network
        // reply are kept as fields.
        View v_line = findViewById(R.id.v_line);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_approval_name = (TextView) findViewById(R.id.tv_approval_name);
        tv_cause = (TextView) findViewById(R.id.tv_cause);
        TextView tv_right1 = (TextView) findViewById(R.id.tv_right1);
        ll_logistics_company = findViewById(R.id.ll_logistics_company);
        ll_tracking_number = findViewById(R.id.ll_tracking_number);
        ll_part = findViewById(R.id.ll_part);
        ll_name = findViewById(R.id.ll_name);
        ll_phone = findViewById(R.id.ll_phone);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_tracking_number = (TextView) findViewById(R.id.tv_tracking_number);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);

        String businessName = getIntent().getStringExtra("businessName");
        // A missing transDate extra defaults to 0 before it is formatted.
        long transDate = getIntent().getLongExtra("transDate", 0);
        String status = getIntent().getStringExtra("status");
        tv_name.setText(businessName);
        tv_time.setText(Util.getFormatTime11(transDate));
        // Status "0" shows the gray line and circle with the in-review text. "1" shows the pass
        // icon and "2" the refuse icon, both with a green line. Any other value leaves the
        // layout's defaults.
        if ("0".equals(status)) {
            v_line.setBackgroundColor(getResources().getColor(R.color.gray1));
            tv_right1.setBackgroundResource(R.mipmap.ic_gray_circle);
            tv_status.setText("审核中");
        } else if ("1".equals(status)){
            v_line.setBackgroundColor(getResources().getColor(R.color.green1));
            tv_right1.setBackgroundResource(R.mipmap.ic_pass);
            tv_status.setText("审核通过");
        } else if ("2".equals(status)){
            v_line.setBackgroundColor(getResources().getColor(R.color.green1));
            tv_right1.setBackgroundResource(R.mipmap.ic_refuse);
            tv_status.setText("审核未通过");
        }
    }

    @Override
    protected void getData() {
        // The record id from the intent. getTransDetail() sends it as the only request parameter.
        String id = getIntent().getStringExtra("id");
        getTransDetail(id);

    }

    /**
     * 获取兑换详情
     *
     * @param id
     */
    private void getTransDetail(String id) {
        Map<String, Object> params = new HashMap<>();
        // The session map is built here with user_id and session_id keys, filled from the stored
        // values.
        Map<String, Object> sessionMap = new HashMap<>();
        params.put("id", id);
        sessionMap.put("user_id", Util.getString(this, Constants.USER_ID));
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));
        Subscriber<HttpResult<MyExchangeDetailResponse>> subscriber = new Subscriber<HttpResult<MyExchangeDetailResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(ExchangeProcessActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                // An error only closes the dialog and logs, so the rows keep their layout
                // contents.
                Log.d("fan", "onError() returned: " + e);
            }

            @Override
            public void onNext(HttpResult<MyExchangeDetailResponse> response) {
                // This toast does not stop the status check below. For a status other than "200",
                // the same message is toasted again.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(ExchangeProcessActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(response.getStatus())) {
                    MyExchangeDetailResponse data = response.getData();
                    // transCount is turned into text by string concatenation.
                    tv_count.setText(data.getTransCount() + "");
                    tv_approval_name.setText(data.getApproverName());
                    tv_cause.setText(data.getApprovalContent());
                    tv_tracking_number.setText(data.getTrackingNumber());
                    String logisticsCompany = data.getLogisticsCompany();
                    String receiverName = data.getReceiverName();
                    String phone = data.getPhone();
                    // The name and phone rows are shown only when their value is non-empty.
                    if (!TextUtils.isEmpty(receiverName)) {
                        tv_username.setText(receiverName);
                        ll_name.setVisibility(View.VISIBLE);
                    }else {
                        ll_name.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        tv_phone.setText(phone);
                        ll_phone.setVisibility(View.VISIBLE);
                    }else {
                        ll_phone.setVisibility(View.GONE);
                    }
                    // The logistics company text goes into both tv_logistics_company and
                    // tv_address. When it is non-empty, only ll_part is made visible and the
                    // logistics and tracking rows keep their current visibility. When it is empty,
                    // all three are hidden.
                    if (!TextUtils.isEmpty(logisticsCompany)) {
                        tv_logistics_company.setText(logisticsCompany);
                        tv_address.setText(logisticsCompany);
                        ll_part.setVisibility(View.VISIBLE);
                    }else {
                        ll_logistics_company.setVisibility(View.GONE);
                        ll_tracking_number.setVisibility(View.GONE);
                        ll_part.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ExchangeProcessActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getTransDetail(subscriber, params, sessionMap);

    }

    @Override
    protected void setData() {
        TextView title = (TextView) findViewById(R.id.mTitle);
        title.setText("审核进度");
    }

    /**
     * No view on this screen reacts to taps, so this hook registers nothing.
     */
    @Override
    protected void setOnClickListener() {

    }
}
