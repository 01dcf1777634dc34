package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Dslrview;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera.HD_Activity_Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen's gallery listing, and the saving of its pictures on their way to the DSLR screen.
 */
public class CameraUtils {

    /**
     * The device's pictures, newest first; empty when the gallery can't be read.
     */
    public static List<GalleryItem> loadGalleryItems(Activity activity) {
        List<GalleryItem> items = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return items;
        }
        while (cursor.moveToNext()) {
            items.add(new GalleryItem(cursor.getString(0)));
        }
        cursor.close();
        return items;
    }

    /**
     * The file a picture is saved to: the opened picture's name with the first free suffix (beach_1.jpg,
     * then beach_2.jpg), or the time (20240131_154500.jpg; 20240131_154500_1.jpg when that exists) when
     * there is no name.
     */
    public static File pictureFile(File directory, String savedName) {
        if (savedName == null) {
            // Photos taken within the same second would otherwise overwrite each other.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File file = new File(directory, time + ".jpg");
            return file.exists() ? pictureFile(directory, time) : file;
        }
        File file;
        int suffix = 1;
        do {
            file = new File(directory, savedName + "_" + suffix++ + ".jpg");
        } while (file.exists());
        return file;
    }

    /**
     * Sounds the shutter, flashes, saves the picture as a JPEG, has the media scanner index it, and
     * opens the DSLR screen on it, fitted to the screen. cropEnabled offers the editor's crop tool.
     */
    public static void saveAndOpen(HD_Activity_Camera activity, MediaActionSound shutterSound, final View flashView,
                                   Bitmap picture, File file, boolean cropEnabled) {
        if (shutterSound != null) {
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        flashView.setAlpha(1f);
        flashView.setVisibility(View.VISIBLE);
        flashView.animate().alpha(0f).setDuration(300).withEndAction(() -> flashView.setVisibility(View.GONE));

        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("TiltShiftCam", "Can't save " + file, e);
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);

        Bitmap shown = fitToScreen(activity, picture);
        HD_Activity_Camera.setCapturedBitmap(shown);
        LayoutCache.layoutWidth = shown.getWidth();
        LayoutCache.layoutHeight = shown.getHeight();
        EditorState.cropEnabled = cropEnabled;
        activity.startActivity(new Intent(activity, HD_Activity_Dslrview.class));
    }

    /**
     * The rule of HD_Activity_Dslrview.scaleToScreen: landscape and square pictures take the screen's
     * width; portrait ones its height, unless that makes them wider than the screen.
     */
    public static Bitmap fitToScreen(Activity activity, Bitmap picture) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The same float steps as scaleToScreen, so both truncate to the same size.
        float ratio = (float) picture.getHeight() / picture.getWidth();
        float width = metrics.widthPixels;
        float height = width * ratio;
        if (ratio > 1) {
            height = metrics.heightPixels;
            width = height * ((float) picture.getWidth() / picture.getHeight());
            if (width > metrics.widthPixels) {
                width = metrics.widthPixels;
                height = width * ratio;
            }
        }
        return Bitmap.createScaledBitmap(picture, (int) width, (int) height, true);
    }
}
