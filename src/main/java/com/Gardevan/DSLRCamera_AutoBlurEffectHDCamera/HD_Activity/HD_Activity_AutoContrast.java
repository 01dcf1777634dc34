/*
 * Shows the editor's current bitmap with a fixed per-channel scale applied, lets the user press
 * and hold to see the unfiltered image, and on Next captures the displayed frame back into the
 * shared editor bitmap. onCreate reads HD_Activity_Edit.editedBitmap into originalBitmap before
 * calling initViews, which wires the buttons and the compare touch view and then runs
 * applyContrastFilter, so the filter depends on that order. When a network is reported, an
 * Audience Network native banner ad is requested; its load callback inflates and binds the ad
 * layout, and onDestroy releases it.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

public class HD_Activity_AutoContrast extends BaseActivity implements View.OnClickListener {

    public ImageView backView, nextView;
    public LinearLayout nativeAdView;
    public FrameLayout mainFrame;
    /**
     * originalBitmap refers to the editor's shared bitmap object itself; filteredBitmap is the
     * scaled result that replaces it in originalImageView.
     */
    public Bitmap originalBitmap, filteredBitmap;
    public ImageView originalImageView, compareImageView, compareTouchView;

    public LinearLayout bannerBottom;
    public NativeBannerAd nativeBannerAd;
    /**
     * Looked up only when an ad loads, so it stays null when no ad arrives.
     */
    public NativeAdLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_autocontrast);

        // The ad request starts before the image views are set up; the container is hidden
        // outright when there is no network, so no empty space is left.
        bannerBottom = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            loadNativeAd();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        // Get the original bitmap
        originalBitmap = HD_Activity_Edit.editedBitmap;

        // Initialize views and apply filter
        initViews();
    }

    /**
     * Multiplies red, green and blue by 1.1 with no offset and leaves alpha unchanged, so darker
     * values move less than bright ones: 100 becomes 110, 200 becomes 220, and 240 would be 264
     * but is clamped to 255. It needs originalBitmap non-null and originalImageView already found,
     * which initViews guarantees by calling this last.
     */
    public final void applyContrastFilter() {
        // Define a color matrix to adjust contrast
        float contrast = 1.1f;
        ColorMatrix contrastMatrix = new ColorMatrix(new float[] {
                contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0,
                0, 0, contrast, 0, 0,
                0, 0, 0, 1, 0
        });

        // Apply the contrast adjustment
        Bitmap contrastedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas contrastCanvas = new Canvas(contrastedBitmap);
        Paint contrastPaint = new Paint();
        ColorMatrixColorFilter contrastFilter = new ColorMatrixColorFilter(contrastMatrix);
        contrastPaint.setColorFilter(contrastFilter);
        contrastCanvas.drawBitmap(originalBitmap, 0, 0, contrastPaint);

        // Copy the contrasted bitmap through an identity color matrix
        filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas filteredCanvas = new Canvas(filteredBitmap);
        ColorMatrix filterMatrix = new ColorMatrix();
        Paint filteredPaint = new Paint();
        ColorMatrixColorFilter filteredFilter = new ColorMatrixColorFilter(filterMatrix);
        filteredPaint.setColorFilter(filteredFilter);
        filteredCanvas.drawBitmap(contrastedBitmap, 0, 0, filteredPaint);

        // Set the contrasted and filtered bitmap
        originalImageView.setImageBitmap(filteredBitmap);
    }

    public final void setupButtons() {
        backView = findViewById(R.id.auto_contrast_Back);
        backView.setOnClickListener(this);
        nextView = findViewById(R.id.auto_contrast_Next);
        nextView.setOnClickListener(this);
    }

    public final void initViews() {
        setupButtons();

        mainFrame = findViewById(R.id.auto_Contrast_fl_Main);
        originalImageView = findViewById(R.id.auto_Contrast_iv_Original_Image);
        // The unfiltered image appears first; applyContrastFilter swaps in the scaled one at the
        // end of this method.
        originalImageView.setImageBitmap(originalBitmap);

        compareImageView = findViewById(R.id.auto_Contrast_iv_CompareImage);
        // The overlay holds the unfiltered editor bitmap; the touch handler below only toggles its
        // visibility.
        compareImageView.setImageBitmap(HD_Activity_Edit.editedBitmap);

        compareTouchView = findViewById(R.id.auto_Contrast_iv_Compare);
        compareTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean handled = false;
                int pressAction = motionEvent.getAction();
                // The unfiltered image shows only while the finger is held down. Other actions
                // return false.
                if (pressAction == MotionEvent.ACTION_DOWN) {
                    compareImageView.setVisibility(View.VISIBLE);
                    handled = true;
                }
                else if (pressAction == MotionEvent.ACTION_UP) {
                    compareImageView.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });
        // Apply the contrast filter
        applyContrastFilter();
    }

    /**
     * Renders the view's current drawing, including any overlay visible at that moment, into a new
     * ARGB_8888 bitmap of the view's laid-out size; a view with zero width or height makes
     * createBitmap throw.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public final void showNativeAd(NativeBannerAd nativeAd) {
        // Clears any earlier registration before the views are bound again.
        nativeAd.unregisterView();
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // Inflated without attaching so the layout params come from the container, then added
        // explicitly; each call adds another child to the container.
        nativeAdView = (LinearLayout)layoutInflater.inflate(R.layout.hd_native_banner_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is placed first in its container after any previous children are
        // removed.
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view serves as the media view, and only the title and call-to-action button
        // react to clicks.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }

    /**
     * Reports true for a connection that is still being established as well as for one already
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final void loadNativeAd() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.nativebanner_fb));

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("Nativebanner", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Nativebanner", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("Nativebanner", "Native ad is loaded and ready to be displayed!");
                // The only path that displays the ad; on error the banner container stays visible
                // with nothing inflated into it.
                showNativeAd(nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("Nativebanner", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("Nativebanner", "Native ad impression logged!");
            }
        };

        // Initiate a request to load an ad.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void onClick(View view) {
        // Back leaves the shared bitmap untouched; Next overwrites it with a capture of mainFrame,
        // which holds the contrast-scaled image unless the compare overlay is showing.
        switch (view.getId()) {
            case R.id.auto_contrast_Back:
                finish();
                break;
            case R.id.auto_contrast_Next:
                HD_Activity_Edit.editedBitmap = captureView(mainFrame);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Null when no network was found at start, since loadNativeAd never ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
