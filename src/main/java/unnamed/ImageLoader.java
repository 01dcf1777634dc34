package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads a picture (a file path, a drawable id or a bitmap) into an ImageView:
 * ImageLoader.with(context).load(source).asBitmap() gives the request, and size(radius) asks for it
 * blurred by that radius.
 */
public class ImageLoader {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        Object source;
        int blurRadius;

        Builder(Context context) {
            this.context = context;
        }

        public Builder size(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        public Builder load(String path) {
            source = path;
            return this;
        }

        public Builder load(int drawableId) {
            source = drawableId;
            return this;
        }

        public Builder load(Bitmap bitmap) {
            source = bitmap;
            return this;
        }

        public ImageRequest asBitmap() {
            return new ImageRequest(context, source, blurRadius);
        }

        public void into(ImageView imageView) {
            asBitmap().into(imageView);
        }
    }
}
