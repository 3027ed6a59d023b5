/*
 * Gson type token that keeps the nested generic AlmightyListModule<TopicCircle>, which type
 * erasure would otherwise drop.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.topic.TopicCircle

class AlmightyTopicCircleListToken : TypeToken<AlmightyListModule<TopicCircle>>()
