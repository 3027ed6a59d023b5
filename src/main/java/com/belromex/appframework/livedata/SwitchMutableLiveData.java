/*
 * A MutableLiveData that delivers values only while switched on: setValue while off stores the
 * value, replacing any earlier pending one, and setActive(true) hands the latest one to observers
 * once.
 */
package com.belromex.appframework.livedata;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

/**
 * 可激活的(被观察)MutableLiveData
 * MutableLiveData是一直有效的，多次的post会导致多次的Observer(s#)回调
 * hasPendingValue：作用是有效期内任意次setValue最终都保存在pending中，在setActive时统一提交给观察者接收
 * 多次setValue事件(active=false)，在下一次setActive(true)，就只会通知一次Observer(s#)回调！
 *
 * <p/>这样说比较合适：SwitchLiveData只关心最新的一次setValue
 */
public class SwitchMutableLiveData<T> extends MutableLiveData<T> implements LifecycleObserver {
    private boolean active = false;
    private T pendingValue;
    /**
     * Kept apart from pendingValue so that a pending null is still delivered on activation.
     */
    private boolean hasPendingValue = false;

    @MainThread
    private void clearPending() {
        pendingValue = null;
        hasPendingValue = false;
    }

    @MainThread
    public void setActive(boolean active) {
        this.active = active;
        if (hasPendingValue && active) {
            // Runs after active has been set to true, so the overridden setValue passes the value
            // to super instead of storing it again.
            setValue(pendingValue);
            clearPending();
        }
    }

    @Override
    public void setValue(T value) {
        if (active) {
            super.setValue(value);
        } else {
            pendingValue = value;
            hasPendingValue = true;
        }
    }
}
