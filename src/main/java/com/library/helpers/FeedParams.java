package com.library.helpers;

import com.library.managers.FeedManager;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * What a request to FeedManager carries, and the builders that make it:
 * new FeedParams.GetParamBuilder(url, callback).setModelClassForJson(X.class)...build().
 */
public class FeedParams {

	/**
	 * The builders fill these public fields. build returns this same instance, so later builder
	 * calls still change it.
	 */
	public static class FeedParam {
		public String url;
		public FeedManager.OnDataProcessed onDataProcessed;
		/** -1: not bound to a task, so the callback cannot be removed. */
		public int activityTaskId = -1;
		/** The model the JSON is parsed into; null hands back the raw response string. */
		public String modelClassName;
		public boolean isToClearCookies;
	}

	public static class GetReqFeedParam extends FeedParam {
		/** Zero or less: FeedManager's default. */
		public int cacheTimeInMins;
		public boolean isToBeRefresh;
		/**
		 * Responses are cached unless a caller turns this off.
		 */
		public boolean isToBeCached = true;
		public List<NameValuePair> httpHeaderParams;
	}

	public static class PostReqFeedParam extends FeedParam {
	}

	public static class PutReqFeedParam extends FeedParam {
	}

	public static abstract class FeedParamBuilder {
		protected final FeedParam mFeedParam;

		/**
		 * Each subclass passes in its own parameter type, which lets its overrides cast
		 * mFeedParam.
		 */
		protected FeedParamBuilder(FeedParam feedParam, String url, FeedManager.OnDataProcessed onDataProcessed) {
			mFeedParam = feedParam;
			feedParam.url = url;
			feedParam.onDataProcessed = onDataProcessed;
		}

		public FeedParamBuilder setActivityTaskId(int activityTaskId) {
			mFeedParam.activityTaskId = activityTaskId;
			return this;
		}

		public FeedParamBuilder setModelClassForJson(Class<?> modelClass) {
			// Only the class name is kept. Passing null throws; leave this unset to get the raw
			// response string.
			mFeedParam.modelClassName = modelClass.getName();
			return this;
		}

		public abstract FeedParamBuilder isToBeRefreshed(boolean isToBeRefresh);

		public abstract FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderParams);

		/**
		 * Returns the builder's own object, not a copy; every build on one builder gives the same
		 * instance.
		 */
		public FeedParam build() {
			return mFeedParam;
		}
	}

	public static class GetParamBuilder extends FeedParamBuilder {
		public GetParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
			super(new GetReqFeedParam(), url, onDataProcessed);
		}

		@Override
		public FeedParamBuilder isToBeRefreshed(boolean isToBeRefresh) {
			((GetReqFeedParam) mFeedParam).isToBeRefresh = isToBeRefresh;
			return this;
		}

		@Override
		public FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderParams) {
			((GetReqFeedParam) mFeedParam).httpHeaderParams = httpHeaderParams;
			return this;
		}
	}
}
