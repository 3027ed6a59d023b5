/*
 * Abstract HandlerListener whose constructor always hands its parent a Handler bound to Android's
 * main-thread Looper.
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadHandler<T> extends HandlerListener<T> {
    public MainThreadHandler() {
        super(new Handler(Looper.getMainLooper()));
    }
}
