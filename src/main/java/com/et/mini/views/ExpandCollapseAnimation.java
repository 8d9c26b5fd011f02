package com.et.mini.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from its current height to the given one.
 */
public class ExpandCollapseAnimation extends Animation {

    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    /** type is kept for the callers' signature; the direction follows from the heights. */
    public ExpandCollapseAnimation(View view, int height, int type) {
        mView = view;
        // The start height is read when the animation is built, so the view should be laid out by
        // then; a view not yet laid out starts from 0.
        mFromHeight = view.getHeight();
        mToHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params == null) {
            return;
        }
        // For example, going from 200 to 50 at time 0.4 gives 200 + (int) (-150 * 0.4) = 140.
        params.height = mFromHeight + (int) ((mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
