/*
 * Drives the DSLR screen's four sections on one picture, built and handed over by open(), and
 * checks the pixels the screen then shows. The blur and pixelate sections are brushed on the
 * BrushEditorView that brush() takes from the top of the section's frame. The radial and linear
 * sections are checked by tapping the overlay. Results are judged with detail, shortestRun,
 * inBlocks and sharpArea. Each test opens a new screen, and await() lets the background blur task
 * finish before any check.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Dslrview;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrushEditorView;
import unnamed.CameraUtils;
import unnamed.EditorState;
import unnamed.LayoutCache;
import unnamed.SimpleBlurHelper;

/**
 * Jobs 9 to 12: the DSLR screen on a picture handed over as the camera screen hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class DslrScreenTest {

    @Test
    public void blurBrushBlursWhereBrushed() throws Exception {
        HD_Activity_Dslrview screen = open();
        View frame = screen.findViewById(R.id.blur_fl_Main);
        Bitmap before = capture(frame);
        // The drag goes to the brush view, not the frame, because only the topmost child receives
        // it; y 60 runs through the middle of the stroke.
        drag(brush(frame), 40, 60, 280, 60, 12);
        Bitmap after = capture(frame);
        // A low detail figure on the brushed row is how these tests recognise a smoothed picture;
        // 10 is the ceiling for blurred.
        assertTrue(detail(after, 60, 60, 260) < 10);
        // The default brush is 50 px across: 40 px below the stroke the picture is untouched.
        assertEquals(detail(before, 100, 60, 260), detail(after, 100, 60, 260), 0);

        // The brush button opens the size panel, whose seek bar is set next.
        screen.findViewById(R.id.blur_iiv_Brush).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blur_ll_Brush_Size_Panel).getVisibility());
        ((SeekBar) screen.findViewById(R.id.blur_seek_Brush_Size)).setProgress(100);
        // This stroke runs along y 180, yet row 125, 55 px above it, must come out blurred, so
        // progress 100 has to give a brush much wider than the default 50 px.
        drag(brush(frame), 40, 180, 280, 180, 12);
        assertTrue(detail(capture(frame), 125, 60, 260) < 10);

        screen.findViewById(R.id.blur_iiv_Blur).performClick();
        ((SeekBar) screen.findViewById(R.id.blur_seek_Blur_Radious)).setProgress(0);
        // Progress 0 is expected to mean a radius of 1. The stroke already on row 60 must be
        // redrawn at that radius without a new drag.
        Bitmap light = SimpleBlurHelper.blur(LayoutCache.placeholderBitmap, 1);
        for (int x = 60; x < 260; x++) {
            assertEquals(light.getPixel(x, 60), capture(frame).getPixel(x, 60));
        }

        // The compare button acts on the touch itself: while the finger is down the frame shows
        // the untouched picture, and on release the edits come back.
        press(screen.findViewById(R.id.blur_iv_Compare), MotionEvent.ACTION_DOWN);
        assertTrue(capture(frame).sameAs(before));
        press(screen.findViewById(R.id.blur_iv_Compare), MotionEvent.ACTION_UP);
        assertFalse(capture(frame).sameAs(before));

        screen.findViewById(R.id.blur_iiv_Reset).performClick();
        assertTrue(capture(frame).sameAs(before));
        // Reset also puts the blur back to its default radius, 15.
        drag(brush(frame), 40, 60, 280, 60, 12);
        // A new stroke after the reset must match a radius-15 blur of the same placeholder pixel
        // for pixel at x 160.
        assertEquals(SimpleBlurHelper.blur(LayoutCache.placeholderBitmap, 15).getPixel(160, 60), capture(frame).getPixel(160, 60));
    }

    @Test
    public void pixelateBrushLeavesBlocksWhereBrushed() throws Exception {
        HD_Activity_Dslrview screen = open();
        // Choosing the pixelate tab swaps in its own view and frame, so the blur frame is not used
        // from here on.
        screen.findViewById(R.id.lll_Pixelate).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pixelate_View).getVisibility());
        View frame = screen.findViewById(R.id.pixelate_fl_Main);
        Bitmap before = capture(frame);
        drag(brush(frame), 40, 120, 280, 120, 12);
        // 50 blocks across 320 px: runs of 6 or 7 equal pixels where brushed, stripes elsewhere.
        assertTrue(shortestRun(capture(frame), 120, 60, 260) >= 6);
        // Row 20 lies 100 px from the stroke and keeps the source stripes, whose runs are at most
        // 2 px long.
        assertTrue(shortestRun(capture(frame), 20, 60, 260) <= 2);

        screen.findViewById(R.id.pixelate_iiv_Pixelate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pixelate_ll_Pixel_Panel).getVisibility());
        ((SeekBar) screen.findViewById(R.id.pixelate_seek_Pixel_Size)).setProgress(100);
        // At progress 100 the blocks grow to at least 16 px, and the area already brushed is
        // redrawn at the new size.
        assertTrue(shortestRun(capture(frame), 120, 60, 260) >= 16);

        press(screen.findViewById(R.id.pixelate_iv_Compare), MotionEvent.ACTION_DOWN);
        assertTrue(capture(frame).sameAs(before));
        press(screen.findViewById(R.id.pixelate_iv_Compare), MotionEvent.ACTION_UP);

        screen.findViewById(R.id.pixelate_iiv_Reset).performClick();
        assertTrue(capture(frame).sameAs(before));
        // Reset also puts the blocks back to 50 across.
        drag(brush(frame), 40, 120, 280, 120, 12);
        assertTrue(shortestRun(capture(frame), 120, 60, 260) >= 6);
    }

    @Test
    public void radialAndLinearFocusKeepTheTouchedPlaceSharp() throws Exception {
        HD_Activity_Dslrview screen = open();
        // By the time open() returns, the dialog shown while the screen prepares its blur must
        // already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.lll_Radial).performClick();
        idle();
        View image = screen.findViewById(R.id.radial_complete_image);
        ImageView overlay = screen.findViewById(R.id.radial_overlay_image);
        // The circle is centred, 60 px round; the overlay lets a third of the sharp picture through.
        Bitmap shown = capture(image);
        // With the circle at the picture's centre (160, 120), the row there stays sharp while the
        // overlay, by default, dims the blur over the left edge only in part.
        assertTrue(detail(shown, 120, 150, 170) > 150);
        assertTrue(detail(shown, 120, 0, 40) > 20 && detail(shown, 120, 0, 40) < 100);
        ((SeekBar) screen.findViewById(R.id.radial_overlay_transparency)).setProgress(254);
        // Near the top of the transparency range the overlay is almost opaque, so the left edge
        // reads as fully blurred.
        assertTrue(detail(capture(image), 120, 0, 40) < 5);

        // A tap moves the sharp circle to the touched point; the old centre at x 160 is then
        // blurred.
        tap(overlay, 60, 60);
        shown = capture(image);
        assertTrue(detail(shown, 60, 50, 70) > 150);
        assertTrue(detail(shown, 120, 150, 170) < 5);

        // Each type shows its own blur; the pixel type's is made of 12 px blocks.
        List<Bitmap> types = new ArrayList<>();
        // After each type is chosen, its overlay is compared with all the earlier ones, so all
        // five must differ pairwise.
        for (int id : new int[]{R.id.imag_blur_simple, R.id.imag_blur_line, R.id.imag_blur_glassrine, R.id.imag_blur_box, R.id.imag_blur_pixl}) {
            screen.findViewById(id).performClick();
            types.add(capture(overlay));
            for (int i = 0; i < types.size() - 1; i++) {
                assertFalse(types.get(i).sameAs(types.get(types.size() - 1)));
            }
        }
        // Rows 180 to 240 start on a multiple of 12, so the pixel type's blocks line up with
        // inBlocks' grid, while the simple type's smooth blur fails the same check.
        assertTrue(inBlocks(types.get(4), 12, 180, 240));
        assertFalse(inBlocks(types.get(0), 12, 180, 240));
        // Each type button must carry a bitmap preview.
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5}) {
            assertTrue(((ImageView) screen.findViewById(id)).getDrawable() instanceof BitmapDrawable);
        }
        tap(overlay, 160, 120);
        assertTrue(detail(capture(image), 120, 150, 170) > 150);

        press(screen.findViewById(R.id.radial_iv_Compare), MotionEvent.ACTION_DOWN);
        assertTrue(capture(image).sameAs(LayoutCache.placeholderBitmap));
        press(screen.findViewById(R.id.radial_iv_Compare), MotionEvent.ACTION_UP);

        // sharpArea counts the overlay's see-through pixels. Moving the circle seek bar to 110
        // must more than double that area.
        int area = sharpArea(overlay);
        ((SeekBar) screen.findViewById(R.id.radial_seekbar)).setProgress(110);
        assertTrue(sharpArea(overlay) > 2 * area);

        // With the line type a touch rebuilds the blur in a task; the circle follows when it ends.
        screen.findViewById(R.id.imag_blur_line).performClick();
        // The line type builds its blur off the main thread; taskIdle tells await when the task is
        // done and the circle has moved to (250, 180).
        tap(overlay, 250, 180);
        await(() -> screen.taskIdle);
        shown = capture(image);
        assertTrue(detail(shown, 180, 240, 260) > 150);
        assertTrue(detail(shown, 20, 0, 40) < 100);

        screen.findViewById(R.id.imag_blur_simple).performClick();
        // The linear section keeps a horizontal band sharp across the full width at the tapped
        // height, so rows are read from x 0 to 320.
        screen.findViewById(R.id.lll_Linear).performClick();
        idle();
        tap(overlay, 160, 60);
        shown = capture(image);
        assertTrue(detail(shown, 60, 0, 320) > 150);
        assertTrue(detail(shown, 200, 0, 320) < 5);
    }

    @Test
    public void aTypeChosenOnAnEarlierVisitIsNotKept() throws Exception {
        // Choosing a type must not carry over to the next opening of the screen: the second screen
        // shows the simple blur again, with only the simple button highlighted.
        HD_Activity_Dslrview first = open();
        Bitmap simple = shownOverlay(first);
        first.findViewById(R.id.imag_blur_pixl).performClick();
        assertFalse(shownOverlay(first).sameAs(simple));
        first.findViewById(R.id.dslr_back).performClick();
        assertTrue(first.isFinishing());

        HD_Activity_Dslrview again = open();
        assertTrue(shownOverlay(again).sameAs(simple));
        assertNotNull(again.findViewById(R.id.imag_blur_simple).getBackground());
        assertNull(again.findViewById(R.id.imag_blur_pixl).getBackground());
    }

    @Test
    public void nextOpensTheEditorOnTheCroppedSection() throws Exception {
        HD_Activity_Dslrview screen = open();
        View frame = screen.findViewById(R.id.blur_fl_Main);
        // The shown frame is captured after a stroke, so the editor's source must hold the brushed
        // result, not the untouched picture.
        drag(brush(frame), 40, 60, 280, 60, 12);
        Bitmap shown = capture(frame);
        screen.findViewById(R.id.dslr_next).performClick();
        next(screen, HD_Activity_Edit.class);
        assertTrue(EditorState.sourceBitmap.sameAs(shown));
        // The editor gets one bitmap as both its source and its current picture, not two copies.
        assertSame(EditorState.sourceBitmap, HD_Activity_Edit.editedBitmap);
        // Back from the editor, the controls are there again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blur_ll_Footer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.blur_iv_Compare).getVisibility());

        // From the focus section the guide rings stay out of the capture.
        screen = open();
        screen.findViewById(R.id.lll_Radial).performClick();
        idle();
        View image = screen.findViewById(R.id.radial_complete_image);
        // x 190 is 30 px right of the default centre, where the guide ring is drawn; this is the
        // pixel the editor's copy must not share.
        int ring = capture(image).getPixel(190, 120);
        screen.findViewById(R.id.dslr_next).performClick();
        next(screen, HD_Activity_Edit.class);
        assertNotEquals(ring, EditorState.sourceBitmap.getPixel(190, 120));
        // Back from the editor, the rings and the footer are shown again.
        assertEquals(ring, capture(image).getPixel(190, 120));
        assertEquals(View.VISIBLE, screen.radialFooter.getVisibility());
        // With every panel hidden, the radial image holds the same pixels the editor received, so
        // Next captures the image without its overlays.
        screen.hideAllPanels();
        assertTrue(EditorState.sourceBitmap.sameAs(capture(image)));
    }

    /**
     * Stripes with a green gradient, handed over as CameraUtils.saveAndOpen does, fitted to 320 x 240.
     */
    private static HD_Activity_Dslrview open() throws InterruptedException {
        // The stripes keep their red and blue. The loop below replaces only green, so pixels
        // differ along both axes.
        Bitmap picture = stripes(640, 480);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Green is (x + y) * 255 / 1120, shifted into bits 8 to 15 after the mask clears
                // them; at the far corner (639, 479) it is 1118 * 255 / 1120 = 254, so green never
                // reaches 255.
                picture.setPixel(x, y, picture.getPixel(x, y) & 0xFFFF00FF | (x + y) * 255 / 1120 << 8);
            }
        }
        // fitToScreen needs a live activity for the screen's size, so a bare activity is set up
        // only for that call.
        Bitmap shown = CameraUtils.fitToScreen(Robolectric.buildActivity(Activity.class).setup().get(), picture);
        HD_Activity_Camera.setCapturedBitmap(shown);
        LayoutCache.layoutWidth = shown.getWidth();
        LayoutCache.layoutHeight = shown.getHeight();
        // The picture and layout size must be stored before the screen is built, because the
        // screen reads them while starting.
        HD_Activity_Dslrview screen = Robolectric.buildActivity(HD_Activity_Dslrview.class).setup().get();
        // The radial footer becomes visible only after the first blur task finishes, which marks
        // the screen as ready.
        await(() -> screen.radialFooter.getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Polls the condition every 20 ms and runs the main looper between polls, so that results
     * posted by the background task can land.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // After 30 seconds the test fails with this message instead of hanging.
            assertTrue("the blur task did not finish", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    private static View brush(View frame) {
        ViewGroup group = (ViewGroup) frame;
        // The brush layer is the last child, drawn on top; the assertion stops drags from going to
        // another view if the layout changes.
        View last = group.getChildAt(group.getChildCount() - 1);
        assertTrue(last instanceof BrushEditorView);
        return last;
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (10, 10) with down and event time equal; the press checks only which
        // action is sent, not where.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static Bitmap shownOverlay(HD_Activity_Dslrview screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.radial_overlay_image)).getDrawable()).getBitmap();
    }

    /**
     * The shortest run of equal pixels in the row, leaving out the runs cut by the stretch's ends.
     */
    private static int shortestRun(Bitmap bitmap, int y, int fromX, int toX) {
        // The starting value is the stretch's length, so a row with no change of colour returns
        // 200 for 60 to 260 and passes any "at least" check.
        int shortest = toX - fromX;
        int run = 0;
        boolean first = true;
        // run counts the pixels since the last change. The first run is dropped because fromX may
        // cut it, and the last one is never recorded because no change closes it. For A A B B B C
        // from 0 to 6, the first change at x 2 is skipped and the change at x 5 records 3, the B
        // run.
        for (int x = fromX + 1; x < toX; x++) {
            run++;
            if (bitmap.getPixel(x, y) != bitmap.getPixel(x - 1, y)) {
                if (!first) {
                    shortest = Math.min(shortest, run);
                }
                first = false;
                run = 0;
            }
        }
        return shortest;
    }

    /**
     * Whether the rows are made of size x size squares of one colour, aligned to the picture's corner.
     */
    private static boolean inBlocks(Bitmap bitmap, int size, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Each pixel is compared with the top-left pixel of its block; with size 12, pixel
                // (25, 190) must equal (24, 180).
                if (bitmap.getPixel(x, y) != bitmap.getPixel(x - x % size, y - y % size)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int sharpArea(View overlay) {
        Bitmap bitmap = capture(overlay);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is taken from the top byte. Pixels under half opacity count as places
                // where the overlay lets the sharp picture through.
                count += bitmap.getPixel(x, y) >>> 24 < 128 ? 1 : 0;
            }
        }
        return count;
    }
}
