/*
 * A chained settings object handed to ETB2BImageLoader.onCreate; each setter returns this.
 * Defaults are 20 MB memory cache, 10 MB disk cache, a 150 ms cross-fade, and no URL builder.
 */
package com.et.mini.imageloader;

public class ETB2BImageLoaderConfiguration {

  private int memoryCacheSizeMBs = 20;
  private int diskCacheSizeMBs = 10;
  /**
   * Copied into each ImageLoaderRequestBuilder when it is constructed, so a later change affects
   * only builders created afterwards.
   */
  private int defaultCrossFadeDuration = 150;
  /**
   * This is used to provide application level default way to generate the image from image id.
   */
  private ImageUrlBuilder imageUrlBuilder;

  public ETB2BImageLoaderConfiguration defaultCrossfadeDuration(int duration) {
    this.defaultCrossFadeDuration = duration;
    return this;
  }

  public ETB2BImageLoaderConfiguration diskCacheSize(int diskSize) {
    this.diskCacheSizeMBs = diskSize;
    return this;
  }

  public int getDefaultCrossFadeDuration() {
    return defaultCrossFadeDuration;
  }

  public int getDiskCacheSizeMBs() {
    return diskCacheSizeMBs;
  }

  public ImageUrlBuilder getImageUrlBuilder() {
    return imageUrlBuilder;
  }

  public int getMemoryCacheSizeMBs() {
    return memoryCacheSizeMBs;
  }

  /**
   * If this is never set, ETB2BGestureImageView.bindImageID throws NullPointerException.
   */
  public ETB2BImageLoaderConfiguration imageUrlBuilder(ImageUrlBuilder imageUrlBuilder) {
    this.imageUrlBuilder = imageUrlBuilder;
    return this;
  }

  public ETB2BImageLoaderConfiguration memoryCacheSize(int memorySize) {
    this.memoryCacheSizeMBs = memorySize;
    return this;
  }
}
