/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty URLDrawable at
 * once and asks ImageLoader to fetch the source. When the bitmap arrives, the listener stores it
 * in that drawable, sets its bounds to the bitmap size and re-sets the TextView's text so the
 * image is laid out with its real size.
 */
package com.belbetia.cxrz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belbetia.cxrz.base.Constants;

public class URLImageParser implements Html.ImageGetter {
    TextView mTextView;
    private Context context;

    public URLImageParser(Context context, TextView itextview) {
        mTextView = itextview;
        this.context = context;
    }

    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();

        // The drawable returned below has no bitmap and unset bounds until this callback runs, so
        // the text first lays out without room for the image.
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.bitmap = loadedImage;
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                int screen_width = Util.getInt(context, Constants.SCREEN_WIDTH);
                urlDrawable.setPosition(width, screen_width);
                urlDrawable.setBounds(0, 0, width, height);
                mTextView.invalidate();
                // Re-setting the same text makes the view rebuild its layout so the new bounds
                // take up space; invalidate alone only asks for a redraw.
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                Log.d("fan", "imageUri: " + imageUri);
            }
        });


        return urlDrawable;
    }


    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;
        private int width;
        private int screen_width;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                try {
                    // The x offset centres the image against the stored screen width and then
                    // shifts it 10 to the left, for example screen 1080 and image 400 give 680 / 2
                    // - 10 = 330.
                    canvas.drawBitmap(bitmap, (screen_width - width) / 2 - 10, 0, getPaint());
                } catch (OutOfMemoryError ignored) {
                }
            }
        }

        public void setPosition(int width, int screen_width) {
            this.width = width;
            this.screen_width = screen_width;
        }
    }
}
