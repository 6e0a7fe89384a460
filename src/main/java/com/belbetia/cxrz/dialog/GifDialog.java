/*
 * Shows a modal loading card built in code: a vertical, centred layout with a spinner above the
 * text "加载中...", painted on a rounded, translucent black GradientDrawable. The title bar is
 * removed in the constructor, and the window background is cleared so only the rounded card shows.
 * Touches outside the card do not cancel it.
 */
package com.belbetia.cxrz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator shown while a request runs: a spinner with "加载中..." on a dark rounded card.
 */
public class GifDialog extends Dialog {

    public GifDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor rather than after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, so the card is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(getContext());
        layout.addView(progressBar);
        TextView textView = new TextView(getContext());
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(textView);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are blocked; setCancelable is not called here, so the back key
        // keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
