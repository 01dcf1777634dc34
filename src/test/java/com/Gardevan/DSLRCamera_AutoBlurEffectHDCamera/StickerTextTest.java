/*
 * Drives the editor's sticker and text tools under Robolectric, each test opening a tool from a
 * fresh editor over a flat grey picture and judging the result from the pixels of captured views.
 * The helpers back and next press a tool's button and hand its result to the editor through
 * TestSupport.returnTo, then compare the editor's static editedBitmap with the original. Edit
 * state is read by colour: pixels exactly equal to DELETE or HANDLE mark the delete and corner
 * handles, so a capture with neither means no sticker is in edit.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.capture;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.drag;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.idle;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.openTool;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.returnTo;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Sticker;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BitmapHolder;

/**
 * Jobs 21 and 22: stickers and text over the picture, opened from the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    /**
     * The whole test picture is this colour, so any pixel still exactly GREY was not covered by a
     * sticker or text.
     */
    private static final int GREY = 0xFF808080;
    /**
     * count and deleteAt compare against these two colours exactly, so handles drawn in any other
     * shade fail every edit-state check.
     */
    private static final int DELETE = 0xFFC62828;
    private static final int HANDLE = 0xFF1565C0;
    /**
     * Kept so back can check by identity that leaving with back did not replace the editor's
     * bitmap.
     */
    private Bitmap picture;
    private HD_Activity_Edit editor;

    @Before
    public void openEditor() {
        // At 200 by 150 the picture's centre is (100,75), where a newly added sticker is expected
        // to appear.
        picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREY);
        editor = TestSupport.openEditor(picture);
    }

    /**
     * Adds the sticker at that grid position of the category through the sticker dialog.
     */
    private static void addSticker(HD_Activity_Sticker screen, int categoryId, int position) {
        screen.findViewById(R.id.ll_Add_Sticker).performClick();
        idle();
        // Taken as the latest dialog, so no other dialog may open between the button click and
        // this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(categoryId).performClick();
        idle();
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        // The position also serves as the row id, and getChildAt indexes only the laid-out cells,
        // so only positions shown without scrolling can be picked.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
        // Picking a sticker is expected to close the dialog by itself.
        assertFalse(dialog.isShowing());
    }

    /**
     * How many pixels of the capture have exactly that colour.
     */
    private static int count(Bitmap bitmap, int color) {
        // Equality covers all four ARGB channels, so anti-aliased edges of a handle are not
        // counted.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The rightmost column with a visible pixel in those rows.
     */
    private static int rightEnd(Bitmap bitmap, int fromY, int toY) {
        // Starting at -1 makes a band with no visible pixel return -1; each row starts one column
        // past the best so far, so the result is the rightmost end over all rows, e.g. rows ending
        // at 50 and 40 give 50.
        int end = -1;
        for (int y = fromY; y < toY; y++) {
            for (int x = end + 1; x < bitmap.getWidth(); x++) {
                end = Color.alpha(bitmap.getPixel(x, y)) > 0 ? x : end;
            }
        }
        return end;
    }

    /**
     * Whether the delete handle shows at that corner (a point of its disc clear of its cross and the frame).
     */
    private static boolean deleteAt(Bitmap shown, int x, int y) {
        // Looks 7 pixels left of and 2 above the given corner point, which the tests take as a
        // spot inside the disc that the cross and the frame leave clear.
        return shown.getPixel(x - 7, y - 2) == DELETE;
    }

    private void back(Activity tool, int backId) {
        tool.findViewById(backId).performClick();
        returnTo(editor, tool);
        assertSame(picture, HD_Activity_Edit.editedBitmap);
    }

    /**
     * A saved result must keep the picture's size and contain no handle pixels, so stickers have
     * to leave edit before they are drawn into it.
     */
    private Bitmap next(Activity tool, int nextId) {
        tool.findViewById(nextId).performClick();
        returnTo(editor, tool);
        Bitmap result = HD_Activity_Edit.editedBitmap;
        assertEquals(picture.getWidth(), result.getWidth());
        assertEquals(picture.getHeight(), result.getHeight());
        assertEquals(0, count(result, DELETE) + count(result, HANDLE));
        return result;
    }

    @Test
    public void stickerIsAddedMovedTurnedDeletedAndNextKeepsIt() {
        // The first round adds a sticker and then leaves with back, which must leave the picture
        // untouched.
        HD_Activity_Sticker screen = openTool(editor, R.id.ll_Sticker, HD_Activity_Sticker.class);
        addSticker(screen, R.id.c4, 0);
        back(screen, R.id.sticker_Back);

        screen = openTool(editor, R.id.ll_Sticker, HD_Activity_Sticker.class);
        addSticker(screen, R.id.c4, 0);
        // The sticker shows centred over the picture, in edit with its handles.
        Bitmap shown = capture(screen.mainLayout);
        // The sticker's centre colour, used below to follow the sticker as it moves and grows.
        int heart = shown.getPixel(100, 75);
        assertNotEquals(GREY, heart);
        assertTrue(count(shown, DELETE) > 0 && count(shown, HANDLE) > 0);
        // Dragging from the centre 40 pixels right moves the sticker: (100,75) turns grey again
        // and the centre colour shows at (140,75).
        drag(screen.mainLayout, 100, 75, 140, 75, 10);
        shown = capture(screen.mainLayout);
        assertEquals(GREY, shown.getPixel(100, 75));
        assertEquals(heart, shown.getPixel(140, 75));
        // The corner handle, pulled out and round by an eighth of a turn, scales and turns it: the
        // delete handle comes to the left of the centre.
        assertEquals(GREY, shown.getPixel(105, 75));
        // From the centre (140,75), the drag starts 37 right and 37 down, about 52 pixels away,
        // and ends 78 pixels straight right, so the sticker scales by about 1.5 and turns back 45
        // degrees; the delete handle then sits level with the centre at (61,75), 79 pixels left.
        drag(screen.mainLayout, 177, 112, 218, 75, 10);
        shown = capture(screen.mainLayout);
        assertEquals(heart, shown.getPixel(105, 75));
        assertTrue(deleteAt(shown, 61, 75));
        // A tap on the delete handle must remove the sticker's view from the container and its
        // pixels from the picture.
        tap(screen.mainLayout, 61, 75);
        assertEquals(0, screen.stickerContainer.getChildCount());
        assertEquals(GREY, capture(screen.mainLayout).getPixel(140, 75));

        // A sticker from the other category is kept by next; its centre differs from the grey
        // picture and from the first sticker's colour.
        addSticker(screen, R.id.c1, 0);
        Bitmap result = next(screen, R.id.sticker_Next);
        assertNotEquals(GREY, result.getPixel(100, 75));
        assertNotEquals(heart, result.getPixel(100, 75));
    }

    @Test
    public void onlyTheLastTouchedStickerIsInEdit() {
        HD_Activity_Sticker screen = openTool(editor, R.id.ll_Sticker, HD_Activity_Sticker.class);
        addSticker(screen, R.id.c4, 0);
        // The first sticker moves to centre (50,75), and the second one is added at (100,75).
        drag(screen.mainLayout, 100, 75, 50, 75, 10);
        addSticker(screen, R.id.c1, 0);
        // Each sticker's delete handle sits at its upper left corner.
        Bitmap shown = capture(screen.mainLayout);
        // Each upper-left corner is 37 left of and 37 above its centre: (13,38) for the first
        // sticker and (63,38) for the newest, which alone starts in edit.
        assertFalse(deleteAt(shown, 13, 38));
        assertTrue(deleteAt(shown, 63, 38));
        tap(screen.mainLayout, 50, 75);
        shown = capture(screen.mainLayout);
        assertTrue(deleteAt(shown, 13, 38));
        assertFalse(deleteAt(shown, 63, 38));
        // A tap on a sticker in edit keeps it so, a tap on the picture beside them ends the edit.
        tap(screen.mainLayout, 50, 75);
        assertTrue(deleteAt(capture(screen.mainLayout), 13, 38));
        // (190,140) lies outside both stickers; idle lets posted work finish before the handles
        // are counted.
        tap(screen.mainLayout, 190, 140);
        idle();
        assertEquals(0, count(capture(screen.mainLayout), DELETE));
    }

    @Test
    public void typedTextBecomesAStickerInTheChosenFontColourAndAlignment() {
        HD_Activity_Text screen = openTool(editor, R.id.ll_Text, HD_Activity_Text.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Done with empty text must show this toast and add no view to the text layer.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.textLayer.getChildCount());
        back(screen, R.id.text_Back);

        screen = openTool(editor, R.id.ll_Text, HD_Activity_Text.class);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello\nfrom\nthe\ntext");
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        idle();
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        // The text takes the font its cell shows.
        TextView cell = (TextView) fonts.getChildAt(1);
        // A copy of the cell's paint given the input's typeface measures "Hello" like the chosen
        // cell and more than a pixel unlike the first, which shows the font changed without
        // comparing Typeface objects.
        Paint text = new Paint(cell.getPaint());
        text.setTypeface(screen.textInput.getTypeface());
        assertEquals(cell.getPaint().measureText("Hello"), text.measureText("Hello"), 0.01);
        assertNotEquals(((TextView) fonts.getChildAt(0)).getPaint().measureText("Hello"), text.measureText("Hello"), 1);
        dialog.findViewById(R.id.iv_color).performClick();
        idle();
        GridView colours = dialog.findViewById(R.id.gvcolorlist);
        // The counts of Color.GREEN pixels later on rely on cell 6 giving exactly that colour.
        colours.performItemClick(colours.getChildAt(6), 6, 6);
        // One tap on alignment: from centred to the right.
        dialog.findViewById(R.id.iv_gravity).performClick();
        dialog.findViewById(R.id.iv_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, screen.textLayer.getChildCount());
        // All four lines are in the sticker's picture, each ending at its right edge.
        Bitmap lines = BitmapHolder.bitmap;
        // Line i is checked in rows i*line+4 to i*line+24, and its rightmost visible pixel must
        // fall within 8 columns of the right edge, which tests right alignment line by line.
        int line = ((TextView) dialog.findViewById(R.id.txtEnteredText)).getLineHeight();
        assertTrue(lines.getHeight() > 3 * line);
        for (int i = 0; i < 4; i++) {
            assertTrue(rightEnd(lines, i * line + 4, i * line + 24) > lines.getWidth() - 8);
        }
        Bitmap shown = capture(screen.mainLayout);
        assertTrue(count(shown, Color.GREEN) > 50);
        assertTrue(count(shown, DELETE) > 0);
        // The saved picture must still hold the green text once the sticker has left edit.
        assertTrue(count(next(screen, R.id.text_Next), Color.GREEN) > 50);
    }
}
