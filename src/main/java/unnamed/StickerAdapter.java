/*
 * Adds nothing to MagicBrushAdapter; the sticker list goes straight to it.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class StickerAdapter extends MagicBrushAdapter {
    public StickerAdapter(Context context, List<Integer> stickers) {
        super(context, stickers);
    }
}
