package unnamed;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * The photo button: saves the live camera's current frame, tilt-shifted, under the time, and opens the
 * DSLR screen on it. The photo's framing was chosen, so the editor offers no crop.
 */
public class PhotoClickListener implements View.OnClickListener {
    public HD_Activity_Camera activity;
    public MediaActionSound shutterSound;
    public View flashView;

    public PhotoClickListener(HD_Activity_Camera activity, MediaActionSound shutterSound, View flashView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View view) {
        Bitmap photo = activity.cameraView.captureFrame();
        if (photo == null) {
            activity.logDebug("No camera frame to take yet");
            return;
        }
        CameraUtils.saveAndOpen(activity, shutterSound, flashView, photo,
                CameraUtils.pictureFile(activity.dcimDirectory, null), false);
    }
}
