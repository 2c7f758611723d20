/*
 * Draws a track with a highlighted span between two thumbs, and moves the thumb nearest to a
 * finger. Setters, dragging and drawing all work on the two fractions, keeping normalizedMin <=
 * normalizedMax; toValue converts them back only when a value is read. A gesture must start near a
 * thumb for the bar to take it; moves then track that thumb, and the release always tells the
 * listener.
 */
package com.velnolio.smacktive.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb range seek bar. Values run from an absolute minimum to an absolute maximum and are kept
 * as normalized doubles (0..1), converted back to the type of the absolute minimum (Integer, Long,
 * Float or Double).
 */
public class SmackRangeSeekBar<T extends Number> extends View {
	private static final String TAG = SmackRangeSeekBar.class.getCanonicalName();
	/**
	 * Which thumb the current gesture holds; NONE between gestures.
	 */
	private static final int NONE = 0, MIN = 1, MAX = 2;
	private static final int LINE_COLOR = Color.LTGRAY, RANGE_COLOR = Color.parseColor("#4e96e0");

	/**
	 * Kept only for its runtime type, which decides what type toValue returns.
	 */
	private final T absoluteMinValue;
	private final double absMin, absMax;
	/**
	 * In pixels, from dp times density. The 16dp padding exceeds the 10dp radius, so a thumb at
	 * either end is not clipped.
	 */
	private final float density, thumbRadius, padding;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double normalizedMin = 0d, normalizedMax = 1d;
	private int pressedThumb = NONE;
	private boolean notifyWhileDragging;
	private OnRangeSeekBarChangeListener<T> listener;

	public SmackRangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absMin = absoluteMinValue.doubleValue();
		this.absMax = absoluteMaxValue.doubleValue();
		this.density = context.getResources().getDisplayMetrics().density;
		this.thumbRadius = 10 * density;
		this.padding = 16 * density;
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(4 * density);
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMax);
	}

	/** Sets the low end of the selection; it is kept between the absolute minimum and the selected maximum. */
	public void setSelectedMinValue(T value) {
		// Clamped against normalizedMax first. E.g. with an absolute range of 0..100 and the max
		// at 60, setting 80 gives 0.6.
		normalizedMin = Math.max(0d, Math.min(valueToNormalized(value), normalizedMax));
		invalidate();
	}

	/** Sets the high end of the selection; it is kept between the selected minimum and the absolute maximum. */
	public void setSelectedMaxValue(T value) {
		// E.g. with an absolute range of 0..100 and the min at 20, setting -10 gives -0.1, which
		// is raised to 0.2.
		normalizedMax = Math.min(1d, Math.max(valueToNormalized(value), normalizedMin));
		invalidate();
	}

	/** When true the listener hears every drag step, otherwise only the release of a thumb. */
	public void setNotifyWhileDragging(boolean notifyWhileDragging) {
		this.notifyWhileDragging = notifyWhileDragging;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width falls back to 200dp when unconstrained; height asks for 48dp, but resolveSize lets
		// an exact or smaller limit win.
		setMeasuredDimension(getDefaultSize((int) (200 * density), widthMeasureSpec),
				resolveSize((int) (48 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Thumb centres are mapped from the fractions on every draw, so a size change needs no
		// extra state.
		float y = getHeight() / 2f, left = toScreen(normalizedMin), right = toScreen(normalizedMax);
		paint.setColor(LINE_COLOR);
		canvas.drawLine(padding, y, getWidth() - padding, y, paint);
		paint.setColor(RANGE_COLOR);
		canvas.drawLine(left, y, right, y, paint);
		// The held thumb is drawn 1.3 times larger as touch feedback.
		canvas.drawCircle(left, y, pressedThumb == MIN ? thumbRadius * 1.3f : thumbRadius, paint);
		canvas.drawCircle(right, y, pressedThumb == MAX ? thumbRadius * 1.3f : thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float dMin = Math.abs(x - toScreen(normalizedMin)), dMax = Math.abs(x - toScreen(normalizedMax));
				// A touch farther than two radii from both thumbs is declined, so the parent can
				// take it.
				if (Math.min(dMin, dMax) > 2 * thumbRadius) return false;
				// On a tie (both thumbs at one spot) the side of the touch decides.
				boolean minCloser = dMin < dMax || (dMin == dMax && (x < toScreen(normalizedMin) || normalizedMin >= 1d));
				pressedThumb = minCloser ? MIN : MAX;
				// Stops a scrolling parent from taking over the drag once it has started.
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb == NONE) return false;
				track(x);
				if (notifyWhileDragging) notifyListener();
				return true;
			case MotionEvent.ACTION_UP:
				if (pressedThumb == NONE) return false;
				track(x);
				pressedThumb = NONE;
				invalidate();
				// The release always notifies, whatever notifyWhileDragging says.
				notifyListener();
				return true;
			// A cancelled gesture keeps the position reached so far and does not notify.
			case MotionEvent.ACTION_CANCEL:
				pressedThumb = NONE;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void track(float x) {
		double width = getWidth() - 2 * padding;
		// Maps x to a fraction clamped to 0..1. E.g. width 300 and padding 20 give a track of 260,
		// so x = 150 gives (150 - 20) / 260 = 0.5. A track width of zero or less, before layout,
		// gives 0.
		double n = width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - padding) / width));
		// A thumb cannot pass the other; it stops where the other one is.
		if (pressedThumb == MIN) normalizedMin = Math.min(n, normalizedMax);
		else normalizedMax = Math.max(n, normalizedMin);
		invalidate();
	}

	private void notifyListener() {
		if (listener != null) listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
	}

	private float toScreen(double normalized) {
		return (float) (padding + normalized * (getWidth() - 2 * padding));
	}

	private double valueToNormalized(T value) {
		// A zero span maps every value to 0 instead of dividing by zero.
		return absMax == absMin ? 0d : (value.doubleValue() - absMin) / (absMax - absMin);
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		// E.g. an absolute range of 18..80 and a fraction of 0.51 give 49.62, which Integer or
		// Long round to 50.
		double v = absMin + normalized * (absMax - absMin);
		Number n;
		// Only the absolute minimum's type is checked; any type other than Integer, Long or Float
		// gets a Double.
		if (absoluteMinValue instanceof Integer) n = (int) Math.round(v);
		else if (absoluteMinValue instanceof Long) n = Math.round(v);
		else if (absoluteMinValue instanceof Float) n = (float) v;
		else n = v;
		return (T) n;
	}

	/** Hears the selected range; {@code T} is the bar's value type. */
	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(SmackRangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
