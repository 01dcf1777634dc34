package unnamed;

import android.graphics.Bitmap;

/**
 * The text tool's rendered text, on its way into a sticker.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
