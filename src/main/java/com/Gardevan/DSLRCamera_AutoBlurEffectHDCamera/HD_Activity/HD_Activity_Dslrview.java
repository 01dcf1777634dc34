/*
 * Lets the user blur one photo in three ways: painting blur over it with a brush, painting
 * pixelation over it, or keeping a round or horizontal band sharp while the rest shows one of five
 * precomputed blur styles. onCreate calls initViews, which binds the navigation and section tabs
 * and then builds each section around bitmaps from LayoutCache. In the focus section, a background
 * task renders the five variants of originalBitmap and caches them in fields. drawBlurMask then
 * cuts a soft-edged hole at the touch point into the chosen variant, which sits over the sharp
 * scaledImage. Five SharedPreferences flags record which variant is chosen, and the touch handler
 * and both tasks read them.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.BaseActivity;
import unnamed.BoxBlurFilter;
import unnamed.BrushEditorView;
import unnamed.FilterIntensity;
import unnamed.FilterRenderer;
import unnamed.GlassBlurFilter;
import unnamed.ImageLoader;
import unnamed.EditorState;
import unnamed.LayoutCache;
import unnamed.PixelBlurFilter;
import unnamed.PointBlurHelper;
import unnamed.SimpleBlurHelper;

/**
 * Editing screen with three sections, blur brush, pixelate brush and radial/linear focus, all
 * inside containerLayout. Next captures that container, crops it into EditorState.sourceBitmap and
 * opens HD_Activity_Edit.
 */
