/*
 * Draws a ring-shaped progress gauge with three parts: a thin full-circle track, a thicker arc
 * that starts at the top and sweeps clockwise by the progress fraction, and ten dots inside the
 * ring that light up one per tenth of progress. setProgress turns a count and a total into
 * sweepAngle and invalidates the view. onDraw then reads that shared field for the arc length, the
 * colour choice and which dots are lit. onMeasure keeps the view square at the smaller of the two
 * offered sizes.
 */
package net.talralio.ghealthh2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import app.common.AppStatics;

import net.talralio.ghealthh2.R;

public class MeasureGaugeType1 extends View {

    public Context context;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint dotPaint;

    /**
     * Progress in degrees, 0 until setProgress is called; onDraw starts the arc at the top and
     * sweeps clockwise by this amount.
     */
    public float sweepAngle;

    public MeasureGaugeType1(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ContextCompat.getColor(this.context, R.color.divider));

        trackPaint.setStrokeWidth(AppStatics.dpToPx(2f, this.context));
        trackPaint.setDither(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setPathEffect(new CornerPathEffect(AppStatics.dpToPx(1, this.context)));

        // Its colour is left unset here; onDraw picks it on each draw from the current progress.
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        progressPaint.setStrokeWidth(AppStatics.dpToPx(6f, this.context));
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setPathEffect(new CornerPathEffect(AppStatics.dpToPx(3, this.context)));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        sweepAngle = 0;
    }

    /**
     * Angles follow the screen axes: 0 degrees points right and, since y grows downward, 90 points
     * down and 270 points up.
     */
    public final PointF pointOnCircle(float angle_in_degrees, float radius, float CenterX, float CenterY) {
        float x, y;
        x = (float) (CenterX + radius * Math.cos(angle_in_degrees * Math.PI / 180));
        y = (float) (CenterY + radius * Math.sin(angle_in_degrees * Math.PI / 180));
        return new PointF(x, y);
    }

    /**
     * Scales the sweep back to a fraction times partialIndex; with 10 it counts tenths, so 108
     * degrees gives 3.
     */
    public float getPartialSweep(float partialIndex) {
        return sweepAngle * partialIndex / 360;
    }

    /**
     * 3 of 10 gives 108 degrees; the ratio is not clamped, so a dataIndex above totalAvailable
     * sweeps past a full circle.
     */
    public void setProgress(float dataIndex, float totalAvailable) {
        sweepAngle = 360 * dataIndex / totalAvailable;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        Path path = new Path();
        RectF rectF = new RectF();

        // Square of canvas width, centred vertically and inset by 3dp per side; width 200, height
        // 300 puts the top edge at 50 before the inset.
        rectF.set(
                AppStatics.dpToPx(3, context),
                (canvasHeight - canvasWidth) / 2 + AppStatics.dpToPx(3, context),
                canvasWidth - AppStatics.dpToPx(3, context),
                (canvasWidth + canvasHeight) / 2 - AppStatics.dpToPx(3, context)
        );

        path.addArc(rectF, 270, 360);

        canvas.drawPath(path, trackPaint);

        // Progress up to three tenths, that is a sweepAngle of 108 or less, draws grey; anything
        // more uses the primary colour.
        if (getPartialSweep(10) <= 3)
            progressPaint.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        else
            progressPaint.setColor(ContextCompat.getColor(context, R.color.primary));

        Path pathArc = new Path();
        pathArc.addArc(rectF, 270, sweepAngle);

        canvas.drawPath(pathArc, progressPaint);

        // dots

        float centerX = canvasWidth / 2.0f, centerY = canvasHeight / 2.0f;

        // Half the square's side, so the dots sit on a ring concentric with the arc around the
        // canvas centre.
        float radius = (rectF.right - rectF.left) / 2;

        radius -= AppStatics.dpToPx(10f, context);

        // Ten dots 36 degrees apart from the top, 10dp inside the arc.
        PointF p1 = pointOnCircle(270, radius, centerX, centerY);
        PointF p2 = pointOnCircle(306, radius, centerX, centerY);
        PointF p3 = pointOnCircle(342, radius, centerX, centerY);
        PointF p4 = pointOnCircle(18, radius, centerX, centerY);
        PointF p5 = pointOnCircle(54, radius, centerX, centerY);
        PointF p6 = pointOnCircle(90, radius, centerX, centerY);
        PointF p7 = pointOnCircle(126, radius, centerX, centerY);
        PointF p8 = pointOnCircle(162, radius, centerX, centerY);
        PointF p9 = pointOnCircle(198, radius, centerX, centerY);
        PointF p10 = pointOnCircle(234, radius, centerX, centerY);

        PointF[] points = {p1, p2, p3, p4, p5, p6, p7, p8, p9, p10};

        for (int i = 0; i < points.length; i++) {
            // Dot i is lit while the tenths value exceeds i: at 108 degrees the value is 3, which
            // lights dots 0 to 2, the first three clockwise from the top.
            if ((sweepAngle * 10)/360 > i )
                if (getPartialSweep(10) <= 3)
                    dotPaint.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                else
                    dotPaint.setColor(ContextCompat.getColor(context, R.color.primary));
            else
                dotPaint.setColor(ContextCompat.getColor(context, R.color.divider));
            canvas.drawCircle(points[i].x, points[i].y, AppStatics.dpToPx(2f, context), dotPaint);
        }
    }

    /**
     * Uses the smaller of the two spec sizes for both sides, whatever the modes; width 200 and
     * height 300 measure as 200 by 200.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (MeasureSpec.getSize(heightMeasureSpec) > MeasureSpec.getSize(widthMeasureSpec))
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        else
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
