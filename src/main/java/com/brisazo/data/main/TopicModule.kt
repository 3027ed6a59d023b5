/*
 * Groups a titled topic with its list of topic ids and a uid.
 */
package com.brisazo.data.main

import com.brisazo.data.square.NewTopic

class TopicModule (
        val topicIds: List<Int>,
        val topic: NewTopic,
        val title: String,
        val uid: String
)
