package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EditorState;

/**
 * Runs the app's screens the way a user reaches them, under Robolectric.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The launcher activity that the manifest names, started as Android starts it.
     */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Starts, as Android would, the screen that from has just asked for, after checking it is of the
     * expected class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The editor, opened on the picture as the DSLR screen hands it on.
     */
    public static HD_Activity_Edit openEditor(Bitmap picture) {
        EditorState.sourceBitmap = picture;
        return Robolectric.buildActivity(HD_Activity_Edit.class).setup().get();
    }

    /**
     * Taps the editor's tool button and starts the tool screen it asks for.
     */
    public static <T extends Activity> T openTool(HD_Activity_Edit editor, int buttonId, Class<T> tool) {
        editor.findViewById(buttonId).performClick();
        return next(editor, tool);
    }

    /**
     * Hands the finished tool's result back to the editor, as Android does when the tool screen ends.
     */
    public static void returnTo(HD_Activity_Edit editor, Activity tool) {
        idle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("the editor started no tool", request);
        shadowOf(editor).receiveResult(request.intent, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * A touch gesture on the view: down at the first point, moves in steps to the second, up there.
     * Points are in the view's own coordinates.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY, int steps) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++) {
            send(view, down, down + i * 16L, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        send(view, down, down + (steps + 1) * 16L, MotionEvent.ACTION_UP, toX, toY);
    }

    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        send(view, down, down + 50, MotionEvent.ACTION_UP, x, y);
    }

    private static void send(View view, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * What the view draws, at its laid-out size.
     */
    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A test picture with detail everywhere: coloured stripes one pixel apart, so any blur shows.
     */
    public static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, ((x + y) / 2) % 2 == 0 ? 0xFFE04020 : 0xFF2040E0);
            }
        }
        return bitmap;
    }

    /**
     * How much neighbouring pixels differ in a row stretch: high where the picture is sharp, low where
     * it is blurred.
     */
    public static double detail(Bitmap bitmap, int y, int fromX, int toX) {
        double sum = 0;
        for (int x = fromX; x < toX - 1; x++) {
            int a = bitmap.getPixel(x, y);
            int b = bitmap.getPixel(x + 1, y);
            sum += Math.abs(((a >> 16) & 255) - ((b >> 16) & 255)) + Math.abs((a & 255) - (b & 255));
        }
        return sum / Math.max(1, toX - fromX - 1);
    }
}
