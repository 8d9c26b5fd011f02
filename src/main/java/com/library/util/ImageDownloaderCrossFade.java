/*
 * Loads bitmaps for CrossFadeImageView instances from a memory LRU cache, an optional disk cache
 * or the network, decoding downloads at a size fitted to the view. loadBitmap serves a memory hit
 * at once; otherwise queueJob hands work to a TaskManagerLIFO, whose background step checks disk,
 * downloads, samples and caches, and whose completion step applies the bitmap. A weak map from
 * each view to its latest URL stops a reused view from showing an older request's image. The
 * shared instance comes from getInstance.
 */
package com.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.util.Log;

import androidx.collection.LruCache;

import com.library.constants.AppConstants;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.Enums;
import com.library.manager.cache.ImageCacheManager;
import com.library.managers.TaskManagerLIFO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * This class downloads the bitmap from the url and then sets it to the result object
 * The result object is a CrossFadeImageView
 * */
public class ImageDownloaderCrossFade {

    private static ImageDownloaderCrossFade mInstance;
    private static final String TAG = "ImageDownload";
    private static final String TAG_BMP_SIZE = "ImageSize_KB";
    public static SpannableString DownloadFailText = new SpannableString("Network Unavailable");
    private static final int MAX_MEM_CACHE_SIZE = 10 * 1024;// 10 MB 
    
    private LruCache<String, Bitmap> mMemoryCache;
    private static ImageCacheManager.ImageDiskCache mImageDiscCache;
    /**
     * Latest URL requested per view; weak keys let views be collected, and completion compares
     * against this entry.
     */
    private Map<CrossFadeImageView, String> mapImageViewsString = Collections.synchronizedMap(new WeakHashMap<CrossFadeImageView, String>());
    private ArrayList<Enums.ConnectionType> mConType;
    /**
     * Returned by getBandwidthModes until setBandwithMode supplies a list.
     */
    private ArrayList<Enums.ConnectionType> mDefaultConType = new ArrayList<Enums.ConnectionType>();
    private TaskManagerLIFO mTaskManager;
    public static boolean isProgressBarToBeShown;

    /**
     * Mutable holder so the background step can hand its bitmap to the completion callback, as
     * anonymous classes can only capture effectively final locals.
     */
    class BitmapResponse {
	private Bitmap bmp;

	private Bitmap getBmp() {
	    return bmp;
	}

	private void setBmp(Bitmap pBmp) {
	    this.bmp = pBmp;
	}
    }

    private ImageDownloaderCrossFade() {
	mTaskManager = new TaskManagerLIFO();

	// Budget is one fifteenth of the maximum heap in kilobytes; a 64 MB heap gives 65536 / 15 =
	// 4369 KB.
	final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024) / 15;
	mMemoryCache = new LruCache<String, Bitmap>(memClass) {

	
	    @Override
	    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	    }

