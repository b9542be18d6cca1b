/*
 * A ViewGroup that sizes itself to the largest rectangle of a fixed width/height ratio that fits
 * the bounds from its parent. It then measures every child to exactly that size and lays out each
 * visible one over the whole area from its origin. The ratio comes from an aspect_ratio attribute
 * in the app's own resource namespace or from SetAspectRatio. If there is no positive ratio, or
 * either measure mode is UNSPECIFIED, it logs a warning and uses ViewGroup's default measuring.
 */
package com.garvovio.ecatalog2012;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class FixedAspectRatioLayout extends ViewGroup {

	/**
	 * Width divided by height; 0 means unset.
	 */
	private double m_AspectRatio;

	public FixedAspectRatioLayout(Context context) {
		super(context);
	}

	public FixedAspectRatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ReadAttributes(context, attrs);
	}

	public FixedAspectRatioLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ReadAttributes(context, attrs);
	}

	private void ReadAttributes(Context context, AttributeSet attrs) {
		// The default of 0 leaves the ratio unset when the attribute is missing, and non-positive
		// values are ignored.
		double aspectRatio = attrs.getAttributeFloatValue(
				"http://schemas.android.com/apk/res/"
						+ context.getPackageName(), "aspect_ratio", 0.0f);
		if (aspectRatio > 0.0f) {
			SetAspectRatio(aspectRatio);
		}
	}

	public void SetAspectRatio(double aspectRatio) {
		m_AspectRatio = aspectRatio;
	}

	public double GetAspectRatio() {
		return m_AspectRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (m_AspectRatio > 0.0) {
			int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
			// Both sizes need an upper bound (EXACTLY or AT_MOST); an UNSPECIFIED size gives
			// nothing to fit the ratio inside.
			if (((widthMeasureMode == MeasureSpec.EXACTLY) || (widthMeasureMode == MeasureSpec.AT_MOST))
					&& ((heightMeasureMode == MeasureSpec.EXACTLY) || (heightMeasureMode == MeasureSpec.AT_MOST))) {
				int measuredWidth = widthMeasureSize;
				int measuredHeight = heightMeasureSize;
				double measuredAspectRatio = (double) measuredWidth
						/ measuredHeight;
				// With ratio 0.75, 1200×800 gives 1.5 > 0.75, so the width becomes 800×0.75 = 600.
				// 600×1200 gives 0.5 < 0.75, so the height becomes 600/0.75 = 800. Both cases end
				// at 600×800, and the int casts truncate fractions.
				if (measuredAspectRatio > m_AspectRatio) {
					measuredWidth = (int) (measuredHeight * m_AspectRatio);
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else if (measuredAspectRatio < m_AspectRatio) {
					measuredHeight = (int) (measuredWidth / m_AspectRatio);
					setMeasuredDimension(measuredWidth, measuredHeight);
				} else {
					setMeasuredDimension(measuredWidth, measuredHeight);
				}
			} else {
				Log.w("LOG",
						getClass().getName()
								+ "] Bad width or height measure mode. Aspect ratio is ignored. widthMeasureMode="
								+ widthMeasureMode + " heightMeasureMode="
								+ heightMeasureMode);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			Log.w("LOG", getClass().getName() + "] Aspect ratio not set.");
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		// Children are measured with EXACTLY at this view's measured size, in the fallback paths
		// too.
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int thisWidth = getMeasuredWidth();
			int thisHeight = getMeasuredHeight();
			childView.measure(
					MeasureSpec.makeMeasureSpec(thisWidth,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(thisHeight,
							MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		// GONE children are skipped, and each other child covers the full r - l by b - t area at
		// 0,0.
		for (int i = childCount - 1; i >= 0; i--) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				childView.layout(0, 0, r - l, b - t);
			}
		}
	}
}
