package com.library.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.helper.FeedDBHelper;
import com.library.helpers.FeedParams.FeedParam;
import com.library.helpers.FeedParams.GetReqFeedParam;
import com.library.helpers.FeedParams.PostReqFeedParam;
import com.library.helpers.FeedParams.PutReqFeedParam;
import com.library.helpers.FeedResponse;
import com.library.helpers.TaskURLMap;
import com.library.managers.TaskManager.TaskListner;
import com.library.parsers.JSONParser;
import com.library.util.Serializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**This class they provide methods to initialize data base, clear data base methods,get can be used to get data by passing params from respective server urls.
 * initDBHelper,clearFeedManager,executeGetRequest,executePostRequest,executePutRequest
 */
public class FeedManager {
	/**
	 * Keyed by request URL and shared by every instance, so clearing or replacing the singleton
	 * does not drop entries unless clearFeedManager clears them. A value is a BusinessObject when
	 * the request named a model class, otherwise the raw response string. Synchronized, as the
	 * worker thread stores responses while the caller's thread reads.
	 */
	private static Map<String, Object> hmpCache = Collections.synchronizedMap(new HashMap<String, Object>());
	/**
	 * Values are epoch milliseconds stored as strings and parsed back with Long.parseLong, so
	 * anything written here must be a decimal long.
	 */
	private static Map<String, String> hmpUrlTimeStamp = Collections.synchronizedMap(new HashMap<String, String>());
	private Boolean mEnableDebugging = Boolean.TRUE;
	private String mDebugTag = "FeedManager";

	private HttpManager mHttpManager = new HttpManager();
	private static FeedManager mInstance;
	private ArrayList<TaskURLMap> arrListTaskUrlMap = new ArrayList<TaskURLMap>();
	private FeedDBHelper mFeedDBHelper;
	/**
	 * Default freshness window in minutes, used when a request passes a cache time of zero or
	 * less: 4 * 60 = 240 minutes, that is four hours.
	 */
	private int FEED_CACHED_TIME_THRESHOLD_MINS = 4 * 60;
	private AppErrorListner mErrorListner;

	private FeedManager() {
	}

