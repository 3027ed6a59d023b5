/*
 * Adapts a Kotlin lambda to a Runnable that calls it on each run.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

private class InvokeRunnable(private val block: () -> Unit) : Runnable {

    override fun run() {
        block.invoke()
    }
}
