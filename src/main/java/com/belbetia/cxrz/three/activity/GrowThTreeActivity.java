/*
 * Screen with six tappable items, three of which trigger effects. Taps on tv_item1 open a popup at
 * the bottom and dim the window. Taps on tv_item3 and tv_item4 slide the iv_left and iv_left1
 * images horizontally. setOnClickListener registers all six items, but onClick only has cases for
 * items 1, 3 and 4, so the others do nothing. The popup is the inner LeftPopupWindow, which
 * inflates its own layout and closes itself on a release above its iv_item view. Its dismiss
 * listener restores full window alpha.
 */
package com.belbetia.cxrz.three.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.activity.base.BaseActivity;

public class GrowThTreeActivity extends BaseActivity implements View.OnClickListener {

    private ObjectAnimator objectAnimatorX;
    private ImageView iv_left;
    private ImageView iv_left1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_tree);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue21));
    }

    @Override
    protected void findViewById() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left1 = (ImageView) findViewById(R.id.iv_left1);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_item1).setOnClickListener(this);
        findViewById(R.id.tv_item2).setOnClickListener(this);
        findViewById(R.id.tv_item3).setOnClickListener(this);
        findViewById(R.id.tv_item4).setOnClickListener(this);
        findViewById(R.id.tv_item5).setOnClickListener(this);
        findViewById(R.id.tv_item6).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch with no action.
        switch (v.getId()) {
            case R.id.tv_item1:
                showPopupWindow();
                break;
            case R.id.tv_item3:
                startPopsAnimTrans1();
                break;
            case R.id.tv_item4:
                startPopsAnimTrans2();
                break;
        }
    }

    /**
     * View animation that moves iv_left1 right by twice its own width over 2000 ms; with
     * RELATIVE_TO_SELF 2f, a 60 px wide image travels 120 px. setFillAfter on the set keeps the
     * image drawn at the end position once the animation stops.
     */
    private void startPopsAnimTrans2() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 2f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        iv_left1.startAnimation(animationSet);
    }

    /**
     * Property animation of iv_left's translationX through 21 evenly spaced keyframes from 0 to
     * 1000 px, with translationY held at 0. It starts after a 1000 ms delay and runs 12000 ms, so
     * each 50 px step spans one twentieth of the run. Each tap builds and starts a new animator.
     */
    private void startPopsAnimTrans1() {
        PropertyValuesHolder tx4 = PropertyValuesHolder.ofFloat("translationX", 0, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550,
                600, 650, 700, 750, 800, 850, 900, 950, 1000);
        PropertyValuesHolder ty4 = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(iv_left, tx4, ty4);
        animator1.setDuration(12000).setStartDelay(1000);
        animator1.start();

    }

    private void startPopsAnimTrans() {
        if (objectAnimatorX == null) {
            objectAnimatorX = ObjectAnimator.ofFloat(iv_left, "translationX", -100f, 0, 100f, 200, 300, 400, 500, 600, 700, 800, 900, 1000f);
            objectAnimatorX.setDuration(10000);
        }
        objectAnimatorX.start();
    }

    private LeftPopupWindow leftPopupWindow;

    /**
     * Builds a new popup on every call and shows it at the bottom centre of the window; tv_item1
     * only supplies the window to attach to.
     */
    private void showPopupWindow() {
        leftPopupWindow = new LeftPopupWindow(this);
        leftPopupWindow.setOutsideTouchable(true);
        leftPopupWindow.showAtLocation((View) findViewById(R.id.tv_item1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity window is dimmed to 0.7 alpha while the popup is open. The dismiss listener
        // captures this same params object and sets it back to 1.0, so any way the popup closes
        // restores full brightness.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        leftPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }


    //*****************************************************左弹出层***************************************************************

    class LeftPopupWindow extends PopupWindow {

        /**
         * Inflated popup content; the touch listener reads iv_item's position from it.
         */
        private View view;

        public LeftPopupWindow(Context mContext) {
            view = LayoutInflater.from(mContext).inflate(R.layout.left_popup_window, null);
            setOutsideTouchable(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The y value is relative to the popup content, so a release above iv_item's
                    // top dismisses the popup. For example, with iv_item's top at 200, a release
                    // at y=150 closes it and one at y=250 does not. Returning true consumes every
                    // touch on the content.
                    int height = view.findViewById(R.id.iv_item).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

            this.setContentView(view);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            // Translucent black ARGB background behind the popup content.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            // The window's enter and exit animations come from the take_cloud_anim style.
            this.setAnimationStyle(R.style.take_cloud_anim);
        }
    }
}
