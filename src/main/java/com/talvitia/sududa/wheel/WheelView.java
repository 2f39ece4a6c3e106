/*
 * Draws a vertical picker wheel showing visibleItems rows of adapter text around the selected
 * index, with a highlighted centre band and shaded top and bottom edges. Measuring lazily creates
 * the paints and drawables and splits the width between item text and an optional label. Drawing
 * builds StaticLayouts on demand. Touch events go to a GestureDetector, and scrolling builds up a
 * pixel offset in doScroll that moves currentItem one row per item height. finishScrolling
 * animates the leftover offset with a Scroller and posts messages to a handler. Any change of
 * item, adapter or cyclic mode drops the cached layouts so that the next draw rebuilds them.
 */
package com.talvitia.sududa.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.talvitia.sududa.R;

import java.util.LinkedList;
import java.util.List;

/**
 * PackageName:com.talvitia.sududa.wheel<br>
 * FileName:WheelView.java<br>
 * Description:滚轮View<br>
 */
public class WheelView extends View {
	/** Top and bottom shadows colors */
	private static final int shadowColors[] = new int[] { 0xFF111111, 0xAAAAAA,
			0xAAAAAA };

	// Wheel Values
	int currentItem = 0;

	// Item height
	private int itemHeight = 0;

	// Text paints
	private TextPaint itemPaint;
	private TextPaint selectedPaint;

	// Layouts
	private StaticLayout itemsLayout;
	/**
	 * The label and the selected item get their own layouts so they can be drawn with
	 * selectedPaint on top of the plain item lines.
	 */
	private StaticLayout labelLayout;
	private StaticLayout selectedLayout;

	/**
	 * Listener for changing event
	 */
	private List changingListeners = new LinkedList();


	/**
	 * Scrolling listeners
	 */
	List scrollingListeners = new LinkedList();

	// Gesture listener
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(
			this);

	/**
	 * Constructor
	 */
	public WheelView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Initializes class data
	 * 
	 * @param context
	 *            the context
	 */
	private void initialize(Context context) {
		// Long-press is turned off so that holding a finger on the wheel does not trigger a
		// long-press callback.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);


	}

	/**
	 * Public and static, so every wheel shares one size. Paints copy it only when they are first
	 * created in measureWidth.
	 */
	public static int textSize = 24;
	// Cyclic
	boolean cyclic = false;
	/**
	 * Everything is drawn this many pixels higher, and onMeasure subtracts twice this value from
	 * the desired height.
	 */
	private static final int shadowOffset = 12;	
	
	/**
	 * Adds wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public final void addChangingListener(ValueChangeListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Returns current item from 0 to getItemsCount ()
	 */
	public final int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the desired item count that is visible in wheel
	 */
	public final void resetVisibleItems() {
		// This only restores the default count of 5 and repaints; it takes no count argument.
		visibleItems = default_visibleItems;
		invalidate();
	}

	/**
	 * Set current item index
	 * 
	 * @param index
	 *            the item index
	 */
	public final void setCurrentItem(int index) {
		setCurrentItemInternal(index);
	}

