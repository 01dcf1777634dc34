package unnamed;

import android.graphics.Bitmap;

/**
 * What the editor and its screens share: the picture the DSLR screen hands on, the size of the shown
 * picture when a tool opens, whether cropping is offered, and the saved result.
 */
public class EditorState {
    public static Bitmap sourceBitmap;
    public static Bitmap finalBitmap;
    public static String savedImagePath;
    public static boolean cropEnabled;
    public static int imageWidth;
    public static int imageHeight;
}
