/*
 * A URLSpan drawn with the usual link styling but no underline; the Parcel constructor restores
 * one from a parcel.
 */
package com.et.mini.storyDetail.internalLinking;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public URLSpanNoUnderline(Parcel src) {
        super(src);
    }
}
