/*
 * Enlarges a view's tappable area by extraPadding pixels on every side by installing a
 * TouchDelegate on its parent. The work is posted to the parent's queue so that the hit rectangle
 * is read after layout. For example, a 40×40 hit rect with padding 10 becomes 60×60.
 */
package com.melmenix.library.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {

    public static void increaseTouchArea(final View delegate, final int extraPadding) {
        ((View) delegate.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                delegate.getHitRect(bounds);

                bounds.top -= extraPadding;
                bounds.bottom += extraPadding;
                bounds.left -= extraPadding;
                bounds.right += extraPadding;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, delegate);

                // A parent holds one TouchDelegate, so a second call for a sibling view replaces
                // the first.
                if (View.class.isInstance(delegate.getParent()))
                    ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }
}
