package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one image a drawable id. The item keeps the image's aspect ratio within the size its
 * parent gives, so it is square in the sticker grid and in the strips.
 */
public class StickerAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Integer> ids;

	public StickerAdapter(Context context, ArrayList<Integer> ids) {
		this.context = context;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setAdjustViewBounds(true);
		view.setImageResource(ids.get(position));
		return view;
	}
}
