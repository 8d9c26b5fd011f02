/*
 * Scales the images of registered ImageViews by 1.15 and shifts them vertically while the user
 * drags on a parent view. registerChildView adds an ImageView with its starting scale, and
 * registerParentView installs the touch listener that drives the motion. On each move, the drag
 * distance from the first touch divided by 6 becomes the translation in one shared matrix set on
 * every registered view. An ImageView uses this matrix only when its scale type is MATRIX.
 */
package com.melmenix.library.helpers;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Scales and shifts the image matrix of the registered ImageViews while the
 * parent view is being dragged
 * 
 */

public class ImageFloater {
	/**
	 * Drag distance is divided by this, so images move a sixth as far as the finger.
	 */
	private final int TRANSLATION_FACTOR = 6;
	private View mView = null;
	private ArrayList<ImageView> mListViewsToBeAnimated = new ArrayList<ImageView>();
	private Boolean mIsScrolledUp = Boolean.FALSE;
	private float mPrevY = 0.0f;
	private float mdY = 0.0f;
	private float mYTotalTranslation = 0.0f;
	private float mMaxTranslation = 0.0f;
	private Boolean hasViewScalePropInitialized = Boolean.FALSE;
	private RectF mDisplayRect = new RectF();
	private final float mScaleFactor = 1.15f;
	private final Matrix mMatrix = new Matrix();
	private float mFirstDown = -1.0f;

	private View.OnTouchListener onTouchListner = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float dY = event.getY();
			// Compared with the previous event's y, so a finger moving up the screen marks the
			// drag as upward.
			if ((mPrevY - dY) > 0) {
				mIsScrolledUp = Boolean.TRUE;

			} else {
				mIsScrolledUp = Boolean.FALSE;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mFirstDown = event.getY();
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				// Measured from the ACTION_DOWN position, not the last event: a finger 60 px below
				// where it went down gives mdY = 10, and each image shifts up 10 px.
				final float tempDy = event.getY() - mFirstDown;
				animateImageViews(tempDy);
			}
				break;
			}
			mPrevY = dY;
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}

	};

	private void animate(final ImageView imgView, final float dY) {
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		// Translation comes after scaling, so the offset is not multiplied by 1.15.
		mMatrix.postTranslate(0, -dY);

		imgView.setImageMatrix(mMatrix);
	}

	private void animateAllViews() {
		for (final ImageView imgView : mListViewsToBeAnimated) {
			animate(imgView, mdY);
		}
	}

	private void animateImageViews(final float dY) {
		mdY = (dY / TRANSLATION_FACTOR);
		initImageViewScaleProperties();
		animateAllViews();
		if (mIsScrolledUp)
			mYTotalTranslation += mdY;
		else
			mYTotalTranslation -= mdY;
		Log.i("ImageFloater", "Current translation " + mdY
				+ "Max Translation " + mMaxTranslation + "Total translation "
				+ mYTotalTranslation);
	}

	private void initImageViewScaleProperties() {
		// The body runs only once; mMaxTranslation becomes a quarter of the height of the first
		// view whose height is nonzero.
		if (hasViewScalePropInitialized)
			return;
		for (final ImageView imageView : mListViewsToBeAnimated) {
			if (mMaxTranslation == 0.0f)
				mMaxTranslation = (float) (imageView.getHeight() * 0.25);
			imageView.post(new Runnable() {

				@Override
				public void run() {
					final int[] locValue = { 0, 0 };
					imageView.getLocationOnScreen(locValue);
				}
			});

		}
		hasViewScalePropInitialized = Boolean.TRUE;
	}

	private void updateDisplayRect(final ImageView imageView) {
		mDisplayRect.set(0, 0, imageView.getDrawable().getIntrinsicWidth(),
				imageView.getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(mDisplayRect);
	}

	public ImageFloater() {
	}

	/**
	 * Registers an ImageView whose image matrix is animated on drag
	 * 
	 * @param imgView
	 */
	public void registerChildView(final ImageView imgView) {
		// A view registered twice is ignored.
		if (!mListViewsToBeAnimated.contains(imgView)) {
			mListViewsToBeAnimated.add(imgView);
			// The shared matrix is set to the scale alone, so every view starts at 1.15.
			mMatrix.setScale(mScaleFactor, mScaleFactor);
			imgView.setImageMatrix(mMatrix);
		}
	}

	public void registerParentView(final View view) {
		mView = view;
		// Replaces any touch listener the view already had.
		mView.setOnTouchListener(onTouchListner);

	}
}
