package unnamed;

import android.graphics.Bitmap;

/**
 * Blur along the lines that run out from one point: each pixel is averaged with the pixels between it
 * and the point, over a stretch that grows with its distance, so the point stays sharp.
 */
public class PointBlurHelper {
    private static final int SAMPLES = 8;

    /**
     * strength is the fraction of the distance to the point covered by each of the eight samples.
     */
    public static Bitmap apply(Bitmap bitmap, float x, float y, float strength) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                float stepX = (x - px) * strength;
                float stepY = (y - py) * strength;
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < SAMPLES; i++) {
                    int sx = Math.min(Math.max(Math.round(px + stepX * i), 0), width - 1);
                    int sy = Math.min(Math.max(Math.round(py + stepY * i), 0), height - 1);
                    int c = pixels[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    b += c & 255;
                }
                out[py * width + px] = ((a / SAMPLES) << 24) | ((r / SAMPLES) << 16) | ((g / SAMPLES) << 8) | (b / SAMPLES);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
