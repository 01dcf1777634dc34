/*
 * Checks under Robolectric that the application object is an HD_YourApplication and that launching
 * through TestSupport lands on HD_Activity_Camera. That screen must hold its camera view and
 * overlay view, show the photo, open, setting and rotate buttons, and keep the save button hidden
 * until a picture is opened.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_CameraView;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_OverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheCameraScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HD_YourApplication);
        Activity activity = TestSupport.launch();
        assertTrue(activity instanceof HD_Activity_Camera);
        assertTrue(activity.findViewById(R.id.cameraView) instanceof HD_CameraView);
        assertTrue(activity.findViewById(R.id.overlayView) instanceof HD_OverlayView);
        // Each of the four controls a camera session starts with must be shown; a missing id would
        // make findViewById return null and fail here with a NullPointerException rather than an
        // assertion.
        for (int id : new int[]{R.id.photo, R.id.open, R.id.setting, R.id.camera_Rotate}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
    }
}
