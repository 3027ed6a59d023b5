/*
 * Gson type token that keeps List<SimpleTopicRankItem>, so each element deserializes as that type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.SimpleTopicRankItem

class SimpleTopicRankItemListToken : TypeToken<List<SimpleTopicRankItem>>()
