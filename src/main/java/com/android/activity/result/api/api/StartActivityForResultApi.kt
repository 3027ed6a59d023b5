package com.android.activity.result.api.api

import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts a page for its result: the launcher is registered when the page is built, [launch2]
 * hands the result's data (null when the page set none) to its callback.
 */
class StartActivityForResultApi(caller: ActivityResultCaller) {
    private var callback: ((Intent?) -> Unit)? = null

    private val launcher: ActivityResultLauncher<Intent> =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val pending = callback
            callback = null
            pending?.invoke(result.data)
        }

    fun launch2(intent: Intent, callback: (Intent?) -> Unit) {
        this.callback = callback
        launcher.launch(intent)
    }
}
