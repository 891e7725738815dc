/*
 * A horizontal pager: each child is measured to the full width and laid out side by side, and the
 * group scrolls so that one page shows at a time. Touches reach the children until a horizontal
 * move passes the touch slop; after that the drag scrolls the content and the release snaps to a
 * page. A page change also swaps the indicator icons listed in Constants.
 */
package com.talrevex.loyalty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrevex.dozo.R;
import com.talrevex.object.Constants;

/**
 * 集點卡：一頁一張卡，左右滑動換頁，換頁時更新下方的頁數圖示
 */
public class BaseViewGroup extends ViewGroup {
	
	private int currentPage;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;
	
	public BaseViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The height is the tallest child's, so every page gets the same height.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-applies the page offset so that the current page stays aligned after a size change.
		scrollTo(currentPage * width, 0);
	}
	
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		currentPage = 0;
		scrollTo(0, 0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop)
				dragging = true;
			break;
		}
		return dragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The first move after interception scrolls by the whole distance since the down,
			// because lastX still holds the down position.
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float distance = downX - event.getX();
			int page = currentPage;
			// With a width of 800, a 250 px leftward swipe gives a distance of 250, which is more
			// than 200, so the next page shows; a swipe under a quarter of the width snaps back.
			if (distance > getWidth() / 4)
				page++;
			else if (distance < -getWidth() / 4)
				page--;
			setToPage(page);
			dragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	//換到第 page 頁 (超出範圍時停在最前或最後一頁)
	private void setToPage(int page) {
		// The page is clamped to the last child; with no children, min gives -1 and max lifts it
		// to 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
		if (Constants.viewCollection == null || Constants.listPoint == null)
			return;
		for (int i = 0; i < Constants.listPoint.size(); i++) {
			ImageView imageViewSign = (ImageView) Constants.viewCollection.findViewById(Constants.listPoint.get(i));
			imageViewSign.setImageResource(i == currentPage ? R.drawable.icon_collect01c : R.drawable.icon_collect01);
		}
	}
}
