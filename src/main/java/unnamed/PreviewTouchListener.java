package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * Hands every touch on the preview to the pinch and drag detectors and to the overlay.
 */
public class PreviewTouchListener implements View.OnTouchListener {
    private final HD_Activity_Camera activity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PreviewTouchListener(HD_Activity_Camera activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        activity.handleOverlayTouch(event);
        // A press that moves nothing changes no setting, so nothing else redraws the overlay to show
        // the band.
        activity.overlayView.invalidate();
        return true;
    }
}
