/*
 * Shows the real-time info layout only: every BaseActivity hook is empty, so no views are looked
 * up, no data is loaded and no listeners are set.
 */
package com.belbetia.cxrz.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;

public class RealTimeInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_info);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }


    @Override
    protected void setOnClickListener() {

    }

}
