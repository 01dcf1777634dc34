/*
 * Passes its context and drawable list straight to MagicBrushAdapter, adding nothing.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class BrushStyleAdapter extends MagicBrushAdapter {
    public BrushStyleAdapter(Context context, List<Integer> drawables) {
        super(context, drawables);
    }
}
