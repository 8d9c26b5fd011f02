/*
 * Stacks a supplied ViewPager above an inner Dots view that draws one circle per adapter page.
 * Dots reads the outer radius, margin, paints and selected index directly, so each setter just
 * stores a value and asks Dots to relayout or redraw. The selected index does not follow the
 * pager. setViewPager takes it from the pager's current item, and after that only
 * onIndicatorPageChangeListener changes it.
 */
package com.library.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.library.R;

/**
 * A pager with a row of dots under it, one dot a page, the current page's highlighted. The pager
 * is handed in with setViewPager and becomes the first child; the owner reports page changes
 * through onIndicatorPageChangeListener. Colours, radius, spacing and padding come from
 * styleable.IndicatorView or the setters.
 */
public class IndicatingViewPager extends LinearLayout {

    private ViewPager mViewPager;
    private final Dots mDots;
    private int mRadius;
    private int mCircleMargin;
    private int mSelected;
    private final Paint mHighLight = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNonHighLight = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatingViewPager(Context context) {
        this(context, null);
    }

    public IndicatingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // Both defaults are 8 raw pixels, because getDimensionPixelSize returns the fallback value
        // unconverted.
        mRadius = a.getDimensionPixelSize(R.styleable.IndicatorView_setRadius, 8);
        mCircleMargin = a.getDimensionPixelSize(R.styleable.IndicatorView_setCircleMargin, 8);
        mHighLight.setColor(a.getColor(R.styleable.IndicatorView_setHighLightColor, Color.WHITE));
        mNonHighLight.setColor(a.getColor(R.styleable.IndicatorView_setNonHighLightColor, Color.GRAY));
        mDots = new Dots(context);
        mDots.setBackgroundColor(a.getColor(R.styleable.IndicatorView_setIndicatorLayoutBackground, Color.TRANSPARENT));
        mDots.setPadding(0, a.getDimensionPixelSize(R.styleable.IndicatorView_setTopPadding, 8), 0,
                a.getDimensionPixelSize(R.styleable.IndicatorView_setBottomPadding, 8));
        a.recycle();
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // Relayout rather than just redraw, because the radius sets the height of the dots row.
        mDots.requestLayout();
    }

    public void setCircleMargin(int circleMargin) {
        mCircleMargin = circleMargin;
        mDots.requestLayout();
    }

    public void setViewPager(ViewPager viewPager) {
        // Removes an earlier pager, so a repeat call swaps pagers instead of stacking two above
        // the dots.
        if (mViewPager != null) {
            removeView(mViewPager);
        }
        mViewPager = viewPager;
        // Index 0 keeps the pager above the dots in this vertical layout.
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSelected = viewPager.getCurrentItem();
        mDots.requestLayout();
    }

    public void onIndicatorPageChangeListener(int position) {
        mSelected = position;
        // Only redraws, since a page switch changes neither the count nor the size.
        mDots.invalidate();
    }

    private int getPageCount() {
        // Read on every draw rather than stored; with no pager or adapter the count is 0 and
        // nothing is drawn.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    private class Dots extends View {
        Dots(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the full given width; the height is one diameter plus padding, so radius 8
            // with top and bottom padding of 8 gives 32.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    2 * mRadius + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getPageCount();
            // The dots plus the gaps between them: 4 pages, radius 8 and margin 8 give 4 * 16 + 3
            // * 8 = 88, and the max keeps 0 pages at 0.
            int rowWidth = count * 2 * mRadius + Math.max(0, count - 1) * mCircleMargin;
            // Starts at the first dot's centre so the row is centred: a width of 200 gives (200 -
            // 88) / 2 + 8 = 64.
            float x = (getWidth() - rowWidth) / 2f + mRadius;
            float y = getPaddingTop() + mRadius;
            for (int i = 0; i < count; i++) {
                // A selected index outside 0 to count - 1 highlights no dot.
                canvas.drawCircle(x, y, mRadius, i == mSelected ? mHighLight : mNonHighLight);
                x += 2 * mRadius + mCircleMargin;
            }
        }
    }
}
