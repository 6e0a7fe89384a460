package com.belbetia.cxrz.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With a translucent navigation bar the content would run under it; this keeps the given root
 * view's height equal to the visible part of the window.
 */
public class NavigationBarUtil {

    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new NavigationBarUtil(content);
    }

    private NavigationBarUtil(View view) {
        content = view;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        content.getLocationInWindow(location);
        int usableHeightNow = r.bottom - location[1];
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeightNow;
            content.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
