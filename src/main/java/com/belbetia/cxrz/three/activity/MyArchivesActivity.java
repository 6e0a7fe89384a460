/*
 * Edits a personal archive: two gender icons toggle each other, and five date fields share one
 * CustomDatePicker. When a date field is clicked, onClick stores in flag which field it was and
 * opens the picker. The picker's result handler then writes the date part of the chosen time into
 * that field. The picker is created in initPicker, which getData calls, and onClick needs it to
 * exist before a date field is tapped. The profession field only shows a toast.
 */
package com.belbetia.cxrz.three.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.util.Util;
import com.belbetia.cxrz.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyArchivesActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_man;

    private ImageView iv_woman;

    private TextView tv_choose_birthday;

    private TextView tv_choose_start_work_time;

    private TextView tv_choose_graduation_time;

    private TextView tv_choose_work_on_secondment_time;

    private TextView tv_choose_competition_time;

    private TextView tv_choose_profession;

    /**
     * A single picker serves all five date fields; flag decides which field receives its result.
     */
    private CustomDatePicker datePicker;

    /**
     * Today's date as "yyyy-MM-dd", set once in initPicker and used as the starting selection
     * every time the picker opens.
     */
    private String date;

    /**
     * Current date and time as "yyyy-MM-dd HH:mm", from which date is cut.
     */
    private String time;

    /**
     * Target field of the picker: 1 birthday, 2 start of work, 3 graduation, 4 secondment, 5
     * competition; at 0, before any date click, the handler writes nothing.
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_archives);
    }

    @Override
    protected void findViewById() {
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        tv_choose_birthday = (TextView) findViewById(R.id.tv_choose_birthday);
        tv_choose_start_work_time = (TextView) findViewById(R.id.tv_choose_start_work_time);
        tv_choose_graduation_time = (TextView) findViewById(R.id.tv_choose_graduation_time);
        tv_choose_work_on_secondment_time = (TextView) findViewById(R.id.tv_choose_work_on_secondment_time);
        tv_choose_competition_time = (TextView) findViewById(R.id.tv_choose_competition_time);
        tv_choose_profession = (TextView) findViewById(R.id.tv_choose_profession);
    }

    @Override
    protected void getData() {
        initPicker();
    }

    private void initPicker() {
        // A fixed pattern with Locale.CHINA keeps the digits and layout the same on every device,
        // so splitting on the single space reliably separates date from time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        datePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // This parameter hides the time field; splitting "yyyy-MM-dd HH:mm" on the space
                // keeps only "yyyy-MM-dd" for display.
                String text = time.split(" ")[0];
                if (1 == flag) {
                    tv_choose_birthday.setText(text);
                } else if (2 == flag) {
                    tv_choose_start_work_time.setText(text);
                } else if (3 == flag) {
                    tv_choose_graduation_time.setText(text);
                } else if (4 == flag) {
                    tv_choose_work_on_secondment_time.setText(text);
                } else if (5 == flag) {
                    tv_choose_competition_time.setText(text);
                }
            }
        }, "1900-01-01 00:00", "2100-12-31 23:59");
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.my_archives);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.modify);
        // The label colour is read from resources through the single-argument getColor.
        tv_right.setTextColor(getResources().getColor(R.color.blue11));
        tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setOnClickListener() {
        iv_man.setOnClickListener(this);
        iv_woman.setOnClickListener(this);
        tv_choose_birthday.setOnClickListener(this);
        tv_choose_start_work_time.setOnClickListener(this);
        tv_choose_graduation_time.setOnClickListener(this);
        tv_choose_work_on_secondment_time.setOnClickListener(this);
        tv_choose_competition_time.setOnClickListener(this);
        tv_choose_profession.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_man:
                // Selecting one gender paints its icon blue and the other black; the choice is
                // shown only and not stored in any field.
                iv_man.setImageResource(R.drawable.shape_circle_blue);
                iv_woman.setImageResource(R.drawable.shape_circle_black);
                break;
            case R.id.iv_woman:
                iv_woman.setImageResource(R.drawable.shape_circle_blue);
                iv_man.setImageResource(R.drawable.shape_circle_black);
                break;
            case R.id.tv_choose_birthday:
                flag = 1;
                // The picker always opens at today's date rather than at the value already shown
                // in the field.
                datePicker.show(date);
                break;
            case R.id.tv_choose_competition_time:
                flag = 5;
                datePicker.show(date);
                break;
            case R.id.tv_choose_graduation_time:
                flag = 3;
                datePicker.show(date);
                break;
            case R.id.tv_choose_profession:
                // The profession field only shows a toast and sets no value.
                Util.toast(MyArchivesActivity.this, "选择职称");
                break;
            case R.id.tv_choose_start_work_time:
                flag = 2;
                datePicker.show(date);
                break;
            case R.id.tv_choose_work_on_secondment_time:
                flag = 4;
                datePicker.show(date);
                break;
        }
    }
}
