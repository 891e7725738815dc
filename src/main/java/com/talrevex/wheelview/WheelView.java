/*
 * Draws a vertical picker of five rows, with the current item in white and two grey neighbours
 * above and below, taking the text from a WheelAdapter. Dragging moves the current item by whole
 * rows. setCurrentItem notifies every listener each time it accepts a change.
 */
package com.talrevex.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滾輪選擇器：顯示目前項目與上下各兩項，上下拖曳換項目
 */
public class WheelView extends View {
	
	private static final int VISIBLE_ITEMS = 5;
	
	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Row sizes come from this: at density 2 the text is 36 px, each row is 72 px and the
		// preferred height is 360 px.
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}
	
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter new adapter pulls the index to its last item; with zero items the call is
		// ignored and the old index stays.
		if (currentItem >= adapter.getItemsCount())
			setCurrentItem(adapter.getItemsCount() - 1);
		invalidate();
	}
	
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}
	
	public int getCurrentItem() {
		return currentItem;
	}
	
	//超出項目範圍時不動
	public void setCurrentItem(int index) {
		// Rejected indexes and repeats return before the listeners run, so a listener never sees
		// oldValue equal to newValue.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, currentItem);
		invalidate();
	}
	
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
	
	private float itemHeight() {
		return paint.getTextSize() * 2;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null)
			return;
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			String text = adapter.getItem(index);
			if (i == 0 && label != null)
				text += label;
			paint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
			// The baseline sits a third of the text size below each row's centre so that the
			// glyphs look roughly centred.
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight() + paint.getTextSize() / 3, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Steps are whole rows only: with 72 px rows, a 150 px upward drag gives 2 steps and
			// moves lastY by 144, carrying 6 px to the next move; dragging up advances the index.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0 && adapter != null) {
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
				lastY -= steps * itemHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
