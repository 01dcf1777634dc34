package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import unnamed.SimpleBlurHelper;

/**
 * Shows the live camera, a loaded picture or a video's frames with the tilt-shift effect: a horizontal
 * sharp band centred at focusPosition (-1 top, 0 middle, 1 bottom) with a half-height of focusRange
 * (a fraction of the height), blur that grows with the distance from the band up to blurStrength, and
 * colour saturation (1 keeps the colours, 0 is grey). The effect is worked out on the CPU from the
 * pixels. The camera runs while the window shows and no picture is loaded.
 */
public class HD_CameraView extends View implements Camera.PreviewCallback {
    private static final String TAG = "TiltShiftCam";

    public float focusPosition;
    public float focusRange;
    public float blurStrength;
    public float saturation = 1f;

    /**
     * The shown picture, fitted to the view; null while the live camera shows.
     */
    public Bitmap loadedImage;
    /**
     * The shown picture as it was loaded.
     */
    public Bitmap sourceBitmap;

    public Camera camera;
    public int cameraIndex;
    /**
     * Degrees the live preview is turned.
     */
    public int previewRotation;
    /**
     * True while a finger is on the preview and until the overlay has faded after it: HD_OverlayView
     * shows the band then.
     */
    public boolean overlayActive;

    private Bitmap frame;
    private Bitmap rendered;
    private MediaMetadataRetriever video;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public HD_CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture with the effect, in place of the camera; null goes back to the live camera.
     */
    public void setBitmap(Bitmap bitmap) {
        stopVideo();
        showPicture(bitmap);
    }

    private void showPicture(Bitmap bitmap) {
        sourceBitmap = bitmap;
        loadedImage = bitmap == null ? null : fitToView(bitmap);
        if (bitmap != null) {
            stopCamera();
        }
        requestRender();
    }

    /**
     * Draws the picture, or the last camera frame, again with the current settings.
     */
    public void requestRender() {
        Bitmap base = loadedImage != null ? loadedImage : frame;
        rendered = base == null ? null : applyEffect(base);
        invalidate();
    }

    /**
     * The last camera frame with the effect, at the camera's size; null before the first frame.
     */
    public Bitmap captureFrame() {
        return frame == null ? null : applyEffect(frame);
    }

    /**
     * A copy of the bitmap with the tilt-shift effect and saturation.
     */
    public Bitmap applyEffect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] sharp = new int[width * height];
        bitmap.getPixels(sharp, 0, width, 0, 0, width, height);
        int[] blurred = sharp.clone();
        SimpleBlurHelper.blurPixels(blurred, width, height, Math.round(blurStrength * Math.min(width, height) / 2), 3);

        float centre = (focusPosition + 1f) / 2f * height;
        float halfBand = focusRange * height;
        // The blur reaches its full strength a quarter of the height away from the band.
        float fade = Math.max(1f, height / 4f);
        int[] out = new int[sharp.length];
        for (int y = 0; y < height; y++) {
            float weight = Math.min(1f, Math.max(0f, (Math.abs(y + 0.5f - centre) - halfBand) / fade));
            for (int i = y * width; i < (y + 1) * width; i++) {
                out[i] = weight == 0f ? sharp[i] : mix(sharp[i], blurred[i], weight);
            }
        }
        Bitmap tilted = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        Paint saturationPaint = new Paint();
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(tilted, 0, 0, saturationPaint);
        return result;
    }

    private static int mix(int a, int b, float weight) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 255;
            int cb = (b >>> shift) & 255;
            result |= Math.round(ca + (cb - ca) * weight) << shift;
        }
        return result;
    }

    /**
     * Where the picture or frame shows in the view: fitted and centred, or the whole view before there
     * is one.
     */
    public RectF shownRect() {
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        if (rendered == null || getWidth() == 0) {
            return view;
        }
        float scale = Math.min(view.width() / rendered.getWidth(), view.height() / rendered.getHeight());
        float width = rendered.getWidth() * scale;
        float height = rendered.getHeight() * scale;
        return new RectF((view.width() - width) / 2, (view.height() - height) / 2, (view.width() + width) / 2, (view.height() + height) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rendered == null) {
            return;
        }
        canvas.drawBitmap(rendered, null, shownRect(), paint);
    }

    private Bitmap fitToView(Bitmap bitmap) {
        int limit = Math.max(Math.max(getWidth(), getHeight()), 1024);
        float scale = Math.min(1f, (float) limit / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    // ─── Live camera ──────────────────────────────────────────────────────────

    /**
     * Opens camera number cameraIndex, wrapped to the number of cameras, and shows its frames. A camera
     * that can't be opened is logged.
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            Log.e(TAG, "No camera on this device");
            return;
        }
        cameraIndex = cameraIndex % count;
        try {
            camera = Camera.open(cameraIndex);
            // Frames only arrive once the preview has somewhere to go; they are drawn from the
            // callback, so the texture itself is never shown.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Can't open camera " + cameraIndex, e);
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(data, size.width, size.height), size.width, size.height, Bitmap.Config.ARGB_8888);
        if (previewRotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(previewRotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, size.width, size.height, matrix, false);
        }
        frame = bitmap;
        if (loadedImage == null) {
            requestRender();
        }
    }

    /**
     * The camera's NV21 frame (a luma plane, then interleaved V and U at half resolution) as ARGB.
     */
    private static int[] nv21ToArgb(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (data[y * width + x] & 255) - 16) * 1192;
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                int v = (data[chroma] & 255) - 128;
                int u = (data[chroma + 1] & 255) - 128;
                int r = clamp((luma + 1634 * v) >> 10);
                int g = clamp((luma - 833 * v - 400 * u) >> 10);
                int b = clamp((luma + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return Math.min(255, Math.max(0, value));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            stopCamera();
        } else if (loadedImage == null) {
            startCamera();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCamera();
        stopVideo();
        super.onDetachedFromWindow();
    }

    // ─── Video ────────────────────────────────────────────────────────────────

    /**
     * Plays the video's frames through the effect, over and over. Content that is not a video throws.
     */
    public void loadVideo(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) || duration == null) {
            retriever.release();
            throw new IOException("Not a video: " + uri);
        }
        stopVideo();
        video = retriever;
        final long length = Math.max(1, Long.parseLong(duration));
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (video != retriever) {
                    return;
                }
                Bitmap videoFrame = retriever.getFrameAtTime((SystemClock.uptimeMillis() - start) % length * 1000);
                if (videoFrame != null) {
                    showPicture(videoFrame);
                }
                postDelayed(this, 100);
            }
        });
    }

    private void stopVideo() {
        if (video != null) {
            try {
                video.release();
            } catch (IOException e) {
                Log.e(TAG, "Can't release the video", e);
            }
            video = null;
        }
    }
}