	/**This method they will provide FeedManager object.
	 * @return object of FeedManager
	 * */
	public static FeedManager getInstance() {
		// Lazy creation without synchronization, so the first call must come from a single thread
		// to get exactly one instance.
		if (mInstance == null) {
			mInstance = new FeedManager();
		}
		return mInstance;
	}
	/**This nested class provide methods to call back based on request.
	 * */
	public interface OnDataProcessed {
		/**This method will be called later after DataResponse is processed.
		 * @param DataResponse will processed.
		 * */
		public void onDataProcessed(Response DataResponse);
	}
	/**
	 * This nested class is used to provide App Error Listeners.
	 * */
	public interface AppErrorListner {
		/**This method is used to handle application errors.
		 * @param feedResponse is passed received from server.
		 * */
		public void onErrorListner(FeedResponse feedResponse);
	}
	/**
	 * This method held the taskURL Map takes the ActivityTaskId and url to map 
	 * @param ActivityTaskId is helps to get tasks id.
	 * @param url which url.
	 * 
	 * */
	private void addTaskUrlMapping(int ActivityTaskId, String url) {
		// Task id -1 means "not bound to a task", so such requests are never registered and their
		// callbacks can never be cancelled.
		if (ActivityTaskId != -1) {
			Boolean isTaskMapped = false;
			for (TaskURLMap taskurlmap : arrListTaskUrlMap) {
				if (taskurlmap.getTaskId() == ActivityTaskId) {
					taskurlmap.getArrLstUrl().add(url);
					isTaskMapped = true;
					break;
				}
			}
			if (!isTaskMapped) {
				TaskURLMap taskurlmap = new TaskURLMap();
				taskurlmap.setTaskId(ActivityTaskId);
				taskurlmap.getArrLstUrl().add(url);
				arrListTaskUrlMap.add(taskurlmap);
			}
		}
	}
	/**
	 * In This Method to check must parameters of feedParam-url,OnDataProcessed.
	 * @param pFeedParam which extends common feed.
	 * @throws exception is to throws NULL pointer exception.
	 * */
	private void checkForMendatoryParams(FeedParam pFeedParam) {
		// With debugging off, a missing URL or callback returns silently and the caller continues,
		// so the request later fails on the null value instead of here.
		String url = pFeedParam.url;
		OnDataProcessed onDataProcessed = pFeedParam.onDataProcessed;
		if (url == null || url.length() == 0) {
			if (mEnableDebugging)
				throw new NullPointerException("URL is null or url length is 0.");
			return;
		}
		if (onDataProcessed == null) {
			if (mEnableDebugging)
				throw new NullPointerException("Callbackhandler can't be null.");
			return;
		}
	}
	/**
	 * In this method hasCachingTimeExpired check time out is expired or not.
	 * @param pGetFeedParam which extends Common FeedParam.
	 * @return cache value in boolean.
	 * */
	private Boolean hasCachingTimeExpired(GetReqFeedParam pGetFeedParam) {
		String url = pGetFeedParam.url;
		int cacheTimeout = pGetFeedParam.cacheTimeInMins;
		// Zero or negative means "use the manager default", so a per-request timeout cannot turn
		// caching off.
		if (cacheTimeout <= 0) {
			//default.
			cacheTimeout = FEED_CACHED_TIME_THRESHOLD_MINS;
		}
		// A URL with no stored timestamp counts as not expired, so data cached without a timestamp
		// is served for as long as it stays in memory.
		if (hmpUrlTimeStamp.containsKey(url)) {
			String cacheTimeInMillis = hmpUrlTimeStamp.get(url);
			long dateCachedValue = Long.parseLong(cacheTimeInMillis);
			long cacheAge = (new Date()).getTime() - dateCachedValue;
			// Seconds are compared against minutes * 60; for example 30 minutes elapsed is 1800 s,
			// which is not over a 240-minute window of 14400 s. The cast to int overflows after
			// roughly 68 years of age.
			if (((int) (cacheAge / 1000)) > (cacheTimeout * 60)) {
				if (mEnableDebugging)
					Log.i(mDebugTag, url + "CACHE:Expired");
				return Boolean.TRUE;
			}
		} else {
			return Boolean.FALSE;
		}
		return Boolean.FALSE;
	}
	/**This method hasDataFoundInLocalCache they provide data found or not.
	 * @param url get from params.
	 * @param feedResponse is a class to get response
	 *  @param isModel true when the request named a model class.
	 * @return value with true or false.
	 * */
	private Boolean hasDataFoundInLocalCache(String url, FeedResponse feedResponse, Boolean isModel) {
		if (hmpCache.containsKey(url)) {
			feedResponse.setSucessStatus(Boolean.TRUE);
			feedResponse.setDataFromCache(true);
			// The flag must match the type stored for the URL; a string entry read as a model
			// causes a ClassCastException.
			if (isModel) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString());
			}
			return true;
		}
		return false;
	}
	/**In This Method hasDataFoundInDB get the data from data base based on parameters.
	 * @param url get from params.
	 * @param feedResponse is a class to get response
	 * @param isModel true when the request named a model class.
	 *  @return boolean response true or false.*/
	private Boolean hasDataFoundInDB(String url, FeedResponse feedResponse, Boolean isModel) {
		// On a hit the helper is expected to fill both hmpCache and hmpUrlTimeStamp, which the
		// lines below and the expiry check then read. Throws a NullPointerException if
		// initDBHelper was never called.
		if (mFeedDBHelper.getFeed(url, hmpCache, hmpUrlTimeStamp, isModel)) {
			feedResponse.setSucessStatus(Boolean.TRUE);
			feedResponse.setDataFromCache((Boolean.TRUE));
			if (isModel) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString());
			}
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	/**In This Method hasCallbackRemoved checks whether the CallBackes of a task were removed.
	 * @param ActivityTaskId get from params.
	 * @return boolean response true or false.*/
	private Boolean hasCallbackRemoved(int ActivityTaskId) {
		// Untracked requests (id -1) always deliver their callback.
		if (ActivityTaskId == -1)
			return Boolean.FALSE;
		// A callback counts as removed once removeCallBacks has dropped its task mapping.
		if (ActivityTaskId != -1) {
			for (TaskURLMap taskurlMap : arrListTaskUrlMap) {
				if (taskurlMap.getTaskId() == ActivityTaskId) {
					return Boolean.FALSE;
				}
			}
		}
		return Boolean.TRUE;
	}
	/**This method checkSetCache sets debug mode and initializes DB helper when cache is empty.
	 * @param context is from activity.*/
	public void checkSetCache(Context context) {
		// An empty memory cache is used as the sign that setup has not run yet, so the debug flag
		// and the DB helper are set only then.
		if (hmpCache.size() == 0) {
			int debugMode = context.getApplicationInfo().flags & (ApplicationInfo.FLAG_DEBUGGABLE);
			mEnableDebugging = (debugMode != 0) ? true : false;
			initDBHelper(context);
		}
	}
	/**This method clearFeedManager to destroy cache and all values.*/
	public void clearFeedManager() {
		// Dropping the instance while the static maps are cleared below means the next getInstance
		// starts fresh, but an instance already held by a caller still points at the old helper
		// and task list.
		mInstance = null;
		arrListTaskUrlMap.clear();
		hmpCache.clear();
		hmpUrlTimeStamp.clear();
		// Throws a NullPointerException if the DB helper was never initialised.
		mFeedDBHelper.clearData();
	}
	/**In This Method executeGetRequest take request, it checks server request or cache request based on response.
	 * @param pGetFeedParam argument get from url.*/
	protected void executeGetRequest(final GetReqFeedParam pGetFeedParam) {
		checkForMendatoryParams(pGetFeedParam);
		final String url = pGetFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();
		//check cache validity and not be to refresh and from local cache
		if (!pGetFeedParam.isToBeRefresh) {
			if (!hasCachingTimeExpired(pGetFeedParam)) {
				if (hasDataFoundInLocalCache(url, feedResponse, pGetFeedParam.modelClassName != null)) {
					if (mEnableDebugging)
						Log.i(mDebugTag, url + " CACHE : Refresh false,caching time not expired,from cache.");
					pGetFeedParam.onDataProcessed.onDataProcessed(feedResponse);
					return;
				}
			}
		}
		final int ActivityTaskId = pGetFeedParam.activityTaskId;
		// Register before queueing, so that removeCallBacks issued before completion suppresses
		// the callback.
		addTaskUrlMapping(pGetFeedParam.activityTaskId, url);
		TaskManager.getInstance().queueJob(new TaskListner() {
			@Override
			public void onBackGroundTaskCompleted() {
				// The owning task cleared its callbacks, so the result is dropped without calling
				// onDataProcessed or the error listener.
				if (hasCallbackRemoved(ActivityTaskId)) {
					return;
				}
				//Server  fail get from cache
				if (!feedResponse.hasSucceeded() && !pGetFeedParam.isToBeRefresh) {
					if (hasDataFoundInLocalCache(url, feedResponse, (pGetFeedParam.modelClassName != null))) {
						if (mEnableDebugging)
							Log.i(mDebugTag, url + " Refresh false,caching time expired,server failed,from cache.");
						pGetFeedParam.onDataProcessed.onDataProcessed(feedResponse);
						return;
					}
				}
				if (!feedResponse.hasSucceeded()) {
					if (mErrorListner != null) {
						mErrorListner.onErrorListner(feedResponse);
					}
					if (mEnableDebugging)
						Log.i(mDebugTag, url + " FAILURE.");
				}
				pGetFeedParam.onDataProcessed.onDataProcessed(feedResponse);
			}

			@Override
			public void doBackGroundTask() {
				// Runs before both the DB lookup and the network call.
				HttpHelper.clearCookies(pGetFeedParam.isToClearCookies);

				//check Database and not be to refresh
				if (!pGetFeedParam.isToBeRefresh) {
					// A DB hit that has not expired ends the job with the response already filled;
					// an expired hit falls through to the server, overwriting that response.
					if (hasDataFoundInDB(url, feedResponse, pGetFeedParam.modelClassName != null)) {
						if (hasCachingTimeExpired(pGetFeedParam)) {
						} else {
							if (mEnableDebugging)
								Log.i(mDebugTag, url + " From DB");
							return;
						}
					}
				}
				//server call
				mHttpManager.executeGetRequest(url, pGetFeedParam.httpHeaderParams, feedResponse);
				feedResponse.setDataFromCache(false);
				if (feedResponse.hasSucceeded()) {
					if (mEnableDebugging)
						Log.i(mDebugTag, url + " From Server");
					if (pGetFeedParam.modelClassName != null) {
						String modelClassName = pGetFeedParam.modelClassName;
						BusinessObject businessObj = JSONParser.getBusinessObject(feedResponse.getResonseString(),
								modelClassName);
						if (businessObj == null) {
							if (mEnableDebugging)
								Log.e(mDebugTag, url + " PARSING :  failed for Url : ");
							feedResponse.setSucessStatus(Boolean.FALSE);
							// -1201 marks a local parse or empty-body failure, as distinct from
							// HTTP status codes.
							feedResponse.setStatusCode(-1201);
							return;
						} else {
							// The timestamp is written before the DB insert and the memory put, so
							// a throw below leaves a fresh timestamp with no matching cache entry.
							hmpUrlTimeStamp.put(url, String.valueOf((new Date()).getTime()));
							String serialized = Serializer.serialize(businessObj);
							if (pGetFeedParam.isToBeCached) {
								// Persisting requires initDBHelper; this throws on the background
								// thread rather than reporting a failed response.
								if (mFeedDBHelper == null) {
									throw new NullPointerException(
											"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
								}
								if (serialized != null) {
									mFeedDBHelper.insertFeed(url, Serializer.serialize(businessObj), false);
								}
							}
							feedResponse.setBusinessObj(businessObj);
							hmpCache.put(url, businessObj);
						}
					}
					else {
						String responseString = feedResponse.getResonseString();

						// An empty body is treated as failure and is neither cached nor
						// timestamped.
						if (TextUtils.isEmpty(responseString)) {
							if (mEnableDebugging)
								Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : ");
							feedResponse.setSucessStatus(Boolean.FALSE);
							feedResponse.setStatusCode(-1201);
							return;
						} else {
							hmpUrlTimeStamp.put(url, String.valueOf((new Date()).getTime()));
							if (pGetFeedParam.isToBeCached) {
								if (mFeedDBHelper == null) {
									throw new NullPointerException(
											"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
								}
								mFeedDBHelper.insertFeed(url, responseString, false);
							}

							hmpCache.put(url, responseString);
						}
					}
				}
			}
		});
	}
	/**In This Method executePutRequest put requests are not handled.
	 * @param pPutFeedParam argument get from url.*/
	protected void executePutRequest(PutReqFeedParam pPutFeedParam) {
	}
	/**In This Method executePostRequest take post request, it checks server request and get response.
	 * @param pPostFeedParam argument get from url.*/
	protected void executePostRequest(final PostReqFeedParam pPostFeedParam) {
		// POST results are never cached in memory or DB, and are never served from cache.
		checkForMendatoryParams(pPostFeedParam);
		final int ActivityTaskId = pPostFeedParam.activityTaskId;
		final String url = pPostFeedParam.url;
		final FeedResponse feedResponse = new FeedResponse();

		addTaskUrlMapping(pPostFeedParam.activityTaskId, url);
		TaskManager.getInstance().queueJob(new TaskListner() {
			@Override
			public void onBackGroundTaskCompleted() {
				if (hasCallbackRemoved(ActivityTaskId)) {
					return;
				}
				// Failures go to the global error listener first, then to the request's own
				// callback.
				if (feedResponse.hasSucceeded()) {
					if (mEnableDebugging)
						Log.i(mDebugTag, url + " SERVER: success.");
				} else {
					if (mErrorListner != null) {
						mErrorListner.onErrorListner(feedResponse);
					}
					if (mEnableDebugging)
						Log.i(mDebugTag, url + " FAILURE.");
				}
				pPostFeedParam.onDataProcessed.onDataProcessed(feedResponse);
			}

			@Override
			public void doBackGroundTask() {
				if (mEnableDebugging)
					Log.i(mDebugTag, url + " SERVER call");
				HttpHelper.clearCookies(pPostFeedParam.isToClearCookies);
				mHttpManager.executePostRequest(url, feedResponse);
				if (feedResponse.hasSucceeded()) {
					if (pPostFeedParam.modelClassName != null) {
						String modelClassName = pPostFeedParam.modelClassName;
						BusinessObject businessObj = JSONParser.getBusinessObject(feedResponse.getResonseString(),
								modelClassName);
						if (businessObj == null) {
							if (mEnableDebugging)
								Log.e(mDebugTag, url + " PARSING :  failed for Url : ");
							feedResponse.setSucessStatus(Boolean.FALSE);
							feedResponse.setStatusCode(-1201);
							return;
						} else {
							feedResponse.setBusinessObj(businessObj);
						}
					} else {
						String responseString = feedResponse.getResonseString();
						if (TextUtils.isEmpty(responseString)) {
							if (mEnableDebugging)
								Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : ");
							feedResponse.setSucessStatus(Boolean.FALSE);
							feedResponse.setStatusCode(-1201);
						}
					}
				}
			}
		});
	}
	/**This method executeRequest take httpRequest.
	 * @param pFeedParam can be any type feedParams.*/
	public void executeRequest(FeedParam pFeedParam) {
		// Parameter types outside these three are ignored and no callback fires.
		if (pFeedParam instanceof GetReqFeedParam) {
			executeGetRequest((GetReqFeedParam) pFeedParam);
		} else if (pFeedParam instanceof PostReqFeedParam) {
			executePostRequest((PostReqFeedParam) pFeedParam);
		} else if (pFeedParam instanceof PutReqFeedParam) {
			executePutRequest((PutReqFeedParam) pFeedParam);
		}
	}
	/**This method getDataObjectFromLocalCache to get data from cache 
	 * @param url argument get url.
	 * @return data from hash memory.*/
	public Object getDataObjectFromLocalCache(String url) {
		return hmpCache.get(url);
	}
	/**This method initDBHelper to initialize DB helper from context.
	 * @param context is from activity.*/
	public void initDBHelper(Context context) {
		// Uses the application context so the helper does not keep an Activity alive.
		if (mFeedDBHelper == null)
			mFeedDBHelper = new FeedDBHelper(context.getApplicationContext());
	}
	/**This method removeCallBacks 
	 * @param ActivityTaskId is get from args.*/
	public void removeCallBacks(int ActivityTaskId) {
		int index = -1;
		// If several mappings share the id, only the last one is removed.
		for (TaskURLMap taskurlMap : arrListTaskUrlMap) {
			if (taskurlMap.getTaskId() == ActivityTaskId) {
				index = arrListTaskUrlMap.indexOf(taskurlMap);
			}
		}
		if (index != -1) {
			arrListTaskUrlMap.remove(index);
		}
	}
	/**This method setDebugingEnable helps to enable debugging 
	 * @param enableDebug is get from args flags.
	 * @param Tag is get from Tag name
	 * */
	public void setDebugingEnable(Boolean enableDebug, String Tag) {
		mEnableDebugging = enableDebug;
		mDebugTag = Tag;
	}
	/**This method AppErrorListner helps to Errorlistener
	 * @param context is get from activity.
	 * @param mErrorListner is get from  setting.
	 * */
	public void initDBHelper(Context context, AppErrorListner mErrorListner) {
		this.mErrorListner = mErrorListner;
		initDBHelper(context);
	}
	/**This method checkSetCache helps to get cache timeout.
	 * @param context is get from activity.
	 * @param cacheTimeInMins takes cache time in minuits.
	 * */
	public void checkSetCache(Context context, int cacheTimeInMins) {
		// Changes the default for all later requests, even when checkSetCache skips its setup
		// because the cache is not empty.
		this.FEED_CACHED_TIME_THRESHOLD_MINS  = cacheTimeInMins;
		checkSetCache(context);
	}
}
