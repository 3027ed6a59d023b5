/*
 * A plain mutable record of a followed topic, with ids and the follow flag defaulting to 0 and
 * false.
 */
package com.brisazo.data.user

class AttentionTopic {
    var createdAt: String? = null
    var id: Int = 0
    var isFollowed: Boolean = false
    var platform: String? = null
    var topic: Topic? = null
    var topicId: Int = 0
    var updatedAt: String? = null
    var userId: String? = null
}
