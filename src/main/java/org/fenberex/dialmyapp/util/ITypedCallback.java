package org.fenberex.dialmyapp.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Answer of an asynchronous job: onSucceed with its value (which may be null), or onError with a
 * code and a message. The default onError only logs.
 */
public abstract class ITypedCallback<T> {

    /**
     * Ignores every answer.
     */
    public static final ITypedCallback NOOP = new ITypedCallback() {
        @Override
        public void onSucceed(Object result) {
        }
    };

    public abstract void onSucceed(T result);

    public void onError(int errorCode, String message) {
        BaseApplication.w("callback error " + errorCode + ": " + message);
    }

    /**
     * A callback the caller can wait on. await returns the value given to onSucceed, or null after
     * onError or when the wait times out.
     */
    public static class Await<T> extends ITypedCallback<T> {
        public final CountDownLatch done = new CountDownLatch(1);
        public volatile T result;

        @Override
        public void onSucceed(T result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            done.countDown();
        }

        /**
         * @param timeoutMillis how long to wait at most; null waits until an answer comes
         */
        public T await(Long timeoutMillis) {
            try {
                if (timeoutMillis == null) {
                    done.await();
                } else {
                    done.await(timeoutMillis, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result;
        }
    }
}
