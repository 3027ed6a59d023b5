/*
 * Default GiftAdapter base: a gift counts as valid for 5000 ms after its created time, the exit
 * animation loads from a resource, and gifts are copied with clone. Lifecycle callbacks are left
 * empty for subclasses.
 */
package com.garvaren.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.garvaren.gift.R;
import com.garvaren.gift.model.GiftItem;

public abstract class BaseGiftAdapter<T extends GiftItem> implements GiftAdapter<T> {

    private Context context;

    public BaseGiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValid(T gift) {
        // Example: created at 1000, the gift stays valid through 6000 inclusive.
        return System.currentTimeMillis() - gift.getCreatedTime() <= 5000;
    }

    @Override
    public AnimationSet createAnimation() {
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }

    @Override
    public void onGiftAdded(T gift) {
    }

    @Override
    public void onGiftRemoved(T gift) {
    }

    @Override
    public void onGiftReplaced(T newGift, T oldGift) {

    }

    @Override
    public void setGiftVisible(T gift, boolean visible) {
    }

    @Override
    public void bindGiftView(View view, T gift) {

    }

    @Override
    public T copyGift(T gift) {
        try {
            // clone is shallow, so copy and original share data; on failure this returns null.
            return (T) gift.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Context getContext(){
        return context;
    }
}
