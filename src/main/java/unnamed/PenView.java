package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the picture where the finger draws strokes. Finished strokes are kept in
 * their own bitmap, so the eraser takes away pen strokes and never the picture below.
 */
public class PenView extends View {
    /**
     * The pen's colours, one per cell of the colour panel; ColorAdapter tints its swatches with them.
     */
    public static final int[] COLORS = {
            Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, Color.CYAN,
            Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFFF48FB1, 0xFF795548,
            Color.BLACK, Color.WHITE, Color.GRAY, 0xFF1B5E20, 0xFF0D47A1};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();
    private Bitmap strokes;
    private Canvas strokesCanvas;
    private int style = 1;
    private boolean erase;
    private float lastX;
    private float lastY;

    public PenView(Context context) {
        super(context);
        for (Paint p : new Paint[]{paint, eraser}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeWidth(10);
        }
        paint.setColor(COLORS[0]);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setPaintColor(int position) {
        paint.setColor(COLORS[position]);
    }

    public void setBrushSize(int size) {
        paint.setStrokeWidth(size);
        eraser.setStrokeWidth(size);
        // Dashes, dots and soft edges are measured in stroke widths, so they follow the new size.
        setStyle(style);
    }

    /**
     * Solid.
     */
    public void setBrushStyle1() {
        setStyle(1);
    }

    /**
     * Dashed.
     */
    public void setBrushStyle2() {
        setStyle(2);
    }

    /**
     * Dotted.
     */
    public void setBrushStyle3() {
        setStyle(3);
    }

    /**
     * Soft-edged.
     */
    public void setBrushStyle4() {
        setStyle(4);
    }

    /**
     * Embossed.
     */
    public void setBrushStyle5() {
        setStyle(5);
    }

    /**
     * Glowing: the solid stroke with a halo around it.
     */
    public void setBrushStyle6() {
        setStyle(6);
    }

    private void setStyle(int style) {
        this.style = style;
        float width = paint.getStrokeWidth();
        // Round caps stretch every dash by half a width at each end: the gaps leave room for that.
        paint.setPathEffect(style == 2 ? new DashPathEffect(new float[]{width * 2, width * 2}, 0)
                : style == 3 ? new DashPathEffect(new float[]{1, width * 2}, 0) : null);
        paint.setMaskFilter(style == 4 ? new BlurMaskFilter(Math.max(1, width / 2), BlurMaskFilter.Blur.NORMAL)
                : style == 5 ? new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f)
                : style == 6 ? new BlurMaskFilter(Math.max(1, width), BlurMaskFilter.Blur.SOLID) : null);
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            strokes = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            strokesCanvas = new Canvas(strokes);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes != null) {
            canvas.drawBitmap(strokes, 0, 0, null);
        }
        canvas.drawPath(stroke, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strokesCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (erase) {
                    strokesCanvas.drawPoint(x, y, eraser);
                } else {
                    stroke.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (erase) {
                    strokesCanvas.drawLine(lastX, lastY, x, y, eraser);
                } else {
                    stroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The whole stroke is drawn at once, so dashes and soft edges run along it unbroken.
                strokesCanvas.drawPath(stroke, paint);
                stroke.reset();
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
