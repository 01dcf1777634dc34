/*
 * Lets the user lay one of sixteen frame overlays on the photo held in the static
 * HD_Activity_Edit.editedBitmap, then writes the framed result back into that same field. onCreate
 * takes the bitmap, and setupViews wires the navigation buttons, the hold-to-compare button and
 * the frame list. setupFrames must fill frames before FrameAdapter is built. A list tap swaps the
 * overlay in frameImage, and Next flattens mainLayout through captureView. A banner ad loads only
 * when a network is reported, and is released in onDestroy.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import unnamed.EditorState;
import unnamed.FrameAdapter;
import unnamed.FrameItem;

public class HD_Activity_Frame extends BaseActivity implements View.OnClickListener {


    public ImageView backButton;
    public ImageView nextButton;




    public FrameLayout mainLayout;
    public HD_HorizontalList_View frameList;

    public ImageView originalImage;
    public Bitmap originalBitmap;
    public ImageView compareButton;
    public ImageView compareImage;
    /**
     * Holds the selected position so the list can mark the chosen frame; selectFrame updates it on
     * every tap.
     */
    public FrameAdapter adapter;
    public ImageView frameImage;
    /**
     * List positions map one to one onto these entries, so index 0 is the empty choice.
     */
    public ArrayList<FrameItem> frames;



    public LinearLayout bannerBottom;
    public AdView adView;




    /**
     * setupFrames runs first because the adapter is built over frames, which is null until then.
     */
    public final void setupFrameList() {

        frameList = findViewById(R.id.grid_Frame);

        setupFrames();
        this.adapter = new FrameAdapter(this, frames);
        this.frameList.setAdapter(this.adapter);
        this.frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                selectFrame(index);
            }
        });
    }

    /**
     * Marks and redraws the selection, then shows the matching overlay; for example, tapping
     * position 3 loads getFrameResource() of the fourth FrameItem.
     */
    private void selectFrame(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // The first entry means "no frame"
        if (position == 0) {
            // Resource id 0 clears the drawable, so the photo shows without an overlay.
            frameImage.setImageResource(0);
        } else {
            frameImage.setImageResource((frames.get(position)).getFrameResource());
        }

    }

    public final void setupNavButtons() {
        backButton = findViewById(R.id.frame_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.frame_Next);
        nextButton.setOnClickListener(this);
    }

    public final void setupViews() {

        setupNavButtons();

        this.mainLayout = findViewById(R.id.frame_fl_Main);
        // Sizing the container to EditorState's image size, centered, sets the size of the bitmap
        // that captureView later takes from it.
        this.mainLayout.setLayoutParams(new FrameLayout.LayoutParams(EditorState.imageWidth, EditorState.imageHeight, Gravity.CENTER));
        this.frameImage = findViewById(R.id.iv_Frame);
        this.originalImage = findViewById(R.id.frame_iv_Original_Image);
        // originalBitmap was set from editedBitmap in onCreate, so at this point this view and
        // compareImage show the same bitmap.
        this.originalImage.setImageBitmap(this.originalBitmap);
        this.originalImage.setOnClickListener(this);
        this.compareImage = findViewById(R.id.frame_iv_CompareImage);
        this.compareImage.setImageBitmap(HD_Activity_Edit.editedBitmap);
        this.compareButton = findViewById(R.id.frame_iv_Compare);
        // Show the comparison image only while the button is held down
        this.compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        HD_Activity_Frame.this.compareImage.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        HD_Activity_Frame.this.compareImage.setVisibility(View.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Runs last because item taps call selectFrame, which needs frameImage found above.
        setupFrameList();
    }

    public final Bitmap captureView(View view) {
        // Uses the view's current laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height is 0, so this must run after layout.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the container draws its children in order, which bakes the frame overlay onto
        // the photo.
        view.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_frame);

        // Must be set before setupViews, which puts this bitmap into originalImage.
        this.originalBitmap = HD_Activity_Edit.editedBitmap;
        setupViews();

        bannerBottom = findViewById(R.id.baannnerbottom);

        // Without a network the banner row is hidden and no AdView is created, which leaves adView
        // null.
        if (isNetworkAvailable()) {
                loadBannerAd();

            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    public final void loadBannerAd() {
        // The placement id comes from a string resource, and the banner is the 50dp-high size.
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The view is added to its container before loading, so a loaded ad appears in place.
        adContainer.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logs; the banner row stays visible even when loading fails.
                Log.e("Banner Error:: ",adError.getErrorMessage()+" "+adError.getErrorCode());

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
     * Builds 17 entries: the "none" item at index 0 and sixteen numbered frames, each made from a
     * tb_ and a bg drawable pair.
     */
    public final void setupFrames() {
        this.frames = new ArrayList<>();
        this.frames.add(new FrameItem(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        this.frames.add(new FrameItem(R.drawable.tb_frame1, R.drawable.bgframe1));
        this.frames.add(new FrameItem(R.drawable.tb_frame2, R.drawable.bgframe2));
        this.frames.add(new FrameItem(R.drawable.tb_frame3, R.drawable.bgframe3));
        this.frames.add(new FrameItem(R.drawable.tb_frame4, R.drawable.bgframe4));
        this.frames.add(new FrameItem(R.drawable.tb_frame5, R.drawable.bgframe5));
        this.frames.add(new FrameItem(R.drawable.tb_frame6, R.drawable.bgframe6));
        this.frames.add(new FrameItem(R.drawable.tb_frame7, R.drawable.bgframe7));
        this.frames.add(new FrameItem(R.drawable.tb_frame8, R.drawable.bgframe8));
        this.frames.add(new FrameItem(R.drawable.tb_frame9, R.drawable.bgframe9));
        this.frames.add(new FrameItem(R.drawable.tb_frame10, R.drawable.bgframe10));
        this.frames.add(new FrameItem(R.drawable.tb_frame11, R.drawable.bgframe11));
        this.frames.add(new FrameItem(R.drawable.tb_frame12, R.drawable.bgframe12));
        this.frames.add(new FrameItem(R.drawable.tb_frame13, R.drawable.bgframe13));
        this.frames.add(new FrameItem(R.drawable.tb_frame14, R.drawable.bgframe14));
        this.frames.add(new FrameItem(R.drawable.tb_frame15, R.drawable.bgframe15));
        this.frames.add(new FrameItem(R.drawable.tb_frame16, R.drawable.bgframe16));

    }

    @Override
    public void onClick(View v) {
        // originalImage also routes clicks here, but its id reaches the default case and does
        // nothing.
        switch (v.getId()) {
            case R.id.frame_Back:
                finish();
                return;
            case R.id.frame_Next:
                // Next flattens the photo and the chosen frame overlay into one bitmap and
                // replaces the shared HD_Activity_Edit.editedBitmap with it. Back finishes
                // without touching it, so the frame is dropped.
                HD_Activity_Edit.editedBitmap = captureView(this.mainLayout);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null when onCreate found no network, so the check avoids a
        // NullPointerException.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
