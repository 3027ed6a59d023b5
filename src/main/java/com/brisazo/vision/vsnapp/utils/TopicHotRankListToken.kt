/*
 * Gson type token that keeps List<TopicHotRank>, so each element deserializes as TopicHotRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.TopicHotRank

class TopicHotRankListToken : TypeToken<List<TopicHotRank>>()
