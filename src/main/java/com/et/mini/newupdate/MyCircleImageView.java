/*
 * Draws the crossfade image clipped to a circle centred in the view, then strokes a ring over its
 * edge when the border attribute is set. The constructor reads the border, width, colour and
 * shadow settings once. onDraw rebuilds the clip path on every pass from the current size, so a
 * resize needs no extra call.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.etauto.R;
import com.library.controls.CrossFadeImageView;

/**
 * CrossFadeImageView cut to a circle, with an optional ring (border, border_color, border_width)
 * and shadow under it, read from styleable.CircularImageView or the theme's circularImageViewStyle.
 */
public class MyCircleImageView extends CrossFadeImageView {

    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mHasBorder;
    private final int mBorderWidth;

    public MyCircleImageView(Context context) {
        this(context, null);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.circularImageViewStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView, R.attr.circularImageViewStyle, 0);
        mHasBorder = a.getBoolean(R.styleable.CircularImageView_border, false);
        // Without a border the width is forced to 0, so onDraw clips at the full radius; the
        // default of 2 is in pixels.
        mBorderWidth = mHasBorder ? a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, 2) : 0;
        mBorderPaint.setColor(a.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
        if (a.getBoolean(R.styleable.CircularImageView_shadow, false)) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // The shadow is set on the ring paint, so it shows only where the ring is drawn, that
            // is, only when border is also set.
            mBorderPaint.setShadowLayer(4f, 0f, 2f, 0x66000000);
        }
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100 by 80 view gives centre (50, 40) and radius 40. With a 4 px border the
        // image is clipped at 36, and the 4 px stroke centred at 38 covers 36 to 40.
        float radius = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, radius - mBorderWidth, Path.Direction.CW);
        // save and restore keep the clip to the image alone, so the ring drawn afterwards is not
        // cut off.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mHasBorder) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
