package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One picture on its way into an ImageView. Files and drawables are decoded at about the view's size;
 * a picture that can't be decoded throws, so the caller can fall back to another.
 */
public class ImageRequest {
    private final Context context;
    private final Object source;
    private final int blurRadius;
    private boolean centerCrop;

    ImageRequest(Context context, Object source, int blurRadius) {
        this.context = context;
        this.source = source;
        this.blurRadius = blurRadius;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView imageView) {
        Bitmap bitmap = source instanceof Bitmap ? (Bitmap) source : decode(targetSize(imageView));
        if (bitmap == null) {
            throw new IllegalArgumentException("Can't decode " + source);
        }
        if (blurRadius > 0) {
            bitmap = SimpleBlurHelper.blur(bitmap, blurRadius);
        }
        if (centerCrop) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The larger side of the view, or 0 when neither its layout nor its size tells.
     */
    private static int targetSize(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : imageView.getWidth();
        int height = params != null && params.height > 0 ? params.height : imageView.getHeight();
        return Math.max(width, height);
    }

    private Bitmap decode(int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves the decoded size while it stays at least the target.
        while (targetSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= targetSize) {
            options.inSampleSize *= 2;
        }
        return decode(options);
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (source instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) source, options);
        }
        return BitmapFactory.decodeFile((String) source, options);
    }
}
