/*
 * Holds a hot topic's id and title, both nullable and mutable.
 */
package com.brisazo.data.main

data class HotTopic(var topicId: Int?,
                    var title: String?)
