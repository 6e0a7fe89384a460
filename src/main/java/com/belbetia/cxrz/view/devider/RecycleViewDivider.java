/*
 * Reserves dividerHeight pixels after each item in getItemOffsets and paints that gap in onDraw.
 * The constructor decides the painter. The theme constructor sets divider and leaves paint null;
 * the colour constructors set paint and leave divider null. onDraw uses whichever of the two is
 * present.
 */
package com.belbetia.cxrz.view.devider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider after every item of a LinearLayoutManager list: the theme's list divider, a 1 px line
 * of a colour, or a line of a given height (px) and colour. Colours are R.color ids.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Thickness in px along the list direction; it stays 1 when the theme drawable reports no
     * height.
     */
    private int dividerHeight = 1;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // If the theme has no list divider, divider stays null and paint is null too, so 1 px is
        // reserved but nothing is drawn.
        if (divider != null && divider.getIntrinsicHeight() > 0) {
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    public RecycleViewDivider(Context context, int orientation, int colorId) {
        // Delegates with a height of 1 px.
        this(context, orientation, 1, colorId);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int colorId) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A height of 0 or less draws nothing.
        if (dividerHeight <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == LinearLayoutManager.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The divider starts below the child's bottom margin: a bottom of 200, margin 10
                // and height 2 fill rows 210..212.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + dividerHeight;
            }
            // divider is checked first; each constructor sets only one of divider and paint.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
