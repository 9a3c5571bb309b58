/*
 * A minimal background runner: each execute() starts a fresh thread, so one instance executed
 * twice runs its work twice.
 */
package com.elsavia.base;

import android.os.Handler;
import android.os.Looper;

/**
 * onPreExecute on the calling thread, doInBackground on a worker thread, onPostExecute on the main
 * thread.
 */
public abstract class AsyncTask<T> {

    public void onPreExecute() {
    }

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void execute() {
        onPreExecute();
        new Thread(() -> {
            final T result = doInBackground();
            // The Handler is bound to the main looper explicitly, so execute() may be called from
            // any thread.
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
        }).start();
    }
}
