/*
 * Overwrites the pixels in place, block by block, with each block's mean ARGB value, laying the
 * grid from the upper left corner.
 */
package unnamed;

import java.util.Arrays;

/**
 * Pixelation: square blocks, up to half the shorter side wide, each filled with its average colour.
 */
public class PixelBlurFilter extends ImageFilter {
    @Override
    public void apply(int[] pixels, int width, int height) {
        int block = span(width, height, 0.5f);
        // A block one pixel wide would average each pixel with itself alone, so nothing would
        // change.
        if (block < 2) {
            return;
        }
        for (int top = 0; top < height; top += block) {
            for (int left = 0; left < width; left += block) {
                // Blocks on the right and bottom edges are cut short: a width of 10 with a block
                // of 4 gives blocks starting at 0, 4 and 8, the last only two pixels wide.
                int bottom = Math.min(top + block, height);
                int right = Math.min(left + block, width);
                // The sums are longs because an int would overflow once a block passed about 8.4
                // million pixels of 255.
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 255;
                        g += (c >> 8) & 255;
                        b += c & 255;
                    }
                }
                int count = (bottom - top) * (right - left);
                int average = (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
                for (int y = top; y < bottom; y++) {
                    Arrays.fill(pixels, y * width + left, y * width + right, average);
                }
            }
        }
    }
}
