/*
 * Shows one image in a fragment, with a progress bar that stays until the bitmap arrives. The
 * caller sets the URL with setImageUrlForDetail before the view is created. The first onCreateView
 * inflates the layout, keeps it in mView and starts a Volley ImageLoader request; later calls only
 * detach the kept view from its old parent. onResume and setActionBar both give the host activity
 * an overlay action bar with a white-tinted back arrow. Both cast the context to BaseActivity, so
 * the host must be one.
 */
package com.et.mini.storyDetail.infographic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.BaseFragment;
import com.etauto.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;

public class ImageDetailFragment extends BaseFragment {

    private Context mContext;

    /**
     * Read only when the layout is first inflated, so a URL set after that does not reload the
     * image.
     */
    private String mImageURL;

    private TouchImageView2 mImageDetailView;

    private ProgressBar mStoryProgress;

    private final Handler handler = new Handler();

    /**
     * Constructor
     */
    public ImageDetailFragment() {
    }

    @Override
    protected void initUIFirstTime() {

    }

    public void setImageUrlForDetail(String imageURL) {
        mImageURL = imageURL;
    }

    private void bindImage(String imageUrl){
        // A null or empty URL starts no request and leaves the progress bar showing.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader imageLoader = ETMiniApplication.getInstance()
                    .getImageLoader();

            // Volley can call onResponse at once with a null bitmap while the request is still
            // running, so the spinner is hidden only on a call that carries a bitmap.
            imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On failure only the spinner is hidden; the image view keeps whatever it
                    // already showed.
                    mStoryProgress.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        mStoryProgress.setVisibility(View.GONE);
                        mImageDetailView.setImageBitmap(response.getBitmap());
                    }

                }

            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = this.getContext();
        // When mView still holds a view from an earlier call, it is reused instead of being
        // inflated and loaded again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_image_detail, null);
            mImageDetailView = mView
                    .findViewById(R.id.showcase_image);
            mStoryProgress = (ProgressBar) mView
                    .findViewById(R.id.story_page_progress);
            bindImage(mImageURL);
        } else {
            // A View can have only one parent, so the reused view is removed from its old
            // container; returning it still attached makes the framework throw when it is added
            // again.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

       // Collapses any expanded search action before the delayed restyle below.
       if(((BaseActivity)mContext).mSearchItem != null) {
        	((BaseActivity)mContext).mSearchItem.collapseActionView();
        }
        
		// Runs 50 ms later through the handler created with the fragment. It repeats the arrow
		// tint and zero elevation from setActionBar and also turns the search view off.
		handler.postDelayed(() -> {
            ActionBar actionBar = ((BaseActivity) mContext)
                    .getSupportActionBar();
            Drawable upArrow = mContext.getResources()
                    .getDrawable(R.drawable.back_icon1);
            if (upArrow != null) {
                @SuppressLint("ResourceAsColor") PorterDuffColorFilter filter = new PorterDuffColorFilter(
                        Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                upArrow.setColorFilter(filter);
            }
            if (actionBar != null) {
                actionBar.setElevation(0);

                actionBar.setHomeAsUpIndicator(upArrow);

            }

            ((BaseActivity) mContext).isSearchViewEnable(false);
        }, 50);
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        ActionBar actionBar = ((BaseActivity) mContext)
                .getSupportActionBar();
        ((BaseActivity) mContext)
                .setActionBarBackButtonVisibility(true);
        ((BaseActivity) mContext).enableActionbarOverlay();
        ((BaseActivity) mContext).setTitle("");

        Drawable upArrow = mContext.getResources()
                .getDrawable(R.drawable.back_icon1);
        if (upArrow != null) {
            @SuppressLint("ResourceAsColor") PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            upArrow.setColorFilter(filter);
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            // The gradient becomes the bar background, and zero elevation drops the shadow under
            // the overlaid bar.
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.story_actionbar_gradient));
            actionBar.setElevation(0);

            actionBar.setHomeAsUpIndicator(upArrow);

        }

    }
}
