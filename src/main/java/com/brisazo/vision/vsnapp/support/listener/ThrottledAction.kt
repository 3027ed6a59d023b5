/*
 * Subclasses put their work in execute; callers call runIfReady, which drops calls arriving too
 * soon.
 */
package com.brisazo.vision.vsnapp.support.listener

/**
 * Runs [execute] at most once per [intervalMillis].
 */
abstract class ThrottledAction(private val intervalMillis: Long = 500) {

    private var lastRunTime: Long = 0

    fun runIfReady() {
        // 0 means never run, so the first call always executes; the time is taken after execute
        // returns.
        if (lastRunTime == 0L || (System.currentTimeMillis() - lastRunTime) >= intervalMillis) {
            execute()
            lastRunTime = System.currentTimeMillis()
        }
    }

    abstract fun execute()

}
