/*
 * Drives HD_Activity_Camera and its HD_CameraView through Robolectric's shadow camera, content
 * resolver and main looper. Static helpers register a camera, feed NV21 preview frames, answer
 * media-store queries, pick a picture through the open button and build one- and two-finger
 * touches; CameraSaveTest reuses several of them. The tests cover the live preview and its
 * release, the effect bars and their double-tap reset, dragging and pinching the focus band with
 * the overlay that outlines it, the rotate button, an opened picture and its close, the gallery
 * button's thumbnail, and applyEffect's band, blur and saturation rules. Sharpness is judged
 * everywhere by TestSupport's detail along one row.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.capture;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /** The launcher screen, with one (stand-in) camera on the device. */
    static HD_Activity_Camera launchWithCamera() throws Exception {
        // The camera has to be registered before launch so the screen finds camera 0 when it
        // opens.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return (HD_Activity_Camera) TestSupport.launch();
    }

    /** Hands the running camera an NV21 frame: diagonal stripes 4 px wide, tinted red. */
    static void sendFrame(HD_Activity_Camera activity) {
        Camera.Size size = activity.cameraView.camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 is a full-size Y plane followed by one interleaved V,U pair per 2 by 2 block, so w
        // * h * 3 / 2 bytes; for 640 by 480 that is 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            // Luma flips between 60 and 200 every 4 steps of x + y, giving diagonal stripes: pixel
            // (0, 0) has sum 0 and gets 60, pixel (4, 0) has sum 4 and gets 200.
            nv21[i] = (byte) ((i % w + i / w) / 4 % 2 == 0 ? 60 : 200);
        }
        // In NV21 each pair is V then U; V high with U low tints the frame red, which
        // livePreviewShowsTheFramesWithTheTiltShift checks.
        for (int i = w * h; i < nv21.length; i += 2) {
            nv21[i] = (byte) 200; // V
            nv21[i + 1] = (byte) 100; // U
        }
        // The shadow camera hands the bytes to the preview callback the view registered, as a real
        // frame would arrive.
        shadowOf(activity.cameraView.camera).invokePreviewCallback(nv21);
    }

    /**
     * Stands in for the device's media store: every query answers the paths (its "_data" column);
     * the sort order asked for is returned in the array.
     */
    static String[] registerMedia(final String... paths) {
        // A one-element array lets the anonymous provider hand back the sort order it was last
        // queried with.
        final String[] sortOrder = new String[1];
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            // The uri, projection, selection and arguments are ignored: every query gets the same
            // rows, one per path, in the order given.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                sortOrder[0] = order;
                MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return sortOrder;
    }

    /** Picks the picture through the open button, as the gallery picker hands it back. */
    static void pick(HD_Activity_Camera activity, Uri uri, Bitmap picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow resolver serves these PNG bytes when the screen opens this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.open).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Hands back RESULT_OK with the uri as data, then idles so the screen finishes loading the
        // picture.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.idle();
    }

    /** The band's centre row is sharp; rows near the top and bottom of the shown picture are blurred. */
    static void assertTiltShift(Bitmap shown, RectF rect, float focusPosition) {
        // Columns 4 px in from each side are left out of every measurement. The band's centre row
        // maps focusPosition from -1..1 onto the rect: for top 115, height 240 and position 0 it
        // is 115 + 0.5 * 240 = 235.
        int left = (int) rect.left + 4, right = (int) rect.right - 4;
        double sharp = detail(shown, (int) (rect.top + (focusPosition + 1) / 2 * rect.height()), left, right);
        assertTrue("band " + sharp, sharp > 50);
        // Rows 3 px inside the top and bottom must keep under a fifth of the band's detail.
        assertTrue("top", detail(shown, (int) rect.top + 3, left, right) < sharp / 5);
        assertTrue("bottom", detail(shown, (int) rect.bottom - 3, left, right) < sharp / 5);
    }

    /** One touch event of count fingers, one above the other span apart, centred on (x, y). */
    static void touch(View view, long down, long time, int action, float x, float y, float span, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Fixed ids 0 and 1 keep each finger the same pointer across events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // Finger 0 sits span / 2 above (x, y) and finger 1 span / 2 below, so they are span
            // apart; with span 0 a single finger lands on (x, y).
            coords[i].y = y + (i == 0 ? -span : span) / 2;
        }
        // Sent through dispatchTouchEvent so the view's own touch handling sees it as input;
        // recycle returns the event to the pool afterwards.
        MotionEvent event = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void pinch(View view, float fromSpan, float toSpan) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP carry the pointer index in their high bits;
        // index 1 marks the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y, fromSpan, 1);
        touch(view, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, x, y, fromSpan, 2);
        // Ten moves 16 ms apart change the span in equal steps: from 200 to 400 that is 20 px per
        // move.
        for (int i = 1; i <= 10; i++) {
            touch(view, t, t + 10 + 16 * i, MotionEvent.ACTION_MOVE, x, y, fromSpan + (toSpan - fromSpan) * i / 10, 2);
        }
        // The second finger lifts first, then the first with ACTION_UP, closing the gesture in the
        // order a real pinch would.
        touch(view, t, t + 200, MotionEvent.ACTION_POINTER_UP | second, x, y, toSpan, 2);
        touch(view, t, t + 210, MotionEvent.ACTION_UP, x, y, toSpan, 1);
    }

    /** How many pixels of the row are bright (the overlay's band edges are white). */
    static int bright(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Counts pixels with alpha above 128 and red above 200, so the white band edges count
            // and faint or transparent pixels never do.
            count += Color.alpha(bitmap.getPixel(x, y)) > 128 && Color.red(bitmap.getPixel(x, y)) > 200 ? 1 : 0;
        }
        return count;
    }

    static int brightRows(Bitmap bitmap) {
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            rows += bright(bitmap, y) > 0 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void livePreviewShowsTheFramesWithTheTiltShift() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // setup runs the activity through create, start and resume, so the preview must already be
        // running.
        ActivityController<HD_Activity_Camera> screen = Robolectric.buildActivity(HD_Activity_Camera.class).setup();
        HD_Activity_Camera activity = screen.get();
        Camera camera = activity.cameraView.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        sendFrame(activity);
        Bitmap shown = capture(activity.cameraView);
        RectF rect = activity.cameraView.shownRect();
        // A 640 by 480 frame fitted to the 320 px wide view is 240 high, centred vertically in the
        // 470 px view: top 115, bottom 355.
        assertEquals(new RectF(0, 115, 320, 355), rect);
        assertTiltShift(shown, rect, activity.cameraView.focusPosition);
        // The frame is tinted red (V high, U low): a mixed-up chroma order would turn it blue.
        int pixel = shown.getPixel(160, 230);
        assertTrue(Color.red(pixel) > Color.blue(pixel) + 60);

        // Taking the screen down must release the camera and clear the view's reference to it.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.cameraView.camera);
    }

    @Test
    public void effectBarsChangeTheEffectAndDoubleTapRestoresTheirDefault() throws Exception {
        HD_Activity_Camera activity = launchWithCamera();
        activity.findViewById(R.id.setting).performClick();
        assertEquals(View.VISIBLE, activity.panelsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.titleLayout.getVisibility());
        // Choosing the blur label hides the position, range and saturation bars.
        activity.blurLabel.performClick();
        TestSupport.idle();
        for (SeekBar bar : new SeekBar[]{activity.positionBar, activity.rangeBar, activity.saturationBar}) {
            assertEquals(View.GONE, bar.getVisibility());
        }
        SeekBar blur = activity.blurBar;
        assertTrue(blur.isShown());

        // Dragging the blur bar to its start takes the blur away: the top of the preview turns sharp.
        TestSupport.drag(blur, 160, 24, 0, 24, 5);
        assertEquals(0, blur.getProgress());
        assertEquals(0f, activity.cameraView.blurStrength, 0f);
        sendFrame(activity);
        RectF rect = activity.cameraView.shownRect();
        // With blurStrength 0 the row near the top of the shown picture keeps strong detail.
        assertTrue(detail(capture(activity.cameraView), (int) rect.top + 3, 4, 316) > 100);

        // A double tap puts it back to its default 500, even though the first tap moved it.
        TestSupport.tap(blur, 250, 24);
        // The first tap on its own jumps the bar past 700.
        assertTrue(blur.getProgress() > 700);
        // The second tap comes 100 ms after the first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestSupport.tap(blur, 250, 24);
        assertEquals(500, blur.getProgress());
        // Progress 500 gives blurStrength 0.125, that is 0.00025 per step.
        assertEquals(0.125f, activity.cameraView.blurStrength, 1e-6f);
        sendFrame(activity);
        assertTiltShift(capture(activity.cameraView), rect, activity.cameraView.focusPosition);

        // Other touches still reach the bar.
        TestSupport.tap(blur, 100, 24);
        assertTrue(blur.getProgress() < 400);

        activity.saturationLabel.performClick();
        assertEquals(View.GONE, blur.getVisibility());
        assertEquals(View.VISIBLE, activity.saturationBar.getVisibility());
    }

    @Test
    public void dragMovesTheBandPinchResizesItAndTheOverlayShowsItWhileTouched() throws Exception {
        HD_Activity_Camera activity = launchWithCamera();
        sendFrame(activity);
        HD_CameraView view = activity.cameraView;
        RectF rect = view.shownRect();
        assertEquals(0, brightRows(capture(activity.overlayView)));

        // A finger put down and dragged 60 px down (a quarter of the shown height) moves the band with it.
        long t = SystemClock.uptimeMillis();
        // A finger goes down at y 200 and moves three times by 20 px, 60 px in all.
        touch(view, t, t, MotionEvent.ACTION_DOWN, 160, 200, 0, 1);
        for (int i = 1; i <= 3; i++) {
            touch(view, t, t + 16 * i, MotionEvent.ACTION_MOVE, 160, 200 + 20 * i, 0, 1);
        }
        // The bar's 700 matches focusPosition 0.4 on a 0 to 1000 scale: (0.4 + 1) / 2 * 1000 =
        // 700.
        assertEquals(700, activity.positionBar.getProgress(), 3);
        assertEquals(0.4f, view.focusPosition, 0.01f);
        assertTrue(view.overlayActive);
        // While touched, the overlay is shown at half opacity.
        assertEquals(0.5f, activity.overlayView.getAlpha(), 0f);
        Bitmap overlay = capture(activity.overlayView);
        float centre = rect.top + (view.focusPosition + 1) / 2 * rect.height();
        // The band's edges lie focusRange times the shown height either side of its centre; the
        // centre row itself must have no edge line.
        float halfBand = view.focusRange * rect.height();
        assertTrue(bright(overlay, Math.round(centre - halfBand)) > 100);
        assertTrue(bright(overlay, Math.round(centre + halfBand)) > 100);
        assertEquals(0, bright(overlay, Math.round(centre)));

        touch(view, t, t + 200, MotionEvent.ACTION_UP, 160, 260, 0, 1);
        // Lifting the finger starts a fade on the overlay; after 600 ms it is inactive and draws
        // nothing bright.
        assertNotNull(activity.overlayView.getAnimation());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(view.overlayActive);
        assertEquals(0, brightRows(capture(activity.overlayView)));

        // Spreading the fingers from 200 to 400 px widens the band; rangeBar progress maps to
        // focusRange at 0.001 per step, so 200 gives 0.2.
        pinch(view, 200, 400);
        int widened = activity.rangeBar.getProgress();
        assertTrue("widened to " + widened, widened > 150);
        assertEquals(widened * 0.001f, view.focusRange, 1e-6f);
        pinch(view, 400, 200);
        // Pinching back must shrink the range below 70 % of its widened value.
        assertTrue(activity.rangeBar.getProgress() < widened * 0.7);
    }

    @Test
    public void cameraRotateTurnsThePreviewAQuarter() throws Exception {
        HD_Activity_Camera activity = launchWithCamera();
        activity.findViewById(R.id.camera_Rotate).performClick();
        // Each press adds a quarter turn: 90, then 180.
        assertEquals(90, activity.cameraView.previewRotation);
        sendFrame(activity);
        RectF rect = activity.cameraView.shownRect();
        // Turned a quarter, the frame is 480 wide and 640 high, so fitted to 320 px its height is
        // 320 * 640 / 480, about 426.7.
        assertEquals(320, rect.width(), 0.5f);
        assertEquals(320 * 640 / 480f, rect.height(), 0.5f);
        // The band stays across the screen.
        assertTiltShift(capture(activity.cameraView), rect, activity.cameraView.focusPosition);
        activity.findViewById(R.id.camera_Rotate).performClick();
        assertEquals(180, activity.cameraView.previewRotation);
    }

    @Test
    public void openedPictureShowsWithTheEffectTurnsAndClosesBackToTheCamera() throws Exception {
        HD_Activity_Camera activity = launchWithCamera();
        Camera camera = activity.cameraView.camera;
        pick(activity, Uri.parse("content://media/external/images/media/7"), TestSupport.stripes(200, 300));
        // Opening a picture releases the live camera.
        assertTrue(shadowOf(camera).isReleased());
        HD_CameraView view = activity.cameraView;
        assertEquals(200, view.sourceBitmap.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.photo).getVisibility());
        RectF rect = view.shownRect();
        // The 200 by 300 picture is fitted to the view's full 470 px height.
        assertEquals(470, rect.height(), 0.5f);
        assertTiltShift(capture(view), rect, view.focusPosition);

        // Rotate turns the opened picture a quarter: its 200 by 300 source becomes 300 by 200, and
        // loadedImage follows.
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(300, view.sourceBitmap.getWidth());
        assertEquals(200, view.sourceBitmap.getHeight());
        assertEquals(300, view.loadedImage.getWidth());

        // Close drops the picture, opens a camera again and swaps the save button back for photo.
        activity.findViewById(R.id.close).performClick();
        assertNull(view.loadedImage);
        assertNotNull(view.camera);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void galleryButtonShowsTheNewestPictureOrTheGalleryIcon() throws Exception {
        File newest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "newest.png");
        // The only media row is newest.png, which does not exist yet.
        String[] sortOrder = registerMedia(newest.getPath());

        // The newest picture's file can't be read: the gallery icon shows.
        ImageView button = (ImageView) launchWithCamera().findViewById(R.id.open);
        // The screen asked for the most recently added image first.
        assertEquals("date_added DESC", sortOrder[0]);
        Bitmap icon = BitmapFactory.decodeResource(button.getResources(), R.drawable.gallery);
        assertTrue(((BitmapDrawable) button.getDrawable()).getBitmap().sameAs(icon));

        Bitmap green = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A second launch reads the newly written file.
        button = (ImageView) launchWithCamera().findViewById(R.id.open);
        Bitmap shown = ((BitmapDrawable) button.getDrawable()).getBitmap();
        // Decoded at the button's size (80 x 48), not the file's.
        assertEquals(80, shown.getWidth());
        // (40, 25) lies inside the decoded thumbnail, which is green throughout.
        assertEquals(Color.GREEN, shown.getPixel(40, 25));
        assertEquals(ImageView.ScaleType.CENTER_CROP, button.getScaleType());
    }

    @Test
    public void effectKeepsTheBandSharpBlursOutsideItAndSetsSaturation() throws Exception {
        HD_CameraView view = launchWithCamera().cameraView;
        Bitmap stripes = TestSupport.stripes(100, 200);
        // The effect fields are set directly, without the bars.
        view.blurStrength = 0.125f;
        view.focusRange = 0.1f;
        view.saturation = 1f;
        // The band's centre follows focusPosition: -1 the top row, 0 the middle, 1 the bottom row;
        // rows within focusRange * height of it keep every pixel.
        for (float position : new float[]{-1f, 0f, 0.5f, 1f}) {
            view.focusPosition = position;
            Bitmap out = view.applyEffect(stripes);
            // The centre row for position p is (p + 1) / 2 * 200, capped at 199: -1 gives 0, 0
            // gives 100, 0.5 gives 150, and 1 gives 200, capped to 199.
            int centre = Math.min(199, Math.round((position + 1) / 2 * 200));
            // focusRange 0.1 of 200 rows is 20, so rows within 19 of the centre, clipped to
            // 0..199, must match the source exactly.
            for (int y = Math.max(0, centre - 19); y <= Math.min(199, centre + 19); y++) {
                assertEquals(stripes.getPixel(50, y), out.getPixel(50, y));
            }
            // The far edge is the bottom row when the centre is in the upper half, otherwise the
            // top row; it must keep under a tenth of the source's detail.
            int far = centre < 100 ? 199 : 0;
            assertTrue(detail(out, far, 0, 100) < detail(stripes, far, 0, 100) / 10);
        }
        // The blur grows with the distance from the band.
        view.focusPosition = -1f;
        Bitmap out = view.applyEffect(stripes);
        // With the band on the top row, rows 30, 50 and 90 lie farther and farther from it, so
        // their detail must fall in that order.
        assertTrue(detail(out, 30, 0, 100) > detail(out, 50, 0, 100));
        assertTrue(detail(out, 50, 0, 100) > detail(out, 90, 0, 100));

        // No blur strength: nothing is blurred.
        view.blurStrength = 0f;
        assertTrue(view.applyEffect(stripes).sameAs(stripes));

        // Saturation 0 gives grey; 2 pushes colours apart.
        Bitmap colour = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        colour.eraseColor(Color.rgb(160, 100, 60));
        view.saturation = 0f;
        int grey = view.applyEffect(colour).getPixel(5, 5);
        // Saturation 0 must make red, green and blue equal to within 1.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        view.saturation = 2f;
        int vivid = view.applyEffect(colour).getPixel(5, 5);
        // The source's red and blue are 100 apart; saturation 2 must spread them more than 150
        // apart.
        assertTrue(Color.red(vivid) - Color.blue(vivid) > 150);
    }
}
