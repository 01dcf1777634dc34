package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Draw;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Views.HD_HorizontalList_View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawToolTest {
    static final int GREY = 0xFF808080;
    static final int BLUE = 0xFF0000FF;

    /** A tap on the list's item, as the finger picks it. */
    static void pick(HD_Activity_Draw draw, int tab, HD_HorizontalList_View list, int position) {
        draw.findViewById(tab).performClick();
        idle();
        View item = list.getChildAt(position);
        tap(list, (item.getLeft() + item.getRight()) / 2f - list.getScrollX(), list.getHeight() / 2f);
        idle();
    }

    /** How many pixels of the row, from x 20 to 180, are not the picture's grey. */
    static int marked(Bitmap b, int y) {
        int n = 0;
        for (int x = 20; x < 180; x++) {
            n += b.getPixel(x, y) != GREY ? 1 : 0;
        }
        return n;
    }

    @Test
    public void drawStampsPenStylesEraserClearAndNext() {
        Bitmap picture = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREY);
        HD_Activity_Edit editor = openEditor(picture);
        HD_Activity_Draw draw = openTool(editor, R.id.ll_Draw, HD_Activity_Draw.class);
        View frame = draw.mainFrame;
        assertEquals(240, frame.getWidth());
        assertEquals(180, frame.getHeight());

        // Magic: a drag leaves stamps along its path, 60 px apart, none past its end.
        pick(draw, R.id.lll_Magic, draw.magicGrid, 0);
        drag(frame, 20, 30, 180, 30, 40);
        Bitmap stamped = capture(frame);
        for (int x : new int[]{20, 80, 140}) {
            assertNotEquals(GREY, stamped.getPixel(x, 30));
        }
        assertEquals(GREY, stamped.getPixel(195, 30));
        assertEquals(GREY, stamped.getPixel(225, 30));
        assertEquals(GREY, stamped.getPixel(100, 100));
        // Another set: its stamps join the earlier ones.
        pick(draw, R.id.lll_Magic, draw.magicGrid, 1);
        drag(frame, 225, 30, 225, 30, 1);
        stamped = capture(frame);
        assertNotEquals(GREY, stamped.getPixel(225, 30));
        assertNotEquals(GREY, stamped.getPixel(20, 30));

        // Pen: blue, 20 px; the magic brush lets the finger through now.
        draw.findViewById(R.id.lll_Pen).performClick();
        pick(draw, R.id.tv_B_Color, draw.colorPanel, 5);
        // The swatch shows the pen's colour; the picked cell is marked.
        Bitmap cell = capture(draw.colorPanel.getChildAt(5));
        assertEquals(BLUE, cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2));
        assertEquals(draw.getColor(R.color.custom_main), cell.getPixel(1, 1));
        assertEquals(0, capture(draw.colorPanel.getChildAt(4)).getPixel(1, 1));
        pick(draw, R.id.tv_B_Size, draw.sizePanel, 4);
        drag(frame, 20, 100, 180, 100, 10);
        Bitmap drawn = capture(frame);
        assertEquals(BLUE, drawn.getPixel(100, 109));
        assertEquals(GREY, drawn.getPixel(100, 112));
        assertEquals(160, marked(drawn, 100));
        assertEquals(GREY, drawn.getPixel(100, 60));

        // Dashed, then the widest size: the dashes widen with their gaps.
        pick(draw, R.id.tv_B_Style, draw.stylePanel, 1);
        pick(draw, R.id.tv_B_Size, draw.sizePanel, 5);
        drag(frame, 20, 150, 180, 150, 10);
        Bitmap dashed = capture(frame);
        assertEquals(BLUE, dashed.getPixel(45, 161));
        assertEquals(GREY, dashed.getPixel(95, 150));
        assertEquals(BLUE, dashed.getPixel(145, 150));

        // Eraser: takes the pen stroke away, not the picture.
        pick(draw, R.id.tv_B_Eraser, draw.eraserPanel, 5);
        drag(frame, 10, 100, 190, 100, 10);
        draw.findViewById(R.id.clear_magic).performClick();
        idle();
        Bitmap cleared = capture(frame);
        assertEquals(0, marked(cleared, 100));
        assertEquals(0, marked(cleared, 30));
        assertEquals(GREY, cleared.getPixel(225, 30));
        assertEquals(marked(dashed, 150), marked(cleared, 150));

        draw.findViewById(R.id.draw_Next).performClick();
        returnTo(editor, draw);
        Bitmap result = HD_Activity_Edit.editedBitmap;
        assertTrue(result.sameAs(cleared));
        assertEquals(2, HD_Activity_Edit.undoStack.size());

        // Leaving the eraser draws again; clear takes the strokes away; Back leaves the shared bitmap.
        draw = openTool(editor, R.id.ll_Draw, HD_Activity_Draw.class);
        draw.findViewById(R.id.lll_Pen).performClick();
        draw.findViewById(R.id.tv_B_Eraser).performClick();
        draw.findViewById(R.id.tv_B_Color).performClick();
        idle();
        drag(draw.mainFrame, 20, 100, 180, 100, 10);
        assertEquals(160, marked(capture(draw.mainFrame), 100));
        draw.findViewById(R.id.clear_Pen).performClick();
        idle();
        assertEquals(0, marked(capture(draw.mainFrame), 100));
        draw.findViewById(R.id.draw_Back).performClick();
        returnTo(editor, draw);
        assertSame(result, HD_Activity_Edit.editedBitmap);
    }
}
