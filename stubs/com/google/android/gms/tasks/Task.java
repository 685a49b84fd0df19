package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Stand-in for Google Play services' Task (stubs/, see README): the work is done when the task is
 * made, and each listener is called on the main thread after the call that adds it returns.
 */
public final class Task<TResult> {
    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    private TResult result;
    private Exception exception;

    /** A task holding what the work returns, or failed with what it throws. */
    public static <TResult> Task<TResult> run(Callable<TResult> work) {
        Task<TResult> task = new Task<>();
        try {
            task.result = work.call();
        } catch (Exception e) {
            task.exception = e;
        }
        return task;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        mainThread.post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            mainThread.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            mainThread.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
