/*
 * Runs the main editing screen: it shows the working bitmap, opens a tool screen per button, keeps
 * undo and redo history, and on Next saves the drawn image as a PNG and opens the share screen.
 * The working image is the static editedBitmap; when a tool returns, onActivityResult pushes
 * whatever it then holds onto undoStack and clears redoStack. undo and redo move entries between
 * the two static lists and redisplay the top of undoStack, keeping the base entry that onCreate
 * seeds with EditorState.sourceBitmap. onCreate resets the stacks and editedBitmap before
 * initViews, which displays that bitmap.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.BaseActivity;
import unnamed.CropActivity;
import unnamed.EditorState;

public class HD_Activity_Edit extends BaseActivity implements OnClickListener {
    /**
     * Same object as this; saveBitmap passes it to the media scanner as the Context.
     */
    public Activity activity = this;
    public ImageView adjustButton;

    public LinearLayout bannerBottom;

    public ImageView autoContrastButton;
    public ImageView backButton;
    public LinearLayout cropLayout;
    public ImageView compareButton;
    public ImageView compareImage;
    public ImageView cropButton;
    public ImageView drawButton;
    public ImageView effectButton;
    public FrameLayout imageContainer;

    /**
     * Current working image, shared statically with the tool screens: the effect screen reads it
     * when it opens and replaces it on Next, and onActivityResult records whatever it holds when a
     * tool returns.
     */
    public static Bitmap editedBitmap;

    public ImageView frameButton;
    public ImageView nextButton;
    public ImageView originalImage;
    public ImageView redoButton;
    public ImageView rotateButton;
    public ImageView stickerButton;
    public ImageView textButton;
    public ImageView undoButton;

    public AdView adView;
    /**
     * History of working bitmaps, oldest first. onCreate seeds it with the source bitmap, and undo
     * refuses to pop when only that entry is left, so after onCreate it holds at least one entry.
     * Both lists are static and outlive a single screen instance, which is why onCreate clears
     * them.
     */
    public static ArrayList<Bitmap> undoStack = new ArrayList<>();
    /**
     * Entries popped by undo, most recent last; redo takes from the end, and any returning tool
     * empties it.
     */
    public static ArrayList<Bitmap> redoStack = new ArrayList<>();

    /**
     * Finds the smallest rectangle holding every pixel whose alpha is above 0, scanning all pixels
     * once, and crops to it. The bounds start inverted (Top at the height, Bottom at -1, Left at
     * the width, Right at -1) so the first visible pixel sets all four. Example: a 4x3 bitmap
     * whose only visible pixels are (1,1) and (2,1) ends with Left 1, Right 2, Top 1, Bottom 1,
     * giving a 2x1 crop starting at (1,1).
     */
    public Bitmap trimBitmap(Bitmap bitmap)
    {



        int Top = 0;
        int Bottom = 0;
        int Left = 0;
        int Right = 0;
        int i;

        Top = bitmap.getHeight();
        Bottom = -1;
        Left = bitmap.getWidth();
        Right = -1;


        for (i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                // getPixel returns packed ARGB, so alpha is the top byte; the mask drops the sign
                // bits the shift carries in from a negative int.
                int alpha = (bitmap.getPixel(j, i) >> 24) & 255;
                if (alpha > 0)
                {   // pixel is not 100% transparent
                    if (j < Left)
                        Left = j;
                    if (j > Right)
                        Right = j;
                    if (i < Top)
                        Top = i;
                    if (i > Bottom)
                        Bottom = i;
                }
            }
        }

        // The bounds stay inverted only when no pixel passed the alpha test, as with a fully
        // transparent or zero-sized bitmap.
        if ((Right < Left) || (Bottom < Top))
            return null; // bitmap is empty

        // Right and Bottom are inclusive pixel indices, hence the +1 on each size.
        return Bitmap.createBitmap(bitmap, Left, Top, Right - Left + 1, Bottom - Top + 1);
    }


    /**
     * Order matters: capture what is drawn, trim it, save it, then open the share screen. The
     * share screen can rely on EditorState.finalBitmap and savedImagePath already being set, and
     * opens only when the save succeeded.
     */
    public final void saveAndShare() {

        EditorState.finalBitmap = captureView(this.imageContainer);
        // Crop away the fully transparent edges

        EditorState.finalBitmap = trimBitmap(EditorState.finalBitmap);

        if (saveBitmap(EditorState.finalBitmap)) {
            startActivity(new Intent(this,HD_Activity_Share.class));
        }


    }

    /**
     * Maps each tool button id to its screen with a request code from 1 to 9; onActivityResult
     * handles all nine codes the same way. Next goes to saveAndShare and opens no tool, and an
     * unlisted id does nothing.
     */
    public final void handleClick(View view) {
        switch (view.getId()) {
            case R.id.editing_Next:
                 saveAndShare();
                return;
            case R.id.ll_Adjust:
                startActivityForResult(new Intent(this, HD_Activity_Adjust.class), 2);
                return;
            case R.id.ll_Auto_Contrast:
                startActivityForResult(new Intent(this, HD_Activity_AutoContrast.class), 3);
                return;
            case R.id.ll_Crop:
                startActivityForResult(new Intent(this, CropActivity.class), 9);
                return;
            case R.id.ll_Draw:
                startActivityForResult(new Intent(this, HD_Activity_Draw.class), 4);
                return;
            case R.id.ll_Effect:
                startActivityForResult(new Intent(this, HD_Activity_Effect.class), 5);
                return;
            case R.id.ll_Frame:
                startActivityForResult(new Intent(this, HD_Activity_Frame.class), 6);
                return;
            case R.id.ll_Rotate:
                startActivityForResult(new Intent(this, HD_Activity_Rotate.class), 1);
                return;
            case R.id.ll_Sticker:
                startActivityForResult(new Intent(this, HD_Activity_Sticker.class), 7);
                return;
            case R.id.ll_Text:
                startActivityForResult(new Intent(this, HD_Activity_Text.class), 8);
                return;
            default:
                return;
        }
    }

    /**
     * Back, undo and redo get their own listeners; only Next goes through onClick, so only it
     * records the image size in EditorState before acting.
     */
    public final void initTopBar() {
        this.backButton = findViewById(R.id.editing_Back);
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.nextButton = findViewById(R.id.editing_Next);
        this.nextButton.setOnClickListener(this);
        this.undoButton = findViewById(R.id.undo);
        this.undoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                undo();
            }
        });

        redoButton = findViewById(R.id.redo);
        this.redoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                redo();
            }
        });
    }

    public final void initViews() {
        initTopBar();
        // The container, not the single ImageView, is what saveAndShare captures, so everything
        // drawn inside it ends up in the saved file.
        this.imageContainer = findViewById(R.id.fl_Image_Container);
        this.originalImage = findViewById(R.id.iv_Original_Image);
        this.originalImage.setImageBitmap(editedBitmap);
        this.compareImage = findViewById(R.id.iv_CompareImage);

        // The compare view holds the untouched source bitmap; the touch listener below makes it
        // visible only while the compare button is held.
        this.compareImage.setImageBitmap(EditorState.sourceBitmap);

        this.compareButton = findViewById(R.id.iv_Compare);
        this.compareButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN is what makes the ACTION_UP
                // event arrive, so the source stays shown only while pressed.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        HD_Activity_Edit.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        HD_Activity_Edit.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        initToolButtons();
    }

    public final void initToolButtons() {
        // cropLayout wraps the crop button; onCreate hides it unless EditorState.cropEnabled is
        // set, while the button's click listener is attached either way.
        this.cropLayout = findViewById(R.id.lll_Crop);
        this.cropButton = findViewById(R.id.ll_Crop);

        this.cropButton.setOnClickListener(this);
        this.rotateButton = findViewById(R.id.ll_Rotate);
        this.rotateButton.setOnClickListener(this);
        this.adjustButton = findViewById(R.id.ll_Adjust);
        this.adjustButton.setOnClickListener(this);
        this.autoContrastButton = findViewById(R.id.ll_Auto_Contrast);
        this.autoContrastButton.setOnClickListener(this);
        this.drawButton = findViewById(R.id.ll_Draw);
        this.drawButton.setOnClickListener(this);
        this.effectButton = findViewById(R.id.ll_Effect);
        this.effectButton.setOnClickListener(this);
        this.frameButton = findViewById(R.id.ll_Frame);
        this.frameButton.setOnClickListener(this);
        this.stickerButton = findViewById(R.id.ll_Sticker);
        this.stickerButton.setOnClickListener(this);
        this.textButton = findViewById(R.id.ll_Text);

        this.textButton.setOnClickListener(this);
    }

    /**
     * Renders the view as it currently looks, including any effects applied to its children.
     * ARGB_8888 keeps alpha, which trimBitmap relies on. The view must already be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    public final Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * counts as offline. onCreate uses it to decide whether to build the banner at all.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the banner with the application context and the placement id from
     * R.string.banner_fb, adds it to banner_container and starts loading. Load errors are only
     * logged; the other callbacks do nothing.
     */
    public final void loadBannerAd() {


        adView = new AdView(this.getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }

    /**
     * Undo & Redo
     */

    public final void redo() {

        // Moves the newest redo entry back onto the undo stack and shows it. Example: after undo
        // turned [S, A, B] into [S, A] with redo [B], redo restores [S, A, B] and shows B.
        if (redoStack.size() == 0) {
            Toast.makeText(this, "No Task to redo", Toast.LENGTH_SHORT).show();
            return;
        } else {
            undoStack.add(redoStack.get(redoStack.size() - 1));
            redoStack.remove(redoStack.size() - 1);

            editedBitmap = undoStack.get(undoStack.size() - 1);
            this.originalImage.setImageBitmap(editedBitmap);
            return;
        }
    }


    public final void undo() {

        // A size of 1 means only the base entry from onCreate remains.
        if (undoStack.size() == 1) {
            Toast.makeText(this, "No Task to undo", Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // The popped entry goes onto redo first so redo can restore it. Example: [S, A, B]
            // becomes [S, A] with redo [B] and shows A; a second undo leaves [S] and redo [B, A].
            redoStack.add(undoStack.get(undoStack.size() - 1));
            undoStack.remove(undoStack.size() - 1);
            // With only the base entry left, the source bitmap is shown; onCreate pushed that same
            // bitmap as the base, so both branches show the top entry.
            if (undoStack.size() == 1) {
                editedBitmap = EditorState.sourceBitmap;
            } else {
                editedBitmap = undoStack.get(undoStack.size() - 1);
            }

            this.originalImage.setImageBitmap(editedBitmap);
        }
    }

    /**
     * Writes a PNG named after the current time, to the folder named by app_name on external
     * storage. Two saves within the same second get the same name, and the second overwrites the
     * first. mkdir creates only the last folder level. A failed write is reported to the user and
     * returns false; only a written file is recorded and scanned.
     */
    public final boolean saveBitmap(Bitmap outputBitmap) {

        // Gives "/<app_name>/" under the external storage root; the separators on both sides let
        // it be joined to the root path and used as the folder for the file.
        String folderName =  File.separator + this.getResources().getString(R.string.app_name) + File.separator;
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + folderName, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        File location = new File(path + folderName);
        if (!location.exists()) {
            location.mkdir();
        }
        try (OutputStream fOut = new FileOutputStream(file)) {

            if (!outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                throw new IOException("PNG not written");
            }
            fOut.flush();
        } catch (Exception e) {
            Toast.makeText(this, "Picture not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Set only after a successful write, so the share screen reads the path of the file just
        // saved.
        EditorState.savedImagePath = file.getAbsolutePath();
        // Scanning adds the new file to the media store; the completion callback does nothing, and
        // this method returns without waiting for it.
        MediaScannerConnection.scanFile(this.activity, new String[]{file.toString()}, null, new OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return true;
    }

    /**
     * resultCode is not checked. A tool closed with Back leaves editedBitmap as it was, and that
     * same bitmap is pushed again. The new entry ends the old redo history.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, so even an unknown code drops the redo history.
        redoStack.clear();
        // All nine cases push editedBitmap as it reads now, which records whatever the tool left
        // there, and redisplay it; they differ only in the code.
        switch (requestCode) {
            case 1:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 2:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 3:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 4:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 5:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 6:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 7:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 8:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            case 9:
                HD_Activity_Edit.undoStack.add(editedBitmap);
                this.originalImage.setImageBitmap(editedBitmap);
                return;

            default:
                return;
        }
    }

    /**
     * Closes the editor like the top-bar back button; the static stacks keep their contents until
     * the next onCreate clears them.
     */
    public void onBackPressed() {
        finish();
        return;

    }

    /**
     * Records the working image's size in EditorState before dispatching, so a tool opened from
     * here can read the size of the image it will edit. editedBitmap must be non-null whenever a
     * button using this listener is pressed.
     */
    public void onClick(View view) {

        EditorState.imageHeight = editedBitmap.getHeight();
        EditorState.imageWidth = editedBitmap.getWidth();
        handleClick(view);

    }

    /**
     * The layout is set first so findViewById works. editedBitmap and both stacks are reset before
     * initViews because initViews displays editedBitmap; otherwise a previous session's image and
     * history would carry over.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_editing);
        bannerBottom = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        editedBitmap = EditorState.sourceBitmap;
        undoStack.clear();
        redoStack.clear();
        undoStack.add(editedBitmap);

        initViews();

        if(EditorState.cropEnabled)
        {
            cropLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            cropLayout.setVisibility(View.GONE);
        }

    }

    /**
     * adView exists only if onCreate found a network, hence the null check.
     */
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
