/*
 * A ListView that grows to the full height of its rows instead of scrolling, with a loading footer
 * toggled by startLoading and loadComplete; the loading flag guards both, so the footer is added
 * and removed once each.
 */
package com.belbetia.cxrz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView placed inside a PageListScrollView: measures all rows, and shows a "正在加载..." footer
 * between startLoading() and loadComplete().
 */
public class ImbeddedListView extends ListView {

    private View footer;
    private boolean loading;

    public ImbeddedListView(Context context) {
        super(context);
        initFooter(context);
    }

    public ImbeddedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context) {
        // 10 dp in pixels, truncated by the cast.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // AbsListView.LayoutParams, because rows of a list, footers included, need that type.
        layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        footer = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the two top bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can carry; AT_MOST with it makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        if (!loading) {
            loading = true;
            // Added as not selectable, so taps on the footer are not reported as item clicks.
            addFooterView(footer, null, false);
        }
    }

    public void loadComplete() {
        if (loading) {
            loading = false;
            removeFooterView(footer);
        }
    }
}
