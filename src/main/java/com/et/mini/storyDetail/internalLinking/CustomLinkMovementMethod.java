/*
 * Sends taps on links in a TextView to LinkHandleManager: when the finger lifts, the touch point
 * is mapped to a character offset in the text layout, and the URL of a URLSpan at that offset goes
 * to handleClick with the Context given at creation.
 */
package com.et.mini.storyDetail.internalLinking;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.et.mini.managers.LinkHandleManager;

public class CustomLinkMovementMethod extends LinkMovementMethod {

	private final Context context;

	private CustomLinkMovementMethod(Context context) {
		this.context = context;
	}

	public static MovementMethod getInstance(Context context) {
		// Each TextView gets its own method, which opens links with the Context of the screen
		// that set the TextView up, and no longer than the TextView lives.
		return new CustomLinkMovementMethod(context);
	}

	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Padding is taken off and scroll added to get layout coordinates; without the scroll,
			// a tap on scrolled text would hit the wrong line.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

			// Only the first of overlapping spans is opened; other events return false without
			// calling the superclass.
			if (link.length != 0) {
				final String url = link[0].getURL();
				LinkHandleManager.getInstance().handleClick(context, url);
				return true;
			}
		}

		return false;
	}
}
