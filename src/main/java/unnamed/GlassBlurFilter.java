package unnamed;

import java.util.Random;

/**
 * Frosted glass: each pixel is taken from a random spot up to 1/25 of the shorter side away.
 */
public class GlassBlurFilter extends ImageFilter {
    private final Random random = new Random();

    @Override
    public void apply(int[] pixels, int width, int height) {
        int reach = span(width, height, 0.04f);
        if (reach < 1) {
            return;
        }
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = Math.min(Math.max(x + random.nextInt(2 * reach + 1) - reach, 0), width - 1);
                int sy = Math.min(Math.max(y + random.nextInt(2 * reach + 1) - reach, 0), height - 1);
                pixels[y * width + x] = source[sy * width + sx];
            }
        }
    }
}
