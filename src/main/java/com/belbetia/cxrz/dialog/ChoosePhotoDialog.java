/*
 * Builds a bottom-anchored dialog in code, with three full-width 50dp text rows on a grey
 * background, and routes taps to a ChooseListener. onCreate adds the rows through addButton and
 * keeps the camera and gallery rows in fields so onClick can tell them apart by identity. The
 * third row has no field, so tapping it only dismisses. The window is made transparent, pinned to
 * the bottom and stretched to full width, and the dialog closes before the listener runs.
 */
package com.belbetia.cxrz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet with 拍照 / 从相册选择 / 取消. A choice closes the sheet and is passed on to the
 * listener.
 */
public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null: onClick calls it without a check.
     */
    private final ChooseListener listener;
    private TextView tv_camera;
    private TextView tv_gallery;

    public ChoosePhotoDialog(Context context, ChooseListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dp sizes below are multiplied by this value; at density 3.0 each row is 150px tall
        // and the cancel row's 8dp gap is 24px.
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFF2F2F2);

        tv_camera = addButton(layout, "拍照", density, 0);
        tv_gallery = addButton(layout, "从相册选择", density, 1);
        // The 8dp top margin sets 取消 apart from the two choices; its TextView is not kept, so its
        // clicks match neither branch in onClick and only dismiss.
        addButton(layout, "取消", density, 8);

        setContentView(layout);
        Window window = getWindow();
        // Clearing the default window background lets the grey layout show edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, so the sheet is exactly as tall as its three rows plus
        // their margins.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addButton(LinearLayout layout, String text, float density, int topMarginDp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // The int cast truncates, so 1dp at density 1.5 becomes 1px.
        params.topMargin = (int) (topMarginDp * density);
        layout.addView(tv, params);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the sheet is already closing when the listener starts work such
        // as opening another screen.
        dismiss();
        if (v == tv_camera) {
            listener.chooseCamera();
        } else if (v == tv_gallery) {
            listener.chooseGallery();
        }
    }

    /**
     * Both methods must be implemented; which one runs depends on the row tapped.
     */
    public interface ChooseListener {
        void chooseGallery();

        void chooseCamera();
    }
}
