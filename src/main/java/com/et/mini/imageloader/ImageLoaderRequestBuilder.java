/*
 * Collects the settings for one image request and hands itself to ETB2BImageLoader through into.
 * The cross-fade and URL builder are copied from the loader's configuration at construction, which
 * requires onCreate to have run already. The id overload of load resolves the URL at once through
 * the URL builder; the URL overload stores the URL directly. Whichever load call comes last
 * decides the URL.
 */
package com.et.mini.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoaderRequestBuilder {
  private String imageId;
  private String url;
  private Context context;
  private Drawable placeholder;
  private ETB2BImageLoader.ImageLoaderListener imageLoaderListener;
  /**
   * Unlike the two disable flags, this one bypasses both the memory cache and the disk cache in
   * the Glide request.
   */
  private boolean ignoreCacheWhileLoading = false;
  private boolean disableMemoryCache = false;
  private boolean disableDiskCache = false;
  /**
   * Snapshot taken at construction; crossfade overrides it for this request only.
   */
  private int crossFadeDuration = ETB2BImageLoader.getInstance().getConfiguration().getDefaultCrossFadeDuration();
  private ImageUrlBuilder imageUrlBuilder = ETB2BImageLoader.getInstance().getConfiguration().getImageUrlBuilder();
  private Transformation transformation;

  private int imageWidth;
  private int imageHeight;

  public ImageLoaderRequestBuilder(Context context) {
    this.context = context;
  }

  public ImageLoaderRequestBuilder crossfade(int durationMS) {
    this.crossFadeDuration = durationMS;
    return this;
  }

  /**
   * Must come before load(id, width, height), because the URL is built inside that call; calling
   * it afterwards leaves the already built URL unchanged.
   */
  public ImageLoaderRequestBuilder customURLBuilder(ImageUrlBuilder imageUrlBuilder) {
    this.imageUrlBuilder = imageUrlBuilder;
    return this;
  }

  public ImageLoaderRequestBuilder disableDiskCache() {
    this.disableDiskCache = true;
    return this;
  }

  public ImageLoaderRequestBuilder disableMemoryCache() {
    this.disableMemoryCache = true;
    return this;
  }

  public Context getContext() {
    return context;
  }

  public int getCrossFadeDuration() {
    return crossFadeDuration;
  }

  public int getImageHeight() {
    return imageHeight;
  }

  public String getImageId() {
    return imageId;
  }

  public ETB2BImageLoader.ImageLoaderListener getImageLoaderListener() {
    return imageLoaderListener;
  }

  public ImageUrlBuilder getImageUrlBuilder() {
    return imageUrlBuilder;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  public Drawable getPlaceholder() {
    return placeholder;
  }

  public Transformation getTransformation() {
    return transformation;
  }

  public String getURL() {
    return url;
  }

  public ImageLoaderRequestBuilder ignoreCacheWhileLoading() {
    this.ignoreCacheWhileLoading = true;
    return this;
  }

  /**
   * Starts loading at once on the calling thread, using the builder's current settings.
   */
  public void into(ImageView imageView) {
    ETB2BImageLoader.getInstance().load(this, imageView);
  }

  public boolean isDisableDiskCache() {
    return disableDiskCache;
  }

  public boolean isDisableMemoryCache() {
    return disableMemoryCache;
  }

  public boolean isIgnoreCacheWhileLoading() {
    return ignoreCacheWhileLoading;
  }

  public ImageLoaderRequestBuilder listen(ETB2BImageLoader.ImageLoaderListener imageLoaderListener) {
    this.imageLoaderListener = imageLoaderListener;
    return this;
  }

  public ImageLoaderRequestBuilder load(String imageId, int imageWidth, int imageHeight) {
    this.imageId = imageId;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    // Throws NullPointerException when no URL builder is set; a call such as load("x", 0, 0)
    // before layout passes 0 by 0 to getURL.
    this.url = imageUrlBuilder.getURL(context, imageWidth, imageHeight, imageId);
    return this;
  }

  public ImageLoaderRequestBuilder placeholder(Drawable drawable) {
    this.placeholder = drawable;
    return this;
  }

    public ImageLoaderRequestBuilder transform(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Replaces only the URL; any imageId, width and height from an earlier id load stay in place.
     */
    public ImageLoaderRequestBuilder load(String url) {
        this.url=url;
        return this;
    }
}
