/*
 * After the builder sets the fields, show attaches the overlay to the activity's decor view and
 * listens for target layouts: onGlobalLayout copies the target bounds into targetRect in overlay
 * coordinates, onLayout places the guide images beside it, and onDraw dims the overlay and cuts
 * the hole. Nothing is placed or drawn until measured is set. The shown flag is written only by
 * showOnce, so show skips later only after that call.
 */
package com.belbetia.cxrz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Coach-mark overlay: dims the whole window in bgColor, leaves a rounded hole over the target view
 * (when contain is set) and places the guide images next to it in the given direction. It is
 * shown at most once per target id: showOnce() records it in SharedPreferences.
 */
public class GuideView1 extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String PREFS = "GuideView1";
    private static final String KEY_PREFIX = "show_guide_on_view_";

    private final Activity activity;
    private View targetView;
    private View textGuideView;
    private View customGuideView;
    private int offsetX, offsetY;
    private Direction direction = Direction.BOTTOM;
    private int radius;
    private boolean contain;
    /**
     * ARGB colour; the default is black at alpha 0xCC, so the screen stays visible through it.
     */
    private int bgColor = 0xCC000000;
    private OnClickCallback onClickCallback;

    private final LinearLayout guideLayout;
    private final RectF targetRect = new RectF();
    /**
     * False until a target with a non-zero size is measured; layout and drawing skip their work
     * while it is false.
     */
    private boolean measured;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView1(Activity activity) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; without this the dim layer and hole would never
        // appear.
        setWillNotDraw(false);
        // CLEAR erases the pixels it covers, which onDraw uses to punch the hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        guideLayout = new LinearLayout(activity);
        guideLayout.setOrientation(LinearLayout.VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback replaces the default hide, so it must close the overlay itself.
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    private String key() {
        // Targets without an id all share the key ending in -1 (View.NO_ID).
        return KEY_PREFIX + targetView.getId();
    }

    private boolean hasShown() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key(), false);
    }

    public void show() {
        // Skips when this target's flag is set, or when the overlay is already attached, so a
        // second call doesn't add the guide views twice.
        if (hasShown() || getParent() != null) {
            return;
        }
        // Arrow (custom) view sits between the target and the text image.
        if (direction == Direction.TOP) {
            addGuide(textGuideView);
            addGuide(customGuideView);
        } else {
            addGuide(customGuideView);
            addGuide(textGuideView);
        }
        addView(guideLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until onLayout has a position, so the images don't flash at the top-left corner.
        guideLayout.setVisibility(INVISIBLE);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // targetView must be set before show; hide removes this same listener.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void addGuide(View view) {
        if (view != null) {
            // A view can have one parent, so a guide image left over from an earlier show is
            // detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            guideLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void showOnce() {
        // Only this call sets the flag that makes show do nothing; it does not hide the overlay.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key(), true).apply();
    }

    public void hide() {
        // The listener goes first, so a late layout pass cannot measure a dismissed overlay.
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        guideLayout.removeAllViews();
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Reset so a later show measures the target again.
        measured = false;
    }

    @Override
    public void onGlobalLayout() {
        // Before its first layout the target has no size, and bounds taken then would be empty.
        if (targetView.getWidth() == 0 || targetView.getHeight() == 0) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Subtracting window positions puts targetRect in the overlay's own coordinates, where
        // onLayout and onDraw work.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        // Only a first measure or a moved target triggers layout; requestLayout raises another
        // global layout, and this check stops that from looping.
        if (!measured || left != targetRect.left || top != targetRect.top) {
            targetRect.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
            measured = true;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!measured) {
            return;
        }
        int w = guideLayout.getWidth();
        int h = guideLayout.getHeight();
        float x;
        float y;
        switch (direction) {
            case TOP:
                // Centred above: a target from 100 to 300 with a 120-wide guide gives x = 200 - 60
                // = 140; offsetY lifts it further up.
                x = targetRect.centerX() - w / 2f;
                y = targetRect.top - h - offsetY;
                break;
            case LEFT_BOTTOM:
                // Right edges aligned, so the guide extends leftwards from the target's right
                // side.
                x = targetRect.right - w;
                y = targetRect.bottom + offsetY;
                break;
            case RIGHT_BOTTOM:
                // Left edges aligned, so the guide extends rightwards from the target's left side.
                x = targetRect.left;
                y = targetRect.bottom + offsetY;
                break;
            default:
                x = targetRect.centerX() - w / 2f;
                y = targetRect.bottom + offsetY;
                break;
        }
        // offsetX shifts every direction; the clamps keep the guide inside the overlay, and a
        // guide wider than the overlay ends at 0.
        x = Math.max(0, Math.min(x + offsetX, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        guideLayout.setX(x);
        guideLayout.setY(y);
        guideLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measured) {
            return;
        }
        // An offscreen layer makes CLEAR erase only the dim colour drawn into it, not the window
        // content below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        if (contain) {
            // radius is the corner radius in pixels; 0 gives square corners.
            canvas.drawRoundRect(targetRect, radius, radius, clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    public enum Direction {
        TOP, BOTTOM, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    public enum MyShape {
        RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    public static class Builder {
        private final GuideView1 guideView;

        private Builder(Activity activity) {
            guideView = new GuideView1(activity);
        }

        public static Builder newInstance(Activity activity) {
            return new Builder(activity);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setTextGuideView(ImageView view) {
            guideView.textGuideView = view;
            return this;
        }

        public Builder setCustomGuideView(ImageView view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setContain(boolean contain) {
            guideView.contain = contain;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        /**
         * Returns the one instance this builder made, so later setter calls still change it.
         */
        public GuideView1 build() {
            return guideView;
        }
    }
}
