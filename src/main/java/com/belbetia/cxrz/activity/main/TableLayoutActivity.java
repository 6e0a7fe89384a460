/*
 * Builds, in code, a 12-row by 4-column grid of placeholder text cells inside the R.id.table
 * layout, separated by black 2-pixel rules; findViewById must run first so getData has the
 * container to fill.
 */
package com.belbetia.cxrz.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;

public class TableLayoutActivity extends BaseActivity{

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_layout);
    }

    @Override
    protected void findViewById() {
        linearLayout = (LinearLayout) findViewById(R.id.table);
    }

    @Override
    protected void getData() {
        for (int i = 0; i < 12; i++) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            for (int i1 = 0; i1 < 4; i1++) {
                TextView textView = new TextView(this);
                // Width 0 with weight 1 splits each row into four equal cells; -2 is WRAP_CONTENT.
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                textView.setText("你好");
                textView.setGravity(Gravity.CENTER);
                layout.addView(textView);

                // After each cell a 2-pixel-wide black view serves as a vertical rule, so each row
                // holds 8 children.
                TextView reit = new TextView(this);
                reit.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.WRAP_CONTENT));
                reit.setBackgroundColor(Color.BLACK);
                layout.addView(reit);
            }
            // A 2-pixel-tall full-width black view after each row forms the horizontal rule,
            // giving the table 24 children in all.
            TextView reit = new TextView(this);
            reit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            reit.setBackgroundColor(Color.BLACK);
            linearLayout.addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(reit);
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {

    }
}
