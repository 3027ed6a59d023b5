/*
 * Unwraps each Guava Optional the stream emits and hands its value to onValue, or null when the
 * Optional is absent.
 */
package com.brisazo.elderwand.quote;

import com.google.common.base.Optional;

public class OptionalResultSubscriber<T> extends ResultSubscriber<Optional<T>> {
    @Override
    public final void onNext(Optional<T> optional) {
        if (optional.isPresent()) {
            onValue(optional.get());
        } else {
            onValue(null);
        }
    }

    protected void onValue(T value) {
        throw null;
    }

}
