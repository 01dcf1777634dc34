package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

/**
 * Draws the edges of the sharp band over the camera view, from the camera view's current focusPosition
 * and focusRange.
 */
public class HD_OverlayView extends View {
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HD_OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        edgePaint.setPathEffect(new DashPathEffect(new float[]{20, 12}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        HD_CameraView cameraView = ((View) getParent()).findViewById(R.id.cameraView);
        RectF shown = cameraView.shownRect();
        float centre = shown.top + (cameraView.focusPosition + 1f) / 2f * shown.height();
        float halfBand = cameraView.focusRange * shown.height();
        canvas.drawLine(shown.left, centre - halfBand, shown.right, centre - halfBand, edgePaint);
        canvas.drawLine(shown.left, centre + halfBand, shown.right, centre + halfBand, edgePaint);
    }
}
