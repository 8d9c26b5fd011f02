package com.library.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued jobs one after another, first in first out, on one worker thread, and then each
 * job's completion on the main thread. A job whose background part throws is logged and gets no
 * completion.
 */
public class TaskManager {
	private static TaskManager mInstance;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "TaskManager");
		// Daemon, so an idle worker does not keep the process from exiting.
		thread.setDaemon(true);
		return thread;
	});

	public interface TaskListner {
		/** Runs on the worker thread. */
		void doBackGroundTask();

		/** Runs on the main thread after doBackGroundTask. */
		void onBackGroundTaskCompleted();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized TaskManager getInstance() {
		if (mInstance == null) {
			mInstance = new TaskManager();
		}
		return mInstance;
	}

	public void queueJob(final TaskListner taskListner) {
		mExecutor.execute(() -> {
			try {
				taskListner.doBackGroundTask();
			} catch (RuntimeException e) {
				Log.e("TaskManager", "background task failed", e);
				return;
			}
			// Posted only after the background part returns, so the completion always follows it.
			new Handler(Looper.getMainLooper()).post(taskListner::onBackGroundTaskCompleted);
		});
	}
}
