/*
 * Converts a loaded Bitmap; key() names the conversion in Glide's cache.
 */
package com.et.mini.imageloader;

import android.graphics.Bitmap;

public interface Transformation {
  public Bitmap transform(Bitmap source);

  public String key();
}
