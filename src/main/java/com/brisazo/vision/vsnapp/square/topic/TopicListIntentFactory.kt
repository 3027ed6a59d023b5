/*
 * Builds the Intent that opens TopicListActivity with only a title extra under KEY_TITLE, which
 * leads it to show a SquareTopicFragment.
 */
package com.brisazo.vision.vsnapp.square.topic

import android.content.Context
import android.content.Intent

object TopicListIntentFactory {
    @JvmStatic
    fun createIntent(context: Context, title: String): Intent {
        return Intent(context, TopicListActivity::class.java).apply {
            putExtra("KEY_TITLE", title)
        }
    }
}
