/*
 * Gson type token that captures TopicLive as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.TopicLive

class TopicLiveToken : TypeToken<TopicLive>()
