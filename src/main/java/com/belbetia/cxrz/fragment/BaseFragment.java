/*
 * Shows a loading GifDialog on demand and closes it again, creating the dialog lazily and dropping
 * it once it has been closed.
 */
package com.belbetia.cxrz.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belbetia.cxrz.dialog.GifDialog;

public class BaseFragment extends Fragment {

    public static final String TAG = "fan";
    private GifDialog gifDialog;

    public void showDialog(Context context) {
        if (gifDialog == null) {
            // The context is used only on first creation; later calls reuse the existing dialog.
            gifDialog = new GifDialog(context);
        }
        gifDialog.show();
    }

    public void closeDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.cancel();
            gifDialog.dismiss();
        }
        // Cleared even when no dialog was showing, so the next showDialog builds a fresh one.
        gifDialog = null;
    }
}
