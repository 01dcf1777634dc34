/*
 * Exercises the adjust, auto-contrast, effect and frame tools under Robolectric on a 120 by 90
 * picture whose left half is WARM and right half COOL, so (30,45) and (90,45) each sample one
 * half. Most tests first leave a tool with back, which must keep the editor's bitmap, then reopen
 * it, change something and leave with next. next must put a new bitmap into the editor's static
 * editedBitmap and on top of its undoStack. Changes are read from captures of the tools' preview
 * views, while the list tests send real touch events, so the scrolling and hit testing of
 * HD_HorizontalList_View are covered as well.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.capture;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.drag;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.idle;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.openTool;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.returnTo;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Adjust;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_AutoContrast;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Effect;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Frame;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Views.HD_HorizontalList_View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Jobs 16, 17, 19 and 20: the adjust, auto-contrast, effect and frame tools, opened from the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * WARM has red > green > blue (176, 96, 48) and COOL the reverse (48, 112, 160); both sum to
     * 320, with spreads of 128 and 112.
     */
    private static final int WARM = 0xFFB06030;
    private static final int COOL = 0xFF3070A0;
    private Bitmap picture;
    private HD_Activity_Edit editor;

    @Before
    public void openEditor() {
        // Only the right half is repainted, so columns 0 to 59 stay WARM and 60 to 119 become
        // COOL.
        picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(WARM);
        for (int y = 0; y < 90; y++) {
            for (int x = 60; x < 120; x++) {
                picture.setPixel(x, y, COOL);
            }
        }
        editor = TestSupport.openEditor(picture);
    }

    /**
     * Back on the tool leaves the shared bitmap and the editor shows it again.
     */
    private void back(Activity tool, int backId) {
        tool.findViewById(backId).performClick();
        // Both back and next must finish the tool before returnTo hands its result to the editor.
        assertTrue(tool.isFinishing());
        returnTo(editor, tool);
        assertSame(picture, HD_Activity_Edit.editedBitmap);
    }

    /**
     * Next on the tool: the shared bitmap is replaced, shown by the editor and recorded for undo.
     */
    private Bitmap next(Activity tool, int nextId) {
        tool.findViewById(nextId).performClick();
        assertTrue(tool.isFinishing());
        returnTo(editor, tool);
        Bitmap result = HD_Activity_Edit.editedBitmap;
        assertNotEquals(picture, result);
        // The last element of undoStack must be the very same object that the editor now shows.
        assertSame(result, HD_Activity_Edit.undoStack.get(HD_Activity_Edit.undoStack.size() - 1));
        return result;
    }

    /**
     * A finger tap on the list item at that position, scrolled into view as it stands.
     */
    private static void tapItem(HD_HorizontalList_View list, int position) {
        View item = list.getChildAt(position);
        // Child edges are in content coordinates, so scrollX is subtracted to find the point on
        // screen: with cells 100 wide, item 2 spans 200 to 300, and at scrollX 150 the tap lands
        // at x 100.
        tap(list, (item.getLeft() + item.getRight()) / 2f - list.getScrollX(), list.getHeight() / 2f);
        idle();
    }

    private static int spread(int c) {
        // Largest minus smallest channel, so 0 means a grey; WARM gives 176 - 48 = 128.
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    private static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void effectTappedInTheListIsShownAndNextKeepsIt() {
        HD_Activity_Effect effect = openTool(editor, R.id.ll_Effect, HD_Activity_Effect.class);
        HD_HorizontalList_View list = effect.findViewById(R.id.grid_Effect);
        tapItem(list, 2);
        back(effect, R.id.effect_Back);

        effect = openTool(editor, R.id.ll_Effect, HD_Activity_Effect.class);
        list = effect.findViewById(R.id.grid_Effect);
        // Checks each of the 15 effects in turn, calling performItemClick directly rather than
        // sending touches.
        assertEquals(15, list.getChildCount());
        // Every effect of the list looks different, from the picture and from the others.
        Set<String> looks = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Bitmap shown = capture(effect.imageContainer);
            // A look is the pair of colours from the two halves; 15 different pairs means no two
            // effects leave both samples the same.
            looks.add(shown.getPixel(30, 45) + "/" + shown.getPixel(90, 45));
            if (i == 0) {
                // Item 0 must leave the picture as it is, and item 2 must give the cool half a
                // sepia order of red > green > blue.
                assertEquals(WARM, shown.getPixel(30, 45));
            } else if (i == 2) {
                int sepia = shown.getPixel(90, 45);
                assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
            }
        }
        assertEquals(15, looks.size());
        tapItem(list, 1);
        Bitmap grey = next(effect, R.id.effect_Next);
        assertEquals(picture.getWidth(), grey.getWidth());
        // Item 1 must turn both halves grey and still keep them apart.
        assertEquals(0, spread(grey.getPixel(30, 45)));
        assertEquals(0, spread(grey.getPixel(90, 45)));
        assertNotEquals(grey.getPixel(30, 45), grey.getPixel(90, 45));
    }

    @Test
    public void frameTappedInTheListOverlaysThePictureAndNoneRemovesIt() {
        HD_Activity_Frame frame = openTool(editor, R.id.ll_Frame, HD_Activity_Frame.class);
        HD_HorizontalList_View list = frame.findViewById(R.id.grid_Frame);
        assertEquals(17, list.getChildCount());
        tapItem(list, 1);
        Bitmap framed = capture(frame.mainLayout);
        assertEquals(picture.getWidth(), framed.getWidth());
        // Frame 1 must cover the left edge at (1,45) but not the inside at (30,45); item 0 removes
        // the frame again.
        assertNotEquals(WARM, framed.getPixel(1, 45));
        assertEquals(WARM, framed.getPixel(30, 45));
        tapItem(list, 0);
        assertEquals(WARM, capture(frame.mainLayout).getPixel(1, 45));
        back(frame, R.id.frame_Back);

        frame = openTool(editor, R.id.ll_Frame, HD_Activity_Frame.class);
        list = frame.findViewById(R.id.grid_Frame);
        tapItem(list, 2);
        Bitmap result = next(frame, R.id.frame_Next);
        // Frame 2 must change the right edge at x 118 and leave the inside at x 90 COOL.
        assertNotEquals(COOL, result.getPixel(118, 45));
        assertEquals(COOL, result.getPixel(90, 45));
    }

    /**
     * Opens the bar's panel by its tab, moves the bar and gives the shown colour of the warm half; then
     * puts the bar back to where it was.
     */
    private static int moved(HD_Activity_Adjust adjust, int tabId, int barId, int progress) {
        adjust.findViewById(tabId).performClick();
        SeekBar bar = adjust.findViewById(barId);
        // The tab must show the panel that holds the bar before the bar is moved.
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        int start = bar.getProgress();
        bar.setProgress(progress);
        int shown = capture(adjust.frameLayout).getPixel(30, 45);
        // Setting the old progress back makes each call measure one bar alone against the
        // untouched picture.
        bar.setProgress(start);
        return shown;
    }

    @Test
    public void adjustBarsChangeThePictureAsNamed() {
        HD_Activity_Adjust adjust = openTool(editor, R.id.ll_Adjust, HD_Activity_Adjust.class);
        // The brightness set in the first round must not survive back: the reopened tool shows
        // plain WARM.
        adjust.brightBar.setProgress(130);
        back(adjust, R.id.adjust_Back);

        adjust = openTool(editor, R.id.ll_Adjust, HD_Activity_Adjust.class);
        assertEquals(WARM, capture(adjust.frameLayout).getPixel(30, 45));
        int c = moved(adjust, R.id.lll_Hue, R.id.huebar, 405);
        assertTrue(Color.blue(c) > Color.red(c));
        // Saturation 0 must bring the spread under 128 / 4 = 32.
        assertTrue(spread(moved(adjust, R.id.lll_Sat, R.id.satbar, 0)) < spread(WARM) / 4);
        // Brightness 130 must raise the channel sum above 320 + 150 = 470, and 0 must bring it
        // below 170.
        assertTrue(sum(moved(adjust, R.id.lll_Br, R.id.brightbar, 130)) > sum(WARM) + 150);
        assertTrue(sum(moved(adjust, R.id.lll_Br, R.id.brightbar, 0)) < sum(WARM) - 150);
        // Contrast 100 must widen the spread beyond 148.
        assertTrue(spread(moved(adjust, R.id.lll_Cont, R.id.contbar, 100)) > spread(WARM) + 20);
        // Temperature 0 must bring red under 176 * 0.7 = 123.2 with blue within 8 of 48; at 100,
        // blue must drop under 19.2 with red within 8 of 176.
        c = moved(adjust, R.id.lll_Temp, R.id.tempbar, 0);
        assertTrue(Color.red(c) < Color.red(WARM) * 0.7 && Math.abs(Color.blue(c) - Color.blue(WARM)) < 8);
        c = moved(adjust, R.id.lll_Temp, R.id.tempbar, 100);
        assertTrue(Color.blue(c) < Color.blue(WARM) * 0.4 && Math.abs(Color.red(c) - Color.red(WARM)) < 8);
        // Glow 50 must lift the sum past 352, and lightness 400 and 0 must put it past 620 and
        // below 20.
        assertTrue(sum(moved(adjust, R.id.lll_Glow, R.id.glowbar, 50)) > sum(WARM) * 1.1);
        assertTrue(sum(moved(adjust, R.id.lll_Lightness, R.id.lightbar, 400)) > sum(WARM) + 300);
        assertTrue(sum(moved(adjust, R.id.lll_Lightness, R.id.lightbar, 0)) < sum(WARM) - 300);

        // With brightness at 100 before next, each half must gain more than 80 in its channel sum.
        adjust.brightBar.setProgress(100);
        Bitmap result = next(adjust, R.id.adjust_Next);
        assertTrue(sum(result.getPixel(30, 45)) > sum(WARM) + 80);
        assertTrue(sum(result.getPixel(90, 45)) > sum(COOL) + 80);
    }

    @Test
    public void autoContrastNextScalesEveryChannelByOnePointOne() {
        HD_Activity_AutoContrast contrast = openTool(editor, R.id.ll_Auto_Contrast, HD_Activity_AutoContrast.class);
        back(contrast, R.id.auto_contrast_Back);
        contrast = openTool(editor, R.id.ll_Auto_Contrast, HD_Activity_AutoContrast.class);
        Bitmap result = next(contrast, R.id.auto_contrast_Next);
        assertEquals(picture.getWidth(), result.getWidth());
        assertEquals(picture.getHeight(), result.getHeight());
        for (int x : new int[]{30, 90}) {
            int was = picture.getPixel(x, 45);
            int now = result.getPixel(x, 45);
            // Expected values are 193.6, 105.6 and 52.8 for WARM and 52.8, 123.2 and 176 for COOL;
            // the tolerance of 1.5 allows either rounding or truncation, and no channel here comes
            // near the 255 cap.
            assertEquals(Math.min(255, Color.red(was) * 1.1), Color.red(now), 1.5);
            assertEquals(Math.min(255, Color.green(was) * 1.1), Color.green(now), 1.5);
            assertEquals(Math.min(255, Color.blue(was) * 1.1), Color.blue(now), 1.5);
        }
    }

    private static int background(View cell) {
        // The cast makes the test fail with ClassCastException if a cell's background is not a
        // ColorDrawable.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void listReportsTheItemUnderTheFingerAfterAScroll() {
        HD_Activity_Frame frame = openTool(editor, R.id.ll_Frame, HD_Activity_Frame.class);
        HD_HorizontalList_View list = frame.findViewById(R.id.grid_Frame);
        // Taken from the first cell, so every cell is assumed to have this width.
        int cell = list.getChildAt(0).getWidth();
        // The items follow the finger, also in steps of a fraction of a pixel.
        drag(list, 300, 30, 100, 30, 30);
        assertEquals(200, list.getScrollX());
        tap(list, 30, 30);
        idle();
        // The tap at x 30 with scroll 200 hits content x 230; with cells 100 wide that is item 2.
        int under = (200 + 30) / cell;
        assertEquals(under, frame.adapter.selectedPosition);
        assertEquals(frame.getResources().getColor(R.color.custom_main), background(list.getChildAt(under)));
        assertNotEquals(WARM, capture(frame.mainLayout).getPixel(1, 45));
        // Scrolling stops at the last item, which then ends at the right edge.
        drag(list, 310, 30, 10, 30, 40);
        drag(list, 310, 30, 10, 30, 40);
        // Two 300-pixel drags go beyond the end, so scrolling must stop at 17 cells minus the
        // list's width.
        assertEquals(17 * cell - list.getWidth(), list.getScrollX());
        tap(list, list.getWidth() - 2, 30);
        idle();
        assertEquals(16, frame.adapter.selectedPosition);
        // Selecting item 16 must reset the earlier selected cell to a transparent background.
        assertEquals(Color.TRANSPARENT, background(list.getChildAt(under)));
        // Dragging back past the first item stops there.
        drag(list, 10, 30, 310, 30, 40);
        drag(list, 10, 30, 310, 30, 40);
        drag(list, 10, 30, 310, 30, 40);
        // Three 300-pixel drags to the right go past the first item, so scrolling must stop at 0.
        assertEquals(0, list.getScrollX());
    }
}
