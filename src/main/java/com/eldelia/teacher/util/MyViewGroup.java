/*
 * Lays its children out in a horizontal strip, one page per width, and shows the current page by
 * scrolling rather than by moving the children. onInterceptTouchEvent takes a gesture from a child
 * only once it moves sideways past the touch slop. onTouchEvent then drags the content with the
 * finger, and on release snapToPage settles on a page and reports a change through the handler.
 * setHandler must be called before the first page change, because snapToPage sends to the handler
 * directly.
 */
package com.eldelia.teacher.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.eldelia.teacher.R;

/**
 * Pages its children side by side, each one as wide as this view. A horizontal swipe of more than
 * a quarter of the width moves one page, and the handler then gets R.drawable.main_pageok with the
 * new page index (Integer) as obj.
 */
public class MyViewGroup extends ViewGroup {
	private Handler handler;
	/**
	 * Zero-based index of the shown page, kept within 0 to childCount-1 by the bounds checks in
	 * onTouchEvent.
	 */
	private int curPage = 0;
	private int touchSlop;
	private float downX;
	private float lastX;

	public MyViewGroup(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0, j = getChildCount(); i < j; i++) {
			View child = getChildAt(i);
			// Each child is forced to exactly this view's width, while the height spec passes
			// through; the measured height is the tallest child's unless the parent fixes it.
			child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0, j = getChildCount(); i < j; i++) {
			// Example with width 480: child 0 spans 0 to 480 and child 1 spans 480 to 960.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Reapplies the scroll after a relayout, so the same page stays in view when the width
		// changes.
		scrollTo(curPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			// A sideways drag is taken from the page's grid; taps stay with the grid.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				// lastX moves to the point where the gesture was taken, so the first scrollBy in
				// onTouchEvent does not jump by the slop distance.
				lastX = ev.getX();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			// The content moves against the finger: dragging 30 px to the left gives scrollBy(30),
			// which shows more of the next page.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			int page = curPage;
			float distance = downX - ev.getX();
			// Integer division sets the threshold; with width 480 it is 120. On page 0 of 3, a 150
			// px drag to the left moves to page 1, and a 100 px drag snaps back. The first and
			// last pages do not move past the ends.
			if (distance > getWidth() / 4 && page < getChildCount() - 1) {
				page++;
			} else if (distance < -getWidth() / 4 && page > 0) {
				page--;
			}
			snapToPage(page);
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToPage(curPage);
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private void snapToPage(int page) {
		// Jumps straight to the page offset, with no animation.
		scrollTo(page * getWidth(), 0);
		if (page != curPage) {
			curPage = page;
			// R.drawable.main_pageok serves only as the message's what; the message is sent only
			// when the page actually changed.
			handler.obtainMessage(R.drawable.main_pageok, Integer.valueOf(page)).sendToTarget();
		}
	}
}
