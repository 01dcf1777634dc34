/*
 * Exercises the blur filters and helpers on small ARGB_8888 bitmaps. Most checks go through
 * render, which builds a fresh FilterRenderer, attaches the filter, sets its intensity through
 * FilterIntensity and releases the renderer before rendering. The coded picture stores each
 * pixel's x in green and y in blue, so the pixelation and glass tests can read back which source
 * pixel each output pixel came from. The stripes picture and TestSupport's detail measure how much
 * a row keeps its contrast.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.detail;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.stripes;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BoxBlurFilter;
import unnamed.FilterIntensity;
import unnamed.FilterRenderer;
import unnamed.GlassBlurFilter;
import unnamed.ImageFilter;
import unnamed.PixelBlurFilter;
import unnamed.PointBlurHelper;
import unnamed.SimpleBlurHelper;

/**
 * The rules of the blurs behind the DSLR screen's sections and thumbnails.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurFiltersTest {

    @Test
    public void blursKeepAUniformPictureAndAverageStripes() {
        Bitmap uniform = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        uniform.eraseColor(0xFF336699);
        // Averaging equal colours gives the same colour, so a uniform picture must come back
        // pixel-identical even at full intensity.
        assertTrue(render(new BoxBlurFilter(), 100, uniform).sameAs(uniform));
        // A radius wider than the picture repeats the edge pixels.
        assertTrue(SimpleBlurHelper.apply(uniform, 1f, 300).sameAs(uniform));

        Bitmap blurred = SimpleBlurHelper.apply(stripes(200, 120), 1f, 60);
        assertEquals(200, blurred.getWidth());
        assertEquals(120, blurred.getHeight());
        // Halfway between 0xE04020 and 0x2040E0.
        int middle = blurred.getPixel(100, 60);
        // A tolerance of 1 allows for rounding in the blur's averaging.
        assertEquals(0x80, (middle >> 16) & 255, 1);
        assertEquals(0x80, middle & 255, 1);

        int[] pixels = new int[]{0xFF000000, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF};
        // With the fourth argument 0, the 2 by 2 checker array is expected back unchanged, in
        // place.
        SimpleBlurHelper.blurPixels(pixels, 2, 2, 0, 3);
        assertArrayEquals(new int[]{0xFF000000, 0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF}, pixels);
    }

    @Test
    public void intensityZeroLeavesThePictureAndFullIntensityFilters() {
        Bitmap picture = coded();
        for (ImageFilter filter : new ImageFilter[]{new BoxBlurFilter(), new GlassBlurFilter(), new PixelBlurFilter()}) {
            assertTrue(render(filter, 0, picture).sameAs(picture));
            assertFalse(render(filter, 100, picture).sameAs(picture));
        }
    }

    @Test
    public void pixelationFillsEachBlockWithItsAverage() {
        Bitmap picture = coded();
        // Intensity 10 of half the shorter side: 6 px blocks, the last column of blocks 2 px wide.
        Bitmap pixelated = render(new PixelBlurFilter(), 10, picture);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 200; x++) {
                // left and top are the corner of the 6 px block holding (x, y); every pixel of the
                // block must equal that corner pixel.
                int left = x - x % 6;
                int top = y - y % 6;
                int c = pixelated.getPixel(x, y);
                assertEquals(pixelated.getPixel(left, top), c);
                // Green holds x, so a block's average green is the mean of its columns: for the
                // block at left 0 that is 0 + 5 / 2 = 2.5, and for the last block at 198, only 2
                // px wide, it is 198 + 1 / 2 = 198.5.
                assertEquals(left + (Math.min(6, 200 - left) - 1) / 2.0, (c >> 8) & 255, 0.5);
                // The 120 rows split into exactly 20 blocks of 6, so the blue mean is top + 2.5 in
                // every row.
                assertEquals(top + 2.5, c & 255, 0.5);
            }
        }
    }

    @Test
    public void glassTakesEachPixelFromNearby() {
        Bitmap glass = render(new GlassBlurFilter(), 100, coded());
        int moved = 0;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 200; x++) {
                int c = glass.getPixel(x, y);
                // 4 % of the shorter side: up to 5 px away.
                assertTrue(Math.abs(((c >> 8) & 255) - x) <= 5 && Math.abs((c & 255) - y) <= 5);
                // Counts pixels whose source is not their own position; more than half of the
                // 24000 must move, so the glass effect is not close to the identity.
                moved += ((c >> 8) & 255) != x || (c & 255) != y ? 1 : 0;
            }
        }
        assertTrue(moved > 200 * 120 / 2);
    }

    @Test
    public void pointBlurGrowsWithDistanceFromThePoint() {
        Bitmap picture = stripes(200, 120);
        Bitmap blurred = PointBlurHelper.apply(picture, 50, 40, 0.02f);
        // The chosen point itself is unchanged, and its row keeps all its detail near the point
        // (columns 50 to 60) but loses over half of it from 150 to 200.
        assertEquals(picture.getPixel(50, 40), blurred.getPixel(50, 40));
        assertEquals(detail(picture, 40, 50, 60), detail(blurred, 40, 50, 60), 0);
        assertTrue(detail(blurred, 40, 150, 200) < detail(picture, 40, 150, 200) / 2);
    }

    @Test
    public void rendererLeavesItsSourceAndRendersAgainAfterRelease() {
        FilterRenderer renderer = new FilterRenderer(RuntimeEnvironment.getApplication());
        PixelBlurFilter filter = new PixelBlurFilter();
        renderer.setFilter(filter);
        Bitmap picture = coded();
        Bitmap copy = picture.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap first = renderer.render(picture);
        // The unchanged copy shows render did not write into its input.
        assertTrue(picture.sameAs(copy));
        renderer.release();
        // After release the same renderer still renders, with the same result, and follows a new
        // input size: the 100 by 60 crop gives a 100 px wide output.
        assertTrue(renderer.render(picture).sameAs(first));
        Bitmap smaller = Bitmap.createBitmap(picture, 0, 0, 100, 60);
        assertEquals(100, renderer.render(smaller).getWidth());
    }

    /**
     * Each pixel's green and blue hold its own x and y, so a filtered pixel tells where it came from.
     */
    private static Bitmap coded() {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 200; x++) {
                // Green holds x (0 to 199) and blue y (0 to 119), both within one byte.
                bitmap.setPixel(x, y, 0xFF000000 | x << 8 | y);
            }
        }
        return bitmap;
    }

    private static Bitmap render(ImageFilter filter, int intensity, Bitmap picture) {
        FilterRenderer renderer = new FilterRenderer(RuntimeEnvironment.getApplication());
        renderer.setFilter(filter);
        new FilterIntensity(filter).setIntensity(intensity);
        // The intensity is set before release and render, which
        // rendererLeavesItsSourceAndRendersAgainAfterRelease shows still works after release.
        renderer.release();
        return renderer.render(picture);
    }
}
