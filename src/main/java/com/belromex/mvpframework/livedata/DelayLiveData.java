/*
 * A MutableLiveData whose setValue holds values back and releases the latest one after a delay, on
 * the main thread. Values that arrive while one is pending overwrite it without restarting the
 * timer, so at most one dispatch happens per delay window. A zero or negative delay cancels the
 * pending task and dispatches at once.
 */
package com.belromex.mvpframework.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class DelayLiveData<T> extends MutableLiveData<T>
{
    /**
     * Static, so one main-looper handler is shared by every instance; ensureHandler creates it
     * lazily.
     */
    private static Handler handler;
    private T pendingValue;
    private boolean hasPending = false;
    private Object lock = new Object();
    private boolean firstValue = true;
    private long delayMillis = 500;
    private boolean emitFirstImmediately = true;

    public DelayLiveData()
    {

    }

    public DelayLiveData(long delayMillis, boolean emitFirstImmediately)
    {
        this.delayMillis = delayMillis;
        this.emitFirstImmediately = emitFirstImmediately;
    }

    /**
     * Fires once per window with whatever value was stored last, then clears the pending flag so
     * the next value opens a new window.
     */
    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock)
            {
                hasPending = false;
                dispatchValue(pendingValue);
                pendingValue = null;
            }
        }
    };

    private void scheduleValue(long delay, T value)
    {
        ensureHandler();

        synchronized (lock)
        {
            // Example with delay 500: setValue(1) at 0 ms posts the task, setValue(2) at 200 ms
            // only replaces the pending value, and at 500 ms observers receive 2 alone.
            if(delay <= 0)
            {
                hasPending = false;
                handler.removeCallbacks(dispatchTask);
                dispatchValue(value);
                pendingValue = null;
            }
            else if(!hasPending)
            {
                pendingValue = value;
                hasPending = true;
                handler.postDelayed(dispatchTask, delay);
            }
            else
            {
                pendingValue = value;
            }
        }
    }

    private void ensureHandler()
    {
        if(handler == null)
        {
            //必须在主线程创建
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Both branches yield a handler on the main looper, because the no-argument form
                // takes the current thread's looper, which is the main one here.
                handler = new Handler();
            }
            else {
                handler = new Handler(Looper.getMainLooper());
            }

        }
    }

    private void dispatchValue(T value)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            // postValue would come back through the overridden setValue and wait another delay.
            handler.post(() -> super.setValue(value));
        }
    }


    public void setDelayedValue(long delay, T value) {
        // Same first-value rule as setValue, but with a caller-chosen delay instead of
        // delayMillis.
        if(firstValue && !emitFirstImmediately)
        {
            firstValue = false;
            scheduleValue(0, value);
        }
        else
        {
            firstValue = false;
            scheduleValue(delay, value);
        }
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);
        if(handler != null)
        {
            handler.removeCallbacks(dispatchTask);
            hasPending = false;
        }
    }

    @Override
    public void setValue(T value) {
        // When emitFirstImmediately is false, the first value goes out with no delay. Otherwise
        // every value waits, the first included.
        if(firstValue && !emitFirstImmediately)
        {
            firstValue = false;
            scheduleValue(0, value);
        }
        else
        {
            firstValue = false;
            scheduleValue(delayMillis, value);
        }
    }
}
