package com.et.mini.storyDetail.infographic;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The image detail screen's picture: an ImageView that zooms with a pinch or a double tap and
 * pans when zoomed, which is PhotoView's work.
 */
public class TouchImageView2 extends PhotoView {

    public TouchImageView2(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so without it the view cannot be declared in XML.
     */
    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
