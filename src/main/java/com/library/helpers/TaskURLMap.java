package com.library.helpers;

import java.util.ArrayList;

/** The URLs requested under one activity task id, so that FeedManager can drop their callbacks. */
public class TaskURLMap {
	private int mTaskId;
	/**
	 * Final and returned as is, so callers add URLs to this list directly.
	 */
	private final ArrayList<String> mArrLstUrl = new ArrayList<String>();

	public int getTaskId() {
		return mTaskId;
	}

	public void setTaskId(int taskId) {
		mTaskId = taskId;
	}

	public ArrayList<String> getArrLstUrl() {
		return mArrLstUrl;
	}
}
