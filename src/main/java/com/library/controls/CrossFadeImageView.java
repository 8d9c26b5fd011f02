package com.library.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.library.R;
import com.library.util.ImageDownloaderCrossFade;

/**
 * ImageView that loads its picture from a URL through ImageDownloaderCrossFade (memory cache,
 * disk cache, then the network) and fades it in. Until a picture arrives it shows the download
 * mark (R.drawable.ic_action_download) at the size and margins of styleable.CrossFade, centred
 * when no margin is given; a failed download leaves it there.
 */
public class CrossFadeImageView extends ImageView {

    /**
     * Length of the fade for downloaded pictures, in milliseconds.
     */
    private static final int FADE_MILLIS = 300;

    /** NO_SCALE decodes at full size; VIEW_SIZE samples the download down to the view's size. */
    public enum ScaleMode {
        NO_SCALE, VIEW_SIZE
    }

    public interface ImageLoadingCompeletedListener {
        void onImageLoadingCompeleted(Bitmap bitmap);
    }

    private ImageLoadingCompeletedListener mListener;
    private ScaleType mScaleTypeOnLoad;
    /**
     * volatile because setDiskStatus is called from the download thread, and the value is read on
     * the UI thread in setBitmapToImageView.
     */
    private volatile boolean mIsFromDisk;
    private boolean mShowDownloadMark;
    private final Drawable mDownloadMark;
    private final boolean mIsCrossFadeEnabled;
    private final boolean mIsFullScreenWidth;
    private final boolean mDownloadSizeDiff;
    private final int mDownloadSizeP, mDownloadSizeL;
    private final int mMarginLeftP, mMarginLeftL, mMarginTopP, mMarginTopL;

    public CrossFadeImageView(Context context) {
        this(context, null);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected CrossFadeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The mark's intrinsic width is the default size when downloadSizeP is not set.
        mDownloadMark = context.getResources().getDrawable(R.drawable.ic_action_download, context.getTheme());
        int markSize = mDownloadMark.getIntrinsicWidth();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrossFade);
        mIsCrossFadeEnabled = a.getBoolean(R.styleable.CrossFade_isCrossFadeEnabled, true);
        mIsFullScreenWidth = a.getBoolean(R.styleable.CrossFade_isFullScreenWidth, false);
        mDownloadSizeDiff = a.getBoolean(R.styleable.CrossFade_downloadSizeDiff, false);
        mDownloadSizeP = a.getDimensionPixelSize(R.styleable.CrossFade_downloadSizeP, markSize);
        // Each landscape attribute defaults to its portrait value, so only the ones that differ
        // need setting.
        mDownloadSizeL = a.getDimensionPixelSize(R.styleable.CrossFade_downloadSizeL, mDownloadSizeP);
        // -1 means no margin was given; onDraw then centres the mark on that axis.
        mMarginLeftP = a.getDimensionPixelSize(R.styleable.CrossFade_downloadMarginLeftP, -1);
        mMarginLeftL = a.getDimensionPixelSize(R.styleable.CrossFade_downloadMarginLeftL, mMarginLeftP);
        mMarginTopP = a.getDimensionPixelSize(R.styleable.CrossFade_downloadMarginTopP, -1);
        mMarginTopL = a.getDimensionPixelSize(R.styleable.CrossFade_downloadMarginTopL, mMarginTopP);
        a.recycle();
    }

    public void bindImage(String url) {
        bindImage(url, null, null);
    }

    public void bindImage(String url, ScaleType scaleType) {
        bindImage(url, null, scaleType);
    }

    public void bindImage(String url, ImageLoadingCompeletedListener listener) {
        bindImage(url, listener, null);
    }

    /**
     * The listener hears only of a picture that arrives; scaleType, when given, is applied with
     * the picture.
     */
    public void bindImage(String url, ImageLoadingCompeletedListener listener, ScaleType scaleType) {
        mListener = listener;
        mScaleTypeOnLoad = scaleType;
        // Reset on every bind so a reused view does not skip the fade because of an earlier disk
        // hit.
        mIsFromDisk = false;
        // An empty URL shows no mark.
        mShowDownloadMark = !TextUtils.isEmpty(url);
        // Redraws at once so the mark appears before the download starts.
        invalidate();
        ImageDownloaderCrossFade.getInstance().loadBitmap(url, this);
    }

    /**
     * Shows a loaded picture: straight away when it came from a cache, faded in over the current
     * drawable when it was downloaded.
     */
    public void setBitmapToImageView(Bitmap bitmap, boolean fromMemoryCache) {
        mShowDownloadMark = false;
        if (mScaleTypeOnLoad != null) {
            setScaleType(mScaleTypeOnLoad);
        }
        if (mIsCrossFadeEnabled && !fromMemoryCache && !mIsFromDisk) {
            // Fades from the current drawable. If that is itself a fade, only its final layer is
            // kept, so fades never nest.
            Drawable from = getDrawable();
            if (from instanceof TransitionDrawable) {
                from = ((TransitionDrawable) from).getDrawable(1);
            }
            // With no current drawable, the picture fades in from transparent.
            TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                    from != null ? from : new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(getResources(), bitmap)});
            // Cross-fading also fades the old layer out, so it does not show around a smaller new
            // picture.
            fade.setCrossFadeEnabled(true);
            setImageDrawable(fade);
            fade.startTransition(FADE_MILLIS);
        } else {
            setImageBitmap(bitmap);
        }
        if (mListener != null) {
            mListener.onImageLoadingCompeleted(bitmap);
        }
    }

    /** Called from the download thread when the picture was found in the disk cache. */
    public void setDiskStatus(boolean isFromDisk) {
        mIsFromDisk = isFromDisk;
    }

    /** A full-screen-width picture is decoded whole; others are sampled to the view's size. */
    public ScaleMode getScaleMode() {
        return mIsFullScreenWidth ? ScaleMode.NO_SCALE : ScaleMode.VIEW_SIZE;
    }

    public boolean isCacheEnabled() {
        return true;
    }

    public boolean isCacheOnly() {
        return false;
    }

    public boolean isDiscCacheEnabled() {
        return true;
    }

    /** False: views that ask for the same URL at once share one download. */
    public boolean isMultipleCallAllowed() {
        return false;
    }

    /** A full-screen-width view takes the given width and the picture's aspect ratio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // The intrinsic width must be above zero, because a ColorDrawable reports -1 and the
        // height divides by it.
        if (mIsFullScreenWidth && d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width == 0) {
                // An unspecified width (size 0) falls back to the screen width.
                width = getResources().getDisplayMetrics().widthPixels;
            }
            // For example, width 1080 with an 800x450 picture gives height 1080 * 450 / 800 = 607.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowDownloadMark) {
            // Landscape sizes and margins apply only when downloadSizeDiff is set.
            boolean land = mDownloadSizeDiff
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int size = land ? mDownloadSizeL : mDownloadSizeP;
            int left = land ? mMarginLeftL : mMarginLeftP;
            int top = land ? mMarginTopL : mMarginTopP;
            if (left < 0) {
                // For example, a 300 px wide view and a 48 px mark give left = (300 - 48) / 2 =
                // 126.
                left = (getWidth() - size) / 2;
            }
            if (top < 0) {
                top = (getHeight() - size) / 2;
            }
            mDownloadMark.setBounds(left, top, left + size, top + size);
            mDownloadMark.draw(canvas);
        }
    }
}
