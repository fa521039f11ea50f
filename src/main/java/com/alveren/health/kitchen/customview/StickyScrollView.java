package com.alveren.health.kitchen.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose sticky child, the descendant tagged "sticky", stays
 * pinned at its top edge once scrolled past: it is drawn over the content
 * there and still takes the touches that land on it.
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	private View sticky;
	private boolean touchingSticky;

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up once, after inflation. With no descendant tagged "sticky", sticky stays null
		// and the view scrolls as a plain ScrollView.
		sticky = findViewWithTag(STICKY_TAG);
	}

	/** The sticky child's top within the scrolled content. */
	private int getStickyTop() {
		int top = 0;
		// Sums the tops up to this view. For example, sticky at 40 inside a child at 200 gives
		// 240. The sticky view must be a descendant, or the walk never reaches this view.
		for (View v = sticky; v != this; v = (View) v.getParent()) {
			top += v.getTop();
		}
		return top;
	}

	private boolean isPinned() {
		return sticky != null && getScrollY() > getStickyTop();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPinned()) {
			canvas.save();
			// The canvas here is in scrolled coordinates, so y = getScrollY() is the visible top
			// edge.
			canvas.translate(sticky.getLeft(), getScrollY());
			sticky.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Decided on ACTION_DOWN only, so every event of one gesture goes to the same target.
			// getY() counts from the visible top, where the pinned copy is drawn.
			touchingSticky = isPinned() && ev.getY() < sticky.getHeight();
		}
		if (touchingSticky) {
			// Moves x into the sticky view's coordinates; y already counts from the pinned top.
			ev.offsetLocation(-sticky.getLeft(), 0);
			return sticky.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
