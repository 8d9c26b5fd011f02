/*
 * A process-wide singleton that turns an ImageLoaderRequestBuilder into a Glide request on an
 * ImageView. onCreate must receive a configuration before any ImageLoaderRequestBuilder is
 * constructed, because the builder's field initializers call getConfiguration() and would throw
 * NullPointerException on null. A request goes from builder.into to load and then to
 * loadInternalWithGlide, which maps the builder's cache flags, placeholder, cross-fade,
 * transformation and listener onto Glide. The listener interface reports success with a Bitmap or
 * reports failure.
 */
package com.et.mini.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ETB2BImageLoader {

  private ETB2BImageLoaderConfiguration configuration;
  private static ETB2BImageLoader instance;

  /**
   * Synchronized lazy creation, so concurrent first calls still produce a single instance.
   */
  public synchronized static ETB2BImageLoader getInstance() {
    if (instance == null) {
      instance = new ETB2BImageLoader();
    }
    return instance;
  }

  public void onCreate(ETB2BImageLoaderConfiguration configuration) {
    this.configuration = configuration;
  }

  public ETB2BImageLoaderConfiguration getConfiguration() {
    return configuration;
  }

  public void load(ImageLoaderRequestBuilder imageLoaderRequestBuilder, ImageView imageView) {
    // normal usecase we'll be using Glide.
    loadInternalWithGlide(imageLoaderRequestBuilder, imageView);
  }

  private void loadInternalWithGlide(final ImageLoaderRequestBuilder imageLoaderRequestBuilder,
      ImageView imageView) {
    // Cancels any earlier request on this view, so a slower previous load cannot overwrite the new
    // image.
    Glide.clear(imageView);
    // Either flag skips the memory cache. ignoreCacheWhileLoading alone therefore bypasses both
    // memory and disk caches, while disableMemoryCache alone still leaves the disk cache on.
    DrawableRequestBuilder<String> genericRequestBuilder =
        Glide.with(imageLoaderRequestBuilder.getContext())
            .load(imageLoaderRequestBuilder.getURL())
            .crossFade(imageLoaderRequestBuilder.getCrossFadeDuration())
            .placeholder(imageLoaderRequestBuilder.getPlaceholder())
            .skipMemoryCache(imageLoaderRequestBuilder.isDisableMemoryCache()
                || imageLoaderRequestBuilder.isIgnoreCacheWhileLoading());
    if (imageLoaderRequestBuilder.isDisableDiskCache() || imageLoaderRequestBuilder.isIgnoreCacheWhileLoading()) {
      genericRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    if (imageLoaderRequestBuilder.getTransformation() != null) {
      // Adapts the app's Transformation to Glide; the pool and target width and height are
      // ignored, and getId returns key() so results of different transformations are cached apart.
      genericRequestBuilder.transform(new BitmapTransformation(imageView.getContext()) {
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int width, int height) {
          return imageLoaderRequestBuilder.getTransformation().transform(bitmap);
        }

        @Override
        public String getId() {
          return imageLoaderRequestBuilder.getTransformation().key();
        }
      });
    }
    if (imageLoaderRequestBuilder.getImageLoaderListener() != null) {
      // Attached only when a listener was set; without one, Glide handles success and failure on
      // its own.
      genericRequestBuilder.listener(new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
            boolean isFirstResource) {
          imageLoaderRequestBuilder.getImageLoaderListener().onImageLoadingFailed();
          // Returning false lets Glide go on with its normal failure handling for the view.
          return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          // Passes the loaded bitmap; for an animated GIF, its first frame.
          imageLoaderRequestBuilder.getImageLoaderListener().onImageLoaded(resource instanceof GlideBitmapDrawable
              ? ((GlideBitmapDrawable) resource).getBitmap() : ((GifDrawable) resource).getFirstFrame());
          // Returning false lets Glide still set the drawable into the ImageView after the
          // listener has been told.
          return false;
        }
      });
    }
    genericRequestBuilder.into(imageView);
  }

  public interface ImageLoaderListener {
    /**
     * Called when image has been successfully loaded
     *
     * @param bitmap - loaded {@link android.graphics.Bitmap}
     */
    void onImageLoaded(Bitmap bitmap);

    /**
     * Called when image has failed to be loaded.
     */
    void onImageLoadingFailed();
  }
}
