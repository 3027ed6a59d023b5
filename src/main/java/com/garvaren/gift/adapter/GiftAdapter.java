/*
 * Hooks the controller and layout call to build, bind, check, animate and copy gift views. It also
 * notifies when a gift is added to, replaced in or removed from the cache.
 */
package com.garvaren.gift.adapter;

import android.view.View;
import android.view.animation.AnimationSet;

import com.garvaren.gift.model.GiftItem;

public interface GiftAdapter<T extends GiftItem> {
    View createGiftView(View convertView, T gift);
    void bindGiftView(View view, T gift);
    void updateGiftView(View view, T oldGift, T newGift);
    void recycleGiftView(View view, T gift);
    boolean isValid(T gift);
    void setGiftVisible(T gift,boolean visible);
    AnimationSet createAnimation();
    T copyGift(T gift);
    void onGiftAdded(T gift);
    void onGiftReplaced(T newGift, T oldGift);
    void onGiftRemoved(T gift);
}
