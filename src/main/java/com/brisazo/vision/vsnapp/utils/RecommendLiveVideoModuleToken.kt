/*
 * Gson type token that captures RecommendLiveVideoModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.RecommendLiveVideoModule

class RecommendLiveVideoModuleToken : TypeToken<RecommendLiveVideoModule>()
