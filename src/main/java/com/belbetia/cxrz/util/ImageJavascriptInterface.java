package com.belbetia.cxrz.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Arrays;

/**
 * WebView bridge ("click"): page script calls openImage(src) when an image is tapped, and the
 * image opens in the large-image viewer.
 */
public class ImageJavascriptInterface {

    private final Context context;
    private final String[] imageUrls;

    public ImageJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(final String img) {
        Log.d("fan", "openImage: " + Arrays.asList(imageUrls).indexOf(img) + " " + img);
        // Bridge calls arrive on the WebView's JavaBridge thread, the viewer needs the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Util.showBigImage1(context, null, Uri.parse(img));
            }
        });
    }
}
