package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Draw;

import java.util.ArrayList;

/**
 * The magic brush: dragging stamps the draw screen's current stamp set along the finger's path, one
 * stamp after another, each at least SPACING pixels from the one before.
 */
public class MagicBrushView extends View {
    private static final float SPACING = 60;

    /**
     * Where the last stamp went; 0, 0 when none has gone since the screen chose a stamp set.
     */
    public static int offsetX;
    public static int offsetY;

    private final ArrayList<Bitmap> stamps = new ArrayList<>();
    private final ArrayList<float[]> places = new ArrayList<>();
    private String is_touch = "true";

    public MagicBrushView(Context context) {
        super(context);
    }

    /**
     * "true" stamps on touch; "false" lets touches through.
     */
    public void setIs_touch(String is_touch) {
        this.is_touch = is_touch;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!"true".equals(is_touch)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        boolean first = offsetX == 0 && offsetY == 0;
        if (event.getActionMasked() != MotionEvent.ACTION_UP && (first || Math.hypot(x - offsetX, y - offsetY) >= SPACING)) {
            Bitmap[] set = {HD_Activity_Draw.stamp1, HD_Activity_Draw.rotatedStamp2, HD_Activity_Draw.stamp3, HD_Activity_Draw.stamp4};
            Bitmap stamp = set[stamps.size() % set.length];
            if (stamp != null) {
                stamps.add(stamp);
                places.add(new float[]{x - stamp.getWidth() / 2f, y - stamp.getHeight() / 2f});
                offsetX = Math.round(x);
                offsetY = Math.round(y);
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stamps.size(); i++) {
            canvas.drawBitmap(stamps.get(i), places.get(i)[0], places.get(i)[1], null);
        }
    }
}
