/*
 * Each cell is a white, centred TextView showing the same sample word in the typeface loaded from
 * the asset path at that position, so the cells differ only by font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** The font grid: one cell a font file from assets, showing a sample in that font. */
public class FontAdapter extends ArrayAdapter<String> {

	public FontAdapter(Context context, String[] fontFiles) {
		// Resource id 0, because getView builds its own views instead of inflating a layout.
		super(context, 0, fontFiles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setTextSize(24);
		view.setText("Abc");
		// Loads the typeface anew each time a cell is bound. A path that names no font asset makes
		// createFromAsset throw.
		view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
		return view;
	}
}
