package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * A drag on the preview moves the sharp band with the finger, through the position bar, so the bar and
 * the effect agree.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HD_Activity_Camera activity;

    public GestureListener(HD_Activity_Camera activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Progress 0..1000 spans the picture's height, so a drag of the whole height is 1000.
        float height = activity.cameraView.shownRect().height();
        SeekBar bar = activity.positionBar;
        bar.setProgress(bar.getProgress() - Math.round(distanceY * 1000 / height));
        return true;
    }
}
