package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * A double tap on a bar puts it back to its default progress, and sets the flag that makes its
 * SeekBarTouchListener swallow the rest of that gesture.
 */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SeekBar bar;
    private final int defaultProgress;
    private final boolean[] progressSet;

    public SeekBarGestureListener(HD_Activity_Camera activity, SeekBar bar, int defaultProgress, boolean[] progressSet) {
        this.bar = bar;
        this.defaultProgress = defaultProgress;
        this.progressSet = progressSet;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        bar.setProgress(defaultProgress);
        progressSet[0] = true;
        return true;
    }
}
