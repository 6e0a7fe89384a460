package com.belbetia.cxrz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener, on every scroll, whether the end of its content has been
 * reached, so a screen can load the next page.
 */
public class PageListScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public PageListScrollView(Context context) {
        super(context);
    }

    public PageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToBottomListener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            boolean isBottom = t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            onScrollToBottomListener.onScrollBottomListener(isBottom);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
