package com.brisazo.flutter.core.component

import android.app.Activity
import android.content.Context
import android.os.Bundle

/**
 * The activity of the current binding, null while none is attached.
 */
interface ActivityProvider {
    fun getActivity(): Activity?
}

typealias ActivityAware = ActivityProvider

interface ContextAware {
    fun getApplicationContext(): Context?
}

/**
 * The state the Flutter container was started with.
 */
interface InitBundleProvider {
    fun getInitBundle(): Bundle?
}
