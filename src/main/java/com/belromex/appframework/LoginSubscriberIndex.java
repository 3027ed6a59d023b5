/*
 * Precomputed EventBus subscriber index: a static table built once at class load maps each listed
 * subscriber class to its handler methods, and EventBus asks getSubscriberInfo for a class's entry
 * instead of scanning that class by reflection.
 */
package com.belromex.appframework;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class LoginSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact class; it holds two entries once the static block has run.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to keep checking superclasses; onLoginEvent takes a
        // BoolHolder and is delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", com.belromex.appframework.flag.BoolHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", com.belromex.appframework.flag.BoolHolder.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so a subclass of BaseFragment or BaseActivity that is not
        // itself a key gets null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