	    // Entries are measured in kilobytes to match the budget: a 100x100 ARGB_8888 bitmap is 400
	    // row bytes times 100 rows, 40000 / 1024 = 39 KB; one under 1 KB counts as 0.
	    @Override
	    protected int sizeOf(String key, Bitmap value) {
		return (value.getRowBytes() * value.getHeight()) / 1024;

	    }

	};
    }

    /**
     * Encodes and decodes the bitmap in memory to get a new copy: PNG when it has alpha, keeping
     * transparency (PNG ignores the quality value), otherwise JPEG at quality 100.
     */
    private Bitmap getCompressBitmap(Bitmap bmp) {
	ByteArrayOutputStream baos = new ByteArrayOutputStream();

	if (bmp.hasAlpha()) {
	    bmp.compress(Bitmap.CompressFormat.PNG, 0, baos);

	} else {

	    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	}

	byte[] byteArray = baos.toByteArray();

	return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null, null);

    }

    private InputStream getInputStream(String Url) {
	InputStream inputStream = null;
	DefaultHttpClient httpClient = new DefaultHttpClient();
	HttpGet request = new HttpGet(Url);
	try {

	    HttpResponse response = httpClient.execute(request);

	    final int statusCode = response.getStatusLine().getStatusCode();
	    // A non-200 status returns null directly; the java.net fallback below runs only when an
	    // exception is thrown.
	    if (statusCode != HttpStatus.SC_OK) {
		Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + Url);
		return null;
	    }
	    final HttpEntity entity = response.getEntity();
	    BufferedHttpEntity bufEntity = new BufferedHttpEntity(entity);
	    try {
		inputStream = bufEntity.getContent();

	    } catch (Exception e) {
		System.gc();
		e.printStackTrace();
	    } finally {
		if (inputStream != null) {
		    inputStream.close();
		}
		bufEntity.consumeContent();
	    }

	} catch (Exception e) {

	    request.abort();

	    inputStream = getInputStreamViaJavaNet(Url);
	}
	request.abort();

	return inputStream;
    }

    private InputStream getInputStreamViaJavaNet(String Url) {
	InputStream inputStream = null;
	try {
	    URL url = new URL(Url);
	    inputStream = url.openStream();
	} catch (IOException ee) {

	    ee.printStackTrace();
	}
	return inputStream;
    }

    /**
     * The disk cache is created together with the first instance.
     */
    public static ImageDownloaderCrossFade getInstance() {
	if (mInstance == null) {
	    mInstance = new ImageDownloaderCrossFade();
	    mImageDiscCache = new ImageCacheManager.ImageDiskCache();
	}
	return mInstance;
    }

    private long getSizeInBytes(Bitmap bmp) {
	if (bmp == null) {
	    return 0;
	} else {
	    return bmp.getRowBytes() * bmp.getHeight();
	}
    }

    /*
     * Always true; refreshing the cache in background is not implemented.
     */
    private Boolean isToBeDownloaded() {
	return true;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, or 1 when neither side exceeds the
     * request; outHeight 800 and outWidth 1000 into 200 by 300 give round(4.0)=4 and
     * round(3.33)=3, so 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	final int height = options.outHeight;
	final int width = options.outWidth;
	int inSampleSize = 1;

	if (height > reqHeight || width > reqWidth) {

	    final int heightRatio = Math.round((float) height / (float) reqHeight);
	    final int widthRatio = Math.round((float) width / (float) reqWidth);

	    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	}

	return inSampleSize;
    }

    /**
     * Memory cache first; a miss downloads at full size on the calling thread, since -1 skips
     * sampling, then caches the result.
     */
    public Bitmap downloadBitmap(String downloadURL) {
	Bitmap bmp = getBitmapFromCache(downloadURL);
	if (bmp == null) {
	    bmp = downloadBitmap(downloadURL, -1, -1);
	    updateImageCache(downloadURL, bmp);
	}
	return bmp;
    }

    /**
     * The whole body is buffered so it can be decoded twice, once for bounds and once with the
     * sample size; any failure is printed, null returned, and the stream closed.
     */
    public Bitmap downloadBitmap(String downloadURL, int reqWidth, int reqHeight) {

	    Bitmap bmp = null;

	    Log.i(TAG, "Width= " + reqWidth + "Height = " + reqHeight);

	    InputStream is = null;

	    try {

		is = getInputStream(downloadURL);
		if (is != null) {
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int bytesRead = 0;
		    while ((bytesRead = is.read(buffer)) > -1) {
			bos.write(buffer, 0, bytesRead);
		    }
		    bos.flush();

		    final BitmapFactory.Options options = new BitmapFactory.Options();

		    // Sampling applies only for a positive reqWidth; otherwise inSampleSize keeps its
		    // default, which BitmapFactory treats as 1.
		    if (reqWidth > 0) {
			options.inJustDecodeBounds = true;

			// Calculate inSampleSize
			BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);

			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
		    }

		    bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, options);

		    // If decoding gave null, this call throws and the catch returns null.
		    bmp = getCompressBitmap(bmp);

		    if (AppConstants.DBG_LEVEL) {
			Log.i(TAG_BMP_SIZE, "Resampling Scale : " + options.inSampleSize + " Size  : " + getSizeInBytes(bmp) / 1024 + "Url is : " + downloadURL);
		    }
		}

	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {

		if (is != null) {
		    try {
			is.close();
		    } catch (IOException e) {

			e.printStackTrace();
		    }
		}
	    }
	  
	    return bmp;
    }

    public ArrayList<Enums.ConnectionType> getBandwidthModes() {
	if (mConType == null) {
	    return mDefaultConType;
	} else {
	    return mConType;
	}
    }

    public Bitmap getBitmapFromCache(String key) {
	return mMemoryCache.get(key);
    }

    /**
     * A null or empty URL returns without updating the map, so an earlier job for the view can
     * still complete into it. Otherwise the URL is recorded first, then a memory hit is applied
     * synchronously with true, where queued results pass false.
     */
    public void loadBitmap(String url, CrossFadeImageView pImgView) {

	if (url == null || url.length() == 0) {
	    return;
	}

	mapImageViewsString.put(pImgView, url);

	Bitmap mBmp = getBitmapFromCache(url);
	if (AppConstants.DBG_LEVEL) {
	    Log.i(TAG, "Call for " + url + "ImgView " + pImgView.getId());
	}

	if (mBmp != null) {

	    if (AppConstants.DBG_LEVEL) {
		Log.i(TAG, "CACHE:Local" + url + "ImgView " + pImgView.getId());
	    }
	    pImgView.setBitmapToImageView(mBmp, true);

	    return;
	}

	queueJob(url, pImgView);

    }

    public void queueJob(final String pUrl, final CrossFadeImageView pImgView) {

	final BitmapResponse bitmapResponse = new BitmapResponse();
	mTaskManager.queueJob(new TaskManagerLIFO.TaskListner() {
	    @Override
	    public void doBackGroundTask() {
		Bitmap bmp = null;

		// A disk hit is also copied to memory regardless of isCacheEnabled; updateImageCache
		// ignores null, so a disk miss adds nothing.
		if (pImgView.isDiscCacheEnabled()) {
		    bmp = mImageDiscCache.getBitmap(pUrl);
		    if (bmp != null) {
			pImgView.setDiskStatus(true);
		    }
		    if (AppConstants.DBG_LEVEL)
			Log.i(TAG_BMP_SIZE, "FromSDCardImageSize : " + getSizeInBytes(bmp) / 1024);
		    updateImageCache(pUrl, bmp);
		}

		if (bmp == null) {
		    // Cache-only views never reach the network, so a miss leaves the view unchanged.
		    if (pImgView.isCacheOnly()) {
			;
		    } else {
			if (pImgView.getScaleMode() == CrossFadeImageView.ScaleMode.NO_SCALE) {

			    bmp = downloadBitmap(pUrl, 0, 0);

			} else {
			    // Before layout the width is 0, so layout params are used; MATCH_PARENT or
			    // WRAP_CONTENT are negative and skip sampling.
			    if (pImgView.getWidth() == 0) {
				bmp = downloadBitmap(pUrl, pImgView.getLayoutParams().width, pImgView.getLayoutParams().height);
			    } else {
				bmp = downloadBitmap(pUrl, pImgView.getWidth(), pImgView.getHeight());
			    }
			}

			if (AppConstants.DBG_LEVEL) {
			    if (bmp != null) {
				Log.i(TAG, "SERVER" + pUrl);
			    } else {
				Log.e(TAG, "Download failed" + pUrl);
			    }

			}
			// Memory caching follows isCacheEnabled, disk writes isDiscCacheEnabled with a
			// non-null bitmap.
			if (pImgView.isCacheEnabled()) {
			    updateImageCache(pUrl, bmp);
			}
			if (pImgView.isDiscCacheEnabled() && bmp != null) {
			    mImageDiscCache.putBitmapInCache(pUrl, bmp);
			}

		    }
		}
		bitmapResponse.setBmp(bmp);
	    }

	    @Override
	    public void onBackGroundTaskCompleted() {
		// The view may have been given another URL meanwhile; only the view's latest URL gets its
		// bitmap applied.
		String uriTemp = mapImageViewsString.get(pImgView);

		if (uriTemp != null && uriTemp.equals(pUrl)) {
		    if (bitmapResponse.getBmp() != null) {
			if (AppConstants.DBG_LEVEL) {
			    Log.i(TAG, "Call for " + pUrl + "ImgView " + pImgView.getId());
			}
			pImgView.setBitmapToImageView(bitmapResponse.getBmp(), false);
		    } else {
			if (AppConstants.DBG_LEVEL) {
			    Log.e(TAG, "Bitmap null for " + pUrl);
			}
		    }

		}

	    }
	}, pUrl, pImgView.isMultipleCallAllowed());

    }

    public void reclaimMemory() {
	if (mMemoryCache != null) {
	    mMemoryCache.evictAll();
	}

    }

    public void setBandwithMode(ArrayList<Enums.ConnectionType> pConType) {
	mConType = pConType;
    }

    /**
     * Keeps the first bitmap per URL: null is ignored and an existing entry is never replaced,
     * even by one decoded at another size.
     */
    public void updateImageCache(String pUrl, Bitmap pBmp) {
	Bitmap oldBmp;
	if (pBmp != null) {

	    oldBmp = mMemoryCache.get(pUrl);
	    if (oldBmp == null) {

		mMemoryCache.put(pUrl, pBmp);
	    }
	}

    }
   
}
