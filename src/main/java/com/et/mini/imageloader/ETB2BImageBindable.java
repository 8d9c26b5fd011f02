package com.et.mini.imageloader;

/**
 * A view that can be filled with an image either from a full url or from an id resolved by the
 * configured ImageUrlBuilder.
 */
public interface ETB2BImageBindable {
  /**
   * Load the image against the {@link ImageLoaderRequestBuilder}
   *
   * @param imageLoaderRequestBuilder {@link ImageLoaderRequestBuilder} which contains image load
   * information.
   */
  public void bindImage(ImageLoaderRequestBuilder imageLoaderRequestBuilder);

  /**
   * Binds an image with id if an image url builder is already configured via
   * {@link ETB2BImageLoaderConfiguration#imageUrlBuilder(ImageUrlBuilder)}
   *
   * @param imageId Id of the image to load from a server
   */
  public void bindImageID(String imageId);

  /**
   * Binds an image with id if an image url builder is already configured via
   * {@link ETB2BImageLoaderConfiguration#imageUrlBuilder(ImageUrlBuilder)}
   *
   * @param imageId Id of the image to load from a server
   * @param imageLoaderListener {@link ETB2BImageLoader.ImageLoaderListener} to handle
   * success/failure of the image load.
   */
  public void bindImageID(String imageId, ETB2BImageLoader.ImageLoaderListener imageLoaderListener);

  /**
   * Binds an image with url
   *
   * @param url Url used to load the image.
   */
  public void bindImageURL(String url);

  /**
   * Binds an image with url
   *
   * @param url Url used to load the image.
   * @param imageLoaderListener {@link ETB2BImageLoader.ImageLoaderListener} to handle
   * success/failure of the image load.
   */
  public void bindImageURL(String url, ETB2BImageLoader.ImageLoaderListener imageLoaderListener);

  /**
   * Set debug mode for this view; a view in debug mode gets a blue background.
   *
   * @param debugMode Flag indicating whether debug mode is needed or not.
   */
  public void setDebugMode(boolean debugMode);
}
