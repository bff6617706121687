/*
 * Vertical text wheel. setData selects the middle item, and touch drags move a pixel offset that
 * shifts the selected index whenever it passes half a row. onDraw paints the rows around the
 * selection, scaled and faded by their distance from the centre. Releasing the finger snaps the
 * offset back to zero and reports the selected text.
 */
package com.braratia.shop.mobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择文字的控件，居中的一项为选中项
 */
public class PickerView extends View {

	public interface OnPickerSelectListener {
		void onSelect(String text);
	}

	/** 可见行数：选中项和上下各两项 */
	private static final int ROWS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> data = new ArrayList<String>();
	private int selected;
	private float offset;
	private float lastY;
	private OnPickerSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff333333);
	}

	public void setData(List<String> data) {
		this.data = data;
		// Starts on the middle item, for example index 2 of five items; an empty list gives 0.
		selected = data.size() / 2;
		invalidate();
	}

	public void setSelected(String text) {
		int index = data.indexOf(text);
		if (index >= 0) {
			selected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(OnPickerSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) ROWS;
		float center = getHeight() / 2f;
		// Draws one extra row beyond the visible two on each side, so a row sliding in during a
		// drag is painted; both bounds are clamped to the list.
		for (int i = Math.max(0, selected - ROWS / 2 - 1); i <= Math.min(data.size() - 1, selected + ROWS / 2 + 1); i++) {
			float y = center + (i - selected) * rowHeight + offset;
			// The scale is 1 at the centre and 0 at the top or bottom edge. It sets the text size
			// from 40% to 70% of a row and the alpha from 80 to 255.
			float scale = Math.max(0f, 1f - Math.abs(y - center) / center);
			paint.setTextSize(rowHeight * (0.4f + 0.3f * scale));
			paint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting the average of ascent and descent centres the glyphs vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float rowHeight = getHeight() / (float) ROWS;
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Each half row of drag moves the selection one step. For example, with a 40 px row
			// and an offset of 25, selected drops by one and the offset becomes -15.
			while (offset > rowHeight / 2 && selected > 0) {
				selected--;
				offset -= rowHeight;
			}
			while (offset < -rowHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += rowHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			break;
		default:
			break;
		}
		return true;
	}
}
