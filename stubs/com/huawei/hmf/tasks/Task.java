/*
 * Stand-in for Huawei HMS Core (com.huawei.hmf.tasks), which no registry serves: a task that has
 * already finished, with a result or an exception. As with the real tasks, its listeners are
 * called later on the main thread, not inside the call that adds them.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Only the two listener methods exist here; an HMS Core Task also offers getResult, getException,
 * isSuccessful and isComplete.
 */
public class Task<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            MAIN.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            MAIN.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
