/*
 * `onMeasure` derives the radius `rView` from the given height and stores the width, and `onDraw`
 * uses both to lay out every layer around one centre. The drawing order is inner background arc,
 * outer ring, orange progress over the ring, tick marks, then labels. Ticks and labels are placed
 * by translating to the arc centre and rotating the canvas step by step. `setDegree` only stores
 * the value and invalidates, so the next draw picks it up.
 */
package com.ml.qingmu.enterprise.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.utils.CommonUtils;
import com.ml.qingmu.enterprise.utils.LogUtils;

/**
 * Gauge view. It draws a background arc, a thicker outer ring with an orange progress arc driven
 * by degree, 21 tick marks and labels 0 to 100. setDegree redraws it.
 */
public class CircleLineView extends View {
    private Paint paint;
    private int fatherWidth;
    private int fatherHeight;
    private int rView;
    private int degree;

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
        invalidate();
    }

    public CircleLineView(Context context) {
        super(context);
    }

    public CircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLineView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.i("xxxwidthMeasureSpec=" + MeasureSpec.getSize(widthMeasureSpec));
        LogUtils.i("xxxheightMeasureSpec=" + MeasureSpec.getSize(heightMeasureSpec));
        fatherWidth = MeasureSpec.getSize(widthMeasureSpec);
        fatherHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Two thirds of the height left after 28dp top and bottom margins. Example at density 1:
        // height 300 gives (300-56)*2/3 = 162px.
        rView = (fatherHeight - CommonUtils.dip2px(getContext(), 28) * 2) * 2 / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.i("xxxonDraw");
        // A fresh Paint on every draw; the steps below switch its style, color and width in turn.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.circle_bg));
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 10));
        RectF oval = new RectF();
        oval.left = (fatherWidth - rView * 2) / 2;
        oval.top = CommonUtils.dip2px(getContext(), 28);
        oval.right = fatherWidth - oval.left;
        oval.bottom = oval.top + rView * 2;
        // Starts at 157° (0 is three o'clock, clockwise) and sweeps 228° to 385°, leaving a gap at
        // the bottom.
        canvas.drawArc(oval, 157, 228, false, paint);

        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 3));
        RectF oval2 = new RectF();
        // The outer ring sits 13dp outside the inner arc on every side, sharing its centre.
        oval2.left = oval.left - CommonUtils.dip2px(getContext(), 13);
        oval2.top = oval.top - CommonUtils.dip2px(getContext(), 13);
        oval2.right = oval.right + CommonUtils.dip2px(getContext(), 13);
        oval2.bottom = oval.bottom + CommonUtils.dip2px(getContext(), 13);
        canvas.drawArc(oval2, 157, 228, false, paint);

        paint.setColor(getResources().getColor(R.color.text_orange));
        // Sweep is 3 + degree*2.2. Degree 0 gives a 3° stub, 50 gives 113°, and 100 gives 223°,
        // just short of the 228° ring.
        canvas.drawArc(oval2, 157, (float) (3 + getDegree() * 2.2), false, paint);


        canvas.save();

        paint.setStyle(Paint.Style.FILL);
        canvas.translate(oval.left + rView,
                oval.top + rView);
        // Ticks start at 160° and step 11° each, 21 of them, ending at 380°. Only i = 0 and i = 20
        // pass i % 20 == 0, so the two end ticks get main_color.
        canvas.rotate(160);
        for (int i = 0; i <= 20; i++) {
            if (i % 20 == 0) {
                paint.setColor(getResources().getColor(R.color.main_color));
            } else {
                paint.setColor(getResources().getColor(R.color.main_color_click));
            }
            // A 10dp by 2dp bar centred on radius rView, so each tick crosses the inner arc.
            canvas.drawRect(rView - CommonUtils.dip2px(getContext(), 10) / 2, 0, rView + CommonUtils.dip2px(getContext(), 10) / 2, CommonUtils.dip2px(getContext(), 2), paint);
            canvas.rotate(11);
        }
        canvas.restore();
        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 10));
        paint.setTextSize(CommonUtils.dip2px(getContext(), 12));
        // These transforms are not restored, which is harmless because the labels are the last
        // thing drawn.
        canvas.translate(oval.left + rView,
                oval.top + rView);
        canvas.rotate(160);
        // The width of "1000" gives a square box wide enough for every label, up to "100".
        float tempWidth = paint.measureText("1000");
        // Six labels from 0 to 100 in steps of 20, 44° apart, which is four tick steps. They start
        // at 160° like the ticks, so each label lines up with every fourth tick.
        for (int i = 0; i <= 5; i++) {
            canvas.save();
            canvas.translate(rView - tempWidth, -tempWidth / 2);
            canvas.clipRect(0, 0, tempWidth, tempWidth);
            // Turning 90° inside the clipped box makes the text run across the radius instead of
            // along it.
            canvas.rotate(90, tempWidth / 2, tempWidth / 2);
            if (i == 0) {
                // "0" is a single narrow glyph, so it starts further in, at a third of the box
                // rather than a quarter.
                canvas.drawText("" + 20 * i, tempWidth / 3, (7 * tempWidth) / 10, paint);
            } else {
                canvas.drawText("" + 20 * i, tempWidth / 4, (7 * tempWidth) / 10, paint);
            }
            canvas.restore();
            canvas.rotate(44);
        }
    }
}
