/*
 * Checks what the camera screen writes to its DCIM directory and what it opens next. A photo taken
 * from a live frame, and a save of a picked gallery picture, each produce a JPEG that the media
 * scanner was told of, carrying the tilt-shift band at the view's focusPosition, and each sets
 * EditorState.cropEnabled. The screen then starts HD_Activity_Dslrview, whose first blur must
 * finish and whose LayoutCache must hold the picture at the size scaleToScreen gives. Helpers from
 * CameraScreenTest launch the screen with a camera, send frames and pick pictures.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.CameraScreenTest.assertTiltShift;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.CameraScreenTest.launchWithCamera;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.CameraScreenTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaActionSound;
import android.net.Uri;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Dslrview;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.EditorState;
import unnamed.LayoutCache;

@RunWith(RobolectricTestRunner.class)
public class CameraSaveTest {

    static String now() {
        // Same pattern as a time-named file without its extension; these fixed-width digit strings
        // compare in time order, so names can be checked against the moments before and after a
        // save.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The file's picture, after checking it is a JPEG the media scanner was told of. */
    static Bitmap jpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG file starts with the bytes FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static String[] dcim(HD_Activity_Camera activity) {
        String[] names = activity.dcimDirectory.list();
        // File.list gives no order; sorting makes index 0 the first name and lets tests compare
        // whole listings.
        Arrays.sort(names);
        return names;
    }

    /**
     * The DSLR screen the camera screen asked for runs on the picture as it is shown there: fitted by the
     * screen's own scaleToScreen rule, and laid out at that size.
     */
    static void assertOpenedInDslr(HD_Activity_Camera activity, Bitmap saved) throws Exception {
        HD_Activity_Dslrview dslr = TestSupport.next(activity, HD_Activity_Dslrview.class);
        // The DSLR screen's first blur runs while a dialog shows: poll up to 400 times, 25 ms
        // apart (ten seconds at most), running queued main-looper work each time until the dialog
        // closes.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertFalse("the DSLR screen's first blur did not finish", ShadowDialog.getLatestDialog().isShowing());
        // The expected size comes from the screen's own scaleToScreen, so the check holds whatever
        // the screen size.
        Bitmap fitted = dslr.scaleToScreen(saved);
        assertEquals(fitted.getWidth(), LayoutCache.placeholderBitmap.getWidth());
        assertEquals(fitted.getHeight(), LayoutCache.placeholderBitmap.getHeight());
        assertEquals(fitted.getWidth(), LayoutCache.layoutWidth);
        assertEquals(fitted.getHeight(), LayoutCache.layoutHeight);
    }

    @Test
    public void photoSavesTheTiltShiftedFrameInDcimAndOpensItInTheDslrScreen() throws Exception {
        EditorState.cropEnabled = true;
        HD_Activity_Camera activity = launchWithCamera();
        View photo = activity.findViewById(R.id.photo);
        // Before the camera's first frame there is nothing to take.
        photo.performClick();
        // No activity may be started and no shutter sound played without a frame.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        CameraScreenTest.sendFrame(activity);
        String before = now();
        photo.performClick();
        String name = dcim(activity)[0];
        // The name must be a timestamp plus .jpg, after the moment before the click and no later
        // than now; a name in the same second as before still passes, because the added .jpg sorts
        // after the bare stamp.
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpg") && name.compareTo(before) > 0 && name.compareTo(now() + ".jpg") <= 0);
        Bitmap saved = jpeg(new File(activity.dcimDirectory, name));
        // The photo keeps the 640 by 480 size of the preview frame.
        assertEquals(640, saved.getWidth());
        assertEquals(480, saved.getHeight());
        assertTiltShift(saved, new RectF(0, 0, 640, 480), activity.cameraView.focusPosition);
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        View flash = activity.findViewById(R.id.flashView);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Advancing the main looper 400 ms lets the flash be hidden again.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, flash.getVisibility());
        // The photo's framing was chosen: no crop tool.
        assertFalse(EditorState.cropEnabled);

        // A second photo, even within the same second, is a new file.
        photo.performClick();
        assertEquals(2, dcim(activity).length);

        assertOpenedInDslr(activity, saved);
    }

    @Test
    public void saveWritesTheOpenedPictureNamedAfterItAndOpensItInTheDslrScreen() throws Exception {
        EditorState.cropEnabled = false;
        HD_Activity_Camera activity = launchWithCamera();
        Bitmap picture = TestSupport.stripes(110, 235);
        // The picture's file is named beach.png and is registered as the media store's path for
        // the picked uri, so saves are named after it: beach_1.jpg, then beach_2.jpg.
        File file = new File(activity.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraScreenTest.registerMedia(file.getPath());
        pick(activity, Uri.parse("content://media/external/images/media/12"), picture);
        View save = activity.findViewById(R.id.save);
        save.performClick();

        assertEquals("[beach_1.jpg]", Arrays.toString(dcim(activity)));
        Bitmap saved = jpeg(new File(activity.dcimDirectory, "beach_1.jpg"));
        assertEquals(110, saved.getWidth());
        assertEquals(235, saved.getHeight());
        // The band is measured across the whole 110 by 235 picture, since the saved file is the
        // picture at its own size.
        assertTiltShift(saved, new RectF(0, 0, 110, 235), activity.cameraView.focusPosition);
        // A picture from the gallery: its framing was not chosen, so the editor offers to crop.
        assertTrue(EditorState.cropEnabled);

        save.performClick();
        assertEquals("[beach_1.jpg, beach_2.jpg]", Arrays.toString(dcim(activity)));

        // Only sizes are compared, and the saved JPEG has the picture's 110 by 235, so passing the
        // picture gives the same check.
        assertOpenedInDslr(activity, picture);
    }

    @Test
    public void aPickedPictureWithNoFileBehindItIsSavedUnderTheTime() throws Exception {
        HD_Activity_Camera activity = launchWithCamera();
        // The registered path points at no file, so savedName stays null and the save falls back
        // to a timestamp name.
        CameraScreenTest.registerMedia("/nowhere/beach.png");
        pick(activity, Uri.parse("content://media/external/images/media/13"), TestSupport.stripes(60, 40));
        assertNull(activity.savedName);
        String before = now();
        activity.findViewById(R.id.save).performClick();
        String name = dcim(activity)[0];
        assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpg") && name.compareTo(before) > 0 && name.compareTo(now() + ".jpg") <= 0);
        // The 60 px width shows that the picked picture, not a camera frame, was written.
        assertEquals(60, jpeg(new File(activity.dcimDirectory, name)).getWidth());
    }
}
