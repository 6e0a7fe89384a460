/*
 * Draws a radar chart in onDraw from three parallel arrays given to the constructor: titles sets
 * the axis count, values the filled shape and scores the labels. onMeasure picks the size. onDraw
 * draws five concentric web polygons, the spokes, the translucent value polygon with its outline,
 * then two-line labels. polygon and the static x/y helpers share one angle convention, so every
 * shape lines up. values and scores are indexed like titles, so each needs at least as many
 * entries.
 */
package com.belbetia.cxrz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Radar chart: one axis per title, values are ratios 0..1 of the axis length, and each axis end is
 * labelled with its title and score.
 */
public class RadarView1 extends View {

    private static final int LAYERS = 5;
    private final String[] titles;
    private final Double[] values;
    private final Double[] scores;
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final DecimalFormat format = new DecimalFormat("0.#");

    public RadarView1(Context context, String[] titles, Double[] values, Double[] scores) {
        super(context);
        this.titles = titles;
        this.values = values;
        this.scores = scores;
        density = context.getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#CCCCCC"));
        webPaint.setStrokeWidth(density);
        valuePaint.setColor(Color.parseColor("#1E88E5"));
        valuePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(13 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the chart uses 300 dp. An exact height is kept; any other
        // height is four fifths of the width, so a 400 px width gives 320 px.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 4 / 5;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles.length;
        // Fewer than three axes cannot form a polygon, so nothing is drawn.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Margins of 70 dp sideways and 45 dp vertically leave room for the labels. At density 1
        // on a 300×240 view, radius = min(150-70, 120-45) = 75.
        float radius = Math.min(cx - 70 * density, cy - 45 * density);
        if (radius <= 0) {
            return;
        }
        double angle = 2 * Math.PI / count;

        for (int layer = 1; layer <= LAYERS; layer++) {
            canvas.drawPath(polygon(cx, cy, radius * layer / LAYERS, angle, null), webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, angle, i), y(cy, radius, angle, i), webPaint);
        }

        Path valuePath = polygon(cx, cy, radius, angle, values);
        // The same path is drawn twice with one paint: first a fill at alpha 90 of 255, then an
        // opaque outline. The alpha is reset to 255 so the next frame starts from the same paint
        // state.
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAlpha(90);
        canvas.drawPath(valuePath, valuePaint);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAlpha(255);
        canvas.drawPath(valuePath, valuePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        for (int i = 0; i < count; i++) {
            double sin = Math.sin(angle * i);
            double cos = Math.cos(angle * i);
            float tx = x(cx, radius + 8 * density, angle, i);
            float ty = y(cy, radius + 8 * density, angle, i);
            // Labels right of the centre are left-aligned and labels left of it are right-aligned,
            // so the text grows away from the chart. Labels near the vertical axis (|sin| ≤ 0.1)
            // are centred.
            textPaint.setTextAlign(sin > 0.1 ? Paint.Align.LEFT : sin < -0.1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            // Two-line block (title, score): above the point on the upper axes, below on the lower.
            float top = cos > 0.1 ? ty - 2 * lineHeight : cos < -0.1 ? ty : ty - lineHeight;
            canvas.drawText(titles[i], tx, top - fm.ascent, textPaint);
            canvas.drawText(format.format(scores[i]), tx, top - fm.ascent + lineHeight, textPaint);
        }
    }

    private Path polygon(float cx, float cy, float r, double angle, Double[] ratios) {
        Path path = new Path();
        for (int i = 0; i < titles.length; i++) {
            // Ratios are clamped to 0..1, so 1.4 reaches only the outer ring and a negative value
            // sits at the centre. With null ratios every vertex lies on radius r.
            float len = ratios == null ? r : (float) (r * Math.max(0, Math.min(1, ratios[i])));
            float px = x(cx, len, angle, i);
            float py = y(cy, len, angle, i);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        path.close();
        return path;
    }

    // Axis 0 points straight up, the others follow clockwise.
    private static float x(float cx, float r, double angle, int i) {
        return (float) (cx + r * Math.sin(angle * i));
    }

    private static float y(float cy, float r, double angle, int i) {
        return (float) (cy - r * Math.cos(angle * i));
    }
}
