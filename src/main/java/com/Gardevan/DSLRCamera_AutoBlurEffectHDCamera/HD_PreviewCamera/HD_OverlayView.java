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
 * Draws the edges of the sharp band over the camera view, and shades the parts outside it, from the
 * camera view's current focusPosition and focusRange, while its overlayActive is set.
 */
public class HD_OverlayView extends View {
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();

    public HD_OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        edgePaint.setPathEffect(new DashPathEffect(new float[]{20, 12}, 0));
        shade.setColor(Color.argb(90, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        HD_CameraView cameraView = ((View) getParent()).findViewById(R.id.cameraView);
        // The activity keeps this view visible at half alpha between touches, so the band is hidden
        // here once the fade after a touch has cleared overlayActive.
        if (!cameraView.overlayActive) {
            return;
        }
        RectF shown = cameraView.shownRect();
        float centre = shown.top + (cameraView.focusPosition + 1f) / 2f * shown.height();
        float halfBand = cameraView.focusRange * shown.height();
        canvas.drawRect(shown.left, shown.top, shown.right, Math.max(shown.top, centre - halfBand), shade);
        canvas.drawRect(shown.left, Math.min(shown.bottom, centre + halfBand), shown.right, shown.bottom, shade);
        canvas.drawLine(shown.left, centre - halfBand, shown.right, centre - halfBand, edgePaint);
        canvas.drawLine(shown.left, centre + halfBand, shown.right, centre + halfBand, edgePaint);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // The fade's end clears overlayActive; without a new drawing the band drawn before the fade
        // would show again at the view's own alpha.
        invalidate();
    }
}
