/*
 * Shows a list of drawable ids as square cells and highlights the one at selectedPosition;
 * subclasses either tint these cells or wrap them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.util.List;

/**
 * Cells that each show one drawable, the selected one on the highlight colour. The other drawable lists
 * (brush styles, colours, sizes, eraser sizes, stickers, frames, effects) reuse it.
 */
public class MagicBrushAdapter extends BaseAdapter {
    public final Context context;
    public final List<Integer> drawables;
    /**
     * -1 matches no position, so no cell starts highlighted.
     */
    public int selectedPosition = -1;

    public MagicBrushAdapter(Context context, List<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    /**
     * Only stores the index; the cells show the change the next time getView runs for them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The cell is 56 dp square with a twelfth of that as padding: at density 2 that is 112 px
        // with 9 px padding, after integer division.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        int padding = size / 12;
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setPadding(padding, padding, padding, padding);
        cell.setImageResource(drawables.get(position));
        // The background is set on every call, so a recycled cell loses a highlight it had for
        // another position.
        cell.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.custom_main) : Color.TRANSPARENT);
        return cell;
    }
}
