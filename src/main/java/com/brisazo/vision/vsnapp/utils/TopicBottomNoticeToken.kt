/*
 * Gson type token that captures TopicBottomNotice as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.live.TopicBottomNotice

class TopicBottomNoticeToken : TypeToken<TopicBottomNotice>()
