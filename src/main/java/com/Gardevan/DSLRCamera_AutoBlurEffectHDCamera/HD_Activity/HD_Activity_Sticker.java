/*
 * Lets the user lay sticker images over the bitmap held in HD_Activity_Edit.editedBitmap and, on
 * Next, draws the whole layout back into that same static field. onCreate copies the shared bitmap
 * into originalBitmap before initViews binds the views, because initViews displays it at once. The
 * add button opens a full-screen dialog whose grid is filled from one of four drawable lists.
 * Picking an item creates a StickerView, adds it to stickerContainer and to stickerViews, and
 * makes it currentSticker. setCurrentSticker and onEdit turn edit state off on the previous
 * currentSticker before turning it on for the new one, and edit state is cleared before the layout
 * is captured.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.EditClearCallback;
import unnamed.StickerAdapter;
import unnamed.StickerView;

/**
 * Screen for placing sticker images over the current edit bitmap. Next saves the composed result
 * back into HD_Activity_Edit.editedBitmap; Back leaves it unchanged.
 */
public class HD_Activity_Sticker extends BaseActivity implements View.OnClickListener {

    public FrameLayout mainLayout,stickerContainer;
    public ImageView originalImage,compareImage,ll_Add_Sticker,sticker_Back,sticker_Next,compareButton;
    public Bitmap originalBitmap;
    public StickerView currentSticker;
    /**
     * Stickers added through the dialog, in the order they were added; onBringToFront moves a
     * sticker to the end and onDelete removes it.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Built anew on each showStickerDialog call and then cleared and refilled in place by the
     * category buttons, so the current grid adapter and the item-click handler always read the
     * same list.
     */
    public ArrayList<Integer> stickerIds;
    public StickerAdapter stickerAdapter;
    /**
     * Resource id of the sticker picked most recently, taken from stickerIds at the tapped grid
     * position.
     */
    public int selectedStickerResId;

    /**
     * Takes the current sticker out of edit state by calling setInEdit(false). Before any sticker
     * has been picked currentSticker is null, so the null check turns the call into a no-op.
     */
    public EditClearCallback editClearCallback = new EditClearCallback() {
        @Override
        public void onEditClear() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };

    public final void bindAddButton() {
        ll_Add_Sticker = findViewById(R.id.ll_Add_Sticker);
        ll_Add_Sticker.setOnClickListener(this);
    }

    public final void bindNavButtons() {
        sticker_Back = findViewById(R.id.sticker_Back);
        sticker_Back.setOnClickListener(this);
        sticker_Next = findViewById(R.id.sticker_Next);
        sticker_Next.setOnClickListener(this);
    }

