/*
 * Keeps the bitmap's position in bounds, which setBitmap resets to the origin and the first
 * onSizeChanged centres; onDraw and the touch handling both read it. Touch-down picks between the
 * delete handle (in edit only), the bitmap itself and nothing. Later moves shift bounds by the
 * distance since the previous event. Changes are reported through the OperationListener, which
 * must be set before the first touch.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.cyvetix.doubleexposure.R;

/**
 * A sticker laid over the whole frame. It draws its bitmap, centred at first, and in edit mode a
 * border with a delete handle on the bitmap's top-left corner. A touch on the bitmap raises it and
 * drags it; a touch outside the bitmap and the handle is not taken, so the views below get it.
 */
public class StickerView extends View {
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	private final Bitmap deleteHandle;
	private final Paint borderPaint = new Paint();
	private final RectF bounds = new RectF();
	private Bitmap bitmap;
	private boolean inEdit;
	/**
	 * Position of the previous taken event, used as the origin for each move delta.
	 */
	private float lastX, lastY;
	private OperationListener listener;

	public StickerView(Context context) {
		super(context);
		deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	public void setImageResource(int resId) {
		setBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Bounds goes back to (0, 0) and is centred only on the view's first sizing, so the bitmap
		// must be set before the view is laid out.
		bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first sizing, from 0 by 0, centres the bitmap: a 96 px bitmap in a 300 px view
		// goes to (102, 102). Later resizes keep the dragged position.
		if (oldw == 0 && oldh == 0)
			bounds.offsetTo((w - bounds.width()) / 2, (h - bounds.height()) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
		if (inEdit) {
			canvas.drawRect(bounds, borderPaint);
			canvas.drawBitmap(deleteHandle, bounds.left - deleteHandle.getWidth() / 2f,
					bounds.top - deleteHandle.getHeight() / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The handle counts as a disc around the top-left corner with half the handle's width
			// as its radius. It is tested first, so it wins where it overlaps the bitmap.
			if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= deleteHandle.getWidth() / 2f) {
				listener.onDeleteClick();
				return true;
			}
			// Returning false leaves the gesture to the views below, and none of its moves reach
			// this view.
			if (!bounds.contains(x, y))
				return false;
			listener.onTop(this);
			// A sticker already in edit is only raised; onEdit comes on a touch while not in edit.
			if (!inEdit)
				listener.onEdit(this);
			break;
		case MotionEvent.ACTION_MOVE:
			bounds.offset(x - lastX, y - lastY);
			invalidate();
			break;
		default:
			break;
		}
		// Reached only for events this view takes, so each move measures from the previous taken
		// event.
		lastX = x;
		lastY = y;
		return true;
	}
}
