package unnamed;

import android.media.MediaActionSound;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

/**
 * The save button: saves the opened picture at its own size with the current tilt-shift, named after
 * it where its name is known, and opens the DSLR screen on it. The editor offers to crop it.
 */
public class SaveClickListener implements View.OnClickListener {
    public HD_Activity_Camera activity;
    public MediaActionSound shutterSound;
    public View flashView;

    public SaveClickListener(HD_Activity_Camera activity, MediaActionSound shutterSound, View flashView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View view) {
        CameraUtils.saveAndOpen(activity, shutterSound, flashView,
                activity.cameraView.applyEffect(activity.cameraView.sourceBitmap),
                CameraUtils.pictureFile(activity.dcimDirectory, activity.savedName), true);
    }
}
