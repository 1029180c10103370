/*
 * Lets a touch pass to the child views on one chosen page, index, when the press lands away from
 * the left and right 100-pixel edges. Anywhere else, the usual ViewPager paging handling applies.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	/**
	 * Page position, counted from 0, on which presses away from the edges are not taken by the
	 * pager; it is 3 unless setIndex changes it.
	 */
	private int index = 3;// from 0 to x

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag = false;
		boolean right = false;
		boolean left = false;
		// right and left are set only for ACTION_DOWN, so the early return below can only happen
		// for a press, never for move, up or cancel; any other action code goes straight to
		// ViewPager.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// For example, with getRight() at 1080, a press at x 500 sets both flags true, while a
			// press at x 1000 or x 50 clears one of them.
			if (event.getX() > getRight() - 100) {
				right = false;
			} else {
				right = true;
			}

			if (event.getX() < 100) {
				left = false;
			} else {
				left = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			return super.onInterceptTouchEvent(event);
		}

		// on the given page, a press away from both edges is not intercepted
		if (getCurrentItem() == index && event.getX() <= getRight() - 100 && right && left && event.getX() >= 100) {
			return flag;
		}
		flag = super.onInterceptTouchEvent(event);
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		boolean right = false;
		boolean left = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (event.getX() > getRight() - 100) {
				right = false;
			} else {
				right = true;
			}

			if (event.getX() < 100) {
				left = false;
			} else {
				left = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			return super.onTouchEvent(event);
		}

		if (getCurrentItem() == index && event.getY() <= getRight() - 150 && right && left && event.getX() >= 100) {
			return flag;
		}
		flag = super.onTouchEvent(event);
		return flag;
	}
}
