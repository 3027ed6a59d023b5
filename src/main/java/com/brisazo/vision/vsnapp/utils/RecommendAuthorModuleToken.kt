/*
 * Gson type token that captures RecommendAuthorModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.RecommendAuthorModule

class RecommendAuthorModuleToken : TypeToken<RecommendAuthorModule>()
