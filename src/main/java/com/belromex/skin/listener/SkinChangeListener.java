/*
 * Callback that receives the current SkinConfig each time SkinManager notifies its listeners.
 */
package com.belromex.skin.listener;

import com.belromex.skin.SkinConfig;

public interface SkinChangeListener {
    void onSkinChanged(SkinConfig skinConfig);
}
