/*
 * Base class for dialogs built from a layout that contains confirm and cancel views. onCreate
 * inflates the layout, finds those two views, runs the subclass's findViewById hook and then wires
 * the clicks to optional listeners. Callers pass their listeners to the setters, and a listener
 * that is never set makes its button do nothing.
 */
package com.belbetia.cxrz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belbetia.cxrz.R;

public abstract class BaseDialog extends Dialog {

    private View tv_confirm;
    private View tv_cancel;
    private OnConfirmOnclickListener confirmOnclickListener;
    private OnCancelOnclickListener cancelOnclickListener;
    /**
     * The layout inflated in onCreate; it must contain views with ids tv_confirm and tv_cancel.
     */
    private int layoutResID;

    /**
     * 最普通的方法，直接new
     * @param context context
     * @param layoutResID 布局文件
     */
    public BaseDialog(Context context,int layoutResID) {
        // The two-argument constructor always applies R.style.BaseDialog, while the three-argument
        // one lets the caller pick a theme.
        super(context, R.style.BaseDialog);
        this.layoutResID = layoutResID;

    }

    /**
     * @param context context
     * @param themeResId 样式
     * @param layoutResID 布局文件
     */
    public BaseDialog(Context context, int themeResId, int layoutResID) {
        super(context, themeResId);
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before initView and the subclass hook look up views, and the
        // views must be found before initEvent attaches listeners, or initEvent would hit null
        // views.
        setContentView(layoutResID);
        // Touches outside the dialog do not close it, so it closes only through the buttons or
        // code such as dismiss.
        setCanceledOnTouchOutside(false);
        initView();
        findViewById();
        initEvent();
    }

    private void initEvent() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a setter may be called before or
                // after show and still takes effect.
                if (confirmOnclickListener != null)
                    confirmOnclickListener.onConfirmClick();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null)
                    cancelOnclickListener.onCancelClick();
            }
        });

    }

    private void initView() {
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel = findViewById(R.id.tv_cancel);

    }

    /**
     * Hook for subclasses to bind their own views; it runs after the layout is set and before the
     * buttons are wired.
     */
    public abstract void findViewById();

    /**
     * 设置取消按钮的监听
     * @param cancelOnclickListener 取消按钮
     */
    public void setCancelOnclickListener(OnCancelOnclickListener cancelOnclickListener) {
        this.cancelOnclickListener = cancelOnclickListener;
    }

    /**
     * 设置确定按钮的监听
     * @param confirmOnclickListener 确定按钮
     */
    public void setConfirmOnclickListener(OnConfirmOnclickListener confirmOnclickListener) {
        this.confirmOnclickListener = confirmOnclickListener;
    }




    public interface OnCancelOnclickListener {
        void onCancelClick();
    }


    public interface OnConfirmOnclickListener {
        void onConfirmClick();
    }

}
