/*
 * Adds nothing to MagicBrushAdapter; the drawable list goes straight to it.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class SizeAdapter extends MagicBrushAdapter {
    public SizeAdapter(Context context, List<Integer> drawables) {
        super(context, drawables);
    }
}
