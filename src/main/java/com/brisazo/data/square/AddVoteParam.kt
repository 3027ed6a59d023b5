/*
 * Pairs a topic id with a support flag; both fields are mutable.
 */
package com.brisazo.data.square

data class AddVoteParam(
    // 话题id
    var topicId: Int,

    // 是否看多
    var isSupport: Boolean
)
