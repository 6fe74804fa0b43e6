/*
 * Builds every item view at once when the adapter is set, places them left to right in onLayout
 * and records their total width, which bounds all scrolling. Drags move the scroll position
 * directly, while flings hand a velocity to a Scroller that computeScroll steps through on each
 * frame. Every path goes through the clamping scrollTo. A tap is mapped from screen x to content x
 * and then to the child under it, whose index is its adapter position.
 */
package com.cyvetix.doubleexposure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays its adapter's item views out in one row, each as high as the list, scrolls sideways by touch
 * (drag and fling) and reports a tap on an item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int contentWidth;
	private final Scroller scroller;
	private final GestureDetector gestures;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stopping a running fling on touch-down lets the finger take over at once.
				// Returning true keeps the detector receiving the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the previous x minus the current one, so a finger moving left gives a
				// positive dx and raises the scroll position.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling (negative vx) must raise the
				// scroll position. The range 0..maxScroll keeps the fling inside the content.
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child bounds are in content coordinates starting at 0, so the scroll offset is
				// added to the touch x.
				float x = e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, i, adapter.getItemId(i));
				}
				return false;
			}
		});
	}

	private int maxScroll() {
		// For example, items 900 px wide in total in a 600 px list give 300, and items that fit
		// give 0, so there is no scrolling. contentWidth is 0 until the first layout.
		return Math.max(0, contentWidth - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamping here keeps drags, flings and outside callers all within 0..maxScroll, and y is
		// always forced to 0.
		super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// There is no recycling: each getView call gets a null convertView and every item stays a
		// child. addViewInLayout skips the per-child layout requests, and the single requestLayout
		// afterwards lays them all out.
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), -1, generateDefaultLayoutParams(), true);
		}
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each item take its own width, and an exact height makes it
			// as high as the list.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
