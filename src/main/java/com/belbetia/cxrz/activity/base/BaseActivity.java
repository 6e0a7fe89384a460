/*
 * Common base for the app's activities. Its setContentView(int) override tints the status bar
 * white, registers the activity with ActivityController, and then runs four abstract hooks in a
 * fixed order: bind views, load data, fill views, attach listeners. It also keeps one loading
 * dialog that subclasses open and close around requests.
 */
package com.belbetia.cxrz.activity.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.belbetia.cxrz.R;
import com.belbetia.cxrz.dialog.GifDialog;
import com.belbetia.cxrz.util.ActivityController;

public abstract class BaseActivity extends AppCompatActivity {
    public TextView mTitle;
    public static final String TAG = "fan";
    private GifDialog gifDialog;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The hooks run only after the layout is inflated, so their findViewById calls can find
        // views. A subclass that never calls this overload gets none of the hooks.
        super.setContentView(layoutResID);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ActivityController.addActivity(this);
        findViewById();
        getData();
        setData();
        setOnClickListener();
    }

    /**
     * 关联Layout
     */
    protected abstract void findViewById();

    /**
     * 获取数据
     */
    protected abstract void getData();

    /**
     * 填充数据
     */
    protected abstract void setData();

    /**
     * 设置点击事件
     */
    protected abstract void setOnClickListener();

    public void back(View v) {
        finish();
    }

    public void showDialog(Context context) {
        if (gifDialog == null)
        gifDialog = new GifDialog(context);
        gifDialog.show();
    }

    /**
     * gifDialog is cleared even when it is not showing, so the next showDialog builds a fresh
     * dialog with the context passed at that time.
     */
    public void closeDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.cancel();
            gifDialog.dismiss();
        }
        gifDialog = null;
    }

}
