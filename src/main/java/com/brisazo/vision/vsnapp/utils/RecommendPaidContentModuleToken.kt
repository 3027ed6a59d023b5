/*
 * Gson type token that captures RecommendPaidContentModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.RecommendPaidContentModule

class RecommendPaidContentModuleToken : TypeToken<RecommendPaidContentModule>()
