/*
 * Checks the editor's history and its rotate, crop, save and share steps on bitmaps whose pixels
 * encode their own coordinates. Each tool is opened from the editor with openTool and handed back
 * with returnTo, and the tests then read the editor's static editedBitmap and undoStack state.
 * assertSame is used on purpose: undo and redo must return the very bitmap objects produced
 * earlier. Saving writes a PNG, whose path is left in EditorState.savedImagePath, and the share
 * screen reads that file.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Rotate;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import unnamed.CropActivity;
import unnamed.EditorState;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Each pixel names its own place: red and green the low bits of x and y, blue their high bits. */
    static Bitmap coded(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, code(x, y));
            }
        }
        return b;
    }

    static int code(int x, int y) {
        // Red is x & 255 and green is y & 255. The top nibble of blue holds x >> 8 and the bottom
        // nibble holds y >> 8. For (300, 10) this gives 0xFF2C0A10. Coordinates stay distinct only
        // while both are under 4096.
        return 0xFF000000 | (x & 255) << 16 | (y & 255) << 8 | (x >> 8) << 4 | (y >> 8);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap rotateOnce(HD_Activity_Edit editor) {
        HD_Activity_Rotate rotate = openTool(editor, R.id.ll_Rotate, HD_Activity_Rotate.class);
        // One turn, then Next, must finish the rotate screen before the editor takes the result
        // back.
        rotate.findViewById(R.id.rotate_Turn).performClick();
        rotate.findViewById(R.id.rotate_Next).performClick();
        assertTrue(rotate.isFinishing());
        returnTo(editor, rotate);
        return HD_Activity_Edit.editedBitmap;
    }

    @Test
    public void undoRedoCompareAndBack() {
        Bitmap source = coded(60, 40);
        HD_Activity_Edit editor = openEditor(source);
        // On a fresh editor the history is empty, so undo only shows a toast.
        editor.findViewById(R.id.undo).performClick();
        assertEquals("No Task to undo", ShadowToast.getTextOfLatestToast());
        Bitmap once = rotateOnce(editor);
        Bitmap twice = rotateOnce(editor);
        assertSame(twice, shown(editor.originalImage));

        // Undo steps back through the same bitmap instances, ending at the source object itself,
        // not a copy.
        editor.findViewById(R.id.undo).performClick();
        assertSame(once, shown(editor.originalImage));
        editor.findViewById(R.id.undo).performClick();
        assertSame(source, shown(editor.originalImage));
        assertSame(source, HD_Activity_Edit.editedBitmap);
        // The toast shadow is cleared so the next check sees a new toast, not the one left from
        // the first undo.
        ShadowToast.reset();
        editor.findViewById(R.id.undo).performClick();
        assertEquals("No Task to undo", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.redo).performClick();
        assertSame(once, HD_Activity_Edit.editedBitmap);
        editor.findViewById(R.id.redo).performClick();
        assertSame(twice, shown(editor.originalImage));
        editor.findViewById(R.id.redo).performClick();
        assertEquals("No Task to redo", ShadowToast.getTextOfLatestToast());

        // Hold to compare: the untouched picture shows while the finger is down.
        View compare = editor.findViewById(R.id.iv_Compare);
        View compareImage = editor.findViewById(R.id.iv_CompareImage);
        assertSame(source, shown((ImageView) compareImage));
        // The compare image holds the untouched source; it is visible only between finger down and
        // finger up.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, compareImage.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, compareImage.getVisibility());

        editor.findViewById(R.id.editing_Back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotateTurnsOnNextAndBackLeaves() {
        Bitmap source = coded(60, 40);
        HD_Activity_Edit editor = openEditor(source);
        Bitmap turned = rotateOnce(editor);
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        // A quarter turn clockwise: the old left column becomes the top row.
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // Source pixel (x, y) lands at (39 - y, x); for example the bottom-left (0, 39)
                // becomes the new top-left (0, 0).
                assertEquals(code(x, y), turned.getPixel(39 - y, x));
            }
        }
        assertSame(turned, shown(editor.originalImage));

        HD_Activity_Rotate rotate = openTool(editor, R.id.ll_Rotate, HD_Activity_Rotate.class);
        rotate.findViewById(R.id.rotate_Turn).performClick();
        // The rotate screen turns its own view, here 40 wide back to 60, while editedBitmap stays
        // unchanged until Next.
        assertEquals(60, shown(rotate.originalImage).getWidth());
        rotate.findViewById(R.id.rotate_Back).performClick();
        assertTrue(rotate.isFinishing());
        returnTo(editor, rotate);
        assertSame(turned, HD_Activity_Edit.editedBitmap);
    }

    @Test
    public void cropKeepsTheFramedPartInPicturePixels() {
        // The crop button is shown only when EditorState.cropEnabled is set, so the flag must be
        // set before the editor opens.
        EditorState.cropEnabled = false;
        assertEquals(View.GONE, openEditor(coded(640, 400)).findViewById(R.id.lll_Crop).getVisibility());
        EditorState.cropEnabled = true;
        HD_Activity_Edit editor = openEditor(coded(640, 400));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lll_Crop).getVisibility());

        CropActivity crop = openTool(editor, R.id.ll_Crop, CropActivity.class);
        View frame = crop.cropView;
        assertEquals(320, frame.getWidth());
        // The picture is fitted at half size, centred in height.
        float top = (frame.getHeight() - 200) / 2f;
        // The picture is fitted at half size (640 x 400 shown as 320 x 200), so the corners
        // dragged to view (40, 30) and (280, 180) inside the picture become picture pixels (80,
        // 60) and (560, 360).
        drag(frame, 0, top, 40, top + 30, 4);
        drag(frame, 320, top + 200, 280, top + 180, 4);
        // Moved left and down past the picture's edges: the frame stops at them.
        drag(frame, 150, top + 100, 50, top + 200, 4);
        // The last move would take the frame to x -60 and y 280 in view terms. Clamped, it spans
        // view x 0 to 240 and y 50 to 200, which is picture pixels 0 to 480 and 100 to 400: 480 x
        // 300, starting at code(0, 100).
        crop.findViewById(R.id.crop_Next).performClick();
        assertTrue(crop.isFinishing());
        returnTo(editor, crop);
        Bitmap cropped = HD_Activity_Edit.editedBitmap;
        assertEquals(480, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(code(0, 100), cropped.getPixel(0, 0));
        assertEquals(code(479, 399), cropped.getPixel(479, 299));
        assertSame(cropped, shown(editor.originalImage));

        crop = openTool(editor, R.id.ll_Crop, CropActivity.class);
        drag(crop.cropView, 0, top, 100, top + 100, 4);
        crop.findViewById(R.id.crop_Back).performClick();
        assertTrue(crop.isFinishing());
        returnTo(editor, crop);
        assertSame(cropped, HD_Activity_Edit.editedBitmap);
    }

    @Test
    public void nextSavesAPngAndSharesIt() throws Exception {
        Bitmap source = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFFFF0000);
        for (int y = 0; y < 40; y++) {
            for (int x = 40; x < 80; x++) {
                source.setPixel(x, y, 0xFF0000FF);
            }
        }
        HD_Activity_Edit editor = openEditor(source);
        editor.findViewById(R.id.editing_Next).performClick();
        File saved = new File(EditorState.savedImagePath);
        // The PNG goes into a folder with this name directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Blur Camera"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The picture as shown, fitted to the width and trimmed to its edges.
        assertEquals(320, png.getWidth());
        // 80 x 40 fitted to a 320 px width is scaled by 4; x 10 falls in the red half and x 310 in
        // the blue half.
        assertEquals(160, png.getHeight());
        assertEquals(0xFFFF0000, png.getPixel(10, 80));
        assertEquals(0xFF0000FF, png.getPixel(310, 80));

        HD_Activity_Share share = next(editor, HD_Activity_Share.class);
        assertTrue(shown((ImageView) share.findViewById(R.id.share_iv_Image)).sameAs(png));
        share.findViewById(R.id.share_Share).performClick();
        // Share starts a chooser wrapping a SEND intent. The read grant flag lets the receiving
        // app open the content URI.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("image/png", share.getContentResolver().getType(stream));
        // The name and size that receivers ask for.
        Cursor about = share.getContentResolver().query(stream, null, null, null, null);
        // The provider must answer a query on the URI with the saved file's name and byte length.
        assertTrue(about.moveToFirst());
        assertEquals(saved.getName(), about.getString(about.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(saved.length(), about.getLong(about.getColumnIndex(OpenableColumns.SIZE)));
        assertTrue(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).sameAs(png));
        share.findViewById(R.id.share_Back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotShared() throws Exception {
        // A file stands where the app's folder goes, so the PNG cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DSLR Blur Camera").createNewFile());
        // The path is cleared first, so a path left by another test cannot leak into the assertion
        // below.
        EditorState.savedImagePath = null;
        HD_Activity_Edit editor = openEditor(coded(60, 40));
        editor.findViewById(R.id.editing_Next).performClick();
        idle();
        // When the write fails, the user sees this toast and no path is stored.
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        assertNull(EditorState.savedImagePath);
        // No share screen is started for a picture that was not saved.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
