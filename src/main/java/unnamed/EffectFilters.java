/*
 * Colour effects for an ImageView. Each call sets one ColorMatrixColorFilter that replaces
 * whatever filter the view had, so effects never stack, and clearEffect restores the plain
 * picture. Most effects are literal 4x5 matrices passed through apply; the rest build theirs in
 * applySaturation from a saturation, a channel scale and an offset.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The effect screen's effects, each a colour matrix set on the shown picture. The list sends keys 1,
 * 2, 4, 5, 6, 7, 9, 10, 12, 14 to 18; the others are plain matrices the screen can also name.
 */
public class EffectFilters {

    /**
     * Each row gives one output channel as a weighted sum of R, G, B and A plus the last entry as
     * an offset in 0 to 255 units; results are clamped to 0 to 255.
     */
    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Saturation is applied first and the scale and offset after it, to red, green and blue alike,
     * with alpha unchanged; saturation 1, scale 1 and offset 0 leave the picture as it is.
     */
    private static void applySaturation(ImageView view, float saturation, float scale, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void clearEffect(ImageView view) {
        view.clearColorFilter();
    }

    /**
     * Grey.
     */
    public static void applyEffect1(ImageView view) {
        applySaturation(view, 0, 1, 0);
    }

    /**
     * Sepia.
     */
    public static void applyEffect2(ImageView view) {
        // The red and green rows sum above 1, so bright tones clip: white gives red 344 and green
        // 307, both clamped to 255, and blue 239.
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Inverted colours.
     */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself, so 200 turns into 55.
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /**
     * Akkao: warm and contrasty.
     */
    public static void applyEffect4(ImageView view) {
        apply(view, new float[]{
                1.3f, 0, 0, 0, -10,
                0, 1.1f, 0, 0, -20,
                0, 0, 0.8f, 0, -20,
                0, 0, 0, 1, 0});
    }

    /**
     * Old: faded, yellowed print.
     */
    public static void applyEffect5(ImageView view) {
        apply(view, new float[]{
                0.5f, 0.3f, 0.1f, 0, 50,
                0.2f, 0.5f, 0.1f, 0, 40,
                0.2f, 0.2f, 0.3f, 0, 20,
                0, 0, 0, 1, 0});
    }

    /**
     * Moon: grey with a cold blue cast.
     */
    public static void applyEffect6(ImageView view) {
        // All three rows share one weighting, which makes the picture grey; then green gains 15
        // and blue 50, so white ends as 201, 216, 251.
        apply(view, new float[]{
                0.21f, 0.5f, 0.08f, 0, 0,
                0.21f, 0.5f, 0.08f, 0, 15,
                0.21f, 0.5f, 0.08f, 0, 50,
                0, 0, 0, 1, 0});
    }

    /**
     * Blue.
     */
    public static void applyEffect7(ImageView view) {
        apply(view, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.8f, 0, 0, 0,
                0, 0, 1.2f, 0, 50,
                0, 0, 0, 1, 0});
    }

    /**
     * Red boost.
     */
    public static void applyEffect8(ImageView view) {
        apply(view, new float[]{
                1.4f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Charm: soft pink.
     */
    public static void applyEffect9(ImageView view) {
        apply(view, new float[]{
                1.1f, 0.1f, 0.1f, 0, 25,
                0, 0.85f, 0.1f, 0, 5,
                0.1f, 0.1f, 0.95f, 0, 25,
                0, 0, 0, 1, 0});
    }

    /**
     * Happy: bright and colourful.
     */
    public static void applyEffect10(ImageView view) {
        applySaturation(view, 1.7f, 1.05f, 20);
    }

    /**
     * Brighter.
     */
    public static void applyEffect11(ImageView view) {
        applySaturation(view, 1, 1, 40);
    }

    /**
     * Candy: pink and purple.
     */
    public static void applyEffect12(ImageView view) {
        apply(view, new float[]{
                1.2f, 0, 0.2f, 0, 20,
                0, 0.8f, 0, 0, 0,
                0.2f, 0, 1.2f, 0, 30,
                0, 0, 0, 1, 0});
    }

    /**
     * More contrast.
     */
    public static void applyEffect13(ImageView view) {
        // With scale 1.5 and offset -64, mid grey 128 stays 128 while 200 rises to 236 and 50
        // falls to 11, which is what raises the contrast.
        applySaturation(view, 1, 1.5f, -64);
    }

    /**
     * Smoky: washed out, low contrast.
     */
    public static void applyEffect14(ImageView view) {
        applySaturation(view, 0.3f, 0.7f, 45);
    }

    /**
     * Green.
     */
    public static void applyEffect15(ImageView view) {
        apply(view, new float[]{
                0.7f, 0, 0, 0, 0,
                0, 1.2f, 0, 0, 25,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Toon: flat, loud colour.
     */
    public static void applyEffect16(ImageView view) {
        // Saturation 2.5 first pushes colours apart. Scale 1.8 and offset -100 then send 128 to
        // 130, 200 to 255 after clamping, and 50 to 0.
        applySaturation(view, 2.5f, 1.8f, -100);
    }

    /**
     * Moonrise: violet shadows, warm lights.
     */
    public static void applyEffect17(ImageView view) {
        apply(view, new float[]{
                1.0f, 0.2f, 0, 0, 15,
                0.1f, 0.7f, 0.1f, 0, 0,
                0.2f, 0.1f, 1.0f, 0, 35,
                0, 0, 0, 1, 0});
    }

    /**
     * Midnight: dark and blue.
     */
    public static void applyEffect18(ImageView view) {
        apply(view, new float[]{
                0.3f, 0, 0, 0, 0,
                0, 0.35f, 0, 0, 0,
                0, 0, 0.7f, 0, 30,
                0, 0, 0, 1, 0});
    }

    /**
     * Red and blue swapped.
     */
    public static void applyEffect19(ImageView view) {
        // Red takes blue's value and blue takes red's; green passes through.
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Darker.
     */
    public static void applyEffect20(ImageView view) {
        // Every colour channel is scaled to 70 percent, so 200 becomes 140.
        applySaturation(view, 1, 0.7f, 0);
    }

    /**
     * Warm.
     */
    public static void applyEffect21(ImageView view) {
        apply(view, new float[]{
                1.1f, 0, 0, 0, 10,
                0, 1, 0, 0, 0,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Cool.
     */
    public static void applyEffect22(ImageView view) {
        apply(view, new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1.1f, 0, 10,
                0, 0, 0, 1, 0});
    }
}
