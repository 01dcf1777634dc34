/*
 * Runs an image adjustment screen. It reads the bitmap left in HD_Activity_Edit.editedBitmap, lets
 * the user move seven seek bars, and on Next writes a capture of the result back to that same
 * static field. Six bars use AdjustSeekListener, which reruns previewAction. That chain redraws
 * the unadjusted source through hue/saturation, brightness/contrast, glow and lightness color
 * matrices. Each step stores its output bitmap in a field for the next step, and the last one is
 * shown. The temperature bar instead sets a ColorMatrixColorFilter on the image view, so its tint
 * sits on top of whatever bitmap the chain last showed. onCreate binds every view through
 * initViews before any listener can fire, and footer taps reach selectPanel through onClick.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.AdjustSettings;
import unnamed.BaseActivity;
import unnamed.RgbColor;

/**
 * Its fields are public and stay null until onCreate and the init methods bind them. The handlers
 * below assume that binding has finished.
 */
public class HD_Activity_Adjust extends BaseActivity implements View.OnClickListener {
    public LinearLayout bHueBtn;
    public LinearLayout saturationBtn;
    public LinearLayout brightnessBtn;
    public LinearLayout bContrastBtn;
    public LinearLayout cTempBtn;
    public LinearLayout cGlowBtn;
    public LinearLayout cLightnessBtn;
    public ImageView hueImageview;
    public ImageView saturationImageview;
    public ImageView brightnessImageview;
    public ImageView contrastImageview;
    public ImageView temperatureImageview;
    public ImageView glowImageview;
    public ImageView lightnessImageview;
    public TextView hueTextview;
    public TextView saturationTextview;
    public TextView brightnessTextview;
    public TextView contrastTextview;
    public TextView temperatureTextview;
    public TextView glowTextview;
    public TextView lightnessTextview;
    public SeekBar bHueBar;
    public SeekBar saturationBar;
    public SeekBar brightBar;
    public SeekBar contrastBar;
    public SeekBar temperature;
    public SeekBar glowBar;
    public SeekBar lightnessBar;
    /**
     * Output of colorBrightnessContrast and the input that colorGlow reads. It is replaced with a
     * new bitmap on every preview.
     */
    public Bitmap brightnessBitmap;
    public FrameLayout llListPanel;
    /**
     * The last table index chosen by applyTemperature, from 0 at progress 0 to 36 at progress 100.
     */
    public int temperatureIndex;
    /**
     * Rebuilt on each temperature change and used only as the image view's filter, never drawn
     * into a bitmap.
     */
    public ColorMatrix tempColorMatrix;
    public ColorMatrix saturationColorMatrix;
    public ColorMatrix contrastColorMatrix;
    /**
     * Source of every preview. onCreate sets it to the same object as inputBitmap and nothing
     * shown reassigns it, so each run starts from the unadjusted image instead of piling
     * adjustments onto the last result.
     */
    public Bitmap bAdjustBitmap;
    public Bitmap saturationBitmap;
    public Bitmap glowBitmap;
    public Bitmap lightnessBitmap;
    public LinearLayout bHuePanel;
    public LinearLayout bSaturationPanel;
    public LinearLayout brightnessPanel;
    public LinearLayout bContrastPanel;
    public LinearLayout temperaturePanel;
    public LinearLayout bGlowPanel;
    public LinearLayout bLightnessPanel;
    public ImageView compareImageView;
    public ImageView backButton;
    public ImageView compare;
    public ImageView nextButton;
    public LinearLayout bannerBottom;
    public FrameLayout frameLayout;
    public AdView adView;
    public ImageView imageView;
    public Bitmap inputBitmap;
    /**
     * Row-major 4x5 ColorMatrix layout: entries 4, 9 and 14 are the red, green and blue offsets.
     * colorLightness overwrites those three in place each call, so after the first lightness run
     * this array carries the last offset rather than an identity.
     */
    public float[] lightnessColorMatrix = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * One new instance is attached to each of six bars. It ignores which bar moved and what value
     * it reached, because previewAction reads every bar itself.
     */
    public class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
        public AdjustSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Fires for user drags and also for programmatic setProgress calls made after the
            // listener is attached, so each such change redraws the full chain.
            HD_Activity_Adjust.runPreviewAction(HD_Activity_Adjust.this);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Static accessor used by the anonymous touch listener in initViews to reach the compare
     * overlay.
     */
    public static ImageView getCompareImageView(HD_Activity_Adjust fg_Adjust) {
        return fg_Adjust.compareImageView;
    }

