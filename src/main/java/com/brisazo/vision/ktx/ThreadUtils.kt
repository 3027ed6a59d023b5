/*
 * Helpers that run a block on a new thread, on the main thread, or later on the main or calling
 * thread's looper.
 */
package com.brisazo.vision.ktx

import android.os.Handler
import android.os.Looper

/**
 * 判断当前线程是否是主线程
 */
private fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * 在后台线程中运行
 */
fun runInBackground(action: () -> Unit) {
    Thread(action).start()
}

/**
 * 延迟运行
 */
fun postDelayed2(delay:Long,action: () -> Unit):Boolean{
    // Handler() binds to the calling thread's looper and throws if it has none.
    return Handler().postDelayed(action,delay)
}

/**
 * 延迟运行在主线程
 */
fun postDelayedOnMainThread(delay:Long,action: () -> Unit):Boolean{
    return Handler(Looper.getMainLooper()).postDelayed(action,delay)
}


/**
 * 在主线程中运行
 */
fun runOnMainThread(action: () -> Unit) {
    if (isMainThread()) {
        action()
    } else {
        Handler(Looper.getMainLooper()).post(action)
    }
}
