package unnamed;

import android.graphics.Bitmap;

/**
 * The picture the camera screen hands to the DSLR screen, already fitted to the screen, and the size
 * the DSLR screen lays its frames out at.
 */
public class LayoutCache {
    public static Bitmap placeholderBitmap;
    public static int layoutWidth;
    public static int layoutHeight;
}
