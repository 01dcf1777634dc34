/*
 * Lets the user type a caption in a full-screen dialog, style it with a font, colour and
 * alignment, and place it as a sticker over the image read from HD_Activity_Edit.editedBitmap.
 * onCreate reads that bitmap and calls initViews, which binds the buttons and opens the dialog at
 * once. The dialog's done button draws the styled text, turns it into a bitmap cropped to its
 * opaque pixels and puts it in BitmapHolder.bitmap. It then wraps that bitmap in a StickerView,
 * adds it to textLayer and stickerViews, and makes it the active sticker. Next takes the active
 * sticker out of edit mode, renders mainLayout back into HD_Activity_Edit.editedBitmap and
 * finishes.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BitmapHolder;
import unnamed.EditClearCallback;
import unnamed.FontAdapter;
import unnamed.StickerView;

public class HD_Activity_Text
extends BaseActivity
implements View.OnClickListener {
    public ImageView addTextButton;
    public Typeface currentTypeface;
    public EditText textInput;
    public GridView colorGrid;
    public LinearLayout colorListLayout;
    public ImageView colorButton;
    public ImageView doneButton;
    /**
     * Asset file names for Typeface.createFromAsset. FontAdapter gets the same array, so a font
     * grid position indexes straight into it.
     */
    public String[] fontFiles = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf", "font10.TTF", "font11.ttf", "font12.ttf", "font13.ttf", "font14.TTF", "font15.ttf", "font16.TTF", "font17.ttf", "font18.ttf"};
    public ImageView fontStyleButton;
    public GridView fontGrid;
    public LinearLayout fontListLayout;
    public ImageView gravityButton;
    public InputMethodManager inputMethodManager;
    /**
     * The colour applied to new text. showTextDialog resets it to white each time the dialog
     * opens.
     */
    public int currentColor = Color.WHITE;
    public ImageView keyboardButton;
    public Bitmap originalBitmap;
    /**
     * The alignment cycle state: 0 is centre, 1 is right and 2 is left. The gravity button
     * advances it.
     */
    public int gravityMode = 0;
    public ImageView originalImageView;
    public ImageView compareImageView;
    public ImageView compareButton;
    public FrameLayout mainLayout;
    public FrameLayout textLayer;
    /**
     * Stickers in the order they were added. onBringToFront moves a sticker to the end and
     * onDelete removes it.
     */
    public ArrayList<View> stickerViews = new ArrayList();
    /**
     * The sticker that is in edit mode. It is null until the first sticker is placed, and
     * selectSticker and onEdit replace it.
     */
    public StickerView activeSticker;
    public ImageView backButtonNav;
    public ImageView nextButton;
    /**
     * Static holders that captureViewBitmap overwrites on every call, so they keep only the most
     * recent capture.
     */
    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;
    // Width and height of each swatch in the color grid
    public static int swatchSize = 80;
    /**
     * Takes the active sticker out of edit mode. It is called before opening a new dialog, before
     * rendering with Next, and when the original image is tapped. It does nothing while no sticker
     * exists.
     */
    public EditClearCallback editStateListener = new EditClearCallback() {

        @Override
        public void onEditClear() {
            if (HD_Activity_Text.this.activeSticker != null) {
                HD_Activity_Text.this.activeSticker.setInEdit(false);
            }
        }
    };

    /**
     * Wraps Color.HSVToColor with alpha fixed at 255, so every palette colour is fully opaque.
     */
    public static int HSVToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(255, new float[]{hue, saturation, value});
    }

    /**
     * Builds the colour grid's list in bands. The hue loops step 20 degrees from 0 to 360
     * inclusive, which is 19 hues. That gives 19 vivid colours, then 57 lighter tints (saturation
     * 0.25, 0.5 and 0.75, three per hue), then 38 darker shades (value 0.5 and 0.75), then greys.
     * The greys step value by 0.1 from black.
     */
    public static ArrayList buildColorPalette() {
        ArrayList colors = new ArrayList();
        for (int hue = 0; hue <= 360; hue += 20) {
            int color = HD_Activity_Text.HSVToColor(hue, 1.0f, 1.0f);
            colors.add(Integer.valueOf(color));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            int color = HD_Activity_Text.HSVToColor(hue, 0.25f, 1.0f);
            colors.add(Integer.valueOf(color));
            color = HD_Activity_Text.HSVToColor(hue, 0.5f, 1.0f);
            colors.add(Integer.valueOf(color));
            color = HD_Activity_Text.HSVToColor(hue, 0.75f, 1.0f);
            colors.add(Integer.valueOf(color));
        }
        for (float hue = 0.0f; hue <= 360.0f; hue += 20.0f) {
            int color = HD_Activity_Text.HSVToColor(hue, 1.0f, 0.5f);
            colors.add(Integer.valueOf(color));
            color = HD_Activity_Text.HSVToColor(hue, 1.0f, 0.75f);
            colors.add(Integer.valueOf(color));
        }
        for (float greyScale = 0.0f; greyScale <= 1.0f; greyScale += 0.1f) {
            int color = HD_Activity_Text.HSVToColor(0.0f, 0.0f, greyScale);
            colors.add(Integer.valueOf(color));
        }
        return colors;
    }

    // Measures and lays out the view itself if it has not been measured yet
    public static Bitmap captureViewBitmap(View view) {
        // A view that has never been measured, such as the fresh ImageView built by the done
        // button, is sized to its wrap-content size and laid out at the origin. A view that has
        // already been measured is drawn at its current width and height. In either branch
        // Bitmap.createBitmap throws if a dimension is zero.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(-2, -2);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(viewCanvas);
            return viewBitmap;
        }
        viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(viewCanvas);
        return viewBitmap;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none
    public Bitmap cropToContent(Bitmap bitmap) {
        // The bounds start inverted: left and top begin past the far edge and right and bottom at
        // -1, so the first opaque pixel sets all four. If no pixel is opaque, right stays below
        // left and the method returns null. For example, a 10x10 bitmap whose only opaque pixel is
        // (3,4) ends with left=right=3 and top=bottom=4, giving a 1x1 crop at (3,4).
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                int color = bitmap.getPixel(x, y);
                // The top byte of the ARGB value is the alpha. Any pixel with nonzero alpha, even
                // a faint anti-aliased edge, counts as content.
                if ((color >> 24 & 255) <= 0) continue;
                if (x < left) {
                    left = x;
                }
                if (x > right) {
                    right = x;
                }
                if (y < top) {
                    top = y;
                }
                // Rows are scanned in increasing y, so bottom simply ends as the last row that has
                // any content.
                if (y <= bottom) continue;
                bottom = y;
            }
        }
        if (right < left || bottom < top) {
            return null;
        }
        // The +1 turns the inclusive right and bottom indices into a width and height.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Binds the navigation buttons, the layouts and the compare overlay, then opens the text
     * dialog immediately, so a dialog is already showing when the screen appears.
     */
    public final void initViews() {
        this.bindNavButtons();
        this.mainLayout = (FrameLayout)this.findViewById(R.id.text_fl_Main);
        this.textLayer = (FrameLayout)this.findViewById(R.id.fl_Text);
        this.originalImageView = (ImageView)this.findViewById(R.id.text_iv_Original_Image);
        // Both image views start with the same bitmap, because onCreate copied
        // HD_Activity_Edit.editedBitmap into originalBitmap just before this runs.
        this.originalImageView.setImageBitmap(this.originalBitmap);
        this.originalImageView.setOnClickListener(this);
        this.compareImageView = (ImageView)this.findViewById(R.id.text_iv_CompareImage);
        this.compareImageView.setImageBitmap(HD_Activity_Edit.editedBitmap);
        this.compareButton = (ImageView)this.findViewById(R.id.text_iv_Compare);
        // Shows the comparison image only while the button is held. Returning true on ACTION_DOWN
        // claims the gesture, which is what lets the matching ACTION_UP reach this listener.
        this.compareButton.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        HD_Activity_Text.this.compareImageView.setVisibility(View.VISIBLE);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        HD_Activity_Text.this.compareImageView.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });
        // This must follow bindNavButtons and the layout lookups, because showTextDialog's done
        // handler later adds stickers to textLayer.
        this.bindAddTextButton();
        this.showTextDialog();
    }

    public final void bindAddTextButton() {
        this.addTextButton = (ImageView)this.findViewById(R.id.ll_Add_Text);
        this.addTextButton.setOnClickListener(this);
    }

    public final void bindNavButtons() {
        this.backButtonNav = (ImageView)this.findViewById(R.id.text_Back);
        this.backButtonNav.setOnClickListener(this);
        this.nextButton = (ImageView)this.findViewById(R.id.text_Next);
        this.nextButton.setOnClickListener(this);
    }

    /**
     * Draws the view and its children at the current on-screen size into a new ARGB_8888 bitmap.
     * Next uses it to flatten the image and its stickers into one bitmap. The view must already be
     * laid out, or createBitmap gets a zero size and throws.
     */
    public final Bitmap renderViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a new dialog on every call. The colour and typeface go back to white and default, and
     * the input is centred. gravityMode is not reset here, so the alignment button continues its
     * cycle from where the previous dialog left it.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hd_layout_textdemo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start as soon as the dialog shows.
        this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final TextView temp = new TextView(this);
        this.currentColor = Color.WHITE;
        this.currentTypeface = Typeface.DEFAULT;
        this.textInput = dialog.findViewById(R.id.edittext);
        this.textInput.requestFocus();
        this.textInput.setTypeface(Typeface.DEFAULT);
        this.textInput.setTextColor(this.currentColor);
        this.textInput.setGravity(Gravity.CENTER);
        this.fontListLayout = dialog.findViewById(R.id.lyfontlist);
        this.fontListLayout.setVisibility(View.GONE);
        this.fontGrid = dialog.findViewById(R.id.gvfontlist);
        FontAdapter fontAdapter = new FontAdapter(this, this.fontFiles);
        this.fontGrid.setAdapter(fontAdapter);
        this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position picks the asset name from fontFiles. The typeface is loaded
                // from assets on each tap and applied to the input.
                HD_Activity_Text.this.currentTypeface = Typeface.createFromAsset(HD_Activity_Text.this.getAssets(), HD_Activity_Text.this.fontFiles[position]);
                HD_Activity_Text.this.textInput.setTypeface(HD_Activity_Text.this.currentTypeface);
                temp.setTypeface(HD_Activity_Text.this.currentTypeface);
            }
        });
        this.colorListLayout = dialog.findViewById(R.id.lycolorlist);
        this.colorListLayout.setVisibility(View.GONE);
        this.colorGrid = dialog.findViewById(R.id.gvcolorlist);
        final ArrayList colorList = HD_Activity_Text.buildColorPalette();
        // Reuses the platform single-line list item as a plain colour square. Its text is blanked
        // and its background set from the palette. The params are first set to MATCH_PARENT and
        // then overwritten, so each swatch ends up swatchSize by swatchSize pixels.
        ArrayAdapter adapter = new ArrayAdapter<Integer>(this.getApplicationContext(), android.R.layout.simple_list_item_1, colorList){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView)super.getView(position, convertView, parent);
                int color = (Integer)colorList.get(position);
                textView.setBackgroundColor(color);
                textView.setText("");
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = HD_Activity_Text.swatchSize;
                params.height = HD_Activity_Text.swatchSize;
                textView.setLayoutParams(params);
                textView.requestLayout();
                return textView;
            }
        };
        this.colorGrid.setAdapter(adapter);
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item comes from the adapter, which holds the same Integer list as the
                // palette, so the unboxed value is the swatch's colour.
                HD_Activity_Text.this.currentColor = (Integer)parent.getItemAtPosition(position);
                HD_Activity_Text.this.textInput.setTextColor(HD_Activity_Text.this.currentColor);
                temp.setTextColor(HD_Activity_Text.this.currentColor);
            }
        });
        this.keyboardButton = dialog.findViewById(R.id.iv_keyboard);
        // The keyboard, font and colour buttons keep the input method and the two pickers mutually
        // exclusive. Showing one hides the other two.
        this.keyboardButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)HD_Activity_Text.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(HD_Activity_Text.this.textInput, InputMethodManager.SHOW_FORCED);
                HD_Activity_Text.this.fontListLayout.setVisibility(View.GONE);
                HD_Activity_Text.this.colorListLayout.setVisibility(View.GONE);
            }
        });
        this.fontStyleButton = dialog.findViewById(R.id.iv_fontstyle);
        this.fontStyleButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                HD_Activity_Text.this.fontListLayout.setVisibility(View.VISIBLE);
                HD_Activity_Text.this.colorListLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)HD_Activity_Text.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HD_Activity_Text.this.textInput.getWindowToken(), 0);
            }
        });
        this.colorButton = dialog.findViewById(R.id.iv_color);
        this.colorButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)HD_Activity_Text.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HD_Activity_Text.this.textInput.getWindowToken(), 0);
                HD_Activity_Text.this.colorListLayout.setVisibility(View.VISIBLE);
                HD_Activity_Text.this.fontListLayout.setVisibility(View.GONE);
            }
        });
        this.gravityButton = dialog.findViewById(R.id.iv_gravity);
        this.gravityButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Cycles centre, then right, then left, then back to centre. The button icon
                // always matches the alignment just applied.
                if (HD_Activity_Text.this.gravityMode == 0) {
                    HD_Activity_Text.this.gravityMode = 1;
                    HD_Activity_Text.this.gravityButton.setImageDrawable(HD_Activity_Text.this.getResources().getDrawable(R.drawable.ic_align_right));
                    HD_Activity_Text.this.textInput.setGravity(Gravity.RIGHT);
                    temp.setGravity(Gravity.RIGHT);
                } else if (HD_Activity_Text.this.gravityMode == 1) {
                    HD_Activity_Text.this.gravityButton.setImageDrawable(HD_Activity_Text.this.getResources().getDrawable(R.drawable.ic_align_left));
                    HD_Activity_Text.this.textInput.setGravity(Gravity.LEFT);
                    temp.setGravity(Gravity.LEFT);
                    HD_Activity_Text.this.gravityMode = 2;
                } else if (HD_Activity_Text.this.gravityMode == 2) {
                    HD_Activity_Text.this.gravityMode = 0;
                    HD_Activity_Text.this.gravityButton.setImageDrawable(HD_Activity_Text.this.getResources().getDrawable(R.drawable.ic_aligncenter));
                    HD_Activity_Text.this.textInput.setGravity(Gravity.CENTER);
                    temp.setGravity(Gravity.CENTER);
                }
            }
        });
        this.doneButton = dialog.findViewById(R.id.iv_done);
        final TextView enteredText = dialog.findViewById(R.id.txtEnteredText);
        this.doneButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // matches("") is true only for an empty string. Text made only of spaces passes
                // this check and is drawn.
                if (HD_Activity_Text.this.textInput.getText().toString().matches("")) {
                    Toast.makeText(HD_Activity_Text.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    HD_Activity_Text.this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    String enteredTextValue = HD_Activity_Text.this.textInput.getText().toString();
                    if (!enteredTextValue.isEmpty()) {
                        Bitmap tempBitmap;
                        // Copies the input's text, typeface, colour and gravity onto the dialog's
                        // display TextView. Its drawing cache then gives a bitmap of exactly how
                        // the text looks.
                        enteredText.setText(enteredTextValue);
                        enteredText.setTypeface(HD_Activity_Text.this.textInput.getTypeface());
                        enteredText.setTextColor(HD_Activity_Text.this.textInput.getTextColors());
                        enteredText.setGravity(HD_Activity_Text.this.textInput.getGravity());
                        enteredText.setDrawingCacheEnabled(true);
                        ImageView imageView = new ImageView(HD_Activity_Text.this);
                        enteredText.buildDrawingCache();
                        imageView.setImageBitmap(enteredText.getDrawingCache());
                        // The cached snapshot is wrapped in a new, unattached ImageView. This
                        // makes captureViewBitmap take its measure-and-layout branch and copy the
                        // pixels into a new bitmap. cropToContent then trims the transparent
                        // margins, and the cropped result replaces the uncropped one in
                        // BitmapHolder.bitmap.
                        BitmapHolder.bitmap = tempBitmap = HD_Activity_Text.captureViewBitmap(imageView);
                        BitmapHolder.bitmap = HD_Activity_Text.this.cropToContent(tempBitmap);
                        // The drawing cache is released only after captureViewBitmap has copied
                        // its pixels into its own bitmap.
                        enteredText.setDrawingCacheEnabled(false);
                        InputMethodManager imm = (InputMethodManager)HD_Activity_Text.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(HD_Activity_Text.this.textInput.getWindowToken(), 0);
                    } else {
                        Toast.makeText(HD_Activity_Text.this, "text empty", Toast.LENGTH_SHORT).show();
                    }
                    // The sticker is added to textLayer and appended to stickerViews.
                    // selectSticker then deselects the previous sticker and puts this one in edit
                    // mode.
                    final StickerView stickerView = new StickerView(HD_Activity_Text.this);
                    stickerView.setBitmap(BitmapHolder.bitmap);
                    // The sticker fills the text layer, centred.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    HD_Activity_Text.this.textLayer.addView(stickerView, params);
                    HD_Activity_Text.this.stickerViews.add(stickerView);
                    HD_Activity_Text.this.selectSticker(stickerView);
                    stickerView.setOperationListener(new StickerView.OperationListener(){

                        @Override
                        public void onDelete() {
                            // Removes the sticker from both the list and the layer, so the two
                            // stay in step.
                            HD_Activity_Text.this.stickerViews.remove(stickerView);
                            HD_Activity_Text.this.textLayer.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView stickerView2) {
                            // activeSticker is non-null here, because selectSticker set it when
                            // this sticker was placed.
                            HD_Activity_Text.this.activeSticker.setInEdit(false);
                            HD_Activity_Text.this.activeSticker = stickerView2;
                            HD_Activity_Text.this.activeSticker.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(StickerView stickerView2) {
                            // Moves the sticker to the end of stickerViews; if it is already last,
                            // nothing changes. For example, [A, B, C] with B brought forward
                            // becomes [A, C, B]. Only the list order changes here; textLayer's
                            // child order is not touched in this method.
                            int index = HD_Activity_Text.this.stickerViews.indexOf(stickerView2);
                            if (index == HD_Activity_Text.this.stickerViews.size() - 1) {
                                return;
                            }
                            StickerView stickerView1 = (StickerView)HD_Activity_Text.this.stickerViews.remove(index);
                            HD_Activity_Text.this.stickerViews.add(HD_Activity_Text.this.stickerViews.size(), stickerView1);
                        }
                    });
                    // The dialog closes only after a sticker is placed, so empty input leaves it
                    // open.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Window size attributes are applied after show(). They copy the current attributes and
        // change only width and height, so the dialog fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on.
     */
    public final void selectSticker(StickerView stickerView) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = stickerView;
        this.activeSticker.setInEdit(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Add_Text: {
                this.editStateListener.onEditClear();
                this.showTextDialog();
                break;
            }
            case R.id.text_Next: {
                this.editStateListener.onEditClear();
                HD_Activity_Edit.editedBitmap = this.renderViewToBitmap(this.mainLayout);
                this.finish();
                break;
            }
            case R.id.text_Back: {
                this.finish();
                break;
            }
            case R.id.text_iv_Original_Image: {
                this.editStateListener.onEditClear();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hd__activity_text);
        this.originalBitmap = HD_Activity_Edit.editedBitmap;
        this.initViews();
    }

}
