package unnamed;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * A pinch on the preview widens or narrows the sharp band, through the range bar.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final HD_Activity_Camera activity;

    public ScaleListener(HD_Activity_Camera activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        SeekBar bar = activity.rangeBar;
        // A band pinched down to nothing still widens again from a small width.
        bar.setProgress(Math.round(Math.max(bar.getProgress(), 10) * detector.getScaleFactor()));
        return true;
    }
}
