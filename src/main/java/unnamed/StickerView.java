/*
 * The matrix maps bitmap pixels to view coordinates and is the one state that drawing, hit tests
 * and touches all share. place fits it once per bitmap, on the first draw or touch after the view
 * has a size; corners pushes the image's corners through it to find the frame and the handles. A
 * down chooses a mode from where it lands, each move folds only the change since the previous
 * event into the matrix, and an up reports a tap. The view only tells its listener about delete,
 * bring-to-front and edit requests; it never removes or reorders itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One movable image over the picture. The view fills its parent and draws the image first centred at
 * up to half the view's shorter side; a drag moves it, and the handle at its lower right corner scales
 * and turns it. In edit it also shows its frame and a delete handle at its upper left corner. Touches
 * outside the image go on to the views below.
 */
public class StickerView extends View {

    /**
     * onDelete fires on a down on the delete handle, onBringToFront on each down that starts a
     * drag or a transform, and onEdit on a tap while out of edit.
     */
    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * The mode is set on a down and read on each later move and on the up.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int TRANSFORM = 2;

    /**
     * While this is null nothing is drawn and touches pass through.
     */
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * setBitmap clears this, so a new image is centred again and earlier moves are dropped.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density-independent pixels; a touch counts as on a handle within 1.5 times this
     * distance.
     */
    private final float handleRadius;
    private final int touchSlop;
    private int mode = NONE;
    /**
     * Sticky for the gesture: once the finger has gone past the touch slop from the down, the up
     * is no longer a tap.
     */
    private boolean moved;
    private float downX;
    private float downY;
    /**
     * The previous event's point, so each move applies only the change since then.
     */
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        deletePaint.setColor(0xFFC62828);
        handlePaint.setColor(0xFF1565C0);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Takes only an exact size: with the full size on offer the sticker would make the picture's frame,
     * which wraps the picture, grow to the whole screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a wanted size of 0 gives 0 under AT_MOST or UNSPECIFIED, and gives the
        // spec's own size, such as 1080, under EXACTLY.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * The image's corners on the view, clockwise from the upper left.
     */
    private float[] corners() {
        // Indices 0 and 1 hold the upper left corner (the delete handle), and 4 and 5 the lower
        // right corner (the transform handle).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private void place() {
        // The width is 0 before layout, so fitting waits for a real size.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // A 1080 by 1920 view and an 800 by 600 image give 540 / 800 = 0.675, so the image shows
        // at 540 by 405; the cap of 1 keeps a 200 by 100 image at its natural size instead of 2.7
        // times larger.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // The translation comes after the scale, so it is measured in view pixels: (1080 − 540) /
        // 2 = 270 across and (1920 − 405) / 2 = 757.5 down.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        // The frame joins the mapped corners, so it turns with the image rather than staying an
        // upright rectangle.
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        for (int i = 2; i < 8; i += 2) {
            frame.lineTo(c[i], c[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
        float cross = handleRadius / 2;
        canvas.drawLine(c[0] - cross, c[1] - cross, c[0] + cross, c[1] + cross, framePaint);
        canvas.drawLine(c[0] - cross, c[1] + cross, c[0] + cross, c[1] - cross, framePaint);
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        // The test runs in bitmap coordinates through the inverse matrix, so a turned or scaled
        // image is hit exactly, not by its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Fitting here as well lets the hit tests work even when a touch comes before the first
        // draw.
        place();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, so it wins when both handles overlap on a
                // tiny sticker; with the mode NONE, the rest of that gesture moves nothing.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = TRANSFORM;
                } else if (onImage(x, y)) {
                    mode = DRAG;
                } else {
                    // Not taking the down leaves the whole gesture to the views below.
                    return false;
                }
                moved = false;
                downX = x;
                downY = y;
                if (operationListener != null) {
                    operationListener.onBringToFront(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    // The image centre is mapped to view coordinates each time, so scaling and
                    // turning pivot on where the centre is now and it stays in place.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double before = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    double after = Math.hypot(x - centre[0], y - centre[1]);
                    if (before > 0 && after > 0) {
                        // The finger's distance to the centre sets the scale, and its change of
                        // angle around the centre sets the turn: going from 100 to 150 pixels away
                        // scales by 1.5, and going from the right of the centre to straight below
                        // it turns 90 degrees clockwise, since y grows downwards; a zero distance
                        // is skipped to avoid dividing by zero.
                        float scale = (float) (after / before);
                        float turn = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                        matrix.postRotate(turn, centre[0], centre[1]);
                    }
                }
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap on a sticker out of edit puts it in edit.
                if (mode == DRAG && !moved && !inEdit && operationListener != null) {
                    // Only the listener hears of it; inEdit itself changes only through setInEdit.
                    operationListener.onEdit(this);
                }
                mode = NONE;
                break;
            default:
                break;
        }
        // This also runs on the down, so the first move's change is measured from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