    public static void runPreviewAction(HD_Activity_Adjust fg_Adjust) {
        fg_Adjust.previewAction();
    }

    /**
     * Clamps symmetrically to [-max, max]. For example, clamp(225, 180) is 180 and clamp(-200,
     * 180) is -180.
     */
    public static float clamp(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on ids in this layout. A missing id leaves a null
        // field, and a NullPointerException follows at its first use.
        setContentView(R.layout.hd_activity_adjust);
        bannerBottom = findViewById(R.id.baannnerbottom);

        // Network state is checked once, at creation. The banner row stays hidden if the device is
        // offline then, even if it connects later.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        // Precondition: the edit screen must have set editedBitmap before this activity starts. If
        // it is null, the first previewAction throws when it calls getWidth on bAdjustBitmap.
        inputBitmap = HD_Activity_Edit.editedBitmap;
        bAdjustBitmap = inputBitmap;
        initViews();
    }

    /**
     * Post-concatenates a hue rotation of f degrees, so it acts after whatever the matrix already
     * does (the saturation). Angles outside ±180 are clamped; exactly 0 leaves the matrix
     * untouched.
     */
    public void applyHueRotation(ColorMatrix colorMatrix, float f) {
        // Converts degrees to radians after clamping. The hue bar gives -225..225 degrees, so the
        // last 45 steps at each end all clamp to ±180 and look the same. Example: progress 315
        // gives 90 degrees, which gives π/2, so cos is 0 and sin is 1.
        f = (clamp(f, 180.0f) / 180.0f) * 3.1415927f;
        if (f != 0.0f) {
            float cos = (float) Math.cos((double) f);
            float sin = (float) Math.sin((double) f);
            // The ColorMatrix constructor reads only the first 20 values. Those form four rows of
            // five (red, green, blue, alpha, each ending in an offset), so entries 20..24 here
            // have no effect.
            float[] fArr = new float[25];
            // The coefficients are built around the luminance weights 0.213, 0.715 and 0.072. With
            // cos 1 and sin 0, each row collapses to the identity (for example 0.213 + 0.787 = 1
            // here), which is why skipping the zero-angle case changes nothing.
            fArr[0] = (0.213f + (cos * 0.787f)) + (-0.213f * sin);
            fArr[1] = (0.715f + (-0.715f * cos)) + (-0.715f * sin);
            fArr[2] = (0.072f + (-0.072f * cos)) + (0.928f * sin);
            fArr[3] = 0.0f;
            fArr[4] = 0.0f;
            fArr[5] = (0.213f + (-0.213f * cos)) + (0.143f * sin);
            fArr[6] = (0.715f + (0.28500003f * cos)) + (0.14f * sin);
            fArr[7] = (0.072f + (-0.072f * cos)) + (-0.283f * sin);
            fArr[8] = 0.0f;
            fArr[9] = 0.0f;
            fArr[10] = (0.213f + (-0.213f * cos)) + (-0.787f * sin);
            fArr[11] = (0.715f + (-0.715f * cos)) + (0.715f * sin);
            fArr[12] = (0.072f + (0.928f * cos)) + (0.072f * sin);
            fArr[13] = 0.0f;
            fArr[14] = 0.0f;
            fArr[15] = 0.0f;
            fArr[16] = 0.0f;
            fArr[17] = 0.0f;
            // Alpha passes through unchanged. All four offset entries (4, 9, 14, 19) are zero, so
            // the rotation only mixes channels.
            fArr[18] = 1.0f;
            fArr[19] = 0.0f;
            fArr[20] = 0.0f;
            fArr[21] = 0.0f;
            fArr[22] = 0.0f;
            fArr[23] = 0.0f;
            fArr[24] = 1.0f;
            // The hue rotation is post-concatenated, so it acts on colors already
            // saturation-adjusted by the caller's matrix.
            colorMatrix.postConcat(new ColorMatrix(fArr));
        }
    }

