/*
 * Callback that receives the ShadowActivity when its intent is dispatched.
 */
package com.belromex.appframework.shadow;

public interface ActivityCallback extends ShadowCallback {
    void run(ShadowActivity activity);
}
