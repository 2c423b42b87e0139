/*
 * Draws a radar-style chart of three scores: an outlined equilateral triangle with spokes from its
 * center to each corner, then a filled triangle whose corners sit on those spokes at distances
 * proportional to the scores. onMeasure records the width and sets the radius, and onDraw reads
 * both, so measuring must happen before drawing. The score model is optional; without it only the
 * outline and spokes appear. Skills lies on the upward spoke, studies on the lower-left one and
 * morals on the lower-right one.
 */
package com.ml.qingmu.enterprise.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.models.ScoreModel;
import com.ml.qingmu.enterprise.utils.CommonUtils;
import com.ml.qingmu.enterprise.utils.LogUtils;

public class TriangleView extends View {

    private Paint paint;
    /**
     * Distance in pixels from the triangle's center to each corner, which is also the spoke length
     * for a score of 100.
     */
    private int rView;

    /**
     * Width taken from the measure spec; half of it is the x coordinate of the vertical axis.
     */
    private int fatherWidth;
    private int fatherHeight;

    private ScoreModel scoreModel;

    public ScoreModel getScoreModel() {
        return scoreModel;
    }

    /**
     * The model is only stored here and is read on the next onDraw.
     */
    public void setScoreModel(ScoreModel scoreModel) {
        this.scoreModel = scoreModel;
    }

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The super call keeps the default measured size, and rView must be set here because onDraw
     * uses it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.i("xxxwidthMeasureSpec=" + MeasureSpec.getSize(widthMeasureSpec));
        LogUtils.i("xxxheightMeasureSpec=" + MeasureSpec.getSize(heightMeasureSpec));

        fatherWidth = MeasureSpec.getSize(widthMeasureSpec);
        fatherHeight = MeasureSpec.getSize(heightMeasureSpec);

        rView = CommonUtils.dip2px(getContext(), 110);
        LogUtils.i("xxxrView=" + rView);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.main_color));
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 1));

        LogUtils.i("xxxrcos=" + Math.tan(Math.toRadians(45)));
        Path path = new Path();
        // The apex is 80dp from the top and the center is rView below it. Base corners at y = top
        // + 1.5·rView and x ± rView·cos30 lie rView from the center, e.g. rView 330 gives y =
        // top+495 and an x offset of 285. rView/2*3 uses integer division, so an odd rView drops
        // half a pixel.
        path.moveTo(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80));
        path.lineTo(fatherWidth / 2 - (int) (rView * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3);
        path.lineTo(fatherWidth / 2 + (int) (rView * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3);
        path.close();
        canvas.drawPath(path, paint);

        // These are the three spokes from the center (top + rView) to each corner.
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2, CommonUtils.dip2px(getContext(), 80), paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2 - (int) (rView * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3, paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2 + (int) (rView * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3, paint);

        if(getScoreModel()==null){
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.text_orange));
        Path pathScore = new Path();
        // Each score is scaled by rView/100, so 100 reaches the outer corner and 0 falls on the
        // center. For example, with rView 330 a skills score of 50 puts this point 165 px above
        // the center.
        pathScore.moveTo(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView  - (int)((rView/100.0)*getScoreModel().getSkills()));
        // A scaled length L moves by L·cos30 sideways and L/2 down, staying on the lower-left
        // spoke.
        pathScore.lineTo(fatherWidth / 2 - (int) (((int)((rView/100.0)*getScoreModel().getStudies())) * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView + (int)((rView/100.0)*getScoreModel().getStudies())/2);
        // This mirrors the studies point onto the lower-right spoke.
        pathScore.lineTo(fatherWidth / 2 + (int) (((int)((rView/100.0)*getScoreModel().getMorals())) * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView  + (int)((rView/100.0)*getScoreModel().getMorals())/2);
        pathScore.close();
        canvas.drawPath(pathScore,paint);

        // White lines redraw the spokes from the center to each score point, over the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView  - (int)((rView/100.0)*getScoreModel().getSkills()), paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2 - (int) (((int)((rView/100.0)*getScoreModel().getStudies())) * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView + (int)((rView/100.0)*getScoreModel().getStudies())/2, paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView, fatherWidth / 2 + (int) (((int)((rView/100.0)*getScoreModel().getMorals())) * Math.cos(Math.toRadians(30))), CommonUtils.dip2px(getContext(), 80) + rView  + (int)((rView/100.0)*getScoreModel().getMorals())/2, paint);
    }
}
