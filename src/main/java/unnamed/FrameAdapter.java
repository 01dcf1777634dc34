/*
 * Shows each frame's list thumbnail through the shared drawable cells. The list of ids is built in
 * the frames' order before the base constructor stores it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame list: each frame's thumbnail.
 */
public class FrameAdapter extends MagicBrushAdapter {
    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        super(context, thumbnails(frames));
    }

    private static List<Integer> thumbnails(List<FrameItem> frames) {
        List<Integer> thumbnails = new ArrayList<>();
        for (FrameItem frame : frames) {
            thumbnails.add(frame.getThumbResource());
        }
        return thumbnails;
    }
}
