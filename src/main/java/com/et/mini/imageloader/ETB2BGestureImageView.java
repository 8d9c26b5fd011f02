/*
 * A zoomable PhotoView that loads its image through ETB2BImageLoader. The drawable the view holds
 * at construction becomes the placeholder for every request it starts. Loading by image id is
 * posted so that it runs after layout, when the view's measured size can go into the built URL.
 * Loading by URL starts at once on the calling thread.
 */
package com.et.mini.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class ETB2BGestureImageView extends PhotoView implements ETB2BImageBindable {

  private Drawable placeholder;
  private boolean debugMode;

    PhotoViewAttacher mAttacher;

  public ETB2BGestureImageView(Context context) {
    super(context);
    initView();
  }

  public ETB2BGestureImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ETB2BGestureImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void checkForDebug() {
    if (debugMode) {
      setBackgroundColor(0xFF0000FF);
    }
  }

  private void initView() {
    checkForDebug();
    // Whatever drawable the view has right after construction, for example one set by layout
    // attributes, is kept as the placeholder.
    placeholder = getDrawable();
      mAttacher = getAttacher();
  }

  @Override public void bindImage(final ImageLoaderRequestBuilder imageLoaderRequestBuilder) {
    // Posting defers the load until the view's message queue runs it, so the request starts on the
    // UI thread.
    post(new Runnable() {
      @Override public void run() {
        imageLoaderRequestBuilder.into(ETB2BGestureImageView.this);
      }
    });
  }

  @Override public void bindImageID(String imageId) {
    bindImageID(imageId, null);
  }

  @Override public void bindImageURL(String url) {
    bindImageURL(url, null);
  }

  @Override public void setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
  }

    public void updateAttacher(){
        mAttacher.update();
    }

  @Override public void bindImageID(final String id, final ETB2BImageLoader.ImageLoaderListener
      imageLoaderListener) {
    // Checked on the calling thread, so a missing URL builder fails immediately instead of inside
    // the posted Runnable.
    if (ETB2BImageLoader.getInstance().getConfiguration().getImageUrlBuilder() == null) {
      throw new NullPointerException("You need to set ImageUrlBuilder to "
          + "TOILoaderConfiguration to use this method,use bindImageURL instead.");
    }
    post(new Runnable() {
      @Override public void run() {
        // Measured size is read when the Runnable runs; if layout has not happened yet both are 0
        // and the URL builder receives 0 by 0.
        new ImageLoaderRequestBuilder(getContext()).placeholder(placeholder)
            .listen(imageLoaderListener)
            .load(id, getMeasuredWidth(), getMeasuredHeight())
            .into(ETB2BGestureImageView.this);
      }
    });
  }

  @Override public void bindImageURL(String url, ETB2BImageLoader.ImageLoaderListener
      imageLoaderListener) {
    // Not posted and not sized: the URL is used exactly as given.
    new ImageLoaderRequestBuilder(getContext()).placeholder(placeholder)
            .listen(imageLoaderListener)
        .load(url)
        .into(ETB2BGestureImageView.this);
  }

}
