/*
 * Builds a drawing screen over the image in HD_Activity_Edit.editedBitmap, with two modes: a stamp
 * brush picked from an eight-item grid and a freehand pen with style, color, size and eraser
 * lists. onCreate reads the bitmap, then initViews wires the back/next buttons, sizes the main
 * frame and calls initFooter, which builds the magic panel (through initMagicGrid) and the pen
 * panel with its four list panels. One onClick handles the mode tabs, both clear buttons, the four
 * pen sub-tabs, back and next. Picking a grid item flattens the current stamps into an image,
 * rebuilds four static stamp bitmaps through the shared, never-reset stampMatrix, and attaches a
 * fresh MagicBrushView. Next captures the whole frame back into HD_Activity_Edit.editedBitmap.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Views.HD_HorizontalList_View;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.BaseActivity;
import unnamed.EraserAdapter;
import unnamed.EditorState;
import unnamed.BrushStyleAdapter;
import unnamed.MagicBrushAdapter;
import unnamed.MagicBrushView;
import unnamed.PenView;
import unnamed.ColorAdapter;
import unnamed.SizeAdapter;

public class HD_Activity_Draw extends BaseActivity implements View.OnClickListener {

    /**
     * Last grid position picked in the magic grid, 0 to 7 for the eight brushes; set before the
     * branch on it in selectItem and kept after the activity ends because it is static.
     */
    public static int selectedMagic;

    /**
     * Snapshot of magicContainer taken on each grid selection and shown in magicImage, so stamps
     * from the previous brush view stay visible after that view is removed.
     */
    public static Bitmap drawnBitmap;

    public ImageView clearMagicButton;
    public ImageView clearPenButton;

    /**
     * Four stamp images rebuilt on every grid selection; each is decoded, scaled to a fixed pixel
     * size (70, 45, 60 and 40) and, for all but stamp2, replaced by a rotated copy.
     */
    public static Bitmap stamp1;
    public static Bitmap stamp2;
    public static Bitmap stamp3;
    public static Bitmap stamp4;
    /**
     * Six drawable ids for the style list; position i maps to setBrushStyle(i+1) in
     * initStylePanel.
     */
    public ArrayList<Integer> brushStyles;
    public ImageView backButton;
    public ArrayList<Integer> colors;
    public ImageView nextButton;
    /**
     * Holds the original image plus both drawing layers; its size comes from EditorState and it is
     * the view captured by draw_Next.
     */
    public FrameLayout mainFrame;
    /**
     * Panel slid in by the TranslateAnimation in onClick whenever either mode tab is tapped.
     */
    public FrameLayout listPanel;
    //general elements
    public ImageView originalImageView;

    /**
     * Static copy of the image being edited, read from HD_Activity_Edit.editedBitmap in onCreate.
     */
    public static Bitmap originalBitmap;

    //footer

    public ImageView magicIcon;
    public ImageView penIcon;

    public TextView magicLabel;
    public TextView penLabel;

    /**
     * Shared by loadEraserDots and loadSizeDots; each replaces it with a new list, so the eraser
     * and size adapters keep separate list objects.
     */
    public ArrayList<Integer> dotDrawables;


    /**
     * Parent of the current MagicBrushView; captured, emptied and refilled on each grid selection.
     */
    public FrameLayout magicContainer;
    public LinearLayout magicPanel;
    public LinearLayout penBrushPanel;
    public LinearLayout brushListPanel;

    public TextView styleTab;
    public TextView colorTab;
    public TextView sizeTab;
    public TextView eraserTab;

    public HD_HorizontalList_View magicGrid;
    public HD_HorizontalList_View stylePanel;
    public HD_HorizontalList_View colorPanel;
    public HD_HorizontalList_View sizePanel;
    public HD_HorizontalList_View eraserPanel;

    public ImageView magicImage;
    public MagicBrushAdapter magicAdapter;
    public BrushStyleAdapter brushStyleAdapter;
    public ColorAdapter colorAdapter;
    public SizeAdapter sizeAdapter;
    public EraserAdapter eraserAdapter;


    public FrameLayout penContainer;
    /**
     * Pen drawing layer; replaced by a new instance on clear_Pen, so every list handler calls the
     * field rather than holding its own reference.
     */
    public PenView penView;
    public LinearLayout magicTab, penTab;
    /**
     * Current stamp drawing view; recreated on each grid selection and on clear_magic, and
     * attached to magicContainer only inside the grid's selectItem.
     */
    public MagicBrushView magicBrushView;
    /**
     * Rotated copy of stamp2; stamp2 itself keeps only the scaled, unrotated image.
     */
    public static Bitmap rotatedStamp2;
    public ArrayList<Integer> magicBrushes;
    /**
     * Static and never reset here, so every postRotate adds to all earlier rotations, across
     * selections and across instances of this activity.
     */
    public static Matrix stampMatrix = new Matrix();

    /**
     * Fills a new six-entry list, dot6 first; the positions line up with the six brush sizes set
     * in initEraserPanel.
     */
    public final void loadEraserDots() {
        dotDrawables = new ArrayList<Integer>();
        dotDrawables.add(R.drawable.dot6);
        dotDrawables.add(R.drawable.dot5);
        dotDrawables.add(R.drawable.dot4);
        dotDrawables.add(R.drawable.dot3);
        dotDrawables.add(R.drawable.dot2);
        dotDrawables.add(R.drawable.dot1);
    }

    /**
     * Same six entries as loadEraserDots in a new list; initSizePanel maps its positions to the
     * same six sizes.
     */
    public final void loadSizeDots() {
        dotDrawables = new ArrayList<Integer>();
        dotDrawables.add(R.drawable.dot6);
        dotDrawables.add(R.drawable.dot5);
        dotDrawables.add(R.drawable.dot4);
        dotDrawables.add(R.drawable.dot3);
        dotDrawables.add(R.drawable.dot2);
        dotDrawables.add(R.drawable.dot1);
    }

    /**
     * Six entries, so the style handler's branches for positions 0 to 5 cover every item.
     */
    public final void loadBrushStyles() {
        brushStyles = new ArrayList<Integer>();
        brushStyles.add(R.drawable.stylebrush1);
        brushStyles.add(R.drawable.stylebrush2);
        brushStyles.add(R.drawable.stylebrush3);
        brushStyles.add(R.drawable.stylebrush4);
        brushStyles.add(R.drawable.stylebrush5);
        brushStyles.add(R.drawable.stylebrush6);
    }

    /**
     * Fifteen entries that fix how many color cells the adapter shows; the tapped position, not
     * the drawable, is what reaches penView.setPaintColor.
     */
    public final void loadColors() {
        colors = new ArrayList<Integer>();
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);
        colors.add(R.drawable.white);

    }


    /**
     * Must run after setContentView, since every view here is looked up by id; both mode tabs
     * route their taps to onClick.
     */
    public final void initFooter() {
        magicTab = findViewById(R.id.lll_Magic);

        magicTab.setOnClickListener(this);
        penTab = findViewById(R.id.lll_Pen);

        penTab.setOnClickListener(this);

        magicIcon = findViewById(R.id.ll_Magic);
        penIcon = findViewById(R.id.ll_Pen);

        magicLabel = findViewById(R.id.tv_Magic);
        penLabel = findViewById(R.id.tv_Pen);

        initMagicPanel();
        initPenPanel();
    }

    /**
     * Back and next share onClick; back only finishes, next also writes the captured frame back to
     * the edit screen.
     */
    public final void initNavButtons() {

        backButton = findViewById(R.id.draw_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.draw_Next);
        nextButton.setOnClickListener(this);
    }

    /**
     * Call order matters: the main frame must be sized and given originalBitmap before initFooter
     * builds the drawing panels inside it.
     */
    public final void initViews() {
        initNavButtons();

        mainFrame = findViewById(R.id.draw_fl_Main);
        // The drawing frame takes the EditorState image size. draw_Next captures this frame, so
        // the result has the same size.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(EditorState.imageWidth, EditorState.imageHeight, Gravity.CENTER));

        originalImageView = findViewById(R.id.draw_iv_Original_Image);
        originalImageView.setImageBitmap(originalBitmap);

        listPanel = findViewById(R.id.fl_ListPanel);

        initFooter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_draw);
        // Must be read before initViews, which puts originalBitmap on the image view. A null
        // editedBitmap leaves that view empty.
        originalBitmap = HD_Activity_Edit.editedBitmap;
        initViews();
    }

    /**
     * The brush view made here is not attached; it is added to magicContainer only when a grid
     * item is picked.
     */
    public final void initMagicPanel() {
        magicBrushView = new MagicBrushView(HD_Activity_Draw.this);
        magicPanel = findViewById(R.id.ll_magic_panel);
        magicGrid = findViewById(R.id.grid_magic);
        clearMagicButton = findViewById(R.id.clear_magic);
        clearMagicButton.setOnClickListener(this);
        // Must follow the lookup of magicGrid above, since it sets the adapter on it.
        initMagicGrid();
    }

    /**
     * penView is created but not attached until the Pen tab is tapped. brushListPanel and all four
     * list panels start GONE; a sub-tab tap shows the shared panel and exactly one of the four
     * lists.
     */
    public final void initPenPanel() {
        penContainer = findViewById(R.id.fl_Pen_Container);
        penView = new PenView(this);
        penBrushPanel = findViewById(R.id.ll_Brush_Panel);
        clearPenButton = findViewById(R.id.clear_Pen);
        clearPenButton.setOnClickListener(this);
        brushListPanel = findViewById(R.id.ll_Brush_List_Panel);
        brushListPanel.setVisibility(View.GONE);
        styleTab = findViewById(R.id.tv_B_Style);
        colorTab = findViewById(R.id.tv_B_Color);
        sizeTab = findViewById(R.id.tv_B_Size);
        eraserTab = findViewById(R.id.tv_B_Eraser);
        styleTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        eraserTab.setOnClickListener(this);
        stylePanel = findViewById(R.id.ll_B_Style_Panel);
        colorPanel = findViewById(R.id.ll_B_Coler_Panel);
        sizePanel = findViewById(R.id.ll_B_Size_Panel);
        eraserPanel = findViewById(R.id.ll_B_Eraser_Panel);
        stylePanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        eraserPanel.setVisibility(View.GONE);
        initStylePanel();
        initColorPanel();
        initSizePanel();
        initEraserPanel();
    }

    /**
     * Loads the color list first so the adapter is built on the filled list.
     */
    public final void initColorPanel() {
        loadColors();
        colorAdapter = new ColorAdapter(this, colors);


        colorPanel.setAdapter(colorAdapter);
        colorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }

            // Marks the tapped cell, redraws the list to show the mark, then passes the raw
            // position as the color index to penView.
            private void selectItem(int i) {
                colorAdapter.setSelectedPosition(i);
                colorAdapter.notifyDataSetChanged();
                penView.setPaintColor(i);

            }
        });
    }


    /**
     * Picking a size here only sets the brush size; eraser mode itself is turned on by the
     * tv_B_Eraser tap in onClick.
     */
    public final void initEraserPanel() {
        loadEraserDots();
        eraserAdapter = new EraserAdapter(this, dotDrawables);


        eraserPanel.setAdapter(eraserAdapter);
        eraserPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }

            // Positions map to sizes 2, 6, 10, 15, 20 and 25; for example position 3 sets 15. A
            // position past 5 marks the cell but leaves the size unchanged.
            private void selectItem(int i) {
                eraserAdapter.setSelectedPosition(i);
                eraserAdapter.notifyDataSetChanged();
                if (i == 0) {
                    penView.setBrushSize(2);
                } else if (i == 1) {
                    penView.setBrushSize(6);
                } else if (i == 2) {
                    penView.setBrushSize(10);
                } else if (i == 3) {
                    penView.setBrushSize(15);
                } else if (i == 4) {
                    penView.setBrushSize(20);
                } else if (i == 5) {
                    penView.setBrushSize(25);
                }
            }
        });
    }

    /**
     * Same position-to-size mapping as the eraser list, but reached while erase mode is off.
     */
    public final void initSizePanel() {
        loadSizeDots();
        sizeAdapter = new SizeAdapter(this, dotDrawables);


        sizePanel.setAdapter(sizeAdapter);
        sizePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }

            // Position 0 gives size 2 and position 5 gives 25; anything past 5 changes only the
            // highlight.
            private void selectItem(int i) {
                sizeAdapter.setSelectedPosition(i);
                sizeAdapter.notifyDataSetChanged();
                if (i == 0) {
                    penView.setBrushSize(2);
                } else if (i == 1) {
                    penView.setBrushSize(6);
                } else if (i == 2) {
                    penView.setBrushSize(10);
                } else if (i == 3) {
                    penView.setBrushSize(15);
                } else if (i == 4) {
                    penView.setBrushSize(20);
                } else if (i == 5) {
                    penView.setBrushSize(25);
                }
            }
        });
    }

    /**
     * Each of the six positions picks one of penView's six style setters; the adapter's highlight
     * is updated before the style is applied.
     */
    public final void initStylePanel() {
        loadBrushStyles();
        brushStyleAdapter = new BrushStyleAdapter(this, brushStyles);


        stylePanel.setAdapter(brushStyleAdapter);
        stylePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }

            private void selectItem(int i) {
                brushStyleAdapter.setSelectedPosition(i);
                brushStyleAdapter.notifyDataSetChanged();
                if (i == 0) {
                    penView.setBrushStyle1();
                } else if (i == 1) {
                    penView.setBrushStyle2();
                } else if (i == 2) {
                    penView.setBrushStyle3();
                } else if (i == 3) {
                    penView.setBrushStyle4();
                } else if (i == 4) {
                    penView.setBrushStyle5();
                } else if (i == 5) {
                    penView.setBrushStyle6();
                }

            }
        });
    }


    /**
     * Writes value into the given activity's stampSeed and returns it, so the assignment can be
     * used inside an expression.
     */
    public static int setStampSeed(HD_Activity_Draw activity, int value) {
        activity.stampSeed = value;
        return value;
    }

    /**
     * Inclusive on both ends: randomInt(0, 12) calls nextInt(13) and yields 0 to 12. With min
     * equal to max it returns min; with max below min the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; a view not yet laid out has
     * width or height 0, and Bitmap.createBitmap throws for that.
     */
    public final Bitmap captureView(View v) {
        final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Eight entries, matching the eight branches (0 to 7) in the grid's selectItem.
     */
    public final void loadMagicBrushes() {
        magicBrushes = new ArrayList<Integer>();
        magicBrushes.add(R.drawable.paintbrush1);
        magicBrushes.add(R.drawable.paintbrush2);
        magicBrushes.add(R.drawable.paintbrush3);
        magicBrushes.add(R.drawable.paintbrush4);
        magicBrushes.add(R.drawable.paintbrush5);
        magicBrushes.add(R.drawable.paintbrush6);
        magicBrushes.add(R.drawable.paintbrush7);
        magicBrushes.add(R.drawable.paintbrush8);

    }

    /**
     * Called from initMagicPanel after magicGrid is found; also looks up the container and the
     * image that later hold the flattened stamps.
     */
    public final void initMagicGrid() {
        magicContainer = findViewById(R.id.fl_Magic_Brush_Container);
        magicImage = findViewById(R.id.magic_image);
        loadMagicBrushes();
        magicAdapter = new MagicBrushAdapter(this, magicBrushes);


        magicGrid.setAdapter(magicAdapter);
        magicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }

            // Every branch follows the same order: capture the container into drawnBitmap, detach
            // the old brush view, build a new one, rebuild the four stamps, then attach the new
            // view. The static offsets are reset to 0 first so the new view starts from a zero
            // offset.
            private void selectItem(int i) {
                magicAdapter.setSelectedPosition(i);
                magicAdapter.notifyDataSetChanged();
                selectedMagic = i;
                MagicBrushView.offsetX = 0;
                MagicBrushView.offsetY = 0;
                stampSeed = new Random().nextInt();
                // make the seed non-negative
                if (stampSeed < 0) {
                    stampSeed = -stampSeed;
                }
                // Position 0 uses the s_cirlce1 to s_cirlce4 drawables; the same steps repeat
                // below for the other seven positions with their own drawables.
                if (selectedMagic == 0) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    // Captured before the old view is removed, so its stamps are kept as pixels in
                    // magicImage instead of being lost.
                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    // Removing before creating keeps exactly one brush view in the container;
                    // adding the new one is left until after the stamps are rebuilt.
                    magicContainer.removeView(magicBrushView);
                    // Rotates by the value of rotationIndex itself (0 to 12 degrees), on top of
                    // all rotation left in stampMatrix from earlier selections.
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_cirlce1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_cirlce2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_cirlce3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_cirlce4);

                    // Fixed pixel sizes: 70 for stamp1, 45 for stamp2, 60 for stamp3 and 40 for
                    // stamp4, applied before any rotation.
                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    // stamp1 takes the matrix as it stands now, before this selection adds its
                    // random angles.
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    // A new index 0 to 12, so only the first thirteen entries of rotationAngles
                    // can be read.
                    rotationIndex = randomInt(0, 12);

                    // Worked example from an identity matrix with rotationIndex 0: the first
                    // postRotate adds 0; if the new index is 4 the angle is 150, so 180 plus 150
                    // gives 330 degrees for stamp2 and stamp3; a second draw of 2 adds 60, giving
                    // 390 (30) for stamp4; adding the index 4 leaves 34 degrees in the matrix for
                    // the next selection.
                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    // The rotated result goes to rotatedStamp2, so stamp2 still holds the
                    // unrotated 45-pixel image.
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    // stamp4 carries one more random angle than stamp2 and stamp3.
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    // Leaves the index added to the matrix, so the next selection starts from this
                    // total rotation.
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 1) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_hrt1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_hrt2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_hrt3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_hrt4);
                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 2) {
                    MagicBrushView.offsetY = 0;

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);
                    rotationIndex = randomInt(0, 12);
                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_mpl1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_mpl2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_mpl3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_mpl4);
                    stampMatrix.postRotate(rotationIndex);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 3) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_ribbon1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_ribbon2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_ribbon3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_ribbon4);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 4) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_star1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_star2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_star3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_star4);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 5) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);


                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_bday1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_bday2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_bday3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_bday4);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 6) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_lol1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_lol2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_lol3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_lol4);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                } else if (selectedMagic == 7) {
                    MagicBrushView.offsetY = 0;
                    stampHistory.add(stampSeed);

                    drawnBitmap = captureView(magicContainer);
                    magicImage.setImageBitmap(drawnBitmap);
                    magicContainer.invalidate();

                    magicContainer.removeView(magicBrushView);
                    stampMatrix.postRotate(rotationIndex);
                    magicBrushView = new MagicBrushView(HD_Activity_Draw.this);

                    stamp1 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_leaf1);
                    stamp2 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_leaf2);
                    stamp3 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_leaf3);
                    stamp4 = BitmapFactory.decodeResource(HD_Activity_Draw.this.getResources(), R.drawable.s_leaf4);

                    stamp1 = Bitmap.createScaledBitmap(stamp1, 70, 70, true);
                    stamp2 = Bitmap.createScaledBitmap(stamp2, 45, 45, true);
                    stamp3 = Bitmap.createScaledBitmap(stamp3, 60, 60, true);
                    stamp4 = Bitmap.createScaledBitmap(stamp4, 40, 40, true);
                    stamp1 = Bitmap.createBitmap(stamp1, 0, 0, stamp1.getWidth(), stamp1.getHeight(), stampMatrix, true);
                    rotationIndex = randomInt(0, 12);

                    int rotationValue = rotationAngles[rotationIndex];
                    stampMatrix.postRotate(180);
                    stampMatrix.postRotate(rotationValue);
                    rotatedStamp2 = Bitmap.createBitmap(stamp2, 0, 0, stamp2.getWidth(), stamp2.getHeight(), stampMatrix, true);
                    stamp3 = Bitmap.createBitmap(stamp3, 0, 0, stamp3.getWidth(), stamp3.getHeight(), stampMatrix, true);
                    rotationValue = randomInt(0, 12);
                    rotationValue = rotationAngles[rotationValue];
                    stampMatrix.postRotate(rotationValue);
                    stamp4 = Bitmap.createBitmap(stamp4, 0, 0, stamp4.getWidth(), stamp4.getHeight(), stampMatrix, true);
                    stampMatrix.postRotate(rotationIndex);
                    magicContainer.addView(magicBrushView);
                }

            }
        });
    }


    /**
     * Fifteen angles in degrees; randomInt(0, 12) reaches only indexes 0 to 12, so the last two
     * entries are never picked here.
     */
    public static Integer[] rotationAngles = {0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330, 360, 150, 180, 200};
    /**
     * Grows by one seed on each grid selection outside position 2 and is never cleared in this
     * class.
     */
    public ArrayList<Integer> stampHistory = new ArrayList<Integer>();
    /**
     * Static index into rotationAngles, also passed directly to postRotate as degrees; it persists
     * across selections and activity instances.
     */
    public static int rotationIndex = 0;
    /**
     * Random value set on each grid selection and negated when negative before it is stored in
     * stampHistory.
     */
    public int stampSeed;


    /**
     * One handler for every clickable view registered in this activity, dispatched on view id.
     */
    public void onClick(View v) {
        // Starts the panel 200 pixels below its place and slides it up; the two mode-tab cases
        // give it 500 ms and keep the end position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
        switch (v.getId()) {
            // Highlights the Magic tab, hides both panels, lets the brush view take touches and
            // shows the magic panel.
            case R.id.lll_Magic:
                magicIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                penIcon.setColorFilter(getResources().getColor(R.color.text_color));
                magicLabel.setTextColor(getResources().getColor(R.color.custom_main));
                penLabel.setTextColor(getResources().getColor(R.color.text_color));
                hideMagicAndPenPanels();
                // Touch is enabled on the current brush view, which may not be attached yet if no
                // grid item has been picked.
                magicBrushView.setIs_touch("true");
                magicPanel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                listPanel.startAnimation(animation);
                break;
            // Switches to pen mode and turns off touch on the brush view so strokes reach the pen
            // layer.
            case R.id.lll_Pen:
                penIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                magicIcon.setColorFilter(getResources().getColor(R.color.text_color));
                penLabel.setTextColor(getResources().getColor(R.color.custom_main));
                magicLabel.setTextColor(getResources().getColor(R.color.text_color));
                magicBrushView.setIs_touch("false");
                hideMagicAndPenPanels();
                penBrushPanel.setVisibility(View.VISIBLE);
                // Removing first makes the add safe to repeat: addView throws
                // IllegalStateException for a view that already has a parent, while removeView of
                // a view not in the container does nothing.
                penContainer.removeView(penView);
                penContainer.addView(penView);
                animation.setDuration(500);
                animation.setFillAfter(true);
                listPanel.startAnimation(animation);
                break;
            // Drops the brush view and the flattened image, and resets the vertical offset. The
            // new brush view made here stays detached until a grid item is picked again.
            case R.id.clear_magic:
                magicBrushView.setIs_touch("false");
                magicContainer.removeView(magicBrushView);
                MagicBrushView.offsetY = 0;
                magicImage.setImageBitmap(null);
                magicContainer.invalidate();
                magicContainer.removeView(magicBrushView);
                // Only asks the runtime to collect garbage; the call does not guarantee that the
                // dropped bitmaps are freed.
                System.gc();
                magicBrushView = new MagicBrushView(HD_Activity_Draw.this);
                break;
            // Replaces the pen layer with a new PenView, which drops the old strokes; later list
            // taps act on the new instance.
            case R.id.clear_Pen:
                penContainer.removeView(penView);
                penView = new PenView(this);
                penContainer.addView(penView);
                break;
            // Each pen sub-tab shows the shared list panel, highlights itself, whitens the other
            // three tabs and shows only its own list.
            case R.id.tv_B_Style:
                brushListPanel.setVisibility(View.VISIBLE);
                styleTab.setTextColor(getResources().getColor(R.color.custom_main));
                colorTab.setTextColor(getResources().getColor(R.color.white));
                sizeTab.setTextColor(getResources().getColor(R.color.white));
                eraserTab.setTextColor(getResources().getColor(R.color.white));
                // Style, color and size all leave erase mode, so choosing one of them returns the
                // pen to drawing.
                penView.setErase(false);
                stylePanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Color:
                brushListPanel.setVisibility(View.VISIBLE);
                styleTab.setTextColor(getResources().getColor(R.color.white));
                colorTab.setTextColor(getResources().getColor(R.color.custom_main));
                sizeTab.setTextColor(getResources().getColor(R.color.white));
                eraserTab.setTextColor(getResources().getColor(R.color.white));
                penView.setErase(false);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Size:
                brushListPanel.setVisibility(View.VISIBLE);
                styleTab.setTextColor(getResources().getColor(R.color.white));
                colorTab.setTextColor(getResources().getColor(R.color.white));
                sizeTab.setTextColor(getResources().getColor(R.color.custom_main));
                eraserTab.setTextColor(getResources().getColor(R.color.white));
                penView.setErase(false);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.VISIBLE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Eraser:
                brushListPanel.setVisibility(View.VISIBLE);
                styleTab.setTextColor(getResources().getColor(R.color.white));
                colorTab.setTextColor(getResources().getColor(R.color.white));
                sizeTab.setTextColor(getResources().getColor(R.color.white));
                eraserTab.setTextColor(getResources().getColor(R.color.custom_main));
                // Only this sub-tab turns erase mode on; its list then sets the eraser's size.
                penView.setErase(true);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.VISIBLE);
                break;
            // Finishes without writing anything back, so HD_Activity_Edit.editedBitmap keeps its
            // earlier value.
            case R.id.draw_Back:
                finish();
                break;
            case R.id.draw_Next:
                // The captured frame, with the original image and whatever is drawn over it,
                // replaces HD_Activity_Edit.editedBitmap. Back finishes without touching it.
                HD_Activity_Edit.editedBitmap = captureView(mainFrame);
                finish();
                break;
        }
    }

    /**
     * Hides both mode panels so a mode tab can show exactly one of them afterwards.
     */
    public final void hideMagicAndPenPanels() {
        magicPanel.setVisibility(View.GONE);
        penBrushPanel.setVisibility(View.GONE);
    }
}
