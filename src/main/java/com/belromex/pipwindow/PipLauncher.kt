package com.belromex.pipwindow

import android.annotation.SuppressLint
import android.content.Context

/**
 * Makes the floating windows: one per tag, kept by [PipWindowManager] until it is removed.
 */
class PipLauncher private constructor() {

    private var appContext: Context? = null

    /** The application the windows are added to; taken from the running app when not set. */
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getOrCreateWindow(tag: String, type: Class<out BasePipWindow>): BasePipWindow {
        PipWindowManager.getInstance().getWindow(tag)?.let { return it }
        val window = type.getDeclaredConstructor().newInstance()
        window.context = context()
        window.tag = tag
        window.onInit()
        PipWindowManager.getInstance().put(tag, window)
        return window
    }

    @SuppressLint("PrivateApi")
    private fun context(): Context {
        appContext?.let { return it }
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        appContext = app
        return app
    }

    companion object {
        private val INSTANCE = PipLauncher()

        @JvmStatic
        fun getInstance(): PipLauncher = INSTANCE
    }
}
