/*
 * Shows the working bitmap from the edit screen, lets the user pick one of fifteen effects from a
 * horizontal list, and on Next writes a snapshot of the rendered image back to
 * HD_Activity_Edit.editedBitmap before finishing. A list click maps its position to an effect key,
 * selectEffect stores the key, and applySelectedEffect hands the image view to the matching
 * EffectFilters method. The effect acts on the on-screen view, so only captureView on the
 * container turns it into a bitmap. Back finishes without touching editedBitmap, and the edit
 * screen then records the unchanged bitmap.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Views.HD_HorizontalList_View;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.EffectAdapter;
import unnamed.EffectFilters;
import unnamed.EffectItem;

public class HD_Activity_Effect extends BaseActivity implements OnClickListener {
    /**
     * The edit screen's editedBitmap as it was when this screen opened; shown in originalImage and
     * never reassigned here.
     */
    public Bitmap originalBitmap;

    public HD_HorizontalList_View effectList;

    public ImageView backButton;
    public ImageView compareTouchView;
    public ArrayList<EffectItem> effectItems;
    public EffectAdapter effectAdapter;
    public FrameLayout imageContainer;
    public ImageView nextButton;
    public ImageView originalImage;
    /**
     * Key of the chosen effect, either "none" or a number string; null until the first list click.
     */
    public String selectedEffect;
    public ImageView compareImage;

    public AdView adView;
    public LinearLayout bannerBottom;

    public final void loadEffects() {
        initEffectList();
    }

    public final void initButtons() {
        this.backButton = findViewById(R.id.effect_Back);
        this.backButton.setOnClickListener(this);
        this.nextButton = findViewById(R.id.effect_Next);
        this.nextButton.setOnClickListener(this);
    }

    public final void initViews() {
        initButtons();
        this.imageContainer = findViewById(R.id.effect_fl_Main);
        this.originalImage = findViewById(R.id.effect_iv_Original_Image);
        this.originalImage.setImageBitmap(this.originalBitmap);
        // Clicks on the image reach onClick but match neither of its cases, so they do nothing.
        this.originalImage.setOnClickListener(this);
        this.compareImage = findViewById(R.id.effect_iv_CompareImage);
        // The compare view shows editedBitmap with no effect, since effects are only ever handed
        // originalImage.
        this.compareImage.setImageBitmap(HD_Activity_Edit.editedBitmap);
        this.compareTouchView = findViewById(R.id.effect_iv_Compare);
        this.compareTouchView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                // Showing on press and hiding on release lets the user hold the compare button to
                // see the image before the effect.
                switch (event.getAction()) {
                    // Consuming the down event is what delivers the up event that hides the
                    // image again.
                    case MotionEvent.ACTION_DOWN:
                        HD_Activity_Effect.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_UP:
                        HD_Activity_Effect.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        loadEffects();
    }

    public void selectEffect(String effectName) {
        this.selectedEffect = effectName;
        applySelectedEffect();
    }

    /**
     * True only when an active network is connected or connecting; no active network means false,
     * and onCreate then skips the banner.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Builds and loads the banner with the placement id from R.string.banner_fb; errors are only
     * logged. Called only when onCreate found a network, so adView stays null otherwise.
     */
    public final void init() {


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
     * Draws the container, including the image view with its effect, into a new ARGB_8888 bitmap
     * of the container's current size. The container must already be laid out, since createBitmap
     * rejects a zero width or height.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Dispatches on the key: "none" clears any effect from originalImage, "1" to "22" call the
     * EffectFilters method with that number, and any other string changes nothing. The list
     * produces only fifteen of these keys (see initEffectList). selectedEffect must be set before
     * this runs; selectEffect sets it immediately before the call.
     */
    public final void applySelectedEffect() {
        if (this.selectedEffect.equals("none")) {
            EffectFilters.clearEffect(this.originalImage);
        } else if (this.selectedEffect.equals("1")) {
            EffectFilters.applyEffect1(this.originalImage);
        } else if (this.selectedEffect.equals("2")) {
            EffectFilters.applyEffect2(this.originalImage);
        } else if (this.selectedEffect.equals("3")) {
            EffectFilters.applyEffect3(this.originalImage);
        } else if (this.selectedEffect.equals("4")) {
            EffectFilters.applyEffect4(this.originalImage);
        } else if (this.selectedEffect.equals("5")) {
            EffectFilters.applyEffect5(this.originalImage);
        } else if (this.selectedEffect.equals("6")) {
            EffectFilters.applyEffect6(this.originalImage);
        } else if (this.selectedEffect.equals("7")) {
            EffectFilters.applyEffect7(this.originalImage);
        } else if (this.selectedEffect.equals("8")) {
            EffectFilters.applyEffect8(this.originalImage);
        } else if (this.selectedEffect.equals("9")) {
            EffectFilters.applyEffect9(this.originalImage);
        } else if (this.selectedEffect.equals("10")) {
            EffectFilters.applyEffect10(this.originalImage);
        } else if (this.selectedEffect.equals("11")) {
            EffectFilters.applyEffect11(this.originalImage);
        } else if (this.selectedEffect.equals("12")) {
            EffectFilters.applyEffect12(this.originalImage);
        } else if (this.selectedEffect.equals("13")) {
            EffectFilters.applyEffect13(this.originalImage);
        } else if (this.selectedEffect.equals("14")) {
            EffectFilters.applyEffect14(this.originalImage);
        } else if (this.selectedEffect.equals("15")) {
            EffectFilters.applyEffect15(this.originalImage);
        } else if (this.selectedEffect.equals("16")) {
            EffectFilters.applyEffect16(this.originalImage);
        } else if (this.selectedEffect.equals("17")) {
            EffectFilters.applyEffect17(this.originalImage);
        } else if (this.selectedEffect.equals("18")) {
            EffectFilters.applyEffect18(this.originalImage);
        } else if (this.selectedEffect.equals("19")) {
            EffectFilters.applyEffect19(this.originalImage);
        } else if (this.selectedEffect.equals("20")) {
            EffectFilters.applyEffect20(this.originalImage);
        } else if (this.selectedEffect.equals("21")) {
            EffectFilters.applyEffect21(this.originalImage);
        } else if (this.selectedEffect.equals("22")) {
            EffectFilters.applyEffect22(this.originalImage);
        }
    }


    /**
     * Fifteen items, in the order the list shows them; each uses the same preview drawable, so
     * only the label tells them apart. This order must match the position-to-key mapping in
     * initEffectList, or a label would apply another effect.
     */
    public final void populateEffectItems() {
        this.effectItems = new ArrayList<>();
        this.effectItems.add(new EffectItem(getResources().getString(R.string.original), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.grey), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.sepia), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.akkao), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.old), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.moon), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.blue), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.charm), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.happy), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.candy), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.smoky), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.green), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.toon), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.moonrise), R.drawable.effect_girl));
        this.effectItems.add(new EffectItem(getResources().getString(R.string.midnight), R.drawable.effect_girl));
    }


    /**
     * Items are built before the adapter, which receives the list when it is constructed.
     */
    public final void initEffectList() {
        populateEffectItems();

        this.effectList = findViewById(R.id.grid_Effect);

        this.effectAdapter = new EffectAdapter(this, effectItems);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new OnItemClickListener() {
            // Marks the position as selected in the adapter and redraws the list, then turns the
            // position into a key. The mapping skips keys: positions 0 to 2 give "none", "1" and
            // "2", but position 3 gives "4", position 7 gives "9" and position 14 gives "18". A
            // position outside 0 to 14 moves only the highlight and applies nothing.
            public final void onEffectSelected(int position) {
                HD_Activity_Effect.this.effectAdapter.setSelectedPosition(position);
                HD_Activity_Effect.this.effectAdapter.notifyDataSetChanged();
                if (position == 0) {
                    HD_Activity_Effect.this.selectEffect("none");
                } else if (position == 1) {
                    HD_Activity_Effect.this.selectEffect("1");
                } else if (position == 2) {
                    HD_Activity_Effect.this.selectEffect("2");
                } else if (position == 3) {
                    HD_Activity_Effect.this.selectEffect("4");
                } else if (position == 4) {
                    HD_Activity_Effect.this.selectEffect("5");
                } else if (position == 5) {
                    HD_Activity_Effect.this.selectEffect("6");
                } else if (position == 6) {
                    HD_Activity_Effect.this.selectEffect("7");
                } else if (position == 7) {
                    HD_Activity_Effect.this.selectEffect("9");
                } else if (position == 8) {
                    HD_Activity_Effect.this.selectEffect("10");
                } else if (position == 9) {
                    HD_Activity_Effect.this.selectEffect("12");
                } else if (position == 10) {
                    HD_Activity_Effect.this.selectEffect("14");
                } else if (position == 11) {
                    HD_Activity_Effect.this.selectEffect("15");
                } else if (position == 12) {
                    HD_Activity_Effect.this.selectEffect("16");
                } else if (position == 13) {
                    HD_Activity_Effect.this.selectEffect("17");
                } else if (position == 14) {
                    HD_Activity_Effect.this.selectEffect("18");
                }
            }

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onEffectSelected(position);
            }
        });
    }

    /**
     * Next captures the container, showing the image with the chosen effect, into
     * HD_Activity_Edit.editedBitmap and finishes; the edit screen's onActivityResult then pushes
     * that bitmap onto its undo stack. Back finishes and leaves editedBitmap as it was.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effect_Back:
                finish();
                return;
            case R.id.effect_Next:
                HD_Activity_Edit.editedBitmap = captureView(this.imageContainer);
                finish();
                return;
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_effect);
        bannerBottom = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            init();
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
        // Read before initViews, which displays this bitmap and builds the effect list.
        this.originalBitmap = HD_Activity_Edit.editedBitmap;
        initViews();
    }


    /**
     * adView exists only when onCreate found a network, hence the null check.
     */
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
