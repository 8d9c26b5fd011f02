package com.library.helpers;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

/**
 * The outcome of a feed request as FeedManager hands it to OnDataProcessed: success flag, HTTP
 * status (or -1201 for a body that could not be parsed), the raw body and the parsed model.
 */
public class FeedResponse extends Response {
	private boolean mSucceeded;
	private boolean mDataFromCache;
	/**
	 * Stays 0 when HttpManager read no response code, for example when the connection failed.
	 */
	private int mStatusCode;
	private String mResponseString;
	private BusinessObject mBusinessObj;

	/**
	 * The argument is unboxed, so null throws.
	 */
	public void setSucessStatus(Boolean succeeded) {
		mSucceeded = succeeded;
	}

	public boolean hasSucceeded() {
		return mSucceeded;
	}

	public void setDataFromCache(boolean dataFromCache) {
		mDataFromCache = dataFromCache;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * HttpManager sets this only for status 200; otherwise it stays null.
	 */
	public void setResonseString(String responseString) {
		mResponseString = responseString;
	}

	public String getResonseString() {
		return mResponseString;
	}

	public void setBusinessObj(BusinessObject businessObj) {
		mBusinessObj = businessObj;
	}

	public BusinessObject getBusinessObj() {
		return mBusinessObj;
	}
}