	/**
	 * Sets the adapter and repaints
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public final void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Old layouts hold the previous adapter's text, so they are dropped here and rebuilt on
		// the next draw.
		clearLayouts();
		invalidate();
	}

	/**
	 * Sets the label
	 * 
	 * @param newLabel
	 *            the label to set
	 */
	public final void setLabel(String newLabel) {
		// The label layout is discarded only when the text really changes, which avoids rebuilding
		// it on repeated calls.
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
			labelLayout = null;
			invalidate();
		}
	}

	/**
	 * Sets whether the wheel is cyclic
	 * 
	 * @param isCyclic
	 *            true to make the wheel cyclic
	 */
	public final void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
		// Wrapping changes which text appears above and below the selection, so the item layouts
		// must be rebuilt.
		clearLayouts();
	}

	WheelAdapter adapter = null;
	private String label;

	/**
	 * Set current item index with internal specify
	 * 
	 * @param index
	 *            the item index
	 * @private private method
	 */
	private void setCurrentItemInternal(int index) {
		// Calls made with no adapter or an empty one are ignored, and currentItem keeps its value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= adapter.getItemsCount()) {
			// In cyclic mode the index is wrapped. With 12 items, -1 becomes 11 and 14 becomes 2.
			// In a non-cyclic wheel an out-of-range index is ignored.
			if (cyclic) {
				while (index < 0) {
					index += adapter.getItemsCount();
				}
				index %= adapter.getItemsCount();
			} else {
				return;
			}
		}
		// Setting the same index again neither clears the layouts nor notifies listeners.
		if (index != currentItem) {
			clearLayouts();
			int oldItem = currentItem;
			currentItem = index;

			notifyChangingListeners(oldItem, currentItem);
			invalidate();
		}
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	private void notifyChangingListeners(int oldValue, int newValue) {
		// Only the new index reaches listeners; the old value is not passed on.
		for (Object item : changingListeners) {
			((ValueChangeListener) item).onChanged(newValue);
		}
	}

	/**
	 * Measures view dimensions
	 * 
	 * @param desired
	 *            the desired dimension
	 * @param measure
	 *            the space, set by parent view
	 * @return measured dimension
	 */
	private int measureWidth(int desired, int measure) {
		// Determine width
		int result = desired;
		// Here measure is a MeasureSpec mode, not a full spec, and desired is the available size
		// in pixels.
		boolean recalculate = false;
		// Paints and drawables are created once, on the first measure, so any later change to
		// textSize does not affect this wheel.
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemPaint.density = getResources().getDisplayMetrics().density;
			itemPaint.setTextSize(textSize);
			
		}
		if (selectedPaint == null) {
			selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			selectedPaint.density = getResources().getDisplayMetrics().density;
			selectedPaint.setTextSize(textSize);
			selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}

		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(
					R.drawable.wheel_val);
		}

		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					shadowColors);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					shadowColors);
		}
		this.setBackgroundResource(R.drawable.wheel_bg);
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			// The width is estimated as the maximum character count times the width of "0", plus
			// 10. With 4 characters and a "0" 14 px wide, itemsWidth is 66.
			float textWidth = FloatMath.ceil(Layout.getDesiredWidth("0",
					itemPaint));
			itemsWidth = (int) (maxLength * textWidth);
		} else {
			itemsWidth = 0;
		}
		itemsWidth += 10;
		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label,
					selectedPaint));
		}

		if (measure == MeasureSpec.EXACTLY) {
			recalculate = true;
		} else {
			// In an unconstrained mode the wheel asks for the text, the label, padding on both
			// sides, and a label gap if there is a label. With widths 66 and 30 that gives 66 + 30
			// + 20 + 8 = 124.
			result = itemsWidth + labelWidth + 2 * PADDING;
			if (labelWidth > 0) {
				result += LABEL_OFFSET;
			}
			// Check against our minimum width
			result = Math.max(result, getSuggestedMinimumWidth());
			if (measure == MeasureSpec.AT_MOST && desired < result) {
				result = desired;
				recalculate = true;
			}
		}
		// Under a fixed width, the space left after the label gap and padding is split between
		// items and label in proportion. For a result of 100 with widths 66 and 30, temp is 72,
		// items get 66*72/96 = 49 and the label gets 23.
		if (recalculate) {
			int temp = result - LABEL_OFFSET - 2 * PADDING;
			if (temp <= 0) {
				labelWidth = 0;
				itemsWidth = 0;
			}
			if (labelWidth > 0) {
				itemsWidth = (int) ((double) itemsWidth * temp / (itemsWidth + labelWidth));
				labelWidth = temp - itemsWidth;
			} else {
				// With no label, the label gap is given back to the items.
				itemsWidth = temp + LABEL_OFFSET;
			}
		}
		if (itemsWidth > 0) {
			createLayouts(itemsWidth, labelWidth);
		}
		return result;
	}

	/**
	 * Creates layouts
	 * 
	 * @param widthItems
	 *            width of items layout
	 * @param widthLabel
	 *            width of label layout
	 */
	private void createLayouts(int widthItems, int widthLabel) {
		// A layout is rebuilt only when it is missing or wider than needed, and is otherwise
		// widened in place. Changes to its text therefore depend on clearLayouts having nulled it
		// first.
		if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
			// ALIGN_OPPOSITE pushes the numbers toward the label when one is shown. The
			// spacing-add argument of 30 puts 30 extra pixels between lines.
			itemsLayout = new StaticLayout(
					buildText(isScrolling),
					itemPaint,
					widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_NORMAL, 1, 30, false);
		} else {
			itemsLayout.increaseWidthTo(widthItems);
		}

		// When idle, the current item is left out of itemsLayout and drawn separately with
		// selectedPaint. While scrolling, it is part of itemsLayout and the separate layout is
		// dropped.
		if (!isScrolling
				&& (selectedLayout == null || selectedLayout.getWidth() > widthItems)) {
			String text = adapter != null ? adapter.getItem(currentItem) : null;
			text = text == null ? "" : text;
			selectedLayout = new StaticLayout(text, selectedPaint, widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_NORMAL, 1, 30, false);
		} else if (isScrolling) {
			selectedLayout = null;
		} else {
			selectedLayout.increaseWidthTo(widthItems);
		}

		if (widthLabel > 0) {
			if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
				labelLayout = new StaticLayout(label, selectedPaint, widthLabel,
						Layout.Alignment.ALIGN_NORMAL, 1, 30, false);
			} else {
				labelLayout.increaseWidthTo(widthLabel);
			}
		}
	}

	/**
	 * Builds text depending on current value
	 * 
	 * @param useCurrentValue
	 * @return the text
	 */
	private String buildText(boolean useCurrentValue) {
		StringBuilder itemsText = new StringBuilder();
		int addItems = visibleItems / 2 + 1;

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			if (useCurrentValue || i != currentItem) {
				String text = getItemText(i);
				// A missing item still gets its line break, so every remaining line keeps its row
				// position.
				if (text != null) {
					itemsText.append(text);
				}
			}
			if (i < currentItem + addItems) {
				itemsText.append("\n");
			}
		}
		return itemsText.toString();
	}

	/**
	 * Returns text item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the item or null
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		// In a non-cyclic wheel, out-of-range indexes give null. A cyclic wheel wraps them, so
		// with a count of 12, -1 maps to 11 and 13 maps to 1.
		if ((index < 0 || index >= count) && !cyclic) {
			return null;
		} else {
			while (index < 0) {
				index = count + index;
			}
		}

		index %= count;
		return adapter.getItem(index);
	}

	/**
	 * Returns the max item length that can be present
	 * 
	 * @return the max length
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = this.adapter;
		if (adapter == null) {
			return 0;
		}
		int adapterLength = adapter.getMaximumLength();
		// A positive length reported by the adapter wins. Otherwise the longest text is found
		// among the nearby items.
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		int addItems = visibleItems / 2;
		// The scan covers max(current-2, 0) up to but not including min(current+5, count). For
		// current 0 and 31 items, that is indexes 0 to 4.
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(
				currentItem + visibleItems, adapter.getItemsCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null
					&& (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}
		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * Invalidates layouts
	 */
	private void clearLayouts() {
		itemsLayout = null;
		selectedLayout = null;
		// Resetting the offset puts the wheel back on a whole row whenever the layouts are
		// invalidated.
		scrollOffset = 0;
	}

	// Shadows drawables
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	// Widths
	private int itemsWidth = 0;
	private int labelWidth = 0;
	private static final int PADDING = 10;
	private static final int LABEL_OFFSET = 8;

	private GestureDetector gestureDetector;

	// Scrolling
	int scrollOffset;
	int lastScrollY;
	Scroller scroller;
	boolean isScrolling;



	/** Visible items count */
	private static final int default_visibleItems = 5;
	private int visibleItems = default_visibleItems;

	private Drawable centerDrawable;

	/**
	 * Scrolls the wheel
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	void doScroll(int delta) {
		scrollOffset += delta;

		// Each full item height of offset moves the selection by one. A positive offset, from a
		// downward drag, moves toward earlier items. With a height of 40 and an offset of 90,
		// count is 2.
		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;
		// A cyclic wheel wraps the target, so from item 1 in 12, moving back 2 gives 11.
		if (cyclic && adapter.getItemsCount() > 0) {
			// fix position by rotating
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else if (isScrolling) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			// fix position
			pos = Math.max(pos, 0);
			pos = Math.min(pos, adapter.getItemsCount() - 1);
		}

		// The offset is saved because setCurrentItemInternal calls clearLayouts, which resets
		// scrollOffset to 0.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItemInternal(pos);
		} else {
			invalidate();
		}

		// update offset
		scrollOffset = offset - count * getItemHeight();
		// An offset larger than the view height is folded back into the range from one to two view
		// heights.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Starts scrolling
	 */
	void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (Object item : scrollingListeners) {
			}
		}
	}

	/**
	 * Clears old messages and sends the next one
	 * 
	 * @param message
	 *            the message to send
	 */
	final void sendScrollMessage(int message) {
		// Pending scroll and justify messages are removed first, so at most one of them is queued
		// at a time.
		clearMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * Clears scrolling messages
	 */
	final void clearMessages() {
		handler.removeMessages(MESSAGE_SCROLL);
		handler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * Justifies wheel
	 */
	final void finishScrolling() {
		if (adapter != null) {

			lastScrollY = 0;
			int offset = scrollOffset;
			int itemHeight = getItemHeight();
			// More than half a row of leftover offset snaps to the next row by taking one item
			// height plus 1 off it. With a height of 40, an offset of 25 becomes -16.
			boolean needToIncrease = offset > 0 ? currentItem < adapter
					.getItemsCount() : currentItem > 0;
			if ((cyclic || needToIncrease)
					&& Math.abs((float) offset) > (float) itemHeight / 2) {
				if (offset < 0)
					offset += itemHeight + 1;
				else
					offset -= itemHeight + 1;
			}
			// The remaining distance is animated over 400 ms and followed up through a justify
			// message. Within 1 px, scrolling simply stops.
			if (Math.abs(offset) > 1) {
				scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
				this.sendScrollMessage(MESSAGE_JUSTIFY);

			} else {
				stopScrolling();
			}

		}
	}

	/**
	 * Gets item height
	 * 
	 * @return the item height
	 */
	final int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return itemHeight;
		}

		return getHeight() / visibleItems;
	}

	/**
	 * Stops scrolling
	 */
	final void stopScrolling() {
		// Leaving the scrolling state and clearing the layouts makes the next draw split the
		// current item back into selectedLayout.
		if (isScrolling) {
			for (Object item : scrollingListeners) {
			}
			isScrolling = false;

		}
		clearLayouts();
		invalidate();
	}

	private static final int SCROLLING_DURATION = 400;
	static final int MESSAGE_SCROLL = 0;
	static final int MESSAGE_JUSTIFY = 1;
	/**
	 * Receives the MESSAGE_SCROLL and MESSAGE_JUSTIFY codes sent by sendScrollMessage.
	 */
	Handler handler = new WheelScrollHandler(this);



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsLayout == null) {
			// If the wheel has never been measured, the current width is treated as an exact
			// width; otherwise only the layouts are rebuilt.
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				createLayouts(itemsWidth, labelWidth);
			}
		}

		if (itemsWidth > 0) {
			canvas.save();
			canvas.translate(PADDING, -shadowOffset);
			canvas.save();
			canvas.translate(0, -itemsLayout.getLineTop(1) + scrollOffset);
			itemPaint.setColor(0xFF000000);
			itemPaint.drawableState = getDrawableState();
			itemsLayout.draw(canvas);
			canvas.restore();

			selectedPaint.setColor(0xF0015DEB);
			selectedPaint.drawableState = getDrawableState();
			Rect bounds = new Rect();
			// That line's bounds give the vertical position at which the label and the selected
			// text are drawn over the current row.
			itemsLayout.getLineBounds(visibleItems / 2, bounds);
			if (labelLayout != null) {
				canvas.save();
				canvas.translate(itemsLayout.getWidth() + LABEL_OFFSET,
						bounds.top);
				labelLayout.draw(canvas);
				canvas.restore();
			}
			if (selectedLayout != null) {
				canvas.save();
				canvas.translate(0, bounds.top + scrollOffset);
				selectedLayout.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		int center = getHeight() / 2;
		int offset = (getItemHeight() / 2);

		// The highlight band spans one item height, centred vertically.
		centerDrawable.setBounds(0, center - offset, getWidth(), center
				+ offset);

		centerDrawable.draw(canvas);

		// Each shadow covers one row's share of the height, at the top and at the bottom.
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems,
				getWidth(), getHeight());
		bottomShadow.draw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int desired = measureWidth(widthSize, widthMode);

		// Measure Height to fit text
		if (heightMode != MeasureSpec.EXACTLY) {
			int desiredH;
			// With no layouts yet, the wheel asks for zero height.
			if (itemsLayout == null) {
				desiredH = 0;
			} else {
				// Check against our minimum height
				desiredH = Math.max(getItemHeight() * visibleItems - shadowOffset * 2
						- ItemOffsetPercent, getSuggestedMinimumHeight());

			}

			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(desiredH, heightSize);
			} else {
				heightSize = desiredH;
			}
		}

		// Reconcile our calculated size with the widthMeasureSpec and
		// heightMeasureSpec
		setMeasuredDimension(desired, heightSize);

	}

	private static final int ItemOffsetPercent = 30;

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event is consumed. When the gesture detector does not handle a finger lift, the
		// wheel snaps to the nearest row. With no adapter, touches are ignored.
		if (adapter != null && !gestureDetector.onTouchEvent(event)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finishScrolling();
			}
		}
		return true;

	}

}
