/*
 * Runs a tilt-shift camera screen that shows either a live camera preview or a picked picture in a
 * camera view, with focus position, blur, focus range and saturation taken from four seek bars.
 * onCreate inflates the layout and calls initViews, which wires the bars, labels, buttons and
 * touch handlers and then calls applyEffectSettings. applyEffectSettings turns bar progress into
 * view parameters and switches the visible buttons between camera mode and picture mode, depending
 * on whether the camera view holds a loaded image. The open button stops the camera and starts a
 * picker with request code 7; onActivityResult loads the returned video or image and keeps its
 * base file name. The close, rotate and switch buttons clear the picture, turn the loaded bitmap,
 * or add to the preview rotation.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_PreviewCamera;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import unnamed.BaseActivity;
import unnamed.GalleryItem;
import unnamed.CameraUtils;
import unnamed.PhotoClickListener;
import unnamed.SaveClickListener;
import unnamed.PreviewTouchListener;
import unnamed.SeekBarGestureListener;
import unnamed.SeekBarTouchListener;
import unnamed.ImageRequest;
import unnamed.ImageLoader;
import unnamed.LayoutCache;
import unnamed.ScaleListener;
import unnamed.GestureListener;

public class HD_Activity_Camera extends BaseActivity implements View.OnClickListener {
    public MediaActionSound shutterSound;
    /**
     * Public DCIM folder, resolved once when the activity object is constructed.
     */
    public File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    /**
     * Base name, without extension, of the last picked image whose folder is writable; null for
     * camera shots, cleared pictures, or when the folder check fails.
     */
    public String savedName = null;
    /**
     * Chooses a video picker instead of an image picker for the open button; it starts false, and
     * this class never sets it.
     */
    public boolean pickVideo = false;
    public HD_CameraView cameraView;
    public HD_OverlayView overlayView;
    public SeekBar blurBar;
    public SeekBar positionBar;
    public SeekBar rangeBar;
    public SeekBar saturationBar;

    /**
     * Static, so it is shared by every instance of this activity and survives across instances. It
     * toggles on each camera switch, and only the switch that sets it to true adds the 180 degree
     * turn.
     */
    public static boolean cameraSwitched = false;

    public TextView blurLabel;
    public TextView positionLabel;
    public TextView rangeLabel;
    public TextView saturationLabel;
    public LinearLayout seekLayout;
    public LinearLayout panelsLayout;
    public LinearLayout titleLayout;
    public AlphaAnimation fadeAnimation;
    public ImageView galleryButton;
    public ImageView rotateButton;
    public ImageView cameraSwitchButton;
    public ImageView cameraRotateButton;
    public ImageView closeButton;

    public ImageView settingButton;

    /**
     * Stores the bitmap in the shared static cache field for other screens to read; it returns
     * true in every case.
     */
    public static boolean setCapturedBitmap(Bitmap bitmap) {
        LayoutCache.placeholderBitmap = bitmap;
        return true;
    }

    // Maps the seek bar values (0..1000) onto the tilt-shift parameters of the camera view.
    public void applyEffectSettings() {

        // Maps progress to -1..1, so the initial 450 gives 450 * 0.001 * 2 - 1 = -0.1. Blur maps
        // 500 to 0.125, range maps 100 to 0.1 and saturation maps 500 to 1.0.
        this.cameraView.focusPosition = ((((float)this.positionBar.getProgress()) * 0.001f) * 2.0f) - 1.0f;
        this.cameraView.blurStrength = (((float)this.blurBar.getProgress()) * 0.001f) / 4.0f;
        this.cameraView.focusRange = ((float)this.rangeBar.getProgress()) * 0.001f;
        this.cameraView.saturation = (((float)this.saturationBar.getProgress()) * 0.001f) * 2.0f;
        // Redraws the overlay so it tracks the new focus band even while the live camera is shown.
        this.overlayView.invalidate();
        // Picture mode shows close, rotate and save. Camera mode shows the shutter and
        // camera-rotate buttons. The camera-switch button stays hidden in both modes.
        if (this.cameraView.loadedImage != null) {
            this.closeButton.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            this.cameraRotateButton.setVisibility(View.GONE);
            this.cameraSwitchButton.setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
            this.cameraRotateButton.setVisibility(View.VISIBLE);
            this.cameraSwitchButton.setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }
        // A render is requested here only for a loaded picture.
        if (this.cameraView.loadedImage != null) {
            this.cameraView.requestRender();
        }
    }

    /**
     * Reads the data column of the first row. When the query returns no cursor, the URI's own
     * path is used. The caller catches any exception from here; the cursor is closed either way.
     */
    public final String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            cursor.moveToFirst();
            // If the column is missing or there are no rows, this throws; the caller's catch then
            // leaves savedName null.
            return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        } finally {
            cursor.close();
        }
    }

    public final void initViews() {
        FrameLayout cameraContainer = findViewById(R.id.camera_container);
        this.cameraView = findViewById(R.id.cameraView);

        this.overlayView = findViewById(R.id.overlayView);
        this.seekLayout = findViewById(R.id.seek);
        this.panelsLayout = findViewById(R.id.ll_Seek_Panels);
        this.titleLayout = findViewById(R.id.ll_Seek_Title);
        this.positionBar = findViewById(R.id.sb_Position);
        this.blurBar = findViewById(R.id.sb_Blur);
        this.rangeBar = findViewById(R.id.sb_Range);
        this.saturationBar = findViewById(R.id.sb_Saturation);
        // Starting values that applyEffectSettings turns into the defaults traced there.
        this.positionBar.setProgress(450);
        this.blurBar.setProgress(500);
        this.rangeBar.setProgress(100);
        this.saturationBar.setProgress(500);
        for (SeekBar bar : new SeekBar[]{this.blurBar, this.positionBar, this.rangeBar, this.saturationBar}) {
            // All three callbacks re-apply the settings, so the view follows the thumb during a
            // drag as well as at press and release.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    HD_Activity_Camera.this.applyEffectSettings();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    HD_Activity_Camera.this.applyEffectSettings();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    HD_Activity_Camera.this.applyEffectSettings();
                }
            });
        }
        this.positionLabel = findViewById(R.id.tv_Position);
        this.rangeLabel = findViewById(R.id.tv_Range);
        this.saturationLabel = findViewById(R.id.tv_Saturation);
        this.blurLabel = findViewById(R.id.tv_Blur);
        this.positionLabel.setOnClickListener(this);
        this.rangeLabel.setOnClickListener(this);
        this.saturationLabel.setOnClickListener(this);
        this.blurLabel.setOnClickListener(this);

        // Each seek bar gets its own gesture handling, remembering its initial progress.
        for (SeekBar bar : new SeekBar[]{this.blurBar, this.positionBar, this.rangeBar, this.saturationBar}) {
            // A one-element array gives the gesture listener and the touch listener one mutable
            // flag to share, because locals captured by them cannot be reassigned.
            final boolean[] isProgressSet = new boolean[]{false};
            final GestureDetector gestureDetector = new GestureDetector(new SeekBarGestureListener(this, bar, bar.getProgress(), isProgressSet));
            bar.setOnTouchListener(new SeekBarTouchListener(this,isProgressSet,gestureDetector));
        }
        // Below Jelly Bean the sound stays null, and that null is what the shutter and save
        // listeners receive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.shutterSound = new MediaActionSound();
            // Preloads the shutter click so the first shot does not wait for
            // loading.
            this.shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        }
        // The shutter and save listeners share the same flash view and sound; only one of their
        // buttons is visible at a time, set by applyEffectSettings.
        View.OnClickListener photoSaverListener = new PhotoClickListener(HD_Activity_Camera.this, shutterSound, findViewById(R.id.flashView));
        View.OnClickListener saveListener = new SaveClickListener(HD_Activity_Camera.this, shutterSound, findViewById(R.id.flashView));
        findViewById(R.id.photo).setOnClickListener(photoSaverListener);
        findViewById(R.id.save).setOnClickListener(saveListener);
        this.galleryButton = findViewById(R.id.open);

        this.galleryButton.setOnClickListener(this);
        this.settingButton = findViewById(R.id.setting);

        this.settingButton.setOnClickListener(this);
        this.closeButton = findViewById(R.id.close);

        this.closeButton.setOnClickListener(this);
        this.rotateButton = findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);
        // Touches on the preview go first to the listener holding the pinch-scale detector and the
        // gesture detector; both are built with this activity so they can reach its views.
        this.cameraView.setOnTouchListener(new PreviewTouchListener(HD_Activity_Camera.this,
                new ScaleGestureDetector(this, new ScaleListener(HD_Activity_Camera.this)),
                new GestureDetector(this, new GestureListener(HD_Activity_Camera.this))));
        overlayView.setVisibility(View.VISIBLE);

        List<GalleryItem> data = new ArrayList<>();

        data = CameraUtils.loadGalleryItems(HD_Activity_Camera.this);

        // Shows the newest gallery image as the gallery button, falling back to the default icon.
        try {
            ImageRequest request = ImageLoader.with(this)
                    .load(data.get(0).getPath())
                    .asBitmap();
            request.centerCrop();
            request.into(galleryButton);
        } catch (Exception e) {
            ImageRequest request = ImageLoader.with(this)
                    .load(R.drawable.gallery)
                    .asBitmap();
            request.centerCrop();
            request.into(galleryButton);
        }


        cameraRotateButton = findViewById(R.id.camera_Rotate);
        cameraSwitchButton = findViewById(R.id.camera_Switch);
        cameraRotateButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        cameraSwitchButton.setVisibility(View.GONE);
        // Must run last, after every button field is assigned, because it sets their visibility
        // and would fail on a still-null field. It also pushes the initial bar values into the
        // camera view.
        applyEffectSettings();
    }

    public void handleOverlayTouch(MotionEvent event) {
        // On press, the overlay is shown at half opacity and the camera view is flagged as
        // overlay-active for as long as the finger is down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.fadeAnimation != null) {
                // Detaching the listener before cancel matters: cancel fires onAnimationEnd on a
                // started animation, and the old listener would clear overlayActive in the middle
                // of the new touch.
                this.fadeAnimation.setAnimationListener(null);
                this.fadeAnimation.cancel();
                this.fadeAnimation = null;
            }
            this.overlayView.clearAnimation();
            this.overlayView.setAlpha(0.5f);
            this.overlayView.setVisibility(View.VISIBLE);
            this.cameraView.overlayActive = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.fadeAnimation != null) {
                this.fadeAnimation.setAnimationListener(null);
                this.fadeAnimation.cancel();
                this.fadeAnimation = null;
            }
            this.overlayView.clearAnimation();
            // On release, the overlay fades from half opacity to invisible over 500 ms. Only when
            // the fade ends is overlayActive cleared.
            this.fadeAnimation = new AlphaAnimation(0.5f, 0.0f);
            this.fadeAnimation.setDuration(500);
            this.fadeAnimation.setStartOffset(0);
            this.fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Puts the view's own alpha and visibility back to the pressed-state values
                    // once the fade has run.
                    HD_Activity_Camera.this.overlayView.setVisibility(View.VISIBLE);
                    HD_Activity_Camera.this.cameraView.overlayActive = false;
                    HD_Activity_Camera.this.overlayView.setAlpha(0.5f);
                }
            });
            this.overlayView.startAnimation(this.fadeAnimation);
        }
    }

    public void logDebug(String text) {
        Log.i("TiltShiftCam", text);
    }

    public final void resetSeekPanels() {
        // Hides all four bars and un-highlights all labels, so the label click that follows can
        // show and highlight just one.
        positionBar.setVisibility(View.GONE);
        blurBar.setVisibility(View.GONE);
        rangeBar.setVisibility(View.GONE);
        saturationBar.setVisibility(View.GONE);
        positionLabel.setTextColor(getResources().getColor(R.color.text_color));
        rangeLabel.setTextColor(getResources().getColor(R.color.text_color));
        saturationLabel.setTextColor(getResources().getColor(R.color.text_color));
        blurLabel.setTextColor(getResources().getColor(R.color.text_color));
    }

    // Rotates the loaded picture, or the live preview when no picture is loaded.
    public void rotateBitmap() {
        // With no picture, only the preview angle grows by 90 and is not wrapped here; four taps
        // give 360.
        if (this.cameraView.loadedImage == null || this.cameraView.sourceBitmap == null) {
            this.cameraView.previewRotation += 90;
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        // Each tap replaces the bitmap with a copy turned 90 degrees clockwise, taken from the
        // current sourceBitmap.
        this.cameraView.setBitmap(Bitmap.createBitmap(this.cameraView.sourceBitmap, 0, 0, this.cameraView.sourceBitmap.getWidth(), this.cameraView.sourceBitmap.getHeight(), matrix, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TiltShiftCam", "onActivityResult");
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, data);
        if (pickVideo) {
            // 7 is the request code used by the open button.
            if (requestCode == 7 && resultCode == RESULT_OK) {
                try {
                    this.cameraView.loadVideo(data.getData());
                    applyEffectSettings();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Falls back to loading the picked content as an image.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {

                Log.i("TiltShiftCam", "onActivityResult: " + data.getDataString());
                // data is read only on RESULT_OK, so a cancelled picker, where data may be null,
                // skips this block.
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // decodeStream gives null for content it cannot decode, and that null is passed on
                // unchanged.
                this.cameraView.setBitmap(bitmap);
                // Cleared first so that a name from an earlier picture never carries over when the
                // checks below fail.
                this.savedName = null;
                // Keeps the file name without extension when its folder is writable.
                try {
                    logDebug(data.toString());
                    Uri uri = data.getData();
                    logDebug(uri.toString());
                    File imagePath = new File(getPathFromUri(uri));
                    logDebug(imagePath.toString());
                    // getParentFile is null for a bare name; the NullPointerException that follows
                    // is caught below, leaving savedName null.
                    File imageDir = imagePath.getParentFile();
                    logDebug(imageDir.toString());
                    if (imagePath.exists() && imageDir.isDirectory() && imageDir.canWrite()) {
                        String filename = imagePath.getName();
                        int i = filename.lastIndexOf(".");
                        // Strips only the last extension, so "IMG_1.jpg" becomes "IMG_1". A
                        // leading dot at index 0, as in ".pic", leaves the name whole.
                        if (i > 0) {
                            filename = filename.substring(0, i);
                        }
                        this.savedName = filename;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
        // Runs for every result, including a cancel, so the buttons and parameters match whatever
        // the camera view now holds.
        applyEffectSettings();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Slides a view up from 200 pixels below its place; it is used only by the settings and
        // label cases.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.camera_Rotate:
                rotateBitmap();
                break;
            case R.id.camera_Switch:
                // Moves to the next camera index and restarts the camera so the new index takes
                // effect.
                this.cameraView.cameraIndex++;
                this.cameraView.stopCamera();
                this.cameraView.startCamera();
                if (cameraSwitched) {
                    cameraSwitched = false;
                } else {
                    cameraSwitched = true;
                    // Only the false-to-true switch turns the image: a picture is rotated 180
                    // degrees, otherwise the preview angle grows by 180. Returning to false turns
                    // nothing back.
                    if (this.cameraView.loadedImage == null || this.cameraView.sourceBitmap == null) {
                        this.cameraView.previewRotation += 180;
                        return;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180.0f);
                    this.cameraView.setBitmap(Bitmap.createBitmap(this.cameraView.sourceBitmap, 0, 0, this.cameraView.sourceBitmap.getWidth(), this.cameraView.sourceBitmap.getHeight(), matrix, false));
                    return;
                }
                break;
            case R.id.close:
                // Clears the picture and its name, restores the camera-mode buttons, then restarts
                // the live camera.
                this.cameraView.setBitmap(null);
                this.savedName = null;
                applyEffectSettings();
                this.cameraView.startCamera();
                break;
            case R.id.open:
                // The camera is released before the picker opens. Request code 7 is the one
                // onActivityResult checks.
                this.cameraView.stopCamera();
                if (pickVideo) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, 7);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 7);
                break;
            case R.id.rotate:
                rotateBitmap();
                break;
            case R.id.setting:
                // Shows the panel and title rows and slides the whole seek area in; fill-after
                // keeps it at its end position.
                this.panelsLayout.setVisibility(View.VISIBLE);
                this.titleLayout.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                this.seekLayout.startAnimation(translateAnimation);
                break;
            case R.id.tv_Blur:
                // Each label case follows one pattern: reset all panels, show its own bar,
                // highlight its label, tint the panel background and slide the panel in.
                resetSeekPanels();
                this.blurBar.setVisibility(View.VISIBLE);
                this.blurLabel.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                this.panelsLayout.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                this.panelsLayout.startAnimation(translateAnimation);
                break;
            case R.id.tv_Position:
                resetSeekPanels();
                this.positionBar.setVisibility(View.VISIBLE);
                this.positionLabel.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                this.panelsLayout.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                this.panelsLayout.startAnimation(translateAnimation);
                break;
            case R.id.tv_Range:
                resetSeekPanels();
                this.rangeBar.setVisibility(View.VISIBLE);
                this.rangeLabel.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                this.panelsLayout.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                this.panelsLayout.startAnimation(translateAnimation);
                break;
            case R.id.tv_Saturation:
                resetSeekPanels();
                this.saturationBar.setVisibility(View.VISIBLE);
                this.saturationLabel.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                this.panelsLayout.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                this.panelsLayout.startAnimation(translateAnimation);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Camera camera = this.cameraView.camera;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The feature must be requested before setContentView, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hd__activity_camera);

        // Must follow setContentView, because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Null when the API level was too low for it to be created in initViews.
        if (this.shutterSound != null) {
            this.shutterSound.release();
        }
        super.onDestroy();
    }



}
