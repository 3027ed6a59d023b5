package com.brisazo.flutter.core.component

import android.content.Context

/**
 * Gets the application context when it registers and when the channel attaches to an engine.
 */
interface ApplicationContextComponent {
    fun bindApplicationContextForComponent(context: Context?)
}
