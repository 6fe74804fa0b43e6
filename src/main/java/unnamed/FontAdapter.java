package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The font grid: one cell a font file from assets, showing a sample in that font. */
public class FontAdapter extends BaseAdapter {
	private final Context context;
	private final String[] fontFiles;

	public FontAdapter(Context context, String[] fontFiles) {
		this.context = context;
		this.fontFiles = fontFiles;
	}

	@Override
	public int getCount() {
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return fontFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setTextSize(24);
		view.setText("Abc");
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
		return view;
	}
}
