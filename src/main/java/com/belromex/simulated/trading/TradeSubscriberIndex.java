package com.belromex.simulated.trading;

import com.belromex.simulated.trading.event.OpenAccountEvent;
import com.belromex.simulated.trading.event.ResetAccountSuccessEvent;
import com.belromex.simulated.trading.holdentrust.TradeHoldEntrustMainFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The EventBus subscribers of the simulated trading module, in the form the EventBus annotation
 * processor gives them; the app adds it to its EventBus builder.
 */
public class TradeSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        register(new SimpleSubscriberInfo(TradeHoldEntrustMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResetAccountSuccess", ResetAccountSuccessEvent.class, ThreadMode.MAIN),
        }));
        register(new SimpleSubscriberInfo(TradingMainFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOpenAccount", OpenAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResetAccountSuccess", ResetAccountSuccessEvent.class, ThreadMode.MAIN),
        }));
    }

    private static void register(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * Null for classes not listed, so EventBus finds their methods by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return subscriberInfoMap.get(subscriberClass);
    }
}
