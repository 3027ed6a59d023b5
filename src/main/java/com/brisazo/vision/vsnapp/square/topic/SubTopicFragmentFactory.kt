/*
 * Builds a SubTopicFragment whose argument Bundle holds the given NewTopic as a Parcelable under
 * KEY_TOPIC. TopicListActivity uses it when it has a topic.
 */
package com.brisazo.vision.vsnapp.square.topic

import com.brisazo.vision.vsnapp.square.SubTopicFragment
import android.os.Bundle
import com.brisazo.data.square.NewTopic

object SubTopicFragmentFactory {
    @JvmStatic
    fun newInstance(newTopic: NewTopic): SubTopicFragment {
        return SubTopicFragment().apply {
            arguments = Bundle().apply {
                putParcelable("KEY_TOPIC", newTopic)
            }
        }
    }
}
