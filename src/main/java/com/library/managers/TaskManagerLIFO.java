package com.library.managers;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs background jobs newest first (last in, first out), so the rows that came into view last
 * get their images first. doBackGroundTask runs on a worker thread, onBackGroundTaskCompleted on
 * the main thread. A job queued with multipleCallAllowed false waits while another job with the
 * same key is pending, and runs after it (then usually finding its result in a cache).
 */
public class TaskManagerLIFO {

    private static final int THREADS = 3;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Runnable>> mWaitingByKey = new HashMap<String, List<Runnable>>();
    private final ThreadPoolExecutor mExecutor;

    public interface TaskListner {
        void doBackGroundTask();

        void onBackGroundTaskCompleted();
    }

    public TaskManagerLIFO() {
        // Every new job goes to the head of the queue, so the workers take the newest first.
        LinkedBlockingDeque<Runnable> stack = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                // ThreadPoolExecutor queues jobs through offer, and workers take from the head, so
                // the newest queued job runs next.
                return offerFirst(runnable);
            }
        };
        // Core and maximum are both 3, so the pool never grows past three threads. The deque is
        // unbounded, so execute never rejects a job. Idle threads end after 30 seconds.
        mExecutor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS, stack);
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void queueJob(final TaskListner listner, final String key, boolean multipleCallAllowed) {
        // A null key cannot be tracked, so such jobs always run as if multiple calls were allowed.
        final boolean exclusive = !multipleCallAllowed && key != null;
        Runnable job = new Runnable() {
            @Override
            public void run() {
                try {
                    listner.doBackGroundTask();
                } finally {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listner.onBackGroundTaskCompleted();
                        }
                    });
                    if (exclusive) {
                        releaseKey(key);
                    }
                }
            }
        };
        if (exclusive) {
            synchronized (mWaitingByKey) {
                List<Runnable> waiting = mWaitingByKey.get(key);
                if (waiting != null) {
                    // Waiters stay out of the executor queue until their turn, so the waiters for
                    // one key run in arrival order.
                    waiting.add(job);
                    return;
                }
                // An empty list marks the key as taken; later jobs with this key are added to it.
                mWaitingByKey.put(key, new ArrayList<Runnable>());
            }
        }
        mExecutor.execute(job);
    }

    /** Starts the next job that waited for this key, or frees the key. */
    private void releaseKey(String key) {
        Runnable next = null;
        synchronized (mWaitingByKey) {
            List<Runnable> waiting = mWaitingByKey.get(key);
            if (waiting == null || waiting.isEmpty()) {
                mWaitingByKey.remove(key);
            } else {
                next = waiting.remove(0);
            }
        }
        if (next != null) {
            // The job goes to the head of the queue, so it runs before newer jobs already waiting
            // there.
            mExecutor.execute(next);
        }
    }
}
