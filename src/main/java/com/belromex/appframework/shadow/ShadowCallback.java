package com.belromex.appframework.shadow;

/**
 * ShadowActivity回调的标记接口
 */
interface ShadowCallback {
}
