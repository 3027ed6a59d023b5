/*
 * Gives callers a coroutine scope on the Default dispatcher that close cancels as a whole, and
 * isCancelled reports that state.
 */
package com.brisazo.vision.vsnapp.support.coroutine

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class CoroutineScopeHolder : CoroutineScope, Closeable {

    /**
     * Never replaced, so once closed the holder stays cancelled and coroutines launched in it
     * afterwards are cancelled at once.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun close() {
        coroutineContext.cancel()
    }

    fun isCancelled() : Boolean {
        return job.isCancelled
    }
}
