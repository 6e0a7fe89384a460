/*
 * Shows a SpellLessonResponse passed as the serializable "bean" extra. findViewById looks the
 * views up first, then getData fills the title, the formatted time and an optional picture, and
 * setData titles the page.
 */
package com.belbetia.cxrz.activity.spelllesson;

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
import com.belbetia.cxrz.response.SpellLessonResponse;
import com.belbetia.cxrz.util.Util;

//拼课 成功页面
public class SpellLessonSuccessActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_price;
    private ImageView iv_item;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lesson_success);
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_item = (ImageView) findViewById(R.id.iv_item);
    }

    @Override
    protected void getData() {

        // Requires the extra. If it is missing, the cast yields null and the next line throws.
        SpellLessonResponse bean = (SpellLessonResponse) getIntent().getSerializableExtra("bean");
        tv_time.setText(Util.getFormatTime11(bean.getSpellingLessonTime()));
        tv_title.setText(bean.getTitle());
        String imgPatch = bean.getImgUrl();
        // The image is loaded only when imgUrl is non-null and non-empty. The relative path is
        // appended to a fixed host prefix, cached on disk in all forms, and replaced by
        // ic_train_plan_pic if loading fails. Otherwise the view is hidden.
        if(!TextUtils.isEmpty(imgPatch)){
            Glide.with(this).load("http://oss.example/"+imgPatch).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ic_train_plan_pic).into(iv_item);
            iv_item.setVisibility(View.VISIBLE);
        }else{
            iv_item.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.spell_lesson_result);
    }

    @Override
    protected void setOnClickListener() {

    }
}
