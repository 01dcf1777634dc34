/*
 * Eraser-size cells, shown by the shared drawable adapter without changes.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class EraserAdapter extends MagicBrushAdapter {
    public EraserAdapter(Context context, List<Integer> drawables) {
        super(context, drawables);
    }
}
