package unnamed;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * Feeds a bar's touches to its double-tap detector. While the flag is set, that is from the second tap
 * of a double tap until the finger lifts, the touches stop here, so the bar does not jump to the finger.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    private final boolean[] progressSet;
    private final GestureDetector detector;

    public SeekBarTouchListener(HD_Activity_Camera activity, boolean[] progressSet, GestureDetector detector) {
        this.progressSet = progressSet;
        this.detector = detector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        if (!progressSet[0]) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            progressSet[0] = false;
        }
        return true;
    }
}
