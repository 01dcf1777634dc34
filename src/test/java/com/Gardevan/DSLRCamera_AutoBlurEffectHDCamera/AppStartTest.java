package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_CameraView;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_OverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The launcher activity that the manifest names, started as Android starts it.
     */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void appStartsOnTheCameraScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HD_YourApplication);
        Activity activity = launch();
        assertTrue(activity instanceof HD_Activity_Camera);
        assertTrue(activity.findViewById(R.id.cameraView) instanceof HD_CameraView);
        assertTrue(activity.findViewById(R.id.overlayView) instanceof HD_OverlayView);
        for (int id : new int[]{R.id.photo, R.id.open, R.id.setting, R.id.camera_Rotate}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
    }
}
