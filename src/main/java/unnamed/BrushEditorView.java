/*
 * Keeps an offscreen layer the size of the view, holding the picture stretched to fill it. Strokes
 * clear that layer's pixels, and onDraw copies the layer to the screen. The layer exists only
 * after onSizeChanged, which fills it through reset, so touches before then are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture over a section's blurred or pixelated image and, where the finger passes, clears
 * its own pixels in a round brush, so the image below shows through. reset() brings the picture back.
 */
public class BrushEditorView extends View {
    private final Bitmap picture;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX;
    private float lastY;

    public BrushEditorView(Context context, Bitmap picture) {
        super(context);
        this.picture = picture;
        // CLEAR makes every pixel under the stroke fully transparent instead of painting a colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(50);
    }

    /**
     * The brush's diameter in pixels.
     */
    public void setPOINTSIZE(int size) {
        eraser.setStrokeWidth(size);
    }

    public void reset() {
        if (layerCanvas != null) {
            // Starts from a transparent layer, then draws the picture stretched to the layer's
            // size without keeping its aspect ratio.
            layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            layerCanvas.drawBitmap(picture, null, new Rect(0, 0, layer.getWidth(), layer.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            // Each size change makes a new layer, so any strokes made before it are lost.
            layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layerCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on its own leaves one round spot the size of the brush diameter.
                layerCanvas.drawPoint(x, y, eraser);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move joins the last point to this one, so fast strokes stay unbroken.
                layerCanvas.drawLine(lastX, lastY, x, y, eraser);
                break;
            // Up and other actions are consumed but draw nothing.
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