    // Runs the adjustment chain: hue/saturation, brightness/contrast, glow, lightness.
    public final void previewAction() {
        // Order matters: colorHueSaturation stores saturationBitmap, colorBrightnessContrast reads
        // it and stores brightnessBitmap, colorGlow makes glowBitmap from it, colorLightness reads
        // glowBitmap. Moving a step earlier reads a null field on the first run, or a stale image
        // after that.
        colorHueSaturation();
        colorBrightnessContrast();
        colorGlow();
        colorLightness();
    }

    /**
     * previewAction is never called from onCreate. Until the user moves a bar, the image view
     * keeps showing inputBitmap as it was set in initViews.
     */
    public final void initBrightness() {
        this.brightnessPanel = findViewById(R.id.ll_Bright_Panel);
        this.brightBar = findViewById(R.id.brightbar);
        // Max 130 and default 65 give an offset of -65..65 in colorBrightnessContrast, 0 at the
        // default.
        this.brightBar.setMax(130);
        this.brightBar.setProgress(65);
        this.brightBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    public final void initContrast() {
        this.bContrastPanel = findViewById(R.id.ll_Contrast_Panel);
        this.contrastBar = findViewById(R.id.contbar);
        // colorBrightnessContrast scales contrast from 1.0 at progress 0 to 2.0 at 100, so this bar
        // can only raise contrast.
        this.contrastBar.setMax(100);
        this.contrastBar.setProgress(0);
        this.contrastBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    /**
     * Binds the seven footer tabs. Each tab uses this activity as its click listener, so a tap
     * goes through onClick to selectPanel.
     */
    public final void initAdjustControls() {
        HorizontalScrollView adSpBottomScrollView = findViewById(R.id.adjust_ll_Footer);
        this.bHueBtn = findViewById(R.id.lll_Hue);
        this.bHueBtn.setOnClickListener(this);
        this.saturationBtn = findViewById(R.id.lll_Sat);
        this.saturationBtn.setOnClickListener(this);
        this.brightnessBtn = findViewById(R.id.lll_Br);
        this.brightnessBtn.setOnClickListener(this);
        this.bContrastBtn = findViewById(R.id.lll_Cont);
        this.bContrastBtn.setOnClickListener(this);
        this.cTempBtn = findViewById(R.id.lll_Temp);
        this.cTempBtn.setOnClickListener(this);
        this.cGlowBtn = findViewById(R.id.lll_Glow);
        this.cGlowBtn.setOnClickListener(this);
        this.cLightnessBtn = findViewById(R.id.lll_Lightness);
        this.cLightnessBtn.setOnClickListener(this);
        this.hueImageview = findViewById(R.id.ll_Hue);
        this.saturationImageview = findViewById(R.id.ll_Sat);
        this.brightnessImageview = findViewById(R.id.ll_Br);
        this.contrastImageview = findViewById(R.id.ll_Cont);
        this.temperatureImageview = findViewById(R.id.ll_Temp);
        this.glowImageview = findViewById(R.id.ll_Glow);
        this.lightnessImageview = findViewById(R.id.ll_Lightness);
        this.hueTextview = findViewById(R.id.tv_Hue);
        this.saturationTextview = findViewById(R.id.tv_Sat);
        this.brightnessTextview = findViewById(R.id.tv_Br);
        this.contrastTextview = findViewById(R.id.tv_Cont);
        this.temperatureTextview = findViewById(R.id.tv_Temp);
        this.glowTextview = findViewById(R.id.tv_Glow);
        this.lightnessTextview = findViewById(R.id.tv_Lightness);
        // Each init call sets max and progress before attaching its listener. That way none of
        // these setProgress calls triggers a preview while later bars are still unbound.
        initHue();
        initSaturation();
        initBrightness();
        initContrast();
        initTemp();
        initGlow();
        initLightness();
    }

    public final void initHue() {
        this.bHuePanel = findViewById(R.id.ll_Hue_Panel);
        this.bHueBar = findViewById(R.id.huebar);
        // Progress minus 225 becomes the hue angle in degrees, so the default 225 means no
        // rotation.
        this.bHueBar.setMax(450);
        this.bHueBar.setProgress(225);
        this.bHueBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    public final void initLightness() {
        this.bLightnessPanel = findViewById(R.id.ll_Lightness_Panel);
        this.lightnessBar = findViewById(R.id.lightbar);
        // The lightness offset in colorLightness is progress - 200, i.e. -200..200; the default 200
        // gives 0.
        this.lightnessBar.setMax(400);
        this.lightnessBar.setProgress(200);
        this.lightnessBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    public final void initSaturation() {
        this.bSaturationPanel = findViewById(R.id.ll_Saturation_Panel);
        this.saturationBar = findViewById(R.id.satbar);
        // colorHueSaturation uses (progress + 18) / 256. Progress 0 gives about 0.07 (nearly
        // gray), the default 237 gives 255/256 ≈ 0.996, and 475 gives about 1.93.
        this.saturationBar.setMax(475);
        this.saturationBar.setProgress(237);
        this.saturationBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }

    public final void initTemp() {
        // Appends 37 entries to the shared list on every onCreate; applyTemperature only
        // ever looks up indices 0..36.
        populateColorTable();
        this.temperaturePanel = findViewById(R.id.ll_Temp_Panel);
        this.temperature = findViewById(R.id.tempbar);
        // applyTemperature divides progress by 2.78 and rounds. The default 50 becomes 17.99,
        // which rounds to index 18, the all-255 entry that leaves colors as they are. Progress 100
        // becomes 35.97, which rounds to 36, the last entry.
        this.temperature.setMax(100);
        this.temperature.setProgress(50);
        // This listener calls applyTemperature rather than previewAction. Temperature therefore
        // changes only the view's filter and never feeds into the bitmap chain.
        this.temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyTemperature();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Dispatches footer clicks. Next commits and closes the screen. Every other case highlights
     * one tab, shows its panel and slides the panel container up 200 px over 500 ms.
     */
    public final void selectPanel(View v) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            case R.id.adjust_Next:
                // Captures the frame layout instead of lightnessBitmap, so the temperature filter
                // on the image view is part of the saved result. The bitmap takes the view's pixel
                // size, not the source image's size.
                HD_Activity_Edit.editedBitmap = captureView(frameLayout);
                finish();
                return;
            case R.id.lll_Hue:
                // resetColorId and hideAllPanels run before the chosen tab and panel are turned
                // on. That order keeps exactly one tab highlighted and one panel visible.
                resetColorId();
                hueImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                hueTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                bHuePanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                // fillAfter keeps the container at its end position after the animation. Without
                // it, the container would snap back to its offset start.
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Sat:
                resetColorId();
                saturationImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                saturationTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                bSaturationPanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Br:
                resetColorId();
                brightnessImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                brightnessTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                brightnessPanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Cont:
                resetColorId();
                contrastImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                contrastTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                bContrastPanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Temp:
                resetColorId();
                temperatureImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                temperatureTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                temperaturePanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Glow:
                resetColorId();
                glowImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                glowTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                bGlowPanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            case R.id.lll_Lightness:
                resetColorId();
                lightnessImageview.setColorFilter(getResources().getColor(R.color.custom_main));
                lightnessTextview.setTextColor(getResources().getColor(R.color.custom_main));
                hideAllPanels();
                bLightnessPanel.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                llListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                llListPanel.startAnimation(translateAnimation);
                return;
            // Clicks from any view whose id is not listed here are ignored.
            default:
                return;
        }
    }

    /**
     * Back finishes without touching editedBitmap, so all adjustments made on this screen are
     * dropped. Next goes through onClick so that selectPanel handles the capture.
     */
    public final void initNavButtons() {
        this.backButton = findViewById(R.id.adjust_Back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.nextButton = findViewById(R.id.adjust_Next);
        this.nextButton.setOnClickListener(this);
    }

    /**
     * llListPanel is bound here, before initAdjustControls wires the tabs, because selectPanel
     * animates it on every tab click.
     */
    public final void initViews() {
        initNavButtons();
        this.frameLayout = findViewById(R.id.adjust_fl_Main);
        this.imageView = findViewById(R.id.adjust_iv_Original_Image);
        this.imageView.setImageBitmap(inputBitmap);
        this.compareImageView = findViewById(R.id.adjust_iv_CompareImage);
        // The compare overlay keeps the original bitmap, while imageView is later replaced by each
        // preview result. Holding the compare button therefore shows the unadjusted image.
        this.compareImageView.setImageBitmap(HD_Activity_Edit.editedBitmap);
        this.compare = findViewById(R.id.adjust_iv_Compare);
        this.compare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // The comparison shows only while pressed.
                    // Returning true keeps the gesture, so the UP event
                    // arrives.
                    case MotionEvent.ACTION_DOWN:
                        HD_Activity_Adjust.getCompareImageView(HD_Activity_Adjust.this).setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        HD_Activity_Adjust.getCompareImageView(HD_Activity_Adjust.this).setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.llListPanel = findViewById(R.id.fl_ListPanel);
        initAdjustControls();
    }

    /**
     * Appends 37 RGB entries to the static AdjustSettings.temperatureColors list. Blue stays at
     * 255 up to index 18, which is 255/255/255. After that red stays at 255 while green and blue
     * fall, ending at 255/161/72 at index 36.
     */
    public final void populateColorTable() {
        AdjustSettings.temperatureColors.add(new RgbColor(161, 183, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(166, 187, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(171, 191, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(176, 195, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(181, 199, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(186, 203, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(191, 207, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(196, 210, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(201, 214, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(206, 217, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(211, 221, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(216, 224, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(221, 228, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(227, 232, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(236, 238, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(241, 241, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(247, 245, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(254, 250, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 255, 255));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 248, 248));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 244, 242));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 243, 234));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 240, 228));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 235, 220));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 232, 213));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 231, 204));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 223, 194));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 219, 186));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 215, 177));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 209, 163));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 204, 153));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 199, 143));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 193, 132));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 187, 120));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 177, 101));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 169, 87));
        AdjustSettings.temperatureColors.add(new RgbColor(255, 161, 72));
    }

    // Tints the displayed image with the color-temperature entry picked by the seek bar.
    public void applyTemperature() {
        double progress = temperature.getProgress();
        // Index = round(progress / 2.78). Example: progress 75 gives 26.98, which rounds to 27,
        // the entry 255/219/186.
        temperatureIndex = (int) Math.round(progress / 2.78);
        int red = AdjustSettings.temperatureColors.get(temperatureIndex).getRed();
        int green = AdjustSettings.temperatureColors.get(temperatureIndex).getGreen();
        int blue = AdjustSettings.temperatureColors.get(temperatureIndex).getBlue();
        tempColorMatrix = new ColorMatrix();
        // A diagonal matrix with no offsets scales each channel by its table value divided by 255.
        // At index 36, red stays ×1.0, green becomes ×0.63 and blue becomes ×0.28, while alpha
        // stays unchanged.
        tempColorMatrix.set(new float[]{red / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, green / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, blue / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // The filter belongs to the view, so it survives the setImageBitmap calls made by
        // colorLightness and tints whatever image is shown.
        imageView.setColorFilter(new ColorMatrixColorFilter(tempColorMatrix));
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. This
     * requires a laid-out view, because Bitmap.createBitmap throws for a width or height of zero.
     */
    public final Bitmap captureView(View v) {
        Bitmap captureView = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(captureView));
        return captureView;
    }

    public void colorGlow() {
        // Glow multiplies each channel by (progress + 250) / 255. The bar's 0..50 range gives
        // factors from 250/255 ≈ 0.98 to 300/255 ≈ 1.18, so the default slightly darkens the
        // image.
        int b = glowBar.getProgress() + 250;
        ColorMatrix cm = new ColorMatrix();
        float f = (float) b / 255.0f;
        cm.set(new float[]{f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // Needs colorBrightnessContrast's brightnessBitmap; each call makes two bitmaps of its size
        // and config.
        Bitmap back = Bitmap.createBitmap(brightnessBitmap.getWidth(), brightnessBitmap.getHeight(), brightnessBitmap.getConfig());
        Canvas canvas = new Canvas(back);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(brightnessBitmap, 0.0f, 0.0f, paint);
        glowBitmap = Bitmap.createBitmap(brightnessBitmap.getWidth(), brightnessBitmap.getHeight(), brightnessBitmap.getConfig());
        // The second pass draws `back` through an identity matrix, which makes glowBitmap a plain
        // copy of the scaled image.
        Canvas canvas2 = new Canvas(glowBitmap);
        ColorMatrix cm2 = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(cm2));
        canvas2.drawBitmap(back, 0.0f, 0.0f, paint2);
    }

    public final void colorHueSaturation() {
        // The hue bar's 0..450 range becomes -225..225 degrees. applyHueRotation then clamps that
        // angle to ±180.
        int hueDegrees = bHueBar.getProgress() - 225;
        saturationColorMatrix = new ColorMatrix();
        float saturation = (saturationBar.getProgress() + 18) / 256.0f;
        // setSaturation replaces the whole matrix, so it must run before the hue rotation is
        // concatenated onto it.
        saturationColorMatrix.setSaturation(saturation);
        applyHueRotation(saturationColorMatrix, hueDegrees);

        // Intermediate bitmap with the same size and config as the source. bAdjustBitmap is read
        // and never written.
        Bitmap bmHueSaturation = Bitmap.createBitmap(bAdjustBitmap.getWidth(), bAdjustBitmap.getHeight(), bAdjustBitmap.getConfig());
        Canvas csHueSaturation = new Canvas(bmHueSaturation);
        Paint bplHueSaturation = new Paint();
        bplHueSaturation.setColorFilter(new ColorMatrixColorFilter(saturationColorMatrix));
        csHueSaturation.drawBitmap(bAdjustBitmap, 0, 0, bplHueSaturation);

        // The identity pass copies the filtered result into saturationBitmap, the field
        // colorBrightnessContrast reads next.
        saturationBitmap = Bitmap.createBitmap(bAdjustBitmap.getWidth(), bAdjustBitmap.getHeight(), bAdjustBitmap.getConfig());
        Canvas csHueSaturation2 = new Canvas(saturationBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint bplHueSaturation2 = new Paint();
        bplHueSaturation2.setColorFilter(new ColorMatrixColorFilter(identity));
        csHueSaturation2.drawBitmap(bmHueSaturation, 0, 0, bplHueSaturation2);
    }

    // Applies brightness as a color offset and contrast as a channel scale.
    public void colorBrightnessContrast() {
        // Offset and scale both use the 0..255 channel scale. Each channel becomes value ×
        // contrast + brightness, clamped to 0..255. Example: a channel of 100 with contrast
        // progress 50 (×1.5) and brightness progress 75 (+10) gives 160.
        float brightness = brightBar.getProgress() - 65.0f;
        float contrast = contrastBar.getProgress() / 100.0f + 1.0f;
        // Records the raw bar positions in the AdjustSettings static fields on every preview.
        AdjustSettings.brightnessProgress = brightBar.getProgress();
        AdjustSettings.contrastProgress = contrastBar.getProgress();
        // Contrast is applied around 0 rather than around mid-gray, so raising it also brightens
        // every nonzero channel.
        contrastColorMatrix = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, brightness, 0.0f, contrast, 0.0f, 0.0f, brightness, 0.0f, 0.0f, contrast, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap bmContrast = Bitmap.createBitmap(saturationBitmap.getWidth(), saturationBitmap.getHeight(), saturationBitmap.getConfig());
        Canvas csContrast = new Canvas(bmContrast);
        Paint plContrast = new Paint();
        plContrast.setColorFilter(new ColorMatrixColorFilter(contrastColorMatrix));
        csContrast.drawBitmap(saturationBitmap, 0, 0, plContrast);
        // brightnessBitmap is an identity copy of bmContrast. colorGlow depends on this field
        // being set.
        this.brightnessBitmap = Bitmap.createBitmap(saturationBitmap.getWidth(), saturationBitmap.getHeight(), saturationBitmap.getConfig());
        Canvas csContrast2 = new Canvas(this.brightnessBitmap);
        ColorMatrix identity = new ColorMatrix();
        Paint plContrast2 = new Paint();
        plContrast2.setColorFilter(new ColorMatrixColorFilter(identity));
        csContrast2.drawBitmap(bmContrast, 0, 0, plContrast2);
    }

    // Shifts all color channels by the lightness offset and shows the result.
    public final void colorLightness() {
        // Example: progress 300 adds +100 to red, green and blue, and progress 0 subtracts 200,
        // which drives most pixels toward black.
        float offset = lightnessBar.getProgress() + 100 - 300;
        // matrix aliases the field, so these writes change lightnessColorMatrix itself.
        float[] matrix = this.lightnessColorMatrix;
        matrix[4] = offset;
        matrix[9] = offset;
        matrix[14] = offset;
        new ColorMatrixColorFilter(this.lightnessColorMatrix);
        Bitmap createBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(this.lightnessColorMatrix));
        canvas.drawBitmap(glowBitmap, 0.0f, 0.0f, paint);
        lightnessBitmap = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas canvas2 = new Canvas(lightnessBitmap);
        ColorMatrix colorMatrix = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas2.drawBitmap(createBitmap, 0.0f, 0.0f, paint2);
        // The image view now shows the end of the chain. Any temperature filter already set on the
        // view is still drawn over it.
        imageView.setImageBitmap(lightnessBitmap);
    }

    @Override
    public void onClick(View v) {
        selectPanel(v);
    }

    @Override
    public void onDestroy() {
        // adView is non-null only if loadBannerAd ran, which happens only when the network was
        // available at creation.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Counts a connection that is still being set up as available, so the banner may be shown
        // before the link is usable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Creates a Facebook banner using the placement id from string resource banner_fb, adds it to
     * banner_container and starts loading. The listener only logs errors, so a failed load leaves
     * an empty but visible banner row.
     */
    public final void loadBannerAd() {
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        AdView aview = adView;
        aview.loadAd(aview.buildLoadAdConfig().withAdListener(new AdListener() {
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
     * Removes the tint from all seven tab icons and resets all seven labels to text_color, so the
     * caller can highlight just one.
     */
    public final void resetColorId() {
        hueImageview.setColorFilter(null);
        saturationImageview.setColorFilter(null);
        brightnessImageview.setColorFilter(null);
        contrastImageview.setColorFilter(null);
        temperatureImageview.setColorFilter(null);
        glowImageview.setColorFilter(null);
        lightnessImageview.setColorFilter(null);
        hueTextview.setTextColor(getResources().getColor(R.color.text_color));
        saturationTextview.setTextColor(getResources().getColor(R.color.text_color));
        brightnessTextview.setTextColor(getResources().getColor(R.color.text_color));
        contrastTextview.setTextColor(getResources().getColor(R.color.text_color));
        temperatureTextview.setTextColor(getResources().getColor(R.color.text_color));
        glowTextview.setTextColor(getResources().getColor(R.color.text_color));
        lightnessTextview.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Hides all seven adjustment panels, so that selectPanel can then show exactly one.
     */
    public final void hideAllPanels() {
        bHuePanel.setVisibility(View.GONE);
        bSaturationPanel.setVisibility(View.GONE);
        brightnessPanel.setVisibility(View.GONE);
        bContrastPanel.setVisibility(View.GONE);
        temperaturePanel.setVisibility(View.GONE);
        bGlowPanel.setVisibility(View.GONE);
        bLightnessPanel.setVisibility(View.GONE);
    }

    public final void initGlow() {
        this.bGlowPanel = findViewById(R.id.ll_Glow_Panel);
        this.glowBar = findViewById(R.id.glowbar);
        // A max of 50 limits the glow factor to 300/255. Default progress 0 still gives 250/255,
        // not an exact identity.
        this.glowBar.setMax(50);
        this.glowBar.setProgress(0);
        this.glowBar.setOnSeekBarChangeListener(new AdjustSeekListener());
    }
}
