/*
 * Runs auto-paging on a main-thread Handler. startAutoScroll stores the interval and posts
 * nextPage, which advances one page modulo the adapter count and re-posts itself.
 * dispatchTouchEvent cancels the pending post on finger down, and resumeAutoScroll re-posts a full
 * interval once the gesture ends, so pages do not turn under the finger. Attach and detach re-post
 * and cancel the same runnable. setScrollFactgor swaps ViewPager's internal scroller by reflection
 * to rescale the slide animation.
 */
package com.belbetia.cxrz.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner ViewPager: turns to the next page every interval (wrapping to the first), pauses while
 * touched, and reports a tap on a page to its OnPageClickListener.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private boolean autoScroll;
    private OnPageClickListener onPageClickListener;
    private ScrollerCustomDuration scroller;
    private float downX, downY;
    private final int touchSlop;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // A runnable that fires after detach stops here without re-posting, which ends the
            // loop until onAttachedToWindow resumes it.
            if (!isAttachedToWindow()) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page to the first: with 4 pages, item 3 goes to (3+1)%4 = 0.
                // With one page or no adapter, only the re-post happens.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Stretches the page-turn animation: the normal duration times factor.
     */
    public void setScrollFactgor(double factor) {
        // The reflection runs only on the first call; later calls only change the factor of the
        // installed scroller. If reflection fails, the error is printed and the pager keeps its
        // own scroller.
        if (scroller == null) {
            try {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, scroller);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        scroller.factor = factor;
    }

    public void startAutoScroll(int intervalMillis) {
        interval = intervalMillis;
        autoScroll = true;
        // Removing any pending post first keeps a single one queued, so repeated calls do not
        // stack timers.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if the finger moved less than the system touch slop on both
                // axes since down, and the adapter has at least one page.
                if (onPageClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop && getAdapter() != null
                        && getAdapter().getCount() > 0) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                resumeAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                resumeAutoScroll();
                break;
        }
        // Every event still reaches ViewPager, so swipes keep working and a tap is handled
        // normally after the click fires.
        return super.dispatchTouchEvent(ev);
    }

    private void resumeAutoScroll() {
        // Resumes only after startAutoScroll has set autoScroll, and posts nothing while detached.
        if (autoScroll && isAttachedToWindow()) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollPager, int position);
    }

    private static class ScrollerCustomDuration extends Scroller {
        double factor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every duration ViewPager requests is scaled: 200 ms with factor 3 becomes 600 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
