/*
 * Callback for reacting when a NewTopic is clicked.
 */
package com.brisazo.vision.vsnapp.square.adapter

import com.brisazo.data.square.NewTopic

interface NewTopicListener {
    fun onTopicClick(topic: NewTopic)
}
