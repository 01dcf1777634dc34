package unnamed;

import android.graphics.Bitmap;

/**
 * The app's one blur routine: box blurs done with running sums, so the cost does not grow with the
 * radius. Three passes come close to a Gaussian blur; one pass is a plain box blur.
 */
public class SimpleBlurHelper {

    /**
     * A blurred copy of the bitmap scaled by scale (1.0 keeps its size).
     */
    public static Bitmap apply(Bitmap bitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return blur(Bitmap.createScaledBitmap(bitmap, width, height, true), radius);
    }

    /**
     * A copy blurred by radius pixels, in three box passes.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurPixels(pixels, width, height, radius, 3);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs the ARGB pixels in place, passes times across and down. A radius below 1 leaves them as
     * they are.
     */
    public static void blurPixels(int[] pixels, int width, int height, int radius, int passes) {
        if (radius < 1) {
            return;
        }
        int[] turned = new int[pixels.length];
        for (int pass = 0; pass < passes; pass++) {
            // Each call blurs the rows and writes them as columns, so the second call blurs the
            // columns and turns the picture back.
            blurRowsAndTurn(pixels, turned, width, height, radius);
            blurRowsAndTurn(turned, pixels, height, width, radius);
        }
    }

    private static void blurRowsAndTurn(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // Starting the sums at half a window rounds the averages: truncating them darkened the
            // picture a little more with every pass.
            int a = size / 2, r = size / 2, g = size / 2, b = size / 2;
            // Pixels past the edges repeat the edge pixel.
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int drop = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 255) - ((drop >> 16) & 255);
                g += ((add >> 8) & 255) - ((drop >> 8) & 255);
                b += (add & 255) - (drop & 255);
            }
        }
    }
}
