package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The colour panel: each white swatch tinted with the pen colour of its position.
 */
public class ColorAdapter extends MagicBrushAdapter {
    public ColorAdapter(Context context, List<Integer> swatches) {
        super(context, swatches);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) super.getView(position, convertView, parent);
        cell.setColorFilter(PenView.COLORS[position], PorterDuff.Mode.MULTIPLY);
        return cell;
    }
}
