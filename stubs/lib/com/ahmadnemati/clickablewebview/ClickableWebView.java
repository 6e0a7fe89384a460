// Stand-in for ClickableWebView: a WebView that reports a short tap on an image (hit test) to its listener.
package com.ahmadnemati.clickablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;

public class ClickableWebView extends WebView {
    private OnWebViewClicked listener;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            HitTestResult result = getHitTestResult();
            if (listener != null && (result.getType() == HitTestResult.IMAGE_TYPE
                    || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                listener.onClick(result.getExtra());
            }
            return false;
        }
    });

    public ClickableWebView(Context context) {
        super(context);
    }

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWebViewClickListener(OnWebViewClicked listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
