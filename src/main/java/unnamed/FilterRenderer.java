package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs an ImageFilter over a bitmap. The pixel buffer of a render is kept for the next one until
 * release() frees it; a render after release() makes a new one.
 */
public class FilterRenderer {
    private ImageFilter filter;
    private int[] buffer;

    public FilterRenderer(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public void release() {
        buffer = null;
    }

    /**
     * A filtered copy of the bitmap; the bitmap itself is left as it is.
     */
    public Bitmap render(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (buffer == null || buffer.length != width * height) {
            buffer = new int[width * height];
        }
        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);
        filter.apply(buffer, width, height);
        return Bitmap.createBitmap(buffer, width, height, Bitmap.Config.ARGB_8888);
    }
}
