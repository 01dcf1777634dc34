package unnamed;

/**
 * A pixel filter that FilterRenderer runs. intensity, 0 to 100, is set through FilterIntensity; 0
 * leaves the picture as it is.
 */
public abstract class ImageFilter {
    public int intensity = 100;

    /**
     * Filters the ARGB pixels of a width x height picture in place.
     */
    public abstract void apply(int[] pixels, int width, int height);

    /**
     * intensity percent of the given fraction of the picture's shorter side, in pixels.
     */
    public final int span(int width, int height, float fraction) {
        return Math.round(Math.min(width, height) * fraction * intensity / 100f);
    }
}
