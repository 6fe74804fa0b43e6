/*
 * Adapts a listener of its own interface, which does not extend the base one, by wrapping it in a
 * StickerView.OperationListener that forwards each call.
 */
package unnamed;

import android.content.Context;

/** A text sticker: a StickerView of the rendered text's bitmap, its listener typed for text. */
public class TextStickerView extends StickerView {
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(TextStickerView textStickerView);

		void onTop(TextStickerView textStickerView);
	}

	public TextStickerView(Context context) {
		super(context);
	}

	public void setOperationListener(final OperationListener listener) {
		// The casts hold because the base view passes only itself, which is always a
		// TextStickerView here.
		super.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				listener.onDeleteClick();
			}

			@Override
			public void onEdit(StickerView stickerView) {
				listener.onEdit((TextStickerView) stickerView);
			}

			@Override
			public void onTop(StickerView stickerView) {
				listener.onTop((TextStickerView) stickerView);
			}
		});
	}
}
