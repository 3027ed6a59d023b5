package com.belromex.pipwindow

/**
 * The floating windows that are made, by tag.
 */
class PipWindowManager private constructor() {

    private val windows = LinkedHashMap<String, BasePipWindow>()

    fun getWindow(tag: String): BasePipWindow? = windows[tag]

    internal fun put(tag: String, window: BasePipWindow) {
        windows[tag] = window
    }

    internal fun forget(tag: String) {
        windows.remove(tag)
    }

    /** Takes the window off the screen at once and forgets it. */
    fun removeWindow(tag: String) {
        windows[tag]?.removeNow()
        windows.remove(tag)
    }

    companion object {
        private val INSTANCE = PipWindowManager()

        @JvmStatic
        fun getInstance(): PipWindowManager = INSTANCE
    }
}
