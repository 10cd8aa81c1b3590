// Stand-in for the maker's base library (huibase), which is not served: runs doInBackground on a
// worker thread and hands the result to onSuccess / onFailure on the main thread.
package com.youjindi.huibase.BaseAsyncManager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AsyncTaskManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ThreadLocal<CountDownLatch> STARTED = new ThreadLocal<>();
    private final OnDataListener listener;

    public AsyncTaskManager(OnDataListener listener) {
        this.listener = listener;
    }

    /**
     * The callers set a shared requestParams/requestMap field just before request() and read it in
     * doInBackground, so request() returns only once BaseAction has taken its arguments (or
     * doInBackground has ended); the HTTP exchange itself runs on after that.
     */
    public void request(final int requestCode, boolean isCheckNetwork) {
        final CountDownLatch started = new CountDownLatch(1);
        EXECUTOR.execute(() -> {
            STARTED.set(started);
            AsyncResult result = new AsyncResult();
            Runnable done;
            try {
                listener.doInBackground(requestCode, result);
                Object value = result.getResult() == null ? "" : result.getResult();
                done = () -> listener.onSuccess(requestCode, value);
            } catch (HttpException | RuntimeException e) {
                done = () -> listener.onFailure(requestCode, -1, String.valueOf(e.getMessage()));
            } finally {
                started.countDown();
                STARTED.remove();
            }
            new Handler(Looper.getMainLooper()).post(done);
        });
        try {
            started.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Called by BaseAction on entry: the request's arguments have been read. */
    public static void requestStarted() {
        CountDownLatch started = STARTED.get();
        if (started != null) started.countDown();
    }
}
