/*
 * Shows one feedback entry passed in the intent as the serializable "response" extra. It displays
 * the entry's content, the reply, a date, and any contact details and attached photo. An empty
 * contact or photo hides the matching view. A photo is loaded with Glide from a fixed host prefix
 * plus the stored path, and tapping it opens a larger view.
 */
package com.belbetia.cxrz.activity.mine;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;
import com.belbetia.cxrz.response.FeedBackResponse;
import com.belbetia.cxrz.util.Util;

/**
 * 意见反馈详情
 */

public class FeedBackDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
    }

    @Override
    protected void findViewById() {
        // Declared final because the click listener below captures it.
        final ImageView iv_modify = (ImageView)findViewById(R.id.iv_modify);
        TextView tv_feed_content = (TextView) findViewById(R.id.tv_feed_content);
        TextView tv_modify_content = (TextView) findViewById(R.id.tv_modify_content);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        // The extra must be present; every field read below dereferences this object.
        final FeedBackResponse response = (FeedBackResponse) getIntent().getSerializableExtra("response");
        tv_feed_content.setText(response.getFeedbackContent());
        tv_modify_content.setText(response.getFeedbackSuggest());
        // Keeps only the text before the first space, so a "date time" value shows just its date
        // part.
        tv_time.setText(response.getFeedbackTime().split(" ")[0]);
        final String contactWay = response.getContactWay();
        final String feedbackPhoto = response.getFeedbackPhoto();
        if( !TextUtils.isEmpty(contactWay)){
            tv_number.setText(contactWay);
        }else{
            tv_number.setVisibility(View.GONE);
        }
        if(! TextUtils.isEmpty(feedbackPhoto)){
            // The photo field is a path joined onto a fixed host; DiskCacheStrategy.ALL lets Glide
            // keep both the fetched and the resized image on disk.
            Glide.with(this).load("http://files.example/"+response.getFeedbackPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_modify);
            iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the same URL for the large view and passes iv_modify along with it.
                    Util.showBigImage1(FeedBackDetailActivity.this,iv_modify, Uri.parse("http://files.example/"+response.getFeedbackPhoto()));
                }
            });
        }else {
            iv_modify.setVisibility(View.GONE);
        }

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
       TextView tvTitle = (TextView) findViewById(R.id.mTitle);
       tvTitle.setText(R.string.feedback);
    }

    @Override
    protected void setOnClickListener() {

    }
}
