/*
 * Collects subscriptions so they can be cancelled together.
 */
package com.lorneza.socketprovider;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionGroup {
    private List<Subscription> subscriptions = new ArrayList<>();
    private boolean cancelled;

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Runs once; subscriptions added after cancelAll are not cancelled.
     */
    public void cancelAll() {
        if (!cancelled) {
            cancelled = true;
            for (Subscription subscription : subscriptions) {
                subscription.cancel();
            }
        }
    }
}
