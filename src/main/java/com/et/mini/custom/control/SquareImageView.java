/*
 * Makes a cross-fading image view square: after normal measuring, the height is replaced by the
 * measured width, and images are scaled to fit, centered.
 */
package com.et.mini.custom.control;

import android.content.Context;
import android.util.AttributeSet;

import com.library.controls.CrossFadeImageView;

public class SquareImageView extends CrossFadeImageView{

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A view measured 300 wide becomes 300x300, whatever height its spec asked for.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	public SquareImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

}
