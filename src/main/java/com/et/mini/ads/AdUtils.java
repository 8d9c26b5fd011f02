/*
 * Sizes and animates ad views. getAdHeight scales a width by an aspect ratio. animateView plays a
 * flip-in animator on a view, can swap that view into a container, then plays a flip-out animator.
 * The startAnimation pair runs an ExpandCollapseAnimation toward a height, swaps in a replacement
 * child, then runs a second one toward height 0. Each step is chained through an end listener, so
 * it starts only after the step before it finishes.
 */
package com.et.mini.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.et.mini.views.ExpandCollapseAnimation;
import com.etauto.R;

public class AdUtils {

    /**
     * Integer math, so the result is truncated. Width 1080 with a 300:250 aspect gives 1080*250 =
     * 270000, and 270000 / 300 = 900.
     */
    public static int getAdHeight(int aspect_width, int aspect_height, int width) {
        
        // Guards the division, so a zero aspect width yields height 0 instead of an
        // ArithmeticException.
        if (aspect_width == 0) {
            return 0;
        }
        int height = width * aspect_height;
        height = height / aspect_width;
        
        return height;
    }
    
    /**
     * Property animators need API 11 or higher. Both animators are loaded from XML resources and
     * retargeted at mView with the same duration in milliseconds.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void animateView(Context context, final View mView, int ANIMATION_TIME, final boolean isViewAdded, final LinearLayout container) {

        final ObjectAnimator flipIn = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flipping_in);
        flipIn.setTarget(mView);
        flipIn.setDuration(ANIMATION_TIME);

        final ObjectAnimator flipOut = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.flipping_out);
        flipOut.setTarget(mView);
        flipOut.setDuration(ANIMATION_TIME);

        final AnimatorSet flipInSet = new AnimatorSet();

        ObjectAnimator.ofFloat(mView, "alpha", 1, 0.2f).setDuration(ANIMATION_TIME);

        flipInSet.play(flipIn);
        final AnimatorSet flipOutSet = new AnimatorSet();
        ObjectAnimator.ofFloat(mView, "alpha", 1).setDuration(ANIMATION_TIME);
        flipOutSet.play(flipOut);

        // The container swap and the flip-out both wait for the flip-in to end, so the new view
        // replaces the old content between the two halves.
        flipInSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // When isViewAdded is false, the caller places mView in the container itself.
                if (isViewAdded) {
                    container.removeAllViews();
                    container.addView(mView);
                }
                flipOutSet.start();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }
        });
        flipInSet.start();
    }

    /**
     * view must be a ViewGroup, because the end listener casts it to swap its children. The 700 ms
     * duration applies to both phases.
     */
    static void startAnimation(final View view, int height, final View replace) {
        ExpandCollapseAnimation expandAni = new ExpandCollapseAnimation(view, height, 30);
        expandAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).addView(replace);
                // Second phase: once replace is in place, the same view animates toward height 0.
                startAnimation(view, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the animation can be seen even if the view was
                // hidden.
                view.setVisibility(View.VISIBLE);
            }

        });
        expandAni.setDuration(700);
        // Clears any animation already attached to the view before the new one starts.
        view.setAnimation(null);
        view.startAnimation(expandAni);
    }

    /**
     * Follow-up phase of the public overload, started from its end listener with the same 700 ms
     * duration.
     */
    private static void startAnimation(final View view, int height) {
        ExpandCollapseAnimation expandAni = new ExpandCollapseAnimation(view, height, 30);
        expandAni.setDuration(700);
        view.startAnimation(expandAni);
        expandAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

    }

}
