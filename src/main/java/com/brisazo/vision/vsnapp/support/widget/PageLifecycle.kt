/*
 * Page callbacks where only onFinish2 must be implemented; the other three default to doing
 * nothing.
 */
package com.brisazo.vision.vsnapp.support.widget

interface PageLifecycle {
    /**
     * 页面开始Start
     */
    fun onStart() {

    }

    /**
     * 页面结束Stop
     */
    fun onStop() {

    }

    /**
     * 点击重试
     */
    fun onRetry() {

    }

    fun onFinish2()
}