    /**
     * Binds every view and listener. The originalBitmap field must already be set when this runs,
     * since it is shown at once. Both image views start with the same bitmap because onCreate
     * copied originalBitmap from HD_Activity_Edit.editedBitmap.
     */
    public final void initViews() {
        bindNavButtons();
        mainLayout = findViewById(R.id.sticker_fl_Main);
        stickerContainer = findViewById(R.id.fl_Sticker);

        originalImage = findViewById(R.id.sticker_iv_Original_Image);
        originalImage.setImageBitmap(originalBitmap);
        originalImage.setOnClickListener(this);

        compareImage = findViewById(R.id.sticker_iv_CompareImage);
        compareImage.setImageBitmap(HD_Activity_Edit.editedBitmap);

        // Shows the compare image only while the compare button is held down
        compareButton = findViewById(R.id.sticker_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN consumes the gesture, which Android needs in order
                // to keep delivering the matching ACTION_UP to this listener. Any other action
                // falls through and returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        compareImage.setVisibility(View.VISIBLE);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        compareImage.setVisibility(View.GONE);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        return false;
                    }
                }
                return false;
            }
        });

        bindAddButton();
        // No sticker exists yet at this point, so the callback only meets a null currentSticker
        // and does nothing.
        clearEditState();
    }

    /**
     * Renders the view's current drawing, stickers included, into a new ARGB_8888 bitmap of the
     * view's laid-out size. For example, a 1080x1440 layout gives a bitmap of 1080*1440*4 =
     * 6,220,800 bytes. Bitmap.createBitmap throws IllegalArgumentException if the width or height
     * is zero, so the view must already be laid out.
     */
    public final android.graphics.Bitmap captureView(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public final void clearEditState() {
        this.editClearCallback.onEditClear();
    }

    /**
     * Makes the given view the only one this method leaves in edit state: the old currentSticker,
     * if any, gets setInEdit(false) first. The argument must not be null, since setInEdit is
     * called on it unconditionally.
     */
    public final void setCurrentSticker(StickerView stickerView) {
        StickerView stickerView2 = this.currentSticker;
        if (stickerView2 != null) {
            stickerView2.setInEdit(false);
        }
        this.currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Appends the 28 cool sticker ids st_cool1..st_cool28 without clearing first; callers clear
     * stickerIds beforehand so categories do not pile up.
     */
    public final void addCoolStickers() {
        stickerIds.add(R.drawable.st_cool1);
        stickerIds.add(R.drawable.st_cool2);
        stickerIds.add(R.drawable.st_cool3);
        stickerIds.add(R.drawable.st_cool4);
        stickerIds.add(R.drawable.st_cool5);
        stickerIds.add(R.drawable.st_cool6);
        stickerIds.add(R.drawable.st_cool7);
        stickerIds.add(R.drawable.st_cool8);
        stickerIds.add(R.drawable.st_cool9);
        stickerIds.add(R.drawable.st_cool10);
        stickerIds.add(R.drawable.st_cool11);
        stickerIds.add(R.drawable.st_cool12);
        stickerIds.add(R.drawable.st_cool13);
        stickerIds.add(R.drawable.st_cool14);
        stickerIds.add(R.drawable.st_cool15);
        stickerIds.add(R.drawable.st_cool16);
        stickerIds.add(R.drawable.st_cool17);
        stickerIds.add(R.drawable.st_cool18);
        stickerIds.add(R.drawable.st_cool19);
        stickerIds.add(R.drawable.st_cool20);
        stickerIds.add(R.drawable.st_cool21);
        stickerIds.add(R.drawable.st_cool22);
        stickerIds.add(R.drawable.st_cool23);
        stickerIds.add(R.drawable.st_cool24);
        stickerIds.add(R.drawable.st_cool25);
        stickerIds.add(R.drawable.st_cool26);
        stickerIds.add(R.drawable.st_cool27);
        stickerIds.add(R.drawable.st_cool28);
    }

    /**
     * Appends the 27 food sticker ids st_food1..st_food27; as with the other category lists, this
     * method only appends and never clears.
     */
    public final void addFoodStickers() {
        stickerIds.add(R.drawable.st_food1);
        stickerIds.add(R.drawable.st_food2);
        stickerIds.add(R.drawable.st_food3);
        stickerIds.add(R.drawable.st_food4);
        stickerIds.add(R.drawable.st_food5);
        stickerIds.add(R.drawable.st_food6);
        stickerIds.add(R.drawable.st_food7);
        stickerIds.add(R.drawable.st_food8);
        stickerIds.add(R.drawable.st_food9);
        stickerIds.add(R.drawable.st_food10);
        stickerIds.add(R.drawable.st_food11);
        stickerIds.add(R.drawable.st_food12);
        stickerIds.add(R.drawable.st_food13);
        stickerIds.add(R.drawable.st_food14);
        stickerIds.add(R.drawable.st_food15);
        stickerIds.add(R.drawable.st_food16);
        stickerIds.add(R.drawable.st_food17);
        stickerIds.add(R.drawable.st_food18);
        stickerIds.add(R.drawable.st_food19);
        stickerIds.add(R.drawable.st_food20);
        stickerIds.add(R.drawable.st_food21);
        stickerIds.add(R.drawable.st_food22);
        stickerIds.add(R.drawable.st_food23);
        stickerIds.add(R.drawable.st_food24);
        stickerIds.add(R.drawable.st_food25);
        stickerIds.add(R.drawable.st_food26);
        stickerIds.add(R.drawable.st_food27);
    }

    /**
     * Appends the 30 emoji sticker ids st_emoji1..st_emoji30, again leaving the clearing of
     * stickerIds to the caller.
     */
    public final void addEmojiStickers() {
        stickerIds.add(R.drawable.st_emoji1);
        stickerIds.add(R.drawable.st_emoji2);
        stickerIds.add(R.drawable.st_emoji3);
        stickerIds.add(R.drawable.st_emoji4);
        stickerIds.add(R.drawable.st_emoji5);
        stickerIds.add(R.drawable.st_emoji6);
        stickerIds.add(R.drawable.st_emoji7);
        stickerIds.add(R.drawable.st_emoji8);
        stickerIds.add(R.drawable.st_emoji9);
        stickerIds.add(R.drawable.st_emoji10);
        stickerIds.add(R.drawable.st_emoji11);
        stickerIds.add(R.drawable.st_emoji12);
        stickerIds.add(R.drawable.st_emoji13);
        stickerIds.add(R.drawable.st_emoji14);
        stickerIds.add(R.drawable.st_emoji15);
        stickerIds.add(R.drawable.st_emoji16);
        stickerIds.add(R.drawable.st_emoji17);
        stickerIds.add(R.drawable.st_emoji18);
        stickerIds.add(R.drawable.st_emoji19);
        stickerIds.add(R.drawable.st_emoji20);
        stickerIds.add(R.drawable.st_emoji21);
        stickerIds.add(R.drawable.st_emoji22);
        stickerIds.add(R.drawable.st_emoji23);
        stickerIds.add(R.drawable.st_emoji24);
        stickerIds.add(R.drawable.st_emoji25);
        stickerIds.add(R.drawable.st_emoji26);
        stickerIds.add(R.drawable.st_emoji27);
        stickerIds.add(R.drawable.st_emoji28);
        stickerIds.add(R.drawable.st_emoji29);
        stickerIds.add(R.drawable.st_emoji30);
    }

    /**
     * Appends the 26 heart sticker ids st_hrt1..st_hrt26; the caller is expected to have cleared
     * stickerIds first.
     */
    public final void addHeartStickers() {
        stickerIds.add(R.drawable.st_hrt1);
        stickerIds.add(R.drawable.st_hrt2);
        stickerIds.add(R.drawable.st_hrt3);
        stickerIds.add(R.drawable.st_hrt4);
        stickerIds.add(R.drawable.st_hrt5);
        stickerIds.add(R.drawable.st_hrt6);
        stickerIds.add(R.drawable.st_hrt7);
        stickerIds.add(R.drawable.st_hrt8);
        stickerIds.add(R.drawable.st_hrt9);
        stickerIds.add(R.drawable.st_hrt10);
        stickerIds.add(R.drawable.st_hrt11);
        stickerIds.add(R.drawable.st_hrt12);
        stickerIds.add(R.drawable.st_hrt13);
        stickerIds.add(R.drawable.st_hrt14);
        stickerIds.add(R.drawable.st_hrt15);
        stickerIds.add(R.drawable.st_hrt16);
        stickerIds.add(R.drawable.st_hrt17);
        stickerIds.add(R.drawable.st_hrt18);
        stickerIds.add(R.drawable.st_hrt19);
        stickerIds.add(R.drawable.st_hrt20);
        stickerIds.add(R.drawable.st_hrt21);
        stickerIds.add(R.drawable.st_hrt22);
        stickerIds.add(R.drawable.st_hrt23);
        stickerIds.add(R.drawable.st_hrt24);
        stickerIds.add(R.drawable.st_hrt25);
        stickerIds.add(R.drawable.st_hrt26);
    }

   /**
    * Builds and shows the sticker picker dialog on every call. The grid opens on the cool
    * category, and each category button swaps in a fresh adapter over the refilled list.
    */
   public void showStickerDialog()
   {
       final Dialog dialog = new Dialog (HD_Activity_Sticker.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
       dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
       dialog.setContentView (R.layout.hd_dialog_stickerlist);

       dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
       // Touching outside the dialog or tapping back_dialog closes it without adding a sticker.
       dialog.setCanceledOnTouchOutside (true);

       ImageView imageView = dialog.findViewById (R.id.back_dialog);
       imageView.setOnClickListener (new View.OnClickListener() {
           @Override
           public void onClick(View v)
           {
               dialog.dismiss ();
           }
       });

        // A new list on each dialog open resets the picker to the cool category, whatever was
        // chosen last time.
        stickerIds = new ArrayList<Integer> ();
        GridView gridView = dialog.findViewById(R.id.gridStickerList);
        addCoolStickers();
        stickerAdapter = new StickerAdapter (getApplicationContext (), stickerIds);
        gridView.setAdapter (stickerAdapter);


        ImageView ivCool = dialog.findViewById(R.id.c1);
        ImageView ivFood = dialog.findViewById(R.id.c2);
        ImageView ivEmoji = dialog.findViewById(R.id.c3);
        ImageView ivHeart = dialog.findViewById(R.id.c4);

        ivCool.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing before refilling keeps only this category in the grid; without it, a
                // Cool tap after a Food tap would show 27 + 28 = 55 items.
                stickerIds.clear();
                addCoolStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                gridView.setAdapter(stickerAdapter);
            }
        });

        ivFood.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stickerIds.clear();
                addFoodStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                gridView.setAdapter(stickerAdapter);
            }
        });

        ivEmoji.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stickerIds.clear();
                addEmojiStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                gridView.setAdapter(stickerAdapter);
            }
        });

        ivHeart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stickerIds.clear();
                addHeartStickers();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
                gridView.setAdapter(stickerAdapter);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes the list behind the current adapter. After a Food tap, position 0
            // gives st_food1; with no category tap, position 0 gives st_cool1.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final StickerView stickerView = new StickerView(HD_Activity_Sticker.this);
                selectedStickerResId = stickerIds.get(position);
                stickerView.setImageResource(selectedStickerResId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    public void onDelete() {
                        // Removes the sticker from both the tracking list and the container;
                        // currentSticker is left as it is.
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    // Moves the sticker to the end of the list unless it is already last
                    public void onBringToFront(StickerView stickerView) {
                        // If the sticker is already last, indexOf equals size - 1 and nothing
                        // moves. Otherwise, with three stickers [A, B, C] and A passed in, the
                        // list becomes [B, C, A].
                        if (stickerViews.indexOf(stickerView) != stickerViews.size() - 1) {
                            StickerView view = (StickerView) stickerViews.remove(stickerViews.indexOf(stickerView));
                            stickerViews.add(stickerViews.size(), view);
                        }
                    }

                    // Switches edit state from currentSticker to the tapped sticker, in the same
                    // order as setCurrentSticker.
                    public void onEdit(StickerView stickerView) {
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200,200, Gravity.CENTER));
                // The params passed to addView replace the 200x200 params set just above. The
                // sticker view is added as MATCH_PARENT in both directions with
                // Gravity.CENTER.
                stickerContainer.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                // Registering the new sticker as current takes the previous one out of edit state,
                // so only the newest sticker starts in edit state.
                setCurrentSticker(stickerView);
                gridView.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

       dialog.show();
   }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_Add_Sticker:
                // Takes the current sticker out of edit state before the picker opens.
                clearEditState();
                showStickerDialog();
                break;
            case R.id.sticker_Back:
                // Back leaves HD_Activity_Edit.editedBitmap as it was on entry.
                finish();
                break;
            case R.id.sticker_Next:
                // Edit state is cleared before capture so the current sticker is drawn with
                // setInEdit(false). The composed bitmap then replaces the shared field that the
                // edit screen holds.
                editClearCallback.onEditClear ();
                HD_Activity_Edit.editedBitmap = captureView(mainLayout);
               finish();
                break;
            case R.id.sticker_iv_Original_Image:
                // Tapping the base image takes the current sticker out of edit state.
                editClearCallback.onEditClear();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_sticker);
        // Must come before initViews, which shows originalBitmap in the base image view.
        originalBitmap = HD_Activity_Edit.editedBitmap;
        initViews();
    }
}
