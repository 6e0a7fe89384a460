/*
 * Screen that inflates its layout, replaces the process StrictMode VM policy and binds seven views
 * to fields in the findViewById hook. Its other BaseActivity hooks do nothing, so no data is
 * loaded, shown or submitted from here.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.three.response.PersonFileResponse;
import com.belbetia.cxrz.view.timepicker.CustomDatePicker;

public class PersonInformationAdapterActivity5 extends BaseActivity {

    private TextView tv_choose_work_on_secondment_level;
    private TextView tv_choose_work_on_secondment_time;
    private EditText et_work_on_secondment_post;
    private SimpleDraweeView iv_certificate_pic;
    private TextView tv_submit;
    private ImageView iv_status;
    private PersonFileResponse response;
    private CustomDatePicker datePicker;
    private String time, date;
    private TextView tv_right;
    private String auditingStatus;
    private String standardId;
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_information4);
        initPhotoError();
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void findViewById() {
        // Each id must exist in activity_item_information4, or findViewById returns null and later
        // use of that field fails.
        tv_choose_work_on_secondment_level = (TextView) findViewById(R.id.tv_choose_work_on_secondment_level);
        tv_choose_work_on_secondment_time = (TextView) findViewById(R.id.tv_choose_work_on_secondment_time);
        et_work_on_secondment_post = (EditText) findViewById(R.id.et_work_on_secondment_post);
        iv_certificate_pic = (SimpleDraweeView) findViewById(R.id.iv_certificate_pic);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void getData() {

    }

}
