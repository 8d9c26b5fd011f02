/*
 * Shows one image in a gesture image view inside a fragment, with a progress bar until loading
 * ends either way. The caller sets the URL with setImageUrlForDetail before onCreateView.
 * onCreateView inflates a fresh layout on every call, looks up the views and hands the URL to the
 * image view's own loader. A successful load refreshes the view's attacher and hides the spinner;
 * a failed one only hides the spinner. onResume and setActionBar give the host BaseActivity an
 * overlay action bar with a gradient background and a white-tinted back arrow.
 */
package com.et.mini.storyDetail.infographic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.imageloader.ETB2BGestureImageView;
import com.et.mini.imageloader.ETB2BImageLoader;
import com.etauto.R;

public class ImageDetailFragment2 extends BaseFragment {

    private Context mContext;

    /**
     * Read only in onCreateView, so a URL set later shows up only when the view is created again.
     */
    private String mImageURL;

    private ETB2BGestureImageView mImageDetailView;

    private ProgressBar mStoryProgress;

    private final Handler handler = new Handler();

    /**
     * Constructor
     */
    public ImageDetailFragment2() {
    }

    @Override
    protected void initUIFirstTime() {

    }

    public void setImageUrlForDetail(String imageURL) {
        mImageURL = imageURL;
    }

    private void bindImage(String imageUrl) {

        // A null or empty URL starts no load, and the progress bar stays visible.
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageDetailView.bindImageURL(imageUrl, new ETB2BImageLoader.ImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // Refreshes the view's attacher once the loader reports the bitmap; the bitmap
                    // argument itself is not used here.
                    mImageDetailView.updateAttacher();
                    mStoryProgress.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadingFailed() {

                    mStoryProgress.setVisibility(View.GONE);
                }
            });
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = this.getContext();
        // A new layout is inflated with no parent on each call, so the returned view is not
        // attached anywhere and each call starts a new load.
        mView = inflater.inflate(R.layout.fragment_image_detail2, null);
        mImageDetailView = mView
                .findViewById(R.id.showcase_image);
        mStoryProgress = mView
                .findViewById(R.id.story_page_progress);
        bindImage(mImageURL);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The unchecked cast requires a BaseActivity host; any expanded search action is collapsed
        // before the delayed restyle.
        if (((BaseActivity) mContext).mSearchItem != null) {
            ((BaseActivity) mContext).mSearchItem.collapseActionView();
        }

        // The restyle runs 50 ms later through the fragment's handler. It repeats the white arrow
        // tint and zero elevation from setActionBar and also disables the search view.
        handler.postDelayed(() -> {
            ActionBar actionBar = ((BaseActivity) mContext)
                    .getSupportActionBar();
            Drawable upArrow = mContext.getResources()
                    .getDrawable(R.drawable.back_icon1);
            if (upArrow != null) {
                // SRC_ATOP paints only the arrow's visible pixels white and keeps its alpha, so
                // the shape is unchanged.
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
            // The gradient becomes the bar background, and zero elevation leaves no shadow under
            // the overlaid bar.
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.story_actionbar_gradient));
            actionBar.setElevation(0);

            actionBar.setHomeAsUpIndicator(upArrow);

        }

    }
}
