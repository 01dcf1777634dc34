package unnamed;

/**
 * One box-blur pass, with a radius of up to a tenth of the shorter side.
 */
public class BoxBlurFilter extends ImageFilter {
    @Override
    public void apply(int[] pixels, int width, int height) {
        SimpleBlurHelper.blurPixels(pixels, width, height, span(width, height, 0.1f), 1);
    }
}
