/*
 * Shows each effect as its thumbnail over its name, with the name's colour marking the selected
 * effect; the base class supplies the thumbnail cell and the selection index.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect list: each effect's thumbnail with its name below.
 */
public class EffectAdapter extends MagicBrushAdapter {
    /**
     * Kept for the names; the base class holds only the thumbnail ids built from this same list,
     * so positions in both match.
     */
    private final List<EffectItem> effects;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects) {
        super(context, thumbnails(effects));
        this.effects = effects;
    }

    private static List<Integer> thumbnails(List<EffectItem> effects) {
        List<Integer> thumbnails = new ArrayList<>();
        for (EffectItem effect : effects) {
            thumbnails.add(effect.getThumbResource());
        }
        return thumbnails;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // null makes the base class build a fresh ImageView, since any recycled view here is this
        // method's LinearLayout.
        View thumbnail = super.getView(position, null, parent);
        // The thumbnail's size is copied into LinearLayout params because it now sits inside the
        // cell rather than directly in the list.
        cell.addView(thumbnail, new LinearLayout.LayoutParams(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height));
        TextView name = new TextView(context);
        name.setText(effects.get(position).getName());
        name.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.custom_main : R.color.white));
        cell.addView(name);
        return cell;
    }
}
