/*
 * Lets the user pick a rectangle of the editor's shared picture and, on Next, replaces that
 * picture with the chosen part. onCreate wraps HD_Activity_Edit.editedBitmap in a CropView. The
 * view fits the picture on its first size change, touches then move or resize the frame inside the
 * fitted picture, and getCroppedBitmap maps the frame back to bitmap pixels. Both buttons end the
 * screen; only Next writes the result back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

/**
 * The crop tool: a frame over the editor's picture that a drag inside moves and a drag at a corner
 * resizes. Next puts the framed part, in the picture's own pixels, into the shared bitmap; Back leaves it.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read by onClick, so a click can only come after onCreate has run.
     */
    public CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_crop);
        findViewById(R.id.crop_Back).setOnClickListener(this);
        findViewById(R.id.crop_Next).setOnClickListener(this);
        // The shared bitmap must be non-null here, since the view reads its width and height when
        // it is laid out.
        cropView = new CropView(this, HD_Activity_Edit.editedBitmap);
        ((FrameLayout) findViewById(R.id.crop_fl_Main)).addView(cropView);
        showBanner();
    }

    @Override
    public void onClick(View view) {
        // Back falls through to finish() with the shared picture untouched.
        if (view.getId() == R.id.crop_Next) {
            HD_Activity_Edit.editedBitmap = cropView.getCroppedBitmap();
        }
        finish();
    }

    /**
     * The picture fitted into the view, with the crop frame over it; at first the frame holds the whole
     * picture.
     */
    public static class CropView extends View {
        /**
         * One past the corner indices 0 to 3, so grabbed holds a corner, the whole frame or NONE.
         */
        private static final int MOVE = 4;
        private static final int NONE = -1;

        private final Bitmap bitmap;
        private final RectF image = new RectF();
        private final RectF crop = new RectF();
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * The touch radius around a corner and also the smallest side the frame may have: 24 dp in
         * pixels, so 48 px at density 2.
         */
        private final float reach;
        private int grabbed = NONE;
        /**
         * Position of the previous event, so a move shifts the frame by the finger's step rather
         * than to its absolute position.
         */
        private float lastX;
        private float lastY;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = getResources().getDisplayMetrics().density;
            reach = 24 * density;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            // Fits the whole picture with its aspect kept and centres it: a 2000x1000 bitmap in a
            // 1000x1000 view gives scale 0.5 and image (0, 250, 1000, 750). Each size change
            // resets the frame to the whole picture.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            float shownWidth = bitmap.getWidth() * scale;
            float shownHeight = bitmap.getHeight() * scale;
            image.set((width - shownWidth) / 2, (height - shownHeight) / 2, (width + shownWidth) / 2, (height + shownHeight) / 2);
            crop.set(image);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, bitmapPaint);
            // The four shaded bands cover the picture outside the frame: full-width strips above
            // and below it, then the left and right pieces between its top and bottom, so no area
            // is shaded twice.
            canvas.drawRect(image.left, image.top, image.right, crop.top, shade);
            canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shade);
            canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shade);
            canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shade);
            canvas.drawRect(crop, border);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    grabbed = NONE;
                    // Corners 0 to 3 clockwise from the upper left, or the inside for a move.
                    float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
                    // The loop does not stop at a match, so when the frame is small and a touch is
                    // within reach of two corners, the higher index wins.
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= reach) {
                            grabbed = i;
                        }
                    }
                    // Corners take precedence, so a touch inside the frame but near a corner
                    // resizes instead of moving.
                    if (grabbed == NONE && crop.contains(x, y)) {
                        grabbed = MOVE;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (grabbed == MOVE) {
                        // The step is clamped so the frame stays inside the picture: with
                        // crop.left 110, image.left 100 and a step of -30, dx becomes -10.
                        float dx = Math.max(image.left - crop.left, Math.min(image.right - crop.right, x - lastX));
                        float dy = Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, y - lastY));
                        crop.offset(dx, dy);
                    } else if (grabbed != NONE) {
                        // The dragged corner is first held inside the picture, then each edge is
                        // kept at least reach from the opposite one, so the frame never flips
                        // over.
                        float cornerX = Math.max(image.left, Math.min(image.right, x));
                        float cornerY = Math.max(image.top, Math.min(image.bottom, y));
                        // The frame keeps at least the reach in each direction.
                        if (grabbed == 0 || grabbed == 3) {
                            crop.left = Math.min(cornerX, crop.right - reach);
                        } else {
                            crop.right = Math.max(cornerX, crop.left + reach);
                        }
                        if (grabbed == 0 || grabbed == 1) {
                            crop.top = Math.min(cornerY, crop.bottom - reach);
                        } else {
                            crop.bottom = Math.max(cornerY, crop.top + reach);
                        }
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
            // Updated after every event, including the down, so the first move measures from the
            // touch point.
            lastX = x;
            lastY = y;
            // Returning false on a down outside the frame and its corners means the view gets no
            // further events of that gesture.
            return grabbed != NONE;
        }

        /**
         * The framed part of the picture, at the picture's own size.
         */
        public Bitmap getCroppedBitmap() {
            // Width alone gives the scale, since the fit kept the picture's aspect. With a
            // 2000-wide bitmap shown 1000 wide, the scale is 2, so a frame edge 100 px right of
            // image.left becomes column 200. The clamps keep rounding from stepping past the
            // bitmap's edges.
            float scale = bitmap.getWidth() / image.width();
            int left = Math.max(0, Math.round((crop.left - image.left) * scale));
            int top = Math.max(0, Math.round((crop.top - image.top) * scale));
            int right = Math.min(bitmap.getWidth(), Math.round((crop.right - image.left) * scale));
            int bottom = Math.min(bitmap.getHeight(), Math.round((crop.bottom - image.top) * scale));
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }
    }
}
