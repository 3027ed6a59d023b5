/*
 * Singleton object offering two entry points that each take a FragmentActivity and an optional
 * completion callback. Both bodies are empty, so a call returns at once and the callback is not
 * invoked.
 */
package com.brisazo.vision.vsnapp.support.helper

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lorneza.data.Stock
import com.brisazo.data.community.TopicData
import java.util.HashMap

object CircleTopicHelper {
    /**
     * Only context, title, from and count must be passed. Count may be null, isEditable defaults
     * to true, and every other parameter defaults to null.
     */
    fun showTopicDialog(
        context: FragmentActivity,
        title: String,
        from: String,
        count: Int?,
        extras: HashMap<String, String>? = null,
        fragmentManager: FragmentManager? = null,
        isEditable: Boolean = true,
        stock: Stock? = null,
        tags: List<String>? = null,
        topic: TopicData? = null,
        onComplete: (() -> Unit)? = null
    ) {
    }

    fun joinCircle(context: FragmentActivity, circleId: String, onComplete: (() -> Unit)? = null) {
    }
}
