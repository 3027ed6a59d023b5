package com.brisazo.vision.vsnapp.env

import android.content.Context
import android.content.pm.ApplicationInfo
import com.belromex.domain.Environment2
import com.brisazo.vision.vsnapp.VisionApplication

/**
 * The app's environment switch: which server environment (Environment2's production,
 * pre_production, test, pre_test) the app talks to. The choice made on the debug screen is kept
 * in preferences and survives restarts; production until one is made.
 */
object EnvManager {
    private const val PREFS_NAME = "vision_env"
    private const val KEY_ENV = "env"

    private var appContext: Context? = null
    private var env: String? = null

    /** Given the application context once at start, before the first getEnv. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        env = null
    }

    @JvmStatic
    fun getEnv(): String {
        return env ?: (appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?.getString(KEY_ENV, null) ?: Environment2.PRODUCTION_ENV).also { env = it }
    }

    @JvmStatic
    fun setEnv(env: String) {
        this.env = env
        appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)?.edit()
            ?.putString(KEY_ENV, env)?.apply()
    }

    /** Any environment but production and pre-production is a development one. */
    @JvmStatic
    fun isDevEnv(): Boolean {
        val current = getEnv()
        return current != Environment2.PRODUCTION_ENV && current != Environment2.PRE_PRODUCTION_ENV
    }

    /** A debuggable (internal) build: logs on, debug screen reachable. */
    @JvmStatic
    fun isDebuggable(): Boolean {
        // the running Application's (the context given to init is the first one of the process)
        val info = VisionApplication.getInstance().applicationInfo ?: return false
        return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    @JvmStatic
    fun isInternalBuild(): Boolean = isDebuggable()
}
