/*
 * Each cell is an ImageView, reused when the grid hands one back, padded by 4 dp and set to its
 * position's drawable id. adjustViewBounds makes the view's size follow the image's aspect ratio.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one image a drawable id. The item keeps the image's aspect ratio within the size its
 * parent gives, so it is square in the sticker grid and in the strips.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

	public StickerAdapter(Context context, ArrayList<Integer> ids) {
		super(context, 0, ids);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		// 4 dp in pixels, for example 8 px at density 2; the cast truncates any fraction.
		int padding = (int) (4 * getContext().getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setAdjustViewBounds(true);
		view.setImageResource(getItem(position));
		return view;
	}
}