public class HD_Activity_Dslrview extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    // ─── Blur Tab ─────────────────────────────────────────────────────────────

    public RelativeLayout blurView;
    public FrameLayout blurMainFrame;
    public FrameLayout blurEditorFrame;
    public FrameLayout blurPanelFrame;

    /**
     * Brush surface built over blurBitmap. Its point size follows blurBrushSeek as progress + 30,
     * and the Reset tab calls its reset().
     */
    public BrushEditorView blurEditor;
    public RelativeLayout containerLayout;

    public LinearLayout blurBrushPanel;
    public LinearLayout blurImagePanel;

    public SeekBar blurBrushSeek, blurRadiusSeek;

    /**
     * Radius applied at setup. 15 equals the radius bar's starting progress of 14 plus the +1 its
     * listener adds, so the bar and the image start out matching.
     */
    public int blurRadius = 15;

    public ImageView blurOriginalImage;
    public ImageView blurCompareImage;
    public ImageView blurCompareTouch;

    public Bitmap blurBitmap;

    public Bitmap initialBitmap;

    /**
     * Source for all five focus-section variants; every blur helper and both tasks render from it.
     * setupRadialSection sets it to LayoutCache.placeholderBitmap before the first task starts.
     */
    public Bitmap originalBitmap;

    /**
     * Cache of the five focus variants at originalBitmap's size. The first task run fills all of
     * them, and later runs rebuild only the selected one. Each is scaled to scaledImage's size
     * only when it is shown.
     */
    public Bitmap simpleBlurBitmap,
                    lineBlurBitmap,
                    glassBlurBitmap,
                    boxBlurBitmap,
                    pixelBlurBitmap;

    public LinearLayout blurFooter;

    public LinearLayout blurBrushTab,
                         blurBlurTab,
                         blurResetTab;

    public ImageView blurBrushIcon,
                       blurBlurIcon,
                       blurResetIcon;


    public TextView blurBrushLabel,
                     blurBlurLabel,
                     blurResetLabel;

    public LinearLayout blurTypeTab,
                         radialTypeTab,
                         linearTypeTab,
                         pixelateTypeTab;

    public ImageView blurIcon,
                       radialIcon,
                       linearIcon,
                       pixelateIcon;

    public TextView blurLabel,
                     radialLabel,
                     linearLabel,
                     pixelateLabel;

    // ─── Pixelate Tab ─────────────────────────────────────────────────────────

    public RelativeLayout pixelateContainer;

    public FrameLayout pixelateMainFrame;
    public FrameLayout pixelateEditorFrame;
    public FrameLayout pixelatePanelFrame;

    public BrushEditorView pixelateEditor;

    public LinearLayout pixelateBrushPanel;
    public LinearLayout pixelPanel;

    public SeekBar pixelateBrushSeek;
    public SeekBar pixelSizeSeek;

    /**
     * Input of the pixelate section. applyPixelSize reads its width and height, so it must be
     * assigned before the first call.
     */
    public Bitmap pixelateSourceBitmap;
    /**
     * Output of applyPixelSize, replaced on every call. Callers push it into pixelateOriginalImage
     * themselves.
     */
    public Bitmap pixelatedBitmap;

    /**
     * Number of blocks per side used at setup. 50 is what a pixel-size progress of 70 maps to,
     * since |70 - 100| + 20 = 50.
     */
    public int pixelSize = 50;

    public ImageView pixelateOriginalImage;
    public ImageView pixelateCompareImage;
    public ImageView pixelateCompareTouch;

    public LinearLayout pixelateFooter;

    public LinearLayout pixelateBrushTab,
                         pixelateTab,
                         pixelateResetTab;

    public ImageView pixelateBrushIcon,
                       pixelatePixelIcon,
                       pixelateResetIcon;



    public TextView pixelateBrushLabel,
                     pixelatePixelLabel,
                     pixelateResetLabel;

    // ─── Radial Tab ───────────────────────────────────────────────────────────

    public RelativeLayout radialView;

    public ImageView radialImage;
    public RelativeLayout radialCompleteLayout;

    /**
     * Outline paints for the focus mask: solid marks the inner edge and dashed the outer one.
     * hideAllPanels makes both transparent before a capture, and showAllPanels turns them white
     * again.
     */
    public Paint solidPaint,
                  dashedPaint;

    public Boolean touchedFlag = false;

    public ImageView radialOverlayImage;

    public LinearLayout radialSeekPanel;
    public SeekBar overlayTransparencySeek;
    public SeekBar radialSeek;

    /**
     * Edge blur of the mask. computeRadialSize sets it during setup, but drawBlurMask overwrites
     * it with screenWidth / 10 on every draw.
     */
    public float blurMaskRadius = 60;

    /**
     * Divisor for computeRadialSize. setupRadialSection sets it to transparencyBase + 1, which is
     * 2.
     */
    public int sizeDivisor = 4;

    /**
     * Mask centre in the overlay view's own coordinates, shared by onTouch, drawBlurMask and both
     * tasks. Both values stay 0 until the first result is centred or a touch lands, and the tasks'
     * line branch treats 0 as unset.
     */
    public float touchX = 0;
    public float touchY = 0;

    public int bitmapWidth = 0;

    public int displayWidth;

    /**
     * initialSetup lets the first task result configure the radial seek bar, the centre and the
     * thumbnails once. computeNeeded makes the first background run render all five variants, and
     * after that only the selected one is rebuilt.
     */
    public boolean initialSetup = true,

                    computeNeeded = true;

    public int storedHeight = 0;

    /**
     * Offset added to the transparency progress, so progress 0..254 gives alpha 1..255.
     */
    public int transparencyBase = 1;
    public int overlayAlpha = 0;

    /**
     * Circle radius in overlay pixels. In linear mode, half of it plus 30 is the band's
     * half-height. The first result sets it to a quarter of the result height, and radialSeek
     * changes it after that.
     */
    public int radialSize = 250;



    public boolean taskIdle = true;

    /**
     * Mask shape. "linear" draws a full-width horizontal band and any other value draws a circle.
     * The Radial and Linear section tabs switch it.
     */
    public String radialType = "circle";

    public ImageView radialCompareImage;
    public ImageView radialCompareTouch;

    public LinearLayout radialFooter;

    public ImageView radialTypeImage;

    public ImageView thumbnailSimple,
                       thumbnailLine,
                       thumbnailGlass,
                       thumbnailBox,
                       thumbnailPixel;

    /**
     * Filled in the order line, simple, glass, box, pixel, which is not the thumbnail order.
     * highlightSelectedType matches by view id, so this order matters only to code that indexes
     * the arrays directly.
     */
    public View[] typeButtons = new View[5];
    public TextView[] typeLabels = new TextView[5];

    public ImageView backButton;
    public ImageView nextButton;

    // ─── Ads / Misc ───────────────────────────────────────────────────────────

    public LinearLayout bannerBottomLayout;

    public AdView adView;

    /**
     * Static, so it outlives this activity instance. scaleToScreen sets it to the screen-fitted
     * copy of the placeholder. Its size is the target size for every overlay bitmap, and it is
     * shown sharp under the overlay.
     */
    public static Bitmap scaledImage;
    /**
     * Display size in pixels, filled by loadScreenMetrics. scaleToScreen fits against it, and
     * drawBlurMask takes the edge blur from the width.
     */
    public static float screenWidth,
                         screenHeight;

    /**
     * The selected variant, resized to scaledImage's size. drawBlurMask reads it as the image it
     * cuts, so it must be non-null before any mask draw.
     */
    public Bitmap resultBitmap;

    /**
     * Unscaled result of the latest task. The static copy can be read without an instance of this
     * activity.
     */
    public Bitmap lastBitmap;
    public static Bitmap lastResultBitmap;

    /**
     * Holds five string flags in "MY_PREFS_NAME": "simple", "line", "glass", "box" and "pixl".
     * Every write in this class sets exactly one of them to "yes". A missing key reads as "No name
     * defined", which falls through to the simple branch wherever the flags are tested.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;

    // ─── initViews ────────────────────────────────────────────────────────────

    public final void initViews() {

        // Order matters: bindBlurViews must run before setupAllSections, which tints the tabs it
        // binds.
        bindNavButtons();
        bindBlurViews();
        setupAllSections();

    }

    public final void bindNavButtons() {

        backButton = findViewById(R.id.dslr_back);
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.dslr_next);
        nextButton.setOnClickListener(this);

    }

    public final void bindBlurViews() {

        blurTypeTab = findViewById(R.id.lll_Blur);
        blurTypeTab.setOnClickListener(this);

        radialTypeTab = findViewById(R.id.lll_Radial);
        radialTypeTab.setOnClickListener(this);

        linearTypeTab = findViewById(R.id.lll_Linear);
        linearTypeTab.setOnClickListener(this);

        pixelateTypeTab = findViewById(R.id.lll_Pixelate);
        pixelateTypeTab.setOnClickListener(this);

        blurIcon = findViewById(R.id.ll_Blur);
        radialIcon = findViewById(R.id.ll_Radial);
        linearIcon = findViewById(R.id.ll_Linear);
        pixelateIcon = findViewById(R.id.ll_Pixelate);

        blurLabel = findViewById(R.id.ttv_Blur);
        radialLabel = findViewById(R.id.ttv_Radial);
        linearLabel = findViewById(R.id.ttv_Linear);
        pixelateLabel = findViewById(R.id.ttv_Pixelate);

    }

    public final void setupAllSections() {

        // Parent of all three sections, and the view that Next captures.
        containerLayout =
                findViewById(R.id.rl_Container);

        // Each setup method assigns its own section root. All three must run before the visibility
        // call below, and before any tab click reaches hidePanels.
        setupBlurSection();
        setupPixelateSection();
        setupRadialSection();

        // Blur is the starting section, so its tab is tinted to match.
        blurView.setVisibility(View.VISIBLE);

        resetTypeTabColors();

        blurIcon.setColorFilter(
                getResources().getColor(R.color.custom_main));

        blurLabel.setTextColor(
                getResources().getColor(R.color.custom_main));

    }

    public final void setupBlurSection() {

        blurView =
                findViewById(R.id.dslr_View);

        // LayoutCache's placeholder is both the brush source and, below, the compare image.
        blurBitmap =
                LayoutCache.placeholderBitmap;

        blurEditor =
                new BrushEditorView(this, blurBitmap);

        blurMainFrame =
                findViewById(R.id.blur_fl_Main);

        // LayoutCache's width and height size the frame, centred in its parent.
        blurMainFrame.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutCache.layoutWidth,
                        LayoutCache.layoutHeight,
                        Gravity.CENTER));

        // Looked up by the same id as blurMainFrame, so this field holds the same frame and the
        // layout params above are applied a second time. The brush editor is added to that frame.
        blurEditorFrame =
                findViewById(R.id.blur_fl_Main);

        blurEditorFrame.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutCache.layoutWidth,
                        LayoutCache.layoutHeight,
                        Gravity.CENTER));

        blurEditorFrame.addView(blurEditor);

        blurOriginalImage =
                findViewById(
                        R.id.blur_iv_Original_Image);

        blurOriginalImage.setImageBitmap(initialBitmap);

        blurOriginalImage.setOnClickListener(this);

        blurCompareImage =
                findViewById(
                        R.id.blur_iv_CompareImage);

        // The compare image holds the placeholder and stays hidden until the compare button is
        // pressed.
        blurCompareImage.setImageBitmap(
                LayoutCache.placeholderBitmap);

        blurCompareTouch =
                findViewById(
                        R.id.blur_iv_Compare);

        // Press-and-hold compare: ACTION_DOWN shows the compare image and ACTION_UP hides it. Both
        // return true so the gesture stays with this view. Any other action changes nothing and
        // returns false.
        blurCompareTouch.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(
                            View view,
                            MotionEvent event) {

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                blurCompareImage.setVisibility(View.VISIBLE);
                                return true;

                            case MotionEvent.ACTION_UP:
                                blurCompareImage.setVisibility(View.GONE);
                                return true;

                        }

                        return false;

                    }

                });

        blurPanelFrame =
                findViewById(
                        R.id.blur_fl_ListPanel);

        blurBrushPanel =
                findViewById(
                        R.id.blur_ll_Brush_Size_Panel);

        blurImagePanel =
                findViewById(
                        R.id.blur_ll_Blur_Image_Panel);

        blurBrushSeek =
                findViewById(
                        R.id.blur_seek_Brush_Size);

        // Set before the listener is attached, so this starting value does not reach the editor.
        blurBrushSeek.setMax(100);
        blurBrushSeek.setProgress(20);

        blurBrushSeek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        // Progress 0..100 maps to point sizes 30..130; for example, 20 gives 50.
                        blurEditor.setPOINTSIZE(
                                progress + 30);

                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {
                    }

                });

        blurRadiusSeek =
                findViewById(
                        R.id.blur_seek_Blur_Radious);

        // A max of 25 plus the +1 below gives radii 1..26, and the starting progress 14 gives 15.
        // Being set before the listener, this progress triggers no reload.
        blurRadiusSeek.setMax(25);
        blurRadiusSeek.setProgress(14);

        blurRadiusSeek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        // Reads the bar itself rather than the progress argument; the two hold the
                        // same value here.
                        applyBlurRadius(
                                blurRadiusSeek
                                        .getProgress() + 1);

                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {
                    }

                });

        blurFooter =
                findViewById(
                        R.id.blur_ll_Footer);

        blurBrushTab =
                findViewById(
                        R.id.blur_iiv_Brush);

        blurBrushTab.setOnClickListener(this);

        blurBlurTab =
                findViewById(
                        R.id.blur_iiv_Blur);

        blurBlurTab.setOnClickListener(this);

        blurResetTab =
                findViewById(
                        R.id.blur_iiv_Reset);

        blurResetTab.setOnClickListener(this);

        blurBrushIcon =
                findViewById(
                        R.id.blur_iv_Brush);

        blurBlurIcon =
                findViewById(
                        R.id.blur_iv_Blur);

        blurResetIcon =
                findViewById(
                        R.id.blur_iv_Reset);

        blurBrushLabel =
                findViewById(
                        R.id.blur_tv_Brush);

        blurBlurLabel =
                findViewById(
                        R.id.blur_tv_Blur);

        blurResetLabel =
                findViewById(
                        R.id.blur_tv_Reset);

        // First render with blurRadius. It needs blurOriginalImage and blurBitmap, both assigned
        // above.
        applyBlurRadius(blurRadius);

    }

    public final void setupPixelateSection() {

        pixelateContainer =
                findViewById(
                        R.id.pixelate_View);

        pixelateSourceBitmap =
                LayoutCache.placeholderBitmap;

        // Must follow the assignment above. It builds pixelatedBitmap for the first display.
        applyPixelSize(pixelSize);

        pixelateEditor =
                new BrushEditorView(this, pixelateSourceBitmap);

        pixelateMainFrame =
                findViewById(
                        R.id.pixelate_fl_Main);

        pixelateMainFrame.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutCache.layoutWidth,
                        LayoutCache.layoutHeight,
                        Gravity.CENTER));

        // Same id as pixelateMainFrame, so both fields hold one frame. The pixelate editor is
        // added to it.
        pixelateEditorFrame =
                findViewById(
                        R.id.pixelate_fl_Main);

        pixelateEditorFrame.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutCache.layoutWidth,
                        LayoutCache.layoutHeight,
                        Gravity.CENTER));

        pixelateEditorFrame.addView(pixelateEditor);

        pixelateOriginalImage =
                findViewById(
                        R.id.pixelate_iv_Original_Image);

        // Shows the blocky image built during setup, at 50 blocks per side.
        pixelateOriginalImage.setImageBitmap(pixelatedBitmap);

        pixelateOriginalImage.setOnClickListener(this);

        pixelateCompareImage =
                findViewById(
                        R.id.pixelate_iv_CompareImage);

        pixelateCompareImage.setImageBitmap(
                LayoutCache.placeholderBitmap);

        pixelateCompareTouch =
                findViewById(
                        R.id.pixelate_iv_Compare);

        // Same press-and-hold compare as in the blur section, using the pixelate compare image.
        pixelateCompareTouch.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(
                            View view,
                            MotionEvent event) {

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                pixelateCompareImage.setVisibility(View.VISIBLE);
                                return true;

                            case MotionEvent.ACTION_UP:
                                pixelateCompareImage.setVisibility(View.GONE);
                                return true;

                        }

                        return false;

                    }

                });

        pixelatePanelFrame =
                findViewById(
                        R.id.pixelate_fl_ListPanel);

        pixelateBrushPanel =
                findViewById(
                        R.id.pixelate_ll_Brush_Size_Panel);

        pixelPanel =
                findViewById(
                        R.id.pixelate_ll_Pixel_Panel);

        pixelateBrushSeek =
                findViewById(
                        R.id.pixelate_seek_Brush_Size);

        // Set before the listener, so the editor keeps its own starting point size.
        pixelateBrushSeek.setMax(100);
        pixelateBrushSeek.setProgress(20);

        pixelateBrushSeek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        // Same mapping as the blur brush: progress 0..100 gives point sizes
                        // 30..130.
                        pixelateEditor.setPOINTSIZE(
                                progress + 30);

                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {
                    }

                });

        pixelSizeSeek =
                findViewById(
                        R.id.pixelate_seek_Pixel_Size);

        pixelSizeSeek.setMax(100);
        // Set before the listener is attached, so this starting progress does not rebuild the
        // image.
        pixelSizeSeek.setProgress(50);

        pixelSizeSeek.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        // Inverted, so moving right makes bigger blocks: progress 0 gives 120
                        // blocks per side, 50 gives 70, and 100 gives 20. The +20 floor keeps the
                        // size above zero, which createScaledBitmap requires.
                        applyPixelSize(Math.abs(progress - 100) + 20);

                        // applyPixelSize only replaces the field, so the view is refreshed here.
                        pixelateOriginalImage
                                .setImageBitmap(
                                        pixelatedBitmap);

                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {
                    }

                });

        pixelateFooter =
                findViewById(
                        R.id.pixelate_ll_Footer);

        pixelateBrushTab =
                findViewById(
                        R.id.pixelate_iiv_Brush);

        pixelateBrushTab.setOnClickListener(this);

        pixelateTab =
                findViewById(
                        R.id.pixelate_iiv_Pixelate);

        pixelateTab.setOnClickListener(this);

        pixelateResetTab =
                findViewById(
                        R.id.pixelate_iiv_Reset);

        pixelateResetTab.setOnClickListener(this);

        pixelateBrushIcon =
                findViewById(
                        R.id.pixelate_iv_Brush);

        pixelatePixelIcon =
                findViewById(
                        R.id.pixelate_iv_Pixelate);

        pixelateResetIcon =
                findViewById(
                        R.id.pixelate_iv_Reset);

        pixelateBrushLabel =
                findViewById(
                        R.id.pixelate_tv_Brush);

        pixelatePixelLabel =
                findViewById(
                        R.id.pixelate_tv_Pixelate);

        pixelateResetLabel =
                findViewById(
                        R.id.pixelate_tv_Reset);

    }

    public final void setupRadialSection() {

        radialView =
                findViewById(R.id.radial_view);

        DisplayMetrics dm =
                getResources().getDisplayMetrics();

        // Used as the band width and line length when the mask is linear.
        displayWidth = dm.widthPixels;

        // The paints must exist before any drawBlurMask call, including the one in hideAllPanels.
        initPaints();

        radialImage =
                findViewById(
                        R.id.radial_imageView);

        radialCompleteLayout =
                findViewById(
                        R.id.radial_complete_image);

        // Sized like the other two sections' frames, so all three sections line up inside the
        // container.
        radialCompleteLayout.setLayoutParams(
                new FrameLayout.LayoutParams(
                        LayoutCache.layoutWidth,
                        LayoutCache.layoutHeight,
                        Gravity.CENTER));

        radialOverlayImage =
                findViewById(
                        R.id.radial_overlay_image);

        radialSeekPanel =
                findViewById(
                        R.id.radial_Seek_Panel);

        radialTypeImage =
                findViewById(
                        R.id.radial_img_Radial_Type);

        // radialType is still "circle" on first setup, so this picks the radial icon.
        if (radialType.equals("linear")) {

            radialTypeImage.setImageResource(
                    R.drawable.blur_linear);

        } else {

            radialTypeImage.setImageResource(
                    R.drawable.blur_radial);

        }

        radialSeek =
                findViewById(
                        R.id.radial_seekbar);

        radialFooter =
                findViewById(
                        R.id.radial_footer);

        thumbnailSimple =
                findViewById(R.id.img1);

        thumbnailLine =
                findViewById(R.id.img2);

        thumbnailGlass =
                findViewById(R.id.img3);

        thumbnailBox =
                findViewById(R.id.img4);

        thumbnailPixel =
                findViewById(R.id.img5);

        // Type buttons and their labels, filled in line, simple, glass, box, pixel order. Each
        // button is routed to onClick by its id.
        typeButtons[0] =
                findViewById(R.id.imag_blur_line);

        typeButtons[1] =
                findViewById(R.id.imag_blur_simple);

        typeButtons[2] =
                findViewById(R.id.imag_blur_glassrine);

        typeButtons[3] =
                findViewById(R.id.imag_blur_box);

        typeButtons[4] =
                findViewById(R.id.imag_blur_pixl);

        typeLabels[0] =
                findViewById(R.id.txtx2);

        typeLabels[1] =
                findViewById(R.id.txtx1);

        typeLabels[2] =
                findViewById(R.id.txtx3);

        typeLabels[3] =
                findViewById(R.id.txtx4);

        typeLabels[4] =
                findViewById(R.id.txtx5);

        typeButtons[0].setOnClickListener(this);
        typeButtons[1].setOnClickListener(this);
        typeButtons[2].setOnClickListener(this);
        typeButtons[3].setOnClickListener(this);
        typeButtons[4].setOnClickListener(this);

        // Must come before scaleToScreen, which fits against screenWidth and screenHeight.
        loadScreenMetrics();

        overlayTransparencySeek =
                findViewById(
                        R.id.radial_overlay_transparency);

        // A max of 254 plus transparencyBase gives alpha up to 255.
        overlayTransparencySeek.setMax(254);

        overlayTransparencySeek.setProgress(170);

        Bitmap overlayBitmap =
                LayoutCache.placeholderBitmap;

        // 1 + 1 = 2, so computeRadialSize halves the shorter side.
        sizeDivisor = transparencyBase + 1;

        // Runs before scaleToScreen below, so it sees whatever the static scaledImage already
        // holds. When that is null it divides storedHeight, still 0, giving 0. drawBlurMask
        // replaces this value on its first call.
        blurMaskRadius =
                computeRadialSize();

        overlayTransparencySeek.setOnSeekBarChangeListener(this);

        // The listener is not called for the progress set above, so the matching alpha of 1 + 170
        // = 171 is applied directly.
        radialOverlayImage.setAlpha(171);

        // Sets the static scaledImage from the placeholder. The returned copy is not used here.
        scaleToScreen(overlayBitmap);

        originalBitmap =
                LayoutCache.placeholderBitmap;

        prefsEditor =
                this.getSharedPreferences("MY_PREFS_NAME",
                        Context.MODE_PRIVATE).edit();

        // Simple blur is the starting choice. commit writes synchronously, so the task started
        // below reads these values.
        prefsEditor.putString("simple", "yes");
        prefsEditor.putString("line", "no");
        prefsEditor.putString("glass", "no");
        prefsEditor.putString("box", "no");
        prefsEditor.putString("pixl", "no");
        prefsEditor.commit();

        preferences =
                this.getSharedPreferences("MY_PREFS_NAME",
                        Context.MODE_PRIVATE);

        // Matches the "simple" flag just stored.
        highlightSelectedType(R.id.imag_blur_simple);

        // The task starts only while taskIdle is true, and sets it back to true when it
        // finishes.
        if (taskIdle) {

            new BlurProgressTask().execute();
            taskIdle = false;

        }

        // Touches on the overlay move the mask centre; see onTouch.
        radialOverlayImage.setOnTouchListener(this);

        radialCompareImage =
                findViewById(
                        R.id.radial_iv_CompareImage);

        radialCompareImage.setImageBitmap(
                LayoutCache.placeholderBitmap);

        radialCompareTouch =
                findViewById(
                        R.id.radial_iv_Compare);

        radialCompareTouch.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(
                            View view,
                            MotionEvent event) {

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                radialCompareImage.setVisibility(View.VISIBLE);
                                return true;

                            case MotionEvent.ACTION_UP:
                                radialCompareImage.setVisibility(View.GONE);
                                return true;

                        }

                        return false;

                    }

                });

    }



    // ─── Click Handler ────────────────────────────────────────────────────────

    @Override
    public void onClick(View view) {

        // slideUp is started only by the four brush-size and blur or pixel panel tabs, which set
        // its duration there. fadeIn is started by the four section tabs.
        TranslateAnimation slideUp =
                new TranslateAnimation(
                        0,
                        0,
                        200,
                        0);

        AlphaAnimation fadeIn =
                new AlphaAnimation(0.0f, 1.0f);

        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);

        switch (view.getId()) {

            case R.id.dslr_back:
                finish();
                break;

            case R.id.dslr_next:

                // Hides every control and redraws the mask with transparent outlines, so the
                // capture below shows only the image content.
                hideAllPanels();

                // The capture is drawn synchronously, so showing the panels again right after
                // startActivity does not change it.
                EditorState.sourceBitmap =
                        captureView(containerLayout);

                // Trims fully transparent rows and columns. The result is null when no pixel has
                // any alpha.
                EditorState.sourceBitmap =
                        cropToContent(
                                EditorState.sourceBitmap);

                startActivity(
                        new Intent(
                                this,
                                HD_Activity_Edit.class));

                showAllPanels();

                break;

            case R.id.lll_Blur:

                resetTypeTabColors();

                blurIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                blurLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                // Only one section root is visible at a time.
                hidePanels();

                blurView.setVisibility(View.VISIBLE);

                containerLayout.startAnimation(fadeIn);

                break;

            case R.id.lll_Radial:

                resetTypeTabColors();

                radialIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                radialLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                hidePanels();

                radialView.setVisibility(View.VISIBLE);

                // Choosing this tab resets the shape to a circle and redraws at the current centre
                // and radius. That draw needs resultBitmap, which the first blur task sets.
                radialType = "circle";

                drawBlurMask(
                        radialSize,
                        touchX,
                        touchY);

                radialTypeImage.setImageResource(
                        R.drawable.blur_radial);

                containerLayout.startAnimation(fadeIn);

                break;

            case R.id.lll_Linear:

                resetTypeTabColors();

                linearIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                linearLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                hidePanels();

                radialView.setVisibility(View.VISIBLE);

                // Same as the Radial tab, but with a horizontal band through touchY.
                radialType = "linear";

                drawBlurMask(
                        radialSize,
                        touchX,
                        touchY);

                radialTypeImage.setImageResource(
                        R.drawable.blur_linear);

                containerLayout.startAnimation(fadeIn);

                break;

            case R.id.lll_Pixelate:

                resetTypeTabColors();

                pixelateIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                pixelateLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                hidePanels();

                pixelateContainer.setVisibility(View.VISIBLE);

                containerLayout.startAnimation(fadeIn);

                break;

            case R.id.blur_iiv_Brush:

                resetBlurTabColors();

                blurBrushIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                blurBrushLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                blurBrushPanel.setVisibility(View.VISIBLE);

                blurImagePanel.setVisibility(View.GONE);

                // Slides the panel up from 200 px below over 500 ms, and keeps the end position.
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);

                blurPanelFrame.setBackgroundColor(
                        getResources().getColor(R.color.black_trans));

                blurPanelFrame.startAnimation(slideUp);

                break;

            case R.id.blur_iiv_Blur:

                resetBlurTabColors();

                blurBlurIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                blurBlurLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                blurBrushPanel.setVisibility(View.GONE);

                blurImagePanel.setVisibility(View.VISIBLE);

                slideUp.setDuration(500);
                slideUp.setFillAfter(true);

                blurPanelFrame.setBackgroundColor(
                        getResources().getColor(R.color.black_trans));

                blurPanelFrame.startAnimation(slideUp);

                break;

            case R.id.blur_iiv_Reset:

                resetBlurTabColors();

                blurResetIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                blurResetLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                // Reset hides both panels and restores the starting values. Setting the bars fires
                // their listeners, which apply the same values again whenever the progress
                // actually changes.
                blurPanelFrame.setBackgroundColor(
                        Color.TRANSPARENT);

                blurBrushPanel.setVisibility(View.INVISIBLE);

                blurImagePanel.setVisibility(View.GONE);

                applyBlurRadius(15);

                blurBrushSeek.setProgress(20);
                blurRadiusSeek.setProgress(14);

                blurEditor.reset();

                break;

            case R.id.pixelate_iiv_Brush:

                resetPixelateTabColors();

                pixelateBrushIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                pixelateBrushLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                pixelateBrushPanel.setVisibility(View.VISIBLE);

                pixelPanel.setVisibility(View.GONE);

                slideUp.setDuration(500);
                slideUp.setFillAfter(true);

                pixelatePanelFrame.setBackgroundColor(
                        getResources().getColor(R.color.black_trans));

                pixelatePanelFrame.startAnimation(slideUp);

                break;

            case R.id.pixelate_iiv_Pixelate:

                resetPixelateTabColors();

                pixelatePixelIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                pixelatePixelLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                pixelateBrushPanel.setVisibility(View.GONE);

                pixelPanel.setVisibility(View.VISIBLE);

                slideUp.setDuration(500);
                slideUp.setFillAfter(true);

                pixelatePanelFrame.setBackgroundColor(
                        getResources().getColor(R.color.black_trans));

                pixelatePanelFrame.startAnimation(slideUp);

                break;

            case R.id.pixelate_iiv_Reset:

                resetPixelateTabColors();

                pixelateResetIcon.setColorFilter(
                        getResources().getColor(R.color.custom_main));

                pixelateResetLabel.setTextColor(
                        getResources().getColor(R.color.custom_main));

                pixelatePanelFrame.setBackgroundColor(
                        Color.TRANSPARENT);

                pixelateBrushPanel.setVisibility(View.INVISIBLE);

                pixelPanel.setVisibility(View.GONE);

                // 50 matches the progress of 70 set below, since |70 - 100| + 20 = 50.
                applyPixelSize(50);

                pixelateOriginalImage.setImageBitmap(
                        pixelatedBitmap);

                pixelateBrushSeek.setProgress(20);
                pixelSizeSeek.setProgress(70);

                pixelateEditor.reset();

                break;

            // Each type button highlights itself, stores its flag with the other four cleared, and
            // shows its cached variant. Those caches are null until the first blur task finishes.
            case R.id.imag_blur_line:
                highlightSelectedType(R.id.imag_blur_line);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "yes");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                // The line variant is the one cached at the last render, built around the point
                // used then.
                setResultBitmap(lineBlurBitmap);

                break;

            case R.id.imag_blur_simple:
                highlightSelectedType(R.id.imag_blur_simple);

                prefsEditor.putString("simple", "yes");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setResultBitmap(simpleBlurBitmap);

                break;

            case R.id.imag_blur_glassrine:
                highlightSelectedType(R.id.imag_blur_glassrine);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "yes");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setResultBitmap(glassBlurBitmap);

                break;

            case R.id.imag_blur_box:
                highlightSelectedType(R.id.imag_blur_box);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "yes");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();

                setResultBitmap(boxBlurBitmap);

                break;

            case R.id.imag_blur_pixl:
                highlightSelectedType(R.id.imag_blur_pixl);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "yes");
                prefsEditor.commit();

                setResultBitmap(pixelBlurBitmap);

                break;

        }

    }

    /**
     * Matches by view id, so array order does not matter. rect_shape marks the selected button,
     * and resource 0 clears the others.
     */
    public void highlightSelectedType(int selectedId) {
        for (int i = 0; i < typeButtons.length; i++) {
            if (typeButtons[i].getId() == selectedId) {
                typeButtons[i].setBackgroundResource(R.drawable.rect_shape);
            } else {
                typeButtons[i].setBackgroundResource(0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.radial_overlay_transparency:
                // Progress 0..254 gives alpha 1..255. The log line prints radialSize, not the
                // alpha.
                overlayAlpha = transparencyBase + progress;
                radialOverlayImage.setAlpha(overlayAlpha);
                Log.e("overlay_transparency", "" + radialSize);
                break;

            // This listener is attached only after the first task finishes. Progress is used
            // directly as the radius in overlay pixels, up to half the result height.
            case R.id.radial_seekbar:

                radialSize = progress;
                drawBlurMask(radialSize, touchX, touchY);

                break;


        }
    }

    /**
     * Moves the mask centre to the touch point and redraws, for every event in the gesture. For
     * the line type it starts BlurLoadTask instead, which rebuilds the line blur around the new
     * point. Only one runs at a time, because taskIdle stays false until that task finishes.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The centre updates on every event, even while a rebuild is running, so the rebuild's
        // onPostExecute draws at the latest point.
        touchX = event.getX();
        touchY = event.getY();

        // pixl is not read here. The pixel case lands in the final else, which draws just like the
        // other non-line cases.
        String simple = preferences.getString("simple", "No name defined");
        String line = preferences.getString("line", "No name defined");
        String glass = preferences.getString("glass", "No name defined");
        String box = preferences.getString("box", "No name defined");

        if (simple.equals("yes"))
        {
            drawBlurMask(radialSize, touchX, touchY);
        }
        else if (line.equals("yes"))
        {
            // In line mode the variant itself depends on the point, so it is re-rendered rather
            // than only redrawn. Touches that arrive while a rebuild runs start nothing new.
            if (taskIdle) {

                new BlurLoadTask().execute();
                taskIdle = false;

            }
        }
        else if (glass.equals("yes"))
        {
            drawBlurMask(radialSize, touchX, touchY);
        }
        else if (box.equals("yes"))
        {
            drawBlurMask(radialSize, touchX, touchY);
        }
        else {
            drawBlurMask(radialSize, touchX, touchY);

        }

        touchedFlag = true;

        // Returns true for every action, so the overlay keeps receiving the move events of a drag.
        return true;
    }

    /**
     * Renders the focus variants off the UI thread behind a progress dialog. setupRadialSection
     * starts it once.
     */
    public class BlurProgressTask extends AsyncTask<String, Void, Bitmap> {
        public Bitmap result;
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(HD_Activity_Dslrview.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            Log.e("22","22");
            progressDialog.show();
        }

        /**
         * Picks a branch by flag, testing pixl first. The selected variant is rebuilt on every run
         * and returned. On the first run the other four are rendered as well, so all thumbnails
         * exist. Fields are written on the worker thread and read in onPostExecute on the UI
         * thread.
         */
        @Override
        public Bitmap doInBackground(String... params) {

            String simple = preferences.getString("simple", "No name defined");
            String line = preferences.getString("line", "No name defined");
            String glass = preferences.getString("glass", "No name defined");
            String box = preferences.getString("box", "No name defined");
            String pixl = preferences.getString("pixl", "No name defined");

            if (pixl.equals("yes"))
            {
                pixelBlurBitmap = getPixelBlur();

                result = pixelBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    computeNeeded = false;
                }

            }
            else if (line.equals("yes"))
            {
                // Zero on either axis counts as unset, and the centre of originalBitmap is used
                // instead. For example, a 1000x800 source is centred at (500, 400).
                if (touchX != 0 && touchY != 0) {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                }
                else
                {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    originalBitmap.getWidth()/2,
                                    originalBitmap.getHeight()/2,
                                    0.02f);
                }

                result = lineBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }
            else if (glass.equals("yes"))
            {
                glassBlurBitmap = getGlassBlur();

                result = glassBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    // The non-line branches pass touchX and touchY as they stand, without the
                    // centre fallback that the line branch uses.
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }
            else if (box.equals("yes"))
            {
                boxBlurBitmap = getBoxBlur();

                result = boxBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    pixelBlurBitmap = getPixelBlur();

                    computeNeeded = false;
                }
            }
            else
            {
                // The default branch also covers missing or unexpected flag values.
                simpleBlurBitmap = SimpleBlurHelper
                        .apply(originalBitmap, 1.0f, 60);

                result = simpleBlurBitmap;
                if (computeNeeded) {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            progressDialog.dismiss();

            resultBitmap = result;

            lastBitmap = result;
            lastResultBitmap = result;
            // Nearest-neighbour resize to scaledImage's size, so the overlay and the sharp base
            // line up pixel for pixel.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap,
                    scaledImage.getWidth(), scaledImage.getHeight(), false);
            radialOverlayImage.setImageBitmap(resultBitmap);

            // Runs for the first result only. It shows the sharp base, sets the seek range to half
            // the result height and the radius to a quarter; for example, height 1200 gives max
            // 600 and radius 300. The progress is set before the listener is attached, so it
            // triggers no extra draw, and the mask starts at the result's centre.
            if (initialSetup) {
                radialImage.setImageBitmap(scaledImage);

                int max = resultBitmap.getHeight() / 2;
                radialSeek.setMax(max);
                radialSize = (int) (max/2.0f);
                radialSeek.setProgress(radialSize);
                radialSeek.setOnSeekBarChangeListener(HD_Activity_Dslrview.this);
                touchX = resultBitmap.getWidth() / 2;
                touchY = resultBitmap.getHeight() / 2;
                drawBlurMask(radialSize, touchX, touchY);

                // All five are set here, because computeNeeded forced the full render on this
                // first run.
                thumbnailSimple.setImageBitmap(simpleBlurBitmap);
                thumbnailLine.setImageBitmap(lineBlurBitmap);
                thumbnailGlass.setImageBitmap(glassBlurBitmap);
                thumbnailBox.setImageBitmap(boxBlurBitmap);
                thumbnailPixel.setImageBitmap(pixelBlurBitmap);

                // The footer with the type buttons appears only now, once thumbnails and caches
                // are ready. showAllPanels keeps it hidden while initialSetup is true.
                radialFooter.setVisibility(View.VISIBLE);
                initialSetup = false;

            } else {
                drawBlurMask(radialSize, touchX, touchY);
            }

            taskIdle = true;
        }

    }

    /**
     * Same rendering as BlurProgressTask, without a dialog, started by onTouch in line mode. It
     * can start only after BlurProgressTask's onPostExecute has set taskIdle back to true. By then
     * computeNeeded and initialSetup are both false, so it rebuilds just the selected variant and
     * its onPostExecute takes the else branch.
     */
    public class BlurLoadTask extends AsyncTask<String, Void, Bitmap> {
        public Bitmap result;

        @Override
        public void onPreExecute() {
        }

        /**
         * Same code as BlurProgressTask.doInBackground. The flags are read again here, so a type
         * chosen between the touch and this run is the one rebuilt.
         */
        @Override
        public Bitmap doInBackground(String... params) {


            String simple = preferences.getString("simple", "No name defined");
            String line = preferences.getString("line", "No name defined");
            String glass = preferences.getString("glass", "No name defined");
            String box = preferences.getString("box", "No name defined");
            String pixl = preferences.getString("pixl", "No name defined");

            if (pixl.equals("yes"))
            {
                pixelBlurBitmap = getPixelBlur();

                result = pixelBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    computeNeeded = false;
                }

            }
            else if (line.equals("yes"))
            {
                // The same zero fallback to the source centre as in BlurProgressTask.
                if (touchX != 0 && touchY != 0) {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                }
                else
                {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    originalBitmap.getWidth()/2,
                                    originalBitmap.getHeight()/2,
                                    0.02f);
                }

                result = lineBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }
            else if (glass.equals("yes"))
            {
                glassBlurBitmap = getGlassBlur();

                result = glassBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }
            else if (box.equals("yes"))
            {
                boxBlurBitmap = getBoxBlur();

                result = boxBlurBitmap;
                if (computeNeeded) {
                    simpleBlurBitmap = SimpleBlurHelper
                            .apply(originalBitmap, 1.0f, 60);
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    pixelBlurBitmap = getPixelBlur();

                    computeNeeded = false;
                }
            }
            else
            {
                simpleBlurBitmap = SimpleBlurHelper
                        .apply(originalBitmap, 1.0f, 60);

                result = simpleBlurBitmap;
                if (computeNeeded) {
                    lineBlurBitmap = PointBlurHelper
                            .apply(
                                    originalBitmap,
                                    touchX,
                                    touchY,
                                    0.02f);
                    glassBlurBitmap = getGlassBlur();
                    boxBlurBitmap = getBoxBlur();
                    pixelBlurBitmap = getPixelBlur();
                    computeNeeded = false;
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {

            resultBitmap = result;

            lastBitmap = result;
            lastResultBitmap = result;
            // Same nearest-neighbour resize to scaledImage's size as in the first task.
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap,
                    scaledImage.getWidth(), scaledImage.getHeight(), false);
            radialOverlayImage.setImageBitmap(resultBitmap);

            if (initialSetup) {
                radialImage.setImageBitmap(scaledImage);

                int max = resultBitmap.getHeight() / 2;
                radialSeek.setMax(max);
                radialSize = (int) (max/2.0f);
                radialSeek.setProgress(radialSize);
                radialSeek.setOnSeekBarChangeListener(HD_Activity_Dslrview.this);
                touchX = resultBitmap.getWidth() / 2;
                touchY = resultBitmap.getHeight() / 2;
                drawBlurMask(radialSize, touchX, touchY);

                thumbnailSimple.setImageBitmap(simpleBlurBitmap);
                thumbnailLine.setImageBitmap(lineBlurBitmap);
                thumbnailGlass.setImageBitmap(glassBlurBitmap);
                thumbnailBox.setImageBitmap(boxBlurBitmap);
                thumbnailPixel.setImageBitmap(pixelBlurBitmap);

                radialFooter.setVisibility(View.VISIBLE);
                initialSetup = false;

            } else {
                // The usual path: redraw the mask with the rebuilt variant at the latest centre
                // and radius.
                drawBlurMask(radialSize, touchX, touchY);
            }

            // Lets the next touch in line mode start another rebuild.
            taskIdle = true;
        }

    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    public void loadScreenMetrics() {

        // Fills the static screenWidth and screenHeight from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    /**
     * Returns the blur panel tabs to text_color before the clicked one is tinted custom_main.
     */
    public final void resetBlurTabColors() {

        blurBrushIcon.setColorFilter(getResources().getColor(R.color.text_color));
        blurBlurIcon.setColorFilter(getResources().getColor(R.color.text_color));
        blurResetIcon.setColorFilter(getResources().getColor(R.color.text_color));

        blurBrushLabel.setTextColor(getResources().getColor(R.color.text_color));
        blurBlurLabel.setTextColor(getResources().getColor(R.color.text_color));
        blurResetLabel.setTextColor(getResources().getColor(R.color.text_color));

    }

    /**
     * Same as resetBlurTabColors, for the pixelate section's tabs.
     */
    public final void resetPixelateTabColors() {

        pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.text_color));
        pixelatePixelIcon.setColorFilter(getResources().getColor(R.color.text_color));
        pixelateResetIcon.setColorFilter(getResources().getColor(R.color.text_color));

        pixelateBrushLabel.setTextColor(getResources().getColor(R.color.text_color));
        pixelatePixelLabel.setTextColor(getResources().getColor(R.color.text_color));
        pixelateResetLabel.setTextColor(getResources().getColor(R.color.text_color));

    }

    /**
     * Section icons go black and labels go text_color. The caller then tints the selected section.
     */
    public final void resetTypeTabColors() {

        blurIcon.setColorFilter(getResources().getColor(R.color.black));
        radialIcon.setColorFilter(getResources().getColor(R.color.black));
        linearIcon.setColorFilter(getResources().getColor(R.color.black));
        pixelateIcon.setColorFilter(getResources().getColor(R.color.black));

        blurLabel.setTextColor(getResources().getColor(R.color.text_color));
        radialLabel.setTextColor(getResources().getColor(R.color.text_color));
        linearLabel.setTextColor(getResources().getColor(R.color.text_color));
        pixelateLabel.setTextColor(getResources().getColor(R.color.text_color));

    }

    /**
     * Hides only the section roots; hideAllPanels handles the controls inside them.
     */
    public final void hidePanels() {
        blurView.setVisibility(View.GONE);
        radialView.setVisibility(View.GONE);
        pixelateContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the controls of all three sections before a capture. The section roots keep their
     * visibility, so the active section stays in the picture.
     */
    public final void hideAllPanels() {

        blurCompareTouch.setVisibility(View.GONE);

        blurPanelFrame.setVisibility(View.GONE);
        blurPanelFrame.setBackgroundColor(Color.TRANSPARENT);

        blurBrushPanel.setVisibility(View.GONE);
        blurImagePanel.setVisibility(View.GONE);

        blurFooter.setVisibility(View.GONE);

        pixelateCompareTouch.setVisibility(View.GONE);

        pixelatePanelFrame.setVisibility(View.GONE);
        pixelatePanelFrame.setBackgroundColor(Color.TRANSPARENT);

        pixelateBrushPanel.setVisibility(View.GONE);
        pixelPanel.setVisibility(View.GONE);

        pixelateFooter.setVisibility(View.GONE);

        radialCompareTouch.setVisibility(View.GONE);

        radialSeekPanel.setVisibility(View.GONE);

        radialFooter.setVisibility(View.GONE);

        // Transparent outlines followed by a redraw, so the mask keeps its soft hole but loses the
        // white rings or lines.
        solidPaint.setColor(Color.TRANSPARENT);
        dashedPaint.setColor(Color.TRANSPARENT);

        drawBlurMask(radialSize, touchX, touchY);

    }

    /**
     * Undoes hideAllPanels once the capture is taken, so the screen is whole when the user comes
     * back from the editor. The radial footer waits, as on start, for the first blur task.
     */
    public final void showAllPanels() {

        blurCompareTouch.setVisibility(View.VISIBLE);
        blurPanelFrame.setVisibility(View.VISIBLE);
        blurFooter.setVisibility(View.VISIBLE);

        pixelateCompareTouch.setVisibility(View.VISIBLE);
        pixelatePanelFrame.setVisibility(View.VISIBLE);
        pixelateFooter.setVisibility(View.VISIBLE);

        radialCompareTouch.setVisibility(View.VISIBLE);
        radialSeekPanel.setVisibility(View.VISIBLE);
        radialFooter.setVisibility(initialSetup ? View.GONE : View.VISIBLE);

        solidPaint.setColor(Color.WHITE);
        dashedPaint.setColor(Color.WHITE);

        drawBlurMask(radialSize, touchX, touchY);

    }

    /**
     * Passes the radius to ImageLoader's builder and loads blurBitmap into blurOriginalImage. It
     * is called at setup, on every radius change and on Reset.
     */
    public final void applyBlurRadius(final int radius) {

        ImageLoader.Builder builder =
                ImageLoader.with(HD_Activity_Dslrview.this);

        builder.size(radius);

        builder.load(blurBitmap)
                .into(blurOriginalImage);

    }

    /**
     * Two nearest-neighbour resizes: down to a pixelSize-by-pixelSize square, then back to the
     * source size, which spreads each sample over a block. For example, a 1000x800 source at 50
     * becomes 50x50, then blocks of 20x16 px. pixelSize must be at least 1.
     */
    public final void applyPixelSize(int pixelSize) {

        Bitmap small =
                Bitmap.createScaledBitmap(
                        pixelateSourceBitmap,
                        pixelSize,
                        pixelSize,
                        false);

        pixelatedBitmap =
                Bitmap.createScaledBitmap(
                        small,
                        pixelateSourceBitmap.getWidth(),
                        pixelateSourceBitmap.getHeight(),
                        false);

    }

    /**
     * Fits the source to the screen while keeping its aspect ratio, stores the result in the
     * static scaledImage and also returns it. screenWidth and screenHeight must be loaded first.
     */
    public final Bitmap scaleToScreen(Bitmap source) {

        float imgWidth = source.getWidth();
        float imgHeight = source.getHeight();

        float ratio1 = imgWidth / imgHeight;
        float ratio2 = imgHeight / imgWidth;

        float newScreenWidth;
        float newScreenHeight;

        Log.e("Original Width  " + imgWidth, "Original Height " + imgHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        // Landscape: the width fills the screen. For example, 2000x1000 on a 1080x1920 screen
        // gives 1080x540.
        if (imgWidth > imgHeight) {
            newScreenWidth = screenWidth;
            newScreenHeight = screenWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        } else if (imgHeight > imgWidth) {
            // Portrait: the height fills the screen unless that makes it too wide. For example,
            // 1000x2000 gives 960x1920, while 3000x4000 first gives a width of 1440, which is over
            // 1080, so the result is 1080x1440.
            newScreenHeight = screenHeight;
            newScreenWidth = screenHeight * ratio1;
            if (newScreenWidth > screenWidth) {
                newScreenWidth = screenWidth;
                newScreenHeight = screenWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        } else {
            // Square: the width fills the screen and the height equals it.
            newScreenWidth = screenWidth;
            newScreenHeight = screenWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);

        }


        // The int casts truncate, so a fractional size loses under one pixel.
        Bitmap background = Bitmap.createBitmap((int) newScreenWidth, (int) newScreenHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(background);


        float scaleX = newScreenWidth / source.getWidth();
        float scaleY = newScreenHeight / source.getHeight();

        Matrix transform = new Matrix();
        // Scales about the origin, so drawing at (0, 0) fills the new bitmap. FILTER_BITMAP_FLAG
        // smooths the resampling.
        transform.setScale(scaleX, scaleY, 0, 0);

        canvas.setMatrix(transform);

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(source, 0,0,
                paint);

        scaledImage = background;

        return background;
    }

    /**
     * Shorter side of scaledImage divided by sizeDivisor, using integer division. For example,
     * 1080x540 with a divisor of 2 gives 270. Without scaledImage it falls back to the last
     * storedHeight.
     */
    public final float computeRadialSize() {
        if (scaledImage != null) {
            bitmapWidth = scaledImage.getWidth();
            storedHeight = scaledImage.getHeight();

            if (bitmapWidth > storedHeight) {
                blurMaskRadius = storedHeight / sizeDivisor;
            } else if (storedHeight > bitmapWidth) {
                blurMaskRadius = bitmapWidth / sizeDivisor;
            } else if (storedHeight == bitmapWidth) {
                blurMaskRadius = bitmapWidth / sizeDivisor;
            }
        } else {
            blurMaskRadius = storedHeight / sizeDivisor;
        }
        return blurMaskRadius;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);



        // Null when there is no active network, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

    }

    public final void loadBannerAd() {

        // Facebook ads banner, 50 dp tall, using the placement id from R.string.banner_fb.
        adView =
                new AdView(
                        getApplicationContext(),
                        getResources().getString(R.string.banner_fb),
                        AdSize.BANNER_HEIGHT_50
                );

        LinearLayout adContainer =
                findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd(
                adView.buildLoadAdConfig()
                        .withAdListener(new AdListener() {

                            @Override
                            public void onError(Ad ad, AdError adError) {

                                // Load errors are only logged; the caller has already shown the
                                // banner container.
                                Log.e("Banner Error:: ",
                                        adError.getErrorMessage() + " " +
                                                adError.getErrorCode());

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

                        })
                        .build()
        );

    }

    // ─── Bitmap Helpers ───────────────────────────────────────────────────────

    public final Bitmap captureView(View view) {

        // The view must be laid out with a nonzero size, or createBitmap throws. Areas the view
        // leaves undrawn stay at alpha 0, which cropToContent relies on.
        Bitmap bitmap =
                Bitmap.createBitmap(
                        view.getWidth(),
                        view.getHeight(),
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        return bitmap;

    }

    public final void initPaints() {

        solidPaint = new Paint();

        // The solid ring is 10 px wide and the dashed one 7 px.
        solidPaint.setStrokeWidth(10);

        solidPaint.setStyle(Paint.Style.STROKE);

        solidPaint.setColor(Color.WHITE);

        dashedPaint = new Paint();

        dashedPaint.setStrokeWidth(7);

        dashedPaint.setStyle(Paint.Style.STROKE);

        dashedPaint.setColor(Color.WHITE);

        // Dashes 20 px long with 25 px gaps, starting at phase 0.
        dashedPaint.setPathEffect(
                new DashPathEffect(new float[]{20, 25}, 0));

    }







    /**
     * Finds the bounding box of pixels with nonzero alpha by reading every pixel, so the cost
     * grows with width times height. Left and top start at the size and right and bottom at -1, so
     * the first pixel found sets all four.
     */
    public Bitmap cropToContent(Bitmap bitmap) {

        int cropLeft = bitmap.getWidth();
        int cropTop = bitmap.getHeight();

        int cropRight = -1;
        int cropBottom = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {

            for (int x = 0; x < bitmap.getWidth(); x++) {

                // Shift then mask isolates the alpha byte as 0..255.
                int pixelAlpha = (bitmap.getPixel(x, y) >> 24) & 0xFF;

                if (pixelAlpha > 0) {

                    if (x < cropLeft) cropLeft = x;
                    if (x > cropRight) cropRight = x;
                    if (y < cropTop) cropTop = y;
                    if (y > cropBottom) cropBottom = y;

                }

            }
        }
        // With no visible pixel the bounds never move, and null is returned.
        if (cropRight < cropLeft || cropBottom < cropTop) return null;

        // The bounds are inclusive, hence the +1. For example, visible x from 10 to 109 gives a
        // width of 100.
        return Bitmap.createBitmap(
                bitmap,
                cropLeft,
                cropTop,
                cropRight - cropLeft + 1,
                cropBottom - cropTop + 1);

    }

    /**
     * Box variant of originalBitmap at intensity 100. It builds a renderer, attaches the filter,
     * sets the intensity, calls release, and then renders. It runs on the task's worker thread.
     */
    public final Bitmap getBoxBlur() {

        FilterRenderer rendererBox = new FilterRenderer(this);

        BoxBlurFilter box = new BoxBlurFilter();

        rendererBox.setFilter(box);

        new FilterIntensity(box).setIntensity(100);

        rendererBox.release();

        return rendererBox.render(originalBitmap);

    }

    /**
     * Glass variant of originalBitmap at intensity 100, built in the same order as getBoxBlur.
     */
    public final Bitmap getGlassBlur() {

        FilterRenderer rendererGlass = new FilterRenderer(this);

        GlassBlurFilter glass = new GlassBlurFilter();

        rendererGlass.setFilter(glass);

        new FilterIntensity(glass).setIntensity(100);

        rendererGlass.release();

        return rendererGlass.render(originalBitmap);

    }

    /**
     * Pixel variant of originalBitmap, built in the same order as the other two but at intensity
     * 10.
     */
    public final Bitmap getPixelBlur() {

        FilterRenderer rendererPixel = new FilterRenderer(this);

        PixelBlurFilter pixel = new PixelBlurFilter();

        rendererPixel.setFilter(pixel);

        new FilterIntensity(pixel).setIntensity(10);

        rendererPixel.release();

        return rendererPixel.render(originalBitmap);

    }

    /**
     * Shows a cached variant: it resizes it to scaledImage with nearest-neighbour sampling and
     * redraws the mask. The bitmap and scaledImage must both be non-null.
     */
    public final void setResultBitmap(Bitmap bitmap) {

        resultBitmap = bitmap;

        resultBitmap =
                Bitmap.createScaledBitmap(
                        resultBitmap,
                        scaledImage.getWidth(),
                        scaledImage.getHeight(),
                        false);

        radialOverlayImage.setImageBitmap(resultBitmap);

        drawBlurMask(radialSize, touchX, touchY);

    }

    /**
     * Builds the overlay: a soft filled shape at the centre, then resultBitmap drawn through it,
     * then the outlines, and finally sets it on radialOverlayImage. It returns resultBitmap rather
     * than the new overlay, and the shown callers ignore the return value.
     */
    public final Bitmap drawBlurMask(int radialSize, float touchX, float touchY) {

        this.radialSize = radialSize;

        // For example, radialSize 300 gives padding 180, which is a band 360 px tall.
        int padding = radialSize / 2 + 30;

        // For example, a screen width of 1080 gives a 108 px soft edge.
        blurMaskRadius = screenWidth / 10;

        Bitmap output =
                Bitmap.createBitmap(
                        resultBitmap.getWidth(),
                        resultBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);

        // The blur mask feathers the shape, so its alpha falls off gradually across the edge.
        paint.setMaskFilter(
                new BlurMaskFilter(
                        blurMaskRadius,
                        BlurMaskFilter.Blur.NORMAL));

        paint.setAntiAlias(true);

        Path path = new Path();

        if (radialType.equals("linear")) {

            path.addRect(
                    0,
                    touchY - padding,
                    displayWidth,
                    touchY + padding,
                    Path.Direction.CW);

        } else {

            path.addCircle(touchX, touchY, radialSize, Path.Direction.CW);

        }

        canvas.drawPath(path, paint);

        // Keep only the blurred image outside the sharp area
        paint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // The mask filter is removed so the bitmap itself draws unblurred. Where the shape's alpha
        // is partial, SRC_OUT keeps only part of each blurred pixel, which gives the gradual fade
        // into the sharp base below.
        paint.setMaskFilter(null);

        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        if (radialType.equals("linear")) {

            canvas.drawLine(0, touchY - padding + 15, displayWidth, touchY - padding + 15, solidPaint);
            canvas.drawLine(0, touchY + padding - 15, displayWidth, touchY + padding - 15, solidPaint);
            canvas.drawLine(0, touchY - padding - 30, displayWidth, touchY - padding - 30, dashedPaint);
            canvas.drawLine(0, touchY + padding + 30, displayWidth, touchY + padding + 30, dashedPaint);

        } else {

            // The solid ring sits 30 px inside the radius and the dashed ring 30 px outside;
            // radius 300 gives 270 and 330.
            canvas.drawCircle(touchX, touchY, radialSize - 30, solidPaint);
            canvas.drawCircle(touchX, touchY, radialSize + 30, dashedPaint);

        }

        // The view shows the new bitmap, and resultBitmap stays unchanged for the next draw.
        radialOverlayImage.setImageBitmap(output);

        return resultBitmap;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroy() {
        // adView is null when loadBannerAd never ran because there was no network.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_dslr);





        // Builds all three sections. The focus section starts its first blur task from here.
        initViews();

        bannerBottomLayout =
                findViewById(R.id.baannnerbottom);

        // The banner is requested and shown only while a network is active; otherwise its
        // container is hidden.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottomLayout.setVisibility(View.VISIBLE);
        } else {
            bannerBottomLayout.setVisibility(View.GONE);
        }

    }
}
